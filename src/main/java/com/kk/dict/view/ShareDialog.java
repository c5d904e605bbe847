package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share-platform picker on the share_dialog layout: a tap on a platform row closes the dialog
 * and hands that platform to the listener.
 */
public class ShareDialog implements View.OnClickListener {

    public interface ShareListener {
        void onShare(SHARE_MEDIA target);
    }

    private static final int[] ROW_IDS = {R.id.relative_weixin_circle, R.id.relative_weixin,
            R.id.relative_sina_weibo, R.id.relative_qzone, R.id.relative_tencent_weibo,
            R.id.relative_qq};

    private static final SHARE_MEDIA[] ROW_TARGETS = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ};

    private Dialog dialog;

    private ShareListener listener;

    public ShareDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog);
        for (int id : ROW_IDS) {
            dialog.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * May stay unset; a pick then only closes the dialog.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i] && listener != null) {
                listener.onShare(ROW_TARGETS[i]);
            }
        }
    }
}
