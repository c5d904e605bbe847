// Stand-in for the launch SDK cn.sdk, which no public registry serves: its calls do nothing.
package cn.sdk;

import android.content.Context;

public class LaunchAgent {
    public static void init(Context context) {
    }

    public static void start(Context context) {
    }

    public static void run(Context context) {
    }
}
