/*
 * Dialog button listener for RectangleActivity that does nothing on click; the activity argument
 * is accepted but not stored.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.RectangleActivity;

/**
 * Rectangle 对话框按钮的空点击监听
 */
public class RectangleNoopClickListener implements DialogInterface.OnClickListener {

    public RectangleNoopClickListener(RectangleActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentional no-op
    }
}
