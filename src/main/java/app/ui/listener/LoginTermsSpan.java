/*
 * Clickable text span on the login screen that opens TermsActivity when tapped.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixderex.pt4cut.LoginActivity;
import com.ixderex.pt4cut.TermsActivity;

/**
 * 用户协议点击事件
 */
public class LoginTermsSpan extends ClickableSpan {

    public final LoginActivity activity;

    public LoginTermsSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Because super is not called, ClickableSpan's default link colour is not applied either, so
     * the span keeps the look of the surrounding text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 去除文字下划线
        ds.setUnderlineText(false);
    }
}
