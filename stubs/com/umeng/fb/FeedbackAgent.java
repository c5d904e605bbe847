// Stand-in for the Umeng feedback SDK, which no public registry serves: calls are logged and do
// nothing else.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        Log.i(TAG, "sync");
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity");
    }
}
