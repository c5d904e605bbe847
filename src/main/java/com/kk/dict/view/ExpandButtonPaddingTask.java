/*
 * Left-pads an ImageView so its drawable sits centred under an anchor view, adding half the
 * anchor's spare width to the anchor's x-position in the window. Example: an anchor at x=100 with
 * width 80 and a drawable of minimum width 20 gives 100 + (80 - 20) / 2 = 130; integer division
 * truncates, so width 81 also gives 130.
 */
package com.kk.dict.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ExpandButtonPaddingTask implements Runnable {
    final ExpandButtonView view;
    final View anchor;
    final Drawable drawable;
    final ImageView imageView;

    ExpandButtonPaddingTask(ExpandButtonView view, View anchor, Drawable drawable, ImageView imageView) {
        this.view = view;
        this.anchor = anchor;
        this.drawable = drawable;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0] + (anchor.getWidth() - drawable.getMinimumWidth()) / 2;
        imageView.setPadding(left, 0, 0, 0);
    }
}
