/*
 * Dialog click handler that clears the Bangs screen's content through the static
 * BangsActivity.clearContent, whichever button index is passed.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.BangsActivity;

/**
 * 边框内容的点击事件
 */

public class BangsClickListener implements DialogInterface.OnClickListener {
    public final BangsActivity activity;

    public BangsClickListener(BangsActivity bangsActivity) {
        this.activity = bangsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BangsActivity.clearContent(activity);
    }
}
