// Stand-in for the Umeng social share SDK, which no public registry serves: a platform sign-in
// handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
