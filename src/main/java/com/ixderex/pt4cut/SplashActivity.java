/*
 * Startup screen that copies saved preferences into the shared AppSettings singleton, starts a
 * background cache load and sends the first server request, while a fade-in plays. Server replies
 * and connection events arrive through SplashHandler. The handler holds the activity weakly and
 * drops every message while the resumed flag is false. A verification reply always triggers a
 * second request for a number, so both startup paths end with that fetch. A Bluetooth disconnect
 * watcher is registered in onResume and released in onStop, so at most one exists while the screen
 * is visible.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.ui.listener.SplashAnimationEndListener;
import app.plot.CacheLoader;
import app.plot.DataStore;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.UiHelper;
import app.plot.ServerRequests;
import app.plot.PrefsStore;
import app.plot.AppSettings;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so layouts are scaled against a 750 dp design height, because getSizeInDp
 * returns 750 and isBaseOnWidth returns false.
 */
@SuppressLint("NewApi")
public class SplashActivity extends AppCompatActivity implements CustomAdapt {

	/**
	 * Path of the app's internal files directory, captured in onCreate and handed to CacheLoader
	 * on its background thread.
	 */
	public String filesDir;
	public ServerRequests numberRequester = new ServerRequests();
	/**
	 * Gate read by SplashHandler. It is set true in onResume and false in onStop and onDestroy. It
	 * starts true so that replies arriving between onCreate and the first onResume are still
	 * handled.
	 */
	public boolean resumed = true;
	/**
	 * Created in onCreate before any request is sent, so ServerRequests and the disconnect watcher
	 * always have a target for their messages.
	 */
	public SplashHandler handler;
	public UiHelper tipPresenter;
	public final String tag = "Splash";
	public DataStore configStore = new DataStore();
	/**
	 * Holds the stored user and token read at startup, and receives now_usable and now_usable_day
	 * from a successful verification reply.
	 */
	public PrefsStore usableStore = new PrefsStore();
	/**
	 * Non-null only between onResume and onStop.
	 */
	public BluetoothDisconnectWatcher connectionMonitor;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		NetUtil.enableImmersive((Context) SplashActivity.this);
		View view = View.inflate(this, R.layout.activity_splash, null);    
		setContentView(view);
		Application application = getApplication();
		// AppConfig is created once per process; other screens check AppConfig.instance to tell
		// whether startup ran.
		if (AppConfig.instance == null) {
			AppConfig.instance = new AppConfig(application);
		}
		filesDir = getFilesDir().toString();
		NetUtil.setLightStatusBar(SplashActivity.this, false);
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// 设置状态栏颜色
		window.setStatusBarColor(getResources().getColor(R.color.transparent));
		// On M and later, mode 3 is always used. Below M, only MIUI and Flyme ROMs get a mode, and
		// other ROMs are left unchanged.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			// 改变状态栏字体颜色、状态栏t透明
			NetUtil.setStatusBarMode(SplashActivity.this, 3, false);
		}else{
			// 适配一些定制手机
			if(NetUtil.isRomOf("MIUI")){
				// 适配小米
				NetUtil.setStatusBarMode(SplashActivity.this, 0, false);
			}else if(NetUtil.isRomOf("FLYME")){
				// 适配魅族
				NetUtil.setStatusBarMode(SplashActivity.this, 1, false);
			}
		}
		tipPresenter = new UiHelper(SplashActivity.this);
		handler = new SplashHandler(SplashActivity.this);	

		// Only "0" to "3" are mapped for the server line. Any other stored value leaves serverLine
		// at whatever AppSettings already holds.
		String line =  configStore.readStringPref(SplashActivity.this, "line");
		if (line.equals("0")) {
			AppSettings.getInstance().serverLine = 0;
		} else if (line.equals("1")) {
			AppSettings.getInstance().serverLine = 1;
		} else if (line.equals("2")) {
			AppSettings.getInstance().serverLine = 2;
		} else if (line.equals("3")) {
			AppSettings.getInstance().serverLine = 3;
		}
		// The meaning of "0" differs per key. For model_pt4, openled, center_cut, bleflag and
		// ymirror, "0" gives true. For pipelined_mode, sort, auto, positioning_film,
		// open_positioning_film and xmirror, "0" gives false. Every value other than "0" takes the
		// opposite branch.
		String  model = configStore.readStringPref(this, "model_pt4");
		if (model.equals("0")) {
			AppSettings.getInstance().isCompact = true;
		} else {
			AppSettings.getInstance().isCompact = false;
		}
		String  led = configStore.readStringPref(this, "openled");
		if (led.equals("0")) {
			AppSettings.getInstance().isRunning = true;
		} else {
			AppSettings.getInstance().isRunning = false;
		}
		String  mode = configStore.readStringPref(this, "pipelined_mode");
		if (mode.equals("0")) {
			AppSettings.getInstance().isFirstRun = false;
		} else {
			AppSettings.getInstance().isFirstRun = true;
		}
		String  centerCut = configStore.readStringPref(this, "center_cut");
		if (centerCut.equals("0")) {
			AppSettings.getInstance().isCentreCut = true;
		} else {
			AppSettings.getInstance().isCentreCut = false;
		}

		String  bleFlag = configStore.readStringPref(this, "bleflag");
		if (bleFlag.equals("0")) {
			AppSettings.getInstance().isBluetoothMode = true;
		} else {
			AppSettings.getInstance().isBluetoothMode = false;
		}
		String sort = configStore.readStringPref(this, "sort");
		if (sort.equals("0")) {
			AppSettings.getInstance().isPathSort = false;
		} else {
			AppSettings.getInstance().isPathSort = true;
		}
		String auto = configStore.readStringPref(this, "auto");
		if (auto.equals("0")) {
			AppSettings.getInstance().isBusy = false;
		} else {
			AppSettings.getInstance().isBusy = true;
		}
		String openAuto = configStore.readStringPref(this, "open_auto");
		// open_auto is the only key checked for null. A null value maps to false, the same as "0".
		if (openAuto == null) {
			AppSettings.getInstance().openAuto = false;
		} else {
			if (openAuto.equals("0")) {
				AppSettings.getInstance().openAuto = false;
			} else {
				AppSettings.getInstance().openAuto = true;
			}
		}
		String positionFilm = configStore.readStringPref(this, "positioning_film");
		if (positionFilm.equals("0")) {
			AppSettings.getInstance().isLocked = false;
		} else {
			AppSettings.getInstance().isLocked = true;
		}
		String openPositionFilm = configStore.readStringPref(this, "open_positioning_film");
		if (openPositionFilm.equals("0")) {
			AppSettings.getInstance().openPositioningFilm = false;
		} else {
			AppSettings.getInstance().openPositioningFilm = true;
		}
		String xmirror = configStore.readStringPref(this, "xmirror");
		if (xmirror.equals("0")) {
			AppSettings.getInstance().isXMirror = false;
		} else {
			AppSettings.getInstance().isXMirror = true;
		}
		String ymirror = configStore.readStringPref(this, "ymirror");
		if (ymirror.equals("0")) {
			AppSettings.getInstance().isYMirror = true;
		} else {
			AppSettings.getInstance().isYMirror = false;
		}
		// Here "0" means unset and is replaced by a default. For example, a_force "0" gives
		// pageWidth "300", while "320" is stored as is. The same rule gives "280" for b_force and
		// "310" for c_force. The values are kept as strings and are not checked as numbers.
		String A_force = configStore.readStringPref(SplashActivity.this, "a_force");
		if (A_force.equals("0")) {
			AppSettings.getInstance().pageWidth = "300";
		} else {
			AppSettings.getInstance().pageWidth = A_force;
		}
		String B_force = configStore.readStringPref(SplashActivity.this, "b_force");
		if (B_force.equals("0")) {
			AppSettings.getInstance().pageHeight = "280";
		} else {
			AppSettings.getInstance().pageHeight = B_force;
		}

		String C_force = configStore.readStringPref(SplashActivity.this, "c_force");
		if (C_force.equals("0")) {
			AppSettings.getInstance().plotSize = "310";
		} else {
			AppSettings.getInstance().plotSize = C_force;
		}

		// An empty string leaves agValue unchanged. Any non-empty value is passed to parseDouble,
		// so it must be numeric. Both "0" and "0.0" end as 0.0. The same rules apply to csNum and
		// zeroValue below.
		String agNum  = configStore.readStringPref(SplashActivity.this, "agNum");
		if (agNum.length() > 0) {
			if (Double.parseDouble(agNum) == 0) {
				AppSettings.getInstance().agValue = 0.0;
			} else {
				AppSettings.getInstance().agValue = Double.parseDouble(agNum);
			}
		}

		String csNum  = configStore.readStringPref(SplashActivity.this, "csNum");
		if (csNum.length() > 0) {
			if (Double.parseDouble(csNum) == 0) {
				AppSettings.getInstance().zeroValue = 0.0;
			} else {
				AppSettings.getInstance().zeroValue = Double.parseDouble(csNum);
			}
		}

		// These settings are copied without defaults. Some preference keys differ from their
		// fields: deviceAddress fills penDownDelay, deviceName fills penUpDelay, and homeDistance
		// fills rightMargin.
		AppSettings.getInstance().defaultText = this.configStore.readStringPref(SplashActivity.this, "printIp");
		AppSettings.getInstance().deviceId = this.configStore.readStringPref(this, "deviceID");
		AppSettings.getInstance().deviceKey = this.configStore.readStringPref(this, "deviceKey");
		AppSettings.getInstance().printerName = this.configStore.readStringPref(this, "printName");
		AppSettings.getInstance().ip = this.configStore.readStringPref(this, "ip");
		AppSettings.getInstance().port = this.configStore.readStringPref(this, "port");
		AppSettings.getInstance().penDownDelay = this.configStore.readStringPref(SplashActivity.this, "deviceAddress");
		AppSettings.getInstance().penUpDelay = this.configStore.readStringPref(SplashActivity.this, "deviceName");
		AppSettings.getInstance().rightMargin = this.configStore.readStringPref(SplashActivity.this, "homeDistance");
		AppSettings.getInstance().serverHost = this.configStore.readStringPref(SplashActivity.this, "server_address");

		// Runs on a plain thread not tied to this activity's lifecycle, in parallel with the
		// request and the animation below.
		new Thread(new CacheLoader(configStore, filesDir)).start();
				
		// A token other than "0" counts as a stored login and is sent for verification. The 1001
		// case in SplashHandler then issues the number fetch. With token "0", the number is
		// fetched directly.
		if (!usableStore.getString2(SplashActivity.this, "token").equals("0")) {			
			numberRequester.verifyUser(handler, AppSettings.getInstance().serverLine,  usableStore.getString2(SplashActivity.this, "user"),usableStore.getString2(SplashActivity.this, "token"));
		} else {			
			numberRequester.fetchUrl(handler, AppSettings.getInstance().serverLine, "http://cutter1688.com/app/num.txt");
		}

		// Fades the whole layout from 30% to full opacity over 2000 ms. The listener is attached
		// to the same animation object after it has started.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationEndListener(this));	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag and the pending messages keeps late server replies from acting on a
		// destroyed activity.
		resumed =false;
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Registers a watcher only if none exists, and gives it the same handler so its events go
		// through the resumed gate.
		if (connectionMonitor == null){
			connectionMonitor = new BluetoothDisconnectWatcher(this, handler);  
			connectionMonitor.register();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed =false;
		if (connectionMonitor != null){
			// Setting the field to null after unregistering lets the next onResume register a
			// fresh watcher.
			connectionMonitor.unregister();
			connectionMonitor = null;
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Every orientation request is replaced with portrait.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public float getSizeInDp() {
		return 750.0F;
	}

	@Override
	public boolean isBaseOnWidth() {
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	public static class SplashHandler extends Handler {

		/**
		 * A weak reference, so queued messages don't keep a finished activity reachable.
		 */
		public WeakReference<SplashActivity> activityRef;

		public SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() == null) {
				return;
			}
			// The activity is read a second time because it can be collected between the first
			// check and this call.
			SplashActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// A reply that arrives while the screen is stopped is lost. For 1001, that includes
			// the follow-up number fetch.
			if (!activity.resumed) {
				return;
			}		
			switch (msg.what) {
			case 1011:// 更新号码
				// Expects a JSON body with a string "getNum", stored as bottomMargin. A null body
				// or a parse error leaves bottomMargin unchanged.
				String backNum = (String) msg.obj;
				Log.e(activity.tag, "backData--->"+backNum);
				if(backNum !=null){
					JSONObject object;
					try {
						object = new JSONObject(backNum);
						String value= object.getString("getNum");
						AppSettings.getInstance().bottomMargin = value;
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1001:// 校验
				// Code 0 means usable. In that case "data" is stored as now_usable and isConnected
				// is set. An is_times of 0 clears isDebug and any other value sets it;
				// auto_recharge_open_status maps to isReady the same way. Any other code clears
				// isConnected and sets isDebug. A missing key throws JSONException, which is
				// caught, and the fields already assigned keep their new values.
				String backData = (String) msg.obj;
				Log.e(activity.tag, "backData--->"+backData);
				if(backData !=null){
					JSONObject object;
					try {
						object = new JSONObject(backData);
						int code= object.getInt("code");
						if(code == 0){// 可用
							activity.usableStore.putString(activity, "now_usable", object.getString("data"));
							AppSettings.getInstance().isConnected = true;
							if(object.getInt("is_times") == 0){// 已经用完
								AppSettings.getInstance().isDebug = false;
							}else{// 次数可用
								AppSettings.getInstance().isDebug = true;
							}
							if (object.getInt("auto_recharge_open_status") == 0) {
								AppSettings.getInstance().isReady = false;
							} else {
								AppSettings.getInstance().isReady = true;
							}
							activity.usableStore.putString(activity, "now_usable_day", object.getString("auto_recharge_time"));
						}else{// 不可用
							AppSettings.getInstance().isConnected = false;
							AppSettings.getInstance().isDebug = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs whether the body was null, parsed or failed, so every verification reply
				// leads to the number fetch.
				activity.numberRequester.fetchUrl(activity.handler, AppSettings.getInstance().serverLine, "http://cutter1688.com/app/num.txt");
				break;
			case 0:
				// Bluetooth closed: the flag is cleared and the user is told.
				AppSettings.getInstance().isBluetoothConnected = false;
				activity.tipPresenter.showToast(activity.getString(R.string.tip_ble_close));
				break;
			case 6:
				String back = (String) msg.obj;
				// Only the exact payload "BREAK;" counts as a Wi-Fi drop, and msg.obj must be a
				// non-null String. This case then continues into default, which only breaks.
				if (back.equals("BREAK;")) {
					AppSettings.getInstance().isWifiConnected = false;
					activity.tipPresenter.showToast(activity.getString(R.string.tip_wifi_close));
				}
			default:
				break;
			}
		}
	}
		
}
