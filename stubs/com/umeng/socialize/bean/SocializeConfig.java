// Stand-in for the Umeng social share SDK, which no public registry serves: the share service's
// platform and SSO settings. No sign-in is ever started, so no request code has a handler.
package com.umeng.socialize.bean;

import android.util.Log;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final String TAG = "SocializeConfig";

    /**
     * Every platform fails alike here, so removing one changes nothing.
     */
    public void removePlatform(SHARE_MEDIA platform) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
        Log.i(TAG, "setSsoHandler: " + handler.getClass().getSimpleName());
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
