/*
 * Opens the privacy page in the WebView inherited from TermsActivity, picking the Chinese or
 * English asset by system language, and makes the back button close the screen through
 * PrivacyPolicyCloseListener.
 */
package com.ixderex.pt4cut;

import android.os.Bundle;

import app.plot.AppInfo;
import app.ui.listener.PrivacyPolicyCloseListener;

/**
 * Shows assets/privacy(_chinese).html, opened from the privacy dialog of the login screen; the
 * button closes it. The same screen as TermsActivity with the privacy page in its WebView.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, so the page load and click listener set below are applied
        // after it.
        super.onCreate(savedInstanceState);
        // Only a language value exactly equal to "zh" selects the Chinese page; any other value
        // gets the English one.
        if (AppInfo.getSystemLanguage().equals("zh")) {
            webView.loadUrl("file:///android_asset/privacy_chinese.html");
        } else {
            webView.loadUrl("file:///android_asset/privacy.html");
        }
        btnBack.setOnClickListener(new PrivacyPolicyCloseListener(this));
    }
}
