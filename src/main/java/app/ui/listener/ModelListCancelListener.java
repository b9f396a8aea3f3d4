/*
 * Dialog click handler whose onClick body is empty, so the button it is attached to runs no code
 * of its own.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.ModelListViewActivity;

/**
 * 实现接口，取消按钮监听器
 */

public class ModelListCancelListener implements DialogInterface.OnClickListener {
    public ModelListCancelListener(ModelListViewActivity modelListViewActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
