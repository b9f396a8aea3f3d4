package com.ixderex.pt4cut;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.plot.AppInfo;
import app.ui.listener.PrivacyPolicyCloseListener;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Shows assets/privacy(_chinese).html in a WebView, opened from the privacy dialog of the login
 * screen; the button closes it. Same screen as TermsActivity, so it shares its layout.
 */
public class PrivacyPolicyActivity extends AppCompatActivity implements CustomAdapt {
    public Button btnBack;
    public WebView webView;
    public FrameLayout webContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms);
        NetUtil.setLightStatusBar(PrivacyPolicyActivity.this, true);
        NetUtil.applyStatusBar(PrivacyPolicyActivity.this);
        btnBack = (Button) findViewById(R.id.bt_back);
        webContainer = (FrameLayout) findViewById(R.id.web_view_container);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());
        webContainer.addView(webView);
        if (AppInfo.getSystemLanguage().equals("zh")) {
            webView.loadUrl("file:///android_asset/privacy_chinese.html");
            btnBack.setText(getResources().getString(R.string.read_ok_chinese));
        } else {
            webView.loadUrl("file:///android_asset/privacy.html");
            btnBack.setText(getResources().getString(R.string.read_ok));
        }
        btnBack.setOnClickListener(new PrivacyPolicyCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webContainer.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 750.0F;
    }
}
