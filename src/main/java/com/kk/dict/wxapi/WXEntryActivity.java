/*
 * Subclasses Umeng's WeChat callback activity and adds no members of its own.
 */
package com.kk.dict.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
