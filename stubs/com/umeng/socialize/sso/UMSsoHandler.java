// Stand-in for the Umeng social share SDK, which no public registry serves: a platform sign-in
// handler. No platform app is here, so registering it and its callback only log.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {
    private static final String TAG = "UMSsoHandler";

    public void addToSocialSDK() {
        Log.i(TAG, "addToSocialSDK: " + getClass().getSimpleName());
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "authorizeCallBack: " + requestCode + " " + resultCode);
    }
}
