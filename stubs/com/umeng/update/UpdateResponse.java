// Stand-in for the Umeng update SDK, which no public registry serves: the description of an
// available update. This build is the newest there is, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
