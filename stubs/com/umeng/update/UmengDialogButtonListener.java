// Stand-in for the Umeng update SDK, which no public registry serves: the update dialog callback.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int which);
}
