package com.kk.dict.view;

/**
 * Closes the popup window of the owning HanziListView; meant to be posted for delayed execution.
 */
class DismissDialogTask implements Runnable {
    final HanziListView.PopupItemClickListener owner;

    DismissDialogTask(HanziListView.PopupItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hanziListView.popupWindow.dismiss();
    }
}
