/*
 * WebViewClient for the upload page. When the main page fails to load, it sets
 * AppSettings.defaultText to "0", shows a long failure toast and finishes the activity. Below
 * Android 6.0 (API 23) the older four-argument onReceivedError does this, and from API 23 the
 * request-based overload does it for main-frame requests only. The other overrides only call the
 * WebViewClient defaults.
 */
package app.ui.listener;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.plot.AppSettings;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.UploadPictureWebActivity;

/**
 * WebView中的Client类，主要用来发现加载失败，及时提示
 */
public class UploadWebViewClient extends WebViewClient {

    public final UploadPictureWebActivity activity;

    public UploadWebViewClient(UploadPictureWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        //如果不是6.0以下的版本，就不处理，6.0以上系统有新的callback处理加载失败
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        AppSettings.getInstance().defaultText = "0";
        Toast.makeText(activity, activity.getString(R.string.faile_load_tip), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        //这里可以过滤错误类型
        if (request.isForMainFrame()) {
            //处理错误
            AppSettings.getInstance().defaultText = "0";
            Toast.makeText(activity, activity.getString(R.string.faile_load_tip), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

}
