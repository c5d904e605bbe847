// Stand-in for the Umeng social share SDK, which no public registry serves: share content for
// one platform.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
