/*
 * Clickable text span on the login screen that opens PrivacyPolicyActivity when tapped.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixderex.pt4cut.LoginActivity;
import com.ixderex.pt4cut.PrivacyPolicyActivity;

/**
 * 用户隐私点击事件
 */
public class PrivacyPolicySpan extends ClickableSpan {

    public final LoginActivity activity;

    public PrivacyPolicySpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Skipping super leaves out ClickableSpan's default link colour as well as the underline, so
     * the span is drawn like the text around it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 去除文字下划线
        ds.setUnderlineText(false);
    }
}
