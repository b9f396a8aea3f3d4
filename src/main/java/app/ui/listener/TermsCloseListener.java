/*
 * Click listener that closes the terms screen by finishing the TermsActivity it was given.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.TermsActivity;

/**
 * 条款协议关闭事件
 */
public class TermsCloseListener implements View.OnClickListener {

    public final TermsActivity activity;

    public TermsCloseListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
