/*
 * Runnable that dismisses the popup window of the HanziListView reached through the given
 * item-click listener.
 */
package com.kk.dict.view;

class DismissPopupTask implements Runnable {
    final HanziListView.PopupItemClickListener owner;

    DismissPopupTask(HanziListView.PopupItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hanziListView.popupWindow.dismiss();
    }
}
