/*
 * Screen where the user enters notch-screen dimensions and sends the resulting cut job to a
 * cutting machine over Bluetooth or Wi-Fi. A cut click checks the seven values, turns them into
 * plot commands with HpglArcBuilder, checks the geometry and the link, then sends GETVER;. A
 * device reply containing VER: sends a server request, and a server reply with code 0 spends one
 * consumable, builds PLT data, writes it to file1 in the app files directory and posts message 10,
 * which starts a background send with a progress dialog. MessageHandler receives device replies,
 * server replies and link events, and the ready and waiting flags keep a new wait from starting
 * while one is open.
 */
package com.ixderex.pt4cut;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import app.ui.listener.BangsDismissListener;
import app.ui.listener.BangsFileSendTask;
import app.ui.listener.BangsSendListener;
import app.ui.listener.BangsBottomTextWatcher;
import app.ui.listener.BangsHeightWatcher;
import app.ui.listener.BangsInputWatcher;
import app.ui.listener.DimensionTextWatcher;
import app.ui.listener.BangsTextWatcher;
import app.ui.listener.BangsShowKeyboardTask;
import app.ui.listener.TopBangsTextWatcher;
import app.ui.listener.BangsWidthWatcher;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.CrashHandler;
import app.plot.HpglArcBuilder;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
import app.plot.AppConfig;
import app.core.util.PltGenerator;
import app.plot.RequestSender;
import app.core.util.TimeoutTimer;
import app.ui.dialog.CancelableTask;
import app.core.dialog.WaitDialog;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

//刘海屏界面
public class BangsActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Turns the arc commands in cutResult into the PLT text written by saveCutFile.
     */
    public PltGenerator pltGenerator = new PltGenerator();									// PLT生成器
	public DeviceStatus deviceStatus = new DeviceStatus();

    public EditText edRadius; //圆角半径
	public EditText edWidth;
	public EditText edHeight;  //手机高
	public EditText edNotchHeight; //H1
	public EditText edNotchWidth; //w1
	public EditText edTopRadius;
	public EditText edBtmRadius;
    public Button btnCut;
	public String heightValue;
	public String widthValue;
	public String radiusValue;
	public String notchValue;
	public String bottomRadiusValue;
	public String topRadiusValue;
	public String notchWidthValue;
	/**
	 * Plot commands built on the cut click; kept until the server accepts the job, then passed to
	 * saveCutFile.
	 */
	public String cutResult;
	public EditText edForce;
	public Context appContext;
	public TextView tvRadius;
	public TextView tvBtmRadius; //下半径
	public TextView tvTopRadius;
	public TextView tvNotchHeight; //H1槽高度
	public TextView tvNotchWidth;  //W1槽长度
	public TextView tvWidth;
	public TextView tvHeight;

    /**
     * checkMachine and adjustForce act only while this is true; startConnect and the test button
     * clear it, and message 9 sets it back.
     */
    public boolean ready = true;									// 程序状态变量
	public String filesPath;
	public LinearLayout layoutBack;

	public WaitDialog progressDialog = new WaitDialog();
    /**
     * Set once startConnect has opened a wait dialog and asked for a reply; stops a second dialog
     * and wait from opening until message 9 clears it.
     */
    public boolean waiting = false;

    private List<Map<String,String>> llCPLT = new ArrayList<Map<String,String>>();
    public String cutData;																// 生成的plt命令

    public RequestSender fileSender = new RequestSender();
	public ErrorNotifier bleHelper;
    public DeviceCommander commandSender;
    public MessageHandler replyHandler;
    public Button btnTest;
    public ImageView previewImage;

    public Button btnForceAdd; //+"
    public Button btnForceLess; //-"
    /**
     * Maps link events to handler messages: ACL disconnected posts 0 and ACL connected posts 1, so
     * the flag change and tip happen in handleMessage.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				Message message = new Message();
				message.what = 0;
				replyHandler.sendMessage(message);
			} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				Message message = new Message();
				message.what = 1;
				replyHandler.sendMessage(message);
			}
        };
    };

	/**
	 * Cleared in onDestroy; handleMessage drops every message once it is false.
	 */
	public boolean alive = true;														// activity is been finished?
	public AlertDialog forceDialog;

	/**
	 * Remaining consumables; loaded from DeviceStatus.consumableCount in checkMachine and lowered
	 * by one when the server accepts a cut.
	 */
	public int cutCount = 0;
	public int forceValue = 0;
	public Thread workerThread; // the file send in progress; cleared by BangsFileSendTask when it ends
	/**
	 * checkMachine sends GETVER; only while this timer is not running, so a second request within
	 * its five seconds is refused with a tip.
	 */
	public TimeoutTimer timeoutTimer = new TimeoutTimer();
	
	// handler for bluetooth service
    @SuppressLint("HandlerLeak")
	public class MessageHandler extends Handler {
    	public String tmp;
    	/**
    	 * Weak link back to the screen so a queued message does not keep a finished activity
    	 * reachable.
    	 */
    	public WeakReference<BangsActivity> mActivity; 
    	
    	public MessageHandler(BangsActivity activity) { 
            mActivity = new WeakReference<BangsActivity>(activity); 
        }
    	
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	
        	// Messages arriving after the activity is collected, or after onDestroy cleared alive,
        	// are dropped before any view or dialog is touched.
        	BangsActivity activity = mActivity.get();
        	if (activity == null) {
                return; 
        	} else if(!alive) {
        		return;
        	}
        	
            switch (msg.what) {
				case 3:
					// Message 3 marks Wi-Fi as lost.
					DeviceStatus.isWifiConnected = false;
					commandSender.showTip(getString(R.string.tip_wifi_close));
					break;
  
                // bluetooth connected
                case 1:
                	DeviceStatus.isBluetoothConnected = true;
					commandSender.showTip(getString(R.string.tip_ble_connected));
                	break;
                	  
                // bluetooth loo closed
                case 0:
                	DeviceStatus.isBluetoothConnected = false;
					commandSender.showTip(getString(R.string.tip_ble_close));
                	break;
                	  
                // data received from underlying layer
                case 6:
                	// Message 6 carries a raw device reply; several checks below can match the
                	// same reply, so one reply may show more than one tip.
                	tmp = (String) msg.obj;
                	if (tmp != null) {
    					String error_code = "FAIL;";

    					if(tmp.equals("BREAK;")){
    		        		DeviceStatus.isWifiConnected = false;
							commandSender.showTip(getString(R.string.tip_wifi_close));
    		            }

    					// A reply containing VER: moves the cut on: a wait dialog opens and the
    					// request goes to the server through fileSender, with replyHandler as the
    					// target for its result.
    					if(tmp.indexOf("VER:") != -1){
							progressDialog = new WaitDialog();
							progressDialog.create(BangsActivity.this, getString(R.string.show_state35) + "...", false);
							progressDialog.dialog.show();

							fileSender.send(replyHandler, DeviceStatus.serverLine, DeviceStatus.userToken, 35142);
    		            }
    		            // Parses a whole reply shaped like "V<version>;F<force>;". For "V12;F300;"
    		            // version is "12" and force is "300", with the last character dropped.
    		            if(tmp.matches("V\\d+;F\\d+;")) {
    		 	            String version = tmp.substring(tmp.indexOf('V') + 1, tmp.indexOf(';'));
    		 	            String value = tmp.substring(tmp.indexOf('F') + 1, tmp.length() - 1);
	    		 	        // The force goes into leftMargin, which adjustForce later parses as
	    		 	        // the current force, and the version goes into topMargin.
	    		 	        DeviceStatus.leftMargin = value;
							DeviceStatus.topMargin = version;
    		 	            edForce.setText(value);
							edForce.setSelection(edForce.length());
    		 	        }

    		        	// Any reply containing FAIL shows the failure tip; the equals test is
    		        	// already covered by the indexOf test.
    		        	if(tmp.equals(error_code) || (tmp.indexOf("FAIL") != -1)){
							commandSender.showTip(activity.getString(R.string.show_state50));
	    		        }

	    		        // Likewise any reply containing OK is treated as a finished cut.
	    		        if(tmp.equals("OK;") || (tmp.indexOf("OK") != -1)){
							commandSender.showTip(getString(R.string.cut_complete));
	    		        }
                	}

                	break;
                case 9:
                	// Message 9 ends a wait started by startConnect: it closes the dialog and
                	// clears both flags so the next action can start.
                	if (progressDialog != null && progressDialog.isShowing()) {
    					if (progressDialog.isShowing()) {
    						progressDialog.dismiss();
    					}
                    }
                	ready = true;
                	waiting = false;
					break;
				case 1009:		//wifi or ble send to machine reply data
					tmp = (String) msg.obj;
					if (tmp != null) {

						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						if (tmp != null) {
							try {
								// The server reply is JSON with an integer code, where 0 means the
								// job was accepted; a parse error or a missing code lands in the
								// empty catch, so nothing is cut and no tip appears.
								JSONObject object = JSON.parseObject(tmp);
								int result = object.getInteger("code");
								if (0 != result) {
									// 发送失败
									bleHelper.showError(result);
								} else {
									// 发送成功发送PLT文件
									cutCount--;
									DeviceStatus.consumableCount = String.valueOf(cutCount);

									// saveCutFile writes the PLT file and then posts message 10,
									// which starts the actual transfer.
									saveCutFile(cutResult);
								}
							} catch (Exception e) {

							}
						}
					}

					break;
				case 10: {
					CancelableTask loadDialog = null;
					BangsActivity instance = mActivity.get();
					// Message 10 is posted by saveCutFile only after file1 has been written and
					// closed, so the send task reads a complete file.
					String filePath = instance.filesPath + "/file1";

					LayoutInflater inflater = instance.getLayoutInflater();
					View loadingView = inflater.inflate(R.layout.send_file_dialog, null);
					RoundProgressBar roundProgressBar = (RoundProgressBar) loadingView.findViewById(R.id.roundProgressBar2);
					loadDialog = new CancelableTask(instance, loadingView, R.style.MyDialogOne);
					loadDialog.setCancelable(true);
					loadDialog.show();

					BangsFileSendTask fileSendTask = new BangsFileSendTask(instance, filePath, roundProgressBar, loadDialog);
					(workerThread = new Thread(fileSendTask)).start();

					break;
				}
				case 1020:
					// Message 1020 reports a reply timeout: the wait dialog closes and a tip is
					// shown, while ready and waiting keep their values.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					commandSender.showTip(getString(R.string.response_timeout));
					break;
            }
        }
    }

	// 生成PLT文件并保存
	public final void saveCutFile(String listCutStr) {

		// The generator is loaded with the arc commands, reset, offset to its origin and set to
		// mode (0, 1) before any shape is added.
		cutData = "";
		/* 生成PLT格式的数据 */
		pltGenerator.load(listCutStr);
        pltGenerator.reset();
        pltGenerator.setOffset((long) PltGenerator.originX, (long) PltGenerator.originY);
		pltGenerator.setMode(0, 1);

		long start_x = PltGenerator.startX;
		long start_y = PltGenerator.startY;

		// A centred template is added only when centre cut is on and the phone is under 173 wide
		// and 120 high; anything larger, or centre cut off, gets addDefault.
		if (DeviceStatus.isCentreCut
				&& (Double.parseDouble(widthValue) < 173.0
				&& Double.parseDouble(heightValue) < 120.0)) {
			// Size indexes 0 and 1 are special sizes; higher indexes map to recordMaps entry index
			// minus 2, so index 3 reads entry 1.
			if (DeviceStatus.cutSizeIndex == 0
					|| DeviceStatus.cutSizeIndex == 1) {
				// 特殊尺寸
				pltGenerator.addSpecial(start_x, start_y, DeviceStatus.cutSizeIndex, 1);
			} else {
					// 正常切刀模板
					int wSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex-2).get("wSize"));
					// Width and length are scaled by 40, and widths above 100 lose 680 more: a
					// wSize of 120 becomes 4120, a wSize of 50 becomes 2000, and an lSize of 80
					// becomes 3200.
					if (wSize > 100) {
						wSize = wSize*40 -680;
					} else {
						wSize = wSize*40;
					}

					int lSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex-2).get("lSize"))*40;
					pltGenerator.addTemplate(start_x, start_y, wSize, lSize);
			}
		} else {
            pltGenerator.addDefault();
		}

        cutData = pltGenerator.build(false);

		// 1.首先将其保存为PLT文件
		String sdPath = filesPath + "/file1";
		File plt = new File(sdPath);

		// An earlier file is deleted so the new data fully replaces it.
		if (plt.exists()) {
			plt.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(plt);
			// getBytes uses the platform default charset.
			byte[] bytes = cutData.getBytes();      //转换字节数组
			fos.write(bytes);
			fos.close();

			// Posted only after the stream is closed; on an IO error the trace is printed and no
			// send starts.
			Message message = new Message();
			message.what = 10;
			replyHandler.sendMessage(message);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Final checks before a cut, run only while ready. With no link it shows a tip and asks
	 * commandSender to reconnect in the current mode; with a link to an unmatched machine it shows
	 * a tip; otherwise it reads the consumable count and sends GETVER;.
	 */
	public final void checkMachine() {
    	if (ready) {
	        if (!DeviceStatus.isWifiConnected && !DeviceStatus.isBluetoothConnected) {
	            if(DeviceStatus.isBluetoothMode){
					commandSender.showTip(getString(R.string.tip_ble_disconnect));
				} else {
					commandSender.showTip(getString(R.string.tip_wifi_disconnect));
				}
	            commandSender.reconnect(DeviceStatus.isBluetoothMode, 4);
	        }else {
				if (DeviceStatus.isMachineMatched) {
					try {
						// A count from 1 to 10 only warns and the cut still goes on; a non-numeric
						// count is ignored and cutCount keeps its old value.
						cutCount = Integer.parseInt(DeviceStatus.consumableCount);
						if (cutCount < 11 && cutCount > 0) {
							commandSender.showTip(getString(R.string.consumable_code_tip4));
						}
					} catch (Exception e) {

					}

					// 获取切刀版本信息
					if (!timeoutTimer.running) {
						// The five-second timer starts together with the request; while it runs, a
						// new request is refused with a tip.
						commandSender.send("GETVER;");
						timeoutTimer.start(5 * 1000L);
					} else {
						commandSender.showTip(getString(R.string.show_state80));
					}

				} else {
					commandSender.showTip(getString(R.string.tip_no_match_machine));
				}
	        }
    	}
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back area and the hardware back key both return to CustomPLT1Activity and finish
			// this screen.
			case R.id.layout_back: {

				Intent intent = new Intent(this, CustomPLT1Activity.class);
				startActivity(intent);
				finish();

				break;
			}

			case R.id.bt_test: {
	        	// A test cut needs a link and no exchange in progress; it sends THCT; and then
	        	// waits for a reply in test mode.
	        	if ((DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) && ready) {
	        		
	        		// 开始连接设备
	        		commandSender.send("THCT;");
	        		
	        		ready = false;
	        		
	        		startConnect(true);
	        	}
	        	
	        	break;
	        }
            // edForce takes no typed input, so tapping it opens this dialog; OK and Cancel go to
            // listeners given this activity, and OK also gets the dialog's text field.
            case R.id.ed_force:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(R.layout.input_force_dialog, null);
				builder.setView(layout);
                final EditText ed = (EditText) layout.findViewById(R.id.ed_in_force);
                Button btnSearchCancel = (Button) layout.findViewById(R.id.bt_cancel);
                Button btnSearchOk = (Button) layout.findViewById(R.id.bt_ok);

                btnSearchCancel.setOnClickListener(new BangsDismissListener(this));
                btnSearchOk.setOnClickListener(new BangsSendListener(this, ed));

				forceDialog = builder.create();
				// The view is set again with zero spacing around it.
				forceDialog.setView(layout, 0, 0, 0, 0);
				// The field is focused and the keyboard task runs 200 ms later, after the dialog
				// has been shown.
				Timer timer = TextHelper.focusTimer(ed, true, true);
				timer.schedule(new BangsShowKeyboardTask(this, ed), 200L);

				forceDialog.show();
                break;
	  
	        case R.id.bt_force_add:
	        	// Force buttons act only with a link; adjustForce also checks ready before
	        	// changing anything.
	        	if ((DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected)) {
					adjustForce(true);
	        	}
	        	break;
	        	  
	        case R.id.bt_force_less:
	        	if ((DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected)) {
					adjustForce(false);
	        	}
	        	break;
	        	  
			// cut view click event
			case R.id.bt_cut:
				// 校验数据合理性
				if(heightValue != null  && heightValue.length() != 0
					&& widthValue != null && widthValue.length() != 0
					&& radiusValue != null && radiusValue.length() != 0
					&& notchValue != null && notchValue.length() != 0
					&& bottomRadiusValue != null && bottomRadiusValue.length() != 0
					&& topRadiusValue != null && topRadiusValue.length() != 0
					&& notchWidthValue != null && notchWidthValue.length() != 0
					) {
					// All seven value strings must be non-empty, otherwise the input-empty tip
					// shows; a non-numeric value makes parseDouble throw into the empty outer
					// catch, so the click does nothing.
					try {
						HpglArcBuilder calculator = new HpglArcBuilder(Double.parseDouble(radiusValue), Double.parseDouble(topRadiusValue), Double.parseDouble(bottomRadiusValue), Double.parseDouble(widthValue), Double.parseDouble(heightValue), Double.parseDouble(notchWidthValue), Double.parseDouble(notchValue));
						// A null or empty result stops the cut without a tip.
						cutResult = calculator.buildPlotCommands();
						if (cutResult != null
								&& cutResult.length() > 0) {
							// The geometry check re-reads the fields' text rather than the value
							// strings, and the width field takes no part in it.
							String topRadius = edTopRadius.getText().toString().trim();
						String notchWidth = edNotchWidth.getText().toString().trim();
						String btmRadius = edBtmRadius.getText().toString().trim();
						String notchHeight = edNotchHeight.getText().toString().trim();
						String radius = edRadius.getText().toString().trim();
						String edHeight = this.edHeight.getText().toString().trim();
						try {
						if (topRadius != null && topRadius.length() > 0
								&& notchWidth != null && notchWidth.length() > 0
								&& btmRadius != null && btmRadius.length() > 0
								&& notchHeight != null && notchHeight.length() > 0
								&& radius != null && radius.length() > 0
								&& edHeight != null && edHeight.length() > 0){
							Double notchW = Double.parseDouble(notchWidth);
							Double notchH = Double.parseDouble(notchHeight);
							Double btmR = Double.parseDouble(btmRadius);
							Double topR = Double.parseDouble(topRadius);
							Double rd = Double.parseDouble(radius);
							Double h = Double.parseDouble(edHeight);
							// The notch must be at least twice the bottom radius wide, its height
							// may fall short of top plus bottom radius by at most 1, and the
							// height must be at least twice the corner radius. With bottom 3, top
							// 1 and notch height 6, 6 - 3 - 1 = 2 passes and the notch width must
							// be at least 6.
							if (notchW >= 2 * btmR && (notchH - btmR - topR >= -1)&& h >= 2*rd) {
										checkMachine();
							}else {
								commandSender.showTip(getString(R.string.custom_tip2));
							}

						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					} catch (Exception e) {

					}
				} else {
					// 提示输入数据有误缺
					commandSender.showTip(getString(R.string.tip_input_empty));
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Steps force by 10 and sends the new value, but only while ready. Bounds are checked before
	 * the step, so 995 becomes 1005 and 15 becomes 5, while 1000 and 10 stay unchanged.
	 */
	public final void adjustForce(boolean isAdd) {
		if (ready) {
			String value = null;
            // leftMargin holds the current force as text, from the V..;F..; reply or an earlier
            // step; a non-numeric value throws here.
            int current = Integer.parseInt(DeviceStatus.leftMargin);

            if (isAdd) {
                if (current < 1000) {
                    current += 10;
                }
		   	 }else {
				 if (current > 10) {
					 current -= 10;
				 }
		   	 }

			forceValue = current;
			value = DeviceStatus.leftMargin = String.valueOf(forceValue);
			edForce.setText(value);

			// TextHelper builds the command from edForce and THCF, followed by the new value and a
			// closing semicolon.
			String cmd = TextHelper.concat(TextHelper.commandBuilder(edForce, "THCF"), DeviceStatus.leftMargin, ";");
			commandSender.send(cmd);
		}
		
		// startConnect runs even when ready was false; it opens a wait only if a link exists and
		// none is pending.
		startConnect(false);
	}
	
	/**
	 * Opens a wait dialog, asks commandSender to wait for a reply with isTest passed through, and
	 * marks the screen busy; without a link nothing changes.
	 */
	public final void startConnect(boolean isTest) {
		
		if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
			ready = false;
			if (!waiting) {
				progressDialog = new WaitDialog();
				progressDialog.create(this, "......", false);
				progressDialog.dialog.show();
													
				commandSender.waitReply(replyHandler,isTest);
				
				waiting = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Registered so finishAll can close this screen along with the others.
		ActivityRegistry.getInstance().register(this);

		AppConfig launchState = AppConfig.instance;

		// With no launch state, or mode -1, every registered screen is finished and SplashActivity
		// starts; mode 1 calls deviceStatus.restore.
		if (launchState != null) {
			if (launchState.mode == -1) {
				ActivityRegistry.getInstance().finishAll();
				//跳转启动页
				Intent intentA = new Intent(this, SplashActivity.class);
				startActivity(intentA);
				finish();
			}else if(launchState.mode == 1) {
				deviceStatus.restore(this);
			}
		}else {
			ActivityRegistry.getInstance().finishAll();
			//跳转启动页
			Intent intentA = new Intent(this, SplashActivity.class);
			startActivity(intentA);
			finish();
		}

		setContentView(R.layout.activity_bangs);

		filesPath = this.getFilesDir().toString();	/* package files path */

        CrashHandler.getInstance().init(getApplicationContext(), this);
		NetUtil.setFitsSystemWindows(this, true);
		NetUtil.setTransparentBars(this);

		bleHelper = new ErrorNotifier(this);

		commandSender = new DeviceCommander(this);

		// Created on the main thread, so every message it gets is handled there.
		replyHandler = new MessageHandler(this);
        appContext = getApplicationContext();

        // The shared reader thread forwards device data to this handler only when a link already
        // exists.
        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
    		StreamReaderThread.getInstance().handler = replyHandler;
		}

		commandSender.init();

		edForce = (EditText) findViewById(R.id.ed_force);
        btnTest = (Button) findViewById(R.id.bt_test);
        btnForceAdd = (Button) findViewById(R.id.bt_force_add);
        btnForceLess = (Button) findViewById(R.id.bt_force_less);
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        btnCut  = (Button) findViewById(R.id.bt_cut);
		tvBtmRadius = (TextView) findViewById(R.id.tv_btm_radius); //下半径
		tvTopRadius = (TextView) findViewById(R.id.tv_top_radius); //上半径
		tvRadius = (TextView) findViewById(R.id.tv_radius);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWidth = (TextView) findViewById(R.id.tv_width);
		tvNotchHeight = (TextView) findViewById(R.id.tv_notch_height); //手机刘海高度
		tvNotchWidth = (TextView) findViewById(R.id.tv_notch_width); //手机刘海距中心
        edBtmRadius = (EditText) findViewById(R.id.ed_btm_radius); //下半径
        edTopRadius = (EditText) findViewById(R.id.ed_top_radius); //上半径
        edRadius = (EditText) findViewById(R.id.ed_radius);
        edHeight = (EditText) findViewById(R.id.ed_height);
        edWidth = (EditText) findViewById(R.id.ed_width);
        edNotchHeight = (EditText) findViewById(R.id.ed_notch_height); //手机刘海高度
        edNotchWidth = (EditText) findViewById(R.id.ed_notch_width); //手机刘海距中心
        previewImage = (ImageView) findViewById(R.id.imageView1);

        // add view event
		btnTest.setOnClickListener(this);
		btnForceAdd.setOnClickListener(this);
		btnForceLess.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		btnCut.setOnClickListener(this);

		edForce.setOnClickListener(this);
        // No input type, so the field opens no keyboard and a tap goes to onClick.
        edForce.setInputType(InputType.TYPE_NULL);

        previewImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.custom_bangs_screen3));

        tvTopRadius.setText("TOP_R = 1 mm");
        tvBtmRadius.setText("BOT_R = 3 mm");
        tvNotchWidth.setText("W1 =  mm");
        tvNotchHeight.setText("H1 = 6 mm");
        tvWidth.setText("W2 = 50 mm");
        tvHeight.setText("H2 = 100 mm");
        tvRadius.setText("R = 5 mm");


        edRadius.addTextChangedListener(new BangsTextWatcher(this));
        edWidth.addTextChangedListener(new BangsWidthWatcher(this));
        edHeight.addTextChangedListener(new BangsHeightWatcher(this));
        edBtmRadius.addTextChangedListener(new BangsBottomTextWatcher(this));
        edTopRadius.addTextChangedListener(new TopBangsTextWatcher(this));
        edNotchHeight.addTextChangedListener(new BangsInputWatcher(this));
        edNotchWidth.addTextChangedListener(new DimensionTextWatcher(this));

        // Defaults are set after the watchers are attached, so each watcher receives them as an
        // edit.
        edBtmRadius.setText("3");
        edTopRadius.setText("1");
        edNotchHeight.setText("6");
        
        if ((DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected)) {
        	commandSender.send("GETVF;");
		}

		// Link changes reach bluetoothReceiver while this screen lives; onDestroy unregisters it.
		IntentFilter filter = TextHelper.actionFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED,
				BluetoothDevice.ACTION_ACL_CONNECTED);

		registerReceiver(bluetoothReceiver, filter);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleared so handleMessage ignores replies that still arrive.
		alive = false;

		ActivityRegistry.getInstance().unregister(this);
		
		// 关闭加载框
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				
				progressDialog = null;
			}
		}
		
		// UnSubscribe the broadcast receiver event.
		if (bluetoothReceiver != null) {
			unregisterReceiver(bluetoothReceiver);
		}
		
		// Queued messages are dropped so none runs after destroy.
		if (replyHandler != null) {
			replyHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to CustomPLT1Activity instead of the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CustomPLT1Activity.class);
			startActivity(intent);
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored; the screen is always portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
	public float getSizeInDp() {
		// AutoSize scales this screen against a design height of 750 dp, because isBaseOnWidth
		// returns false.
		return 750;
	}

    @Override
	public boolean isBaseOnWidth() {
		return false;
	}
}
