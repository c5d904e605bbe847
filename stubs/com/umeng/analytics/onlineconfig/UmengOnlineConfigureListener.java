// Stand-in for the Umeng analytics SDK, which no public registry serves: the callback for online
// parameters.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
