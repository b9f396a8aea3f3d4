/*
 * Hosts a progress WebView that loads a page on port 8081 of the host stored in
 * AppSettings.defaultText, adding /en when English is selected. At creation it checks AppConfig:
 * if AppConfig is missing or its mode is -1, every registered activity is finished and the splash
 * screen is started again. File picks made from the page come back through onActivityResult with
 * request code 2 and are passed to whichever ProgressWebView callback is pending. UploadHandler
 * relays Bluetooth, Wi-Fi and page-load failure events only while the screen is resumed.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.ui.listener.UploadWebViewClient;
import app.plot.AppConfig;
import app.plot.ActivityRegistry;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.UiHelper;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import me.jessyan.autosize.internal.CustomAdapt;

import com.ixderex.view.ProgressWebView;

import java.lang.ref.WeakReference;

@SuppressLint({ "SetJavaScriptEnabled" ,"NewApi"})
public class UploadPictureWebActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener{
	public ProgressWebView webView;
	public LinearLayout backLayout;
	public BluetoothDisconnectWatcher connectionMonitor;
	public UiHelper tipPresenter;
	public UploadHandler handler;
	// Read by UploadHandler: set true in onResume and false in onStop and onDestroy, so events are
	// dropped while the screen is stopped.
	public boolean resumed = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered first, so the finishAll call in the restart path also reaches this activity.
		ActivityRegistry.getInstance().register(UploadPictureWebActivity.this);
		if (AppConfig.instance != null) {
			// Mode -1, or no AppConfig at all, leads to a restart from the splash screen. Mode 1
			// turns on immersive display, and other modes leave the window as it is.
			if (AppConfig.instance.mode == -1) {
				ActivityRegistry.getInstance().finishAll();
				Intent Intent = new Intent(UploadPictureWebActivity.this, SplashActivity.class);
				startActivity(Intent);
				finish();
			} else {
				if (AppConfig.instance.mode == 1){
					NetUtil.enableImmersive((Context) UploadPictureWebActivity.this);
				}
			}
		} else {
			ActivityRegistry.getInstance().finishAll(); 
			Intent Intent = new Intent(UploadPictureWebActivity.this, SplashActivity.class);
			startActivity(Intent);
			finish();		
		}
		setContentView(R.layout.activity_upload);		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext(), this);
		NetUtil.setLightStatusBar(UploadPictureWebActivity.this, true);
		NetUtil.applyStatusBar(UploadPictureWebActivity.this);
		
		tipPresenter = new UiHelper(UploadPictureWebActivity.this);
		handler = new UploadHandler(UploadPictureWebActivity.this);
		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		backLayout.setOnClickListener(UploadPictureWebActivity.this);
		webView =(ProgressWebView) findViewById(R.id.webView1);	
		webView.setWebViewClient(new UploadWebViewClient(UploadPictureWebActivity.this));
		String websiteUrl = "http://"+AppSettings.getInstance().defaultText +":8081";
		if (AppSettings.getInstance().isEnglish) {
			webView.loadUrl(websiteUrl +"/en");
		} else {
			webView.loadUrl(websiteUrl);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resumed =false;
		ActivityRegistry.getInstance().unregister(UploadPictureWebActivity.this);
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. The method returns false for every key, so no key is reported
		// as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Creates a watcher only if none exists, and passes the handler so its events go through
		// the resumed gate.
		if (connectionMonitor == null){
			connectionMonitor = new BluetoothDisconnectWatcher(this, handler);  
			connectionMonitor.register();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed =false;
		// Setting the field to null after unregistering lets the next onResume register a fresh
		// watcher.
		if (connectionMonitor != null){
			connectionMonitor.unregister();
			connectionMonitor = null;
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the file chooser. A cancelled result, or a result with no Intent or no
		// Uri, releases any pending callback with null.
		if (resultCode == RESULT_OK) {
			// 2: file chooser request
			if (requestCode == 2) {
				if (null == data) {
					clearFileCallbacks();
					return;
				}
				Uri uri = data.getData();
				if (uri != null) {
					// The multi-file callback is preferred over the single one. Each is set to
					// null after one delivery, so a pick is never answered twice.
					if (webView.multiFileCallback != null) {
						webView.multiFileCallback.onReceiveValue(new Uri[]{uri});
						webView.multiFileCallback = null;
					}else if (webView.singleFileCallback != null) {
						webView.singleFileCallback.onReceiveValue(uri);
						webView.singleFileCallback = null;
					} else {
						// No callback was pending, so the user only sees a message.
						Toast.makeText(webView.context, "无法获取数据", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(UploadPictureWebActivity.this, "data null!", Toast.LENGTH_LONG).show();
					clearFileCallbacks();
				}
			}
		} else if (requestCode == 2) {
			clearFileCallbacks();
		}
	}

	// Sending null tells the page that no file was chosen. The fields are then set to null so a
	// later pick starts fresh.
	private void clearFileCallbacks() {
		if (webView.multiFileCallback != null) {
			webView.multiFileCallback.onReceiveValue(null);
			webView.multiFileCallback = null;
		}
		if (webView.singleFileCallback != null) {
			webView.singleFileCallback.onReceiveValue(null);
			webView.singleFileCallback = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	public static class UploadHandler extends Handler {

		/**
		 * A weak reference, so queued messages don't keep a finished activity reachable.
		 */
		public WeakReference<UploadPictureWebActivity> activityRef;

		public UploadHandler(UploadPictureWebActivity activity) {
			activityRef = new WeakReference<UploadPictureWebActivity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);	
			if (activityRef.get() == null) {
				return;
			}
			UploadPictureWebActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Events that arrive while the screen is stopped are dropped.
			if (!activity.resumed) {
				return;
			}		
			switch (msg.what) {
			// What 0 means Bluetooth was closed, and what 1 means it connected. Both update
			// isBluetoothConnected and show a message.
			case 0:
				AppSettings.getInstance().isBluetoothConnected = false;
				activity.tipPresenter.showToast(activity.getString(R.string.tip_ble_close));
				break;
			case 6:
				String back = (String) msg.obj;
				// Only the exact payload "BREAK;" counts as a Wi-Fi drop, and msg.obj must be a
				// non-null String.
				if (back.equals("BREAK;")) {
					AppSettings.getInstance().isWifiConnected = false;
					activity.tipPresenter.showToast(activity.getString(R.string.tip_wifi_close));
				}
				break;
			case 1:
				AppSettings.getInstance().isBluetoothConnected = true;
				activity.tipPresenter.showToast(activity.getString(R.string.tip_ble_connected));
				break;
			case 8:
				// What 8 means the page failed to load: the user is told and the screen closes.
				Toast.makeText(activity, activity.getString(R.string.faile_load_tip), Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			default:
				break;
			}
		}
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
