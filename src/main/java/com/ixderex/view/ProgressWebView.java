/*
 * Gives a WebView a progress bar and a file-upload path, both run from its chrome client. The
 * chrome client stores the page's callback in a field and calls pickFile(), which starts a chooser
 * from the hosting activity. The activity's result handler then answers the stored callback. Each
 * new request first answers any callback still pending with null.
 */
package com.ixderex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge. When a page asks for a file (an upload
 * form), its chrome client keeps the page's callback in multiFileCallback (or singleFileCallback
 * on old WebViews) and opens the system picker with request code 2; the hosting activity hands the
 * picked Uri back to that callback in onActivityResult.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
    /**
     * The hosting activity must check for this same code in onActivityResult to route the picked
     * Uri back.
     */
    public static final int FILE_CHOOSER_REQUEST = 2;

    /**
     * Must be an Activity for pickFile() to work, because only an activity can start the chooser
     * and receive its result.
     */
    public Context context;
    public ProgressBar progressBar;
    public ValueCallback<Uri[]> multiFileCallback;
    public ValueCallback<Uri> singleFileCallback;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Three density-independent pixels in device pixels, truncated: a density of 1.5 gives
        // 4.5, which becomes 4 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so the bar is pinned at x 0, y 0 across the full width.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new ProgressChromeClient());
    }

    /** Starts the system picker for the page's file input. */
    public boolean pickFile() {
        // Without an Activity there is nowhere to start the chooser from or receive its result, so
        // false tells the caller nothing was opened.
        if (!(context instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever accept types the page asked for.
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        return true;
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the load is finished and the bar is removed from layout.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Sets visibility only when it actually changes, so the many progress updates
                // during a load do not each trigger a visibility change.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (multiFileCallback != null) {
                // A null value answers the older request as cancelled, so it is not left waiting
                // before the field is replaced.
                multiFileCallback.onReceiveValue(null);
            }
            multiFileCallback = filePathCallback;
            if (!pickFile()) {
                // Returning false tells the WebView no chooser was shown. The callback is dropped
                // because it will not be answered through this class.
                multiFileCallback = null;
                return false;
            }
            return true;
        }

        /** Called by WebViews before Android 5 (not part of the public API there, so no @Override). */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Same handover as onShowFileChooser, for the single-Uri callback.
            if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(null);
            }
            singleFileCallback = uploadMsg;
            pickFile();
        }
    }
}
