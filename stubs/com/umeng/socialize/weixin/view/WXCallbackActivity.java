// Stand-in for the Umeng social share SDK, which no public registry serves: the WeiXin callback
// screen. No WeiXin app is here to call back, so it finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
