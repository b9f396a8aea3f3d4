/*
 * Runs the screen where a chosen film design is previewed, the cutter's force is tuned, and a cut
 * job is built and sent to a cutter over Bluetooth or Wi-Fi. onCreate reads the shared static
 * DeviceStatus state and the intent's MEMBRANE_CUT_DATA. It then fills the preview either from a
 * saved, edited outline file or from a remote image, and sends the force for the current film type
 * when a link is up. Button clicks send short text commands through DeviceCommander. Device
 * replies, link changes and server results arrive as Messages on CutHandler, which also records
 * cut history in three files. saveCutFile turns the outline into command text with PltParser or
 * the shared PltGenerator, writes it to file1 and posts message 10, which starts the thread that
 * sends the file; canSend and dialogShowing hold off new sessions until message 9 clears them.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.listener.OtherFilmFileSendTask;
import app.ui.listener.OtherFilmForceDismissListener;
import app.ui.listener.OtherFilmShowKeyboardTask;
import app.ui.listener.OtherFilmSubmitClickListener;
import app.ui.listener.JsonResponseTask;
import app.ui.listener.CuttingDialogCallback;
import app.ui.listener.ResetClickListener;
import app.ui.listener.OtherFilmKeyboardShowTask;
import app.ui.listener.ParseInputClickListener;
import app.ui.listener.OtherFilmDialogListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CancelableTask;
import app.ui.dialog.ModifyDialog;
import app.core.dialog.WaitDialog;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
import com.ixderex.data.MembraneDataCutInfo;
import app.core.util.PltGenerator;
import app.plot.RequestSender;
import app.plot.AppConfig;
import app.plot.CrashHandler;
import app.core.util.TimeoutTimer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.DrawModelPagePltView;
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class is its own View.OnClickListener, so the single onClick switch on view ids handles
 * every control wired in onCreate. CustomAdapt lets the screen-adaptation library read getSizeInDp
 * and isBaseOnWidth at the bottom.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class OtherFilmCuttingActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
	// Application context used for putSetting calls and the Glide image load; set in onCreate.
	public Context appContext;
	// printDialog is the print-target chooser built in showList. forceDialog holds whichever
	// numeric input dialog was opened last, either the force one or the peep parameter one.
	public AlertDialog   printDialog, forceDialog;
	// Consumable count parsed on each cut tap; a value from 1 to 10 triggers a low-stock tip.
	public int   printCount;
	// Offsets in plotter dots, computed by saveCutFile from the design's border outline and
	// applied when the content is placed behind the marks.
	public int               offsetX, offsetY;
	// UI components
	public EditText           forceEdit;
	public CheckBox           centerCheck, tracelessCheck, positioningCheck;
	public ImageView          itemImage, itemImage1, itemImage2, itemImage3, itemImage4, modifiedButton;
	public TextView           modelText, xText, yText;
	public Button peepParamButton, cutButton, forceLessButton, forceAddButton, testButton;
	// Used for restore, readFile and putSetting; the flags and values themselves live in static
	// DeviceStatus fields.
	public DeviceStatus       settings       = new DeviceStatus();
	public LinearLayout backLayout;
	// Design size in plotter dots, which is millimetres times 40, so 80 mm gives 3200. Zero means
	// there is no usable size.
	public double     widthDots,  heightDots;
	// backPending guards the return to BrandImageActivity. alive turns false in onDestroy so
	// CutHandler drops late messages. dialogShowing and canSend gate startCutSession.
	// isSavedDesign selects the edited-file path, and swapped records that X and Y were shown
	// exchanged.
	public boolean          backPending, alive = true, dialogShowing, canSend = true, isSavedDesign, swapped;
	public RequestSender sender = new RequestSender();
	public ImageView         showWTop, showWBottom, showLLeft, showLRight;
	// Started for 5000 ms when GETVER; is sent; while it runs, further cut taps only show a busy
	// tip.
	public TimeoutTimer responseTimer = new TimeoutTimer();
	public WaitDialog progressDialog = new WaitDialog();
	// Receives device replies, Bluetooth changes and server results; StreamReaderThread is pointed
	// at it while a link is up.
	public CutHandler        handler;
	public DrawModelPagePltView pltView;
	// filesDir is the app files directory, where file1 and the history files go. cutData is the
	// last command text written to file1. pltFilePath is the edited outline file of a saved
	// design.
	public String             filesDir, cutData, pltFilePath;
	public ErrorNotifier errorReporter;
	public final String       imageTag       = "ModelImage";
	// Point lists of the saved design's outline, handed to pltView for drawing.
	public List<SpClassPoint> classPoints    = new ArrayList<>();
	public DeviceCommander    connection;
	// Scale for the next cut only. buildCutData and saveCutFile set it back to 0.0 after applying
	// it, and a value of 0 or less leaves the cut unscaled.
	public Double             pendingScale   = 0.0;
	// Shared command builder. buildCutData and the mark path in saveCutFile append into it and
	// reset it between stages, so its calls run in the order written.
	public PltGenerator       cutCommand     = new PltGenerator();
	// Thread started under message 10 that sends file1.
	public Thread             sendThread;
	// Design record received as the MEMBRANE_CUT_DATA extra and passed on to the editor and print
	// screens.
	public MembraneDataCutInfo membraneCutData;
	// Builds the screen state in one pass: session check, view wiring, checkbox visibility from
	// device flags, size labels, initial force push, then the preview. The preview code reuses the
	// swapped value set by the size code above it, so the two blocks keep this order.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs further down this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registered so finishAll can close this screen together with the others; unregistered in
		// onDestroy.
		ActivityRegistry.getInstance().register(this);
		// A missing AppConfig or mode -1 closes every registered activity and opens
		// SplashActivity; mode 1 restores stored settings.
		if (null != AppConfig.instance) {
			if (AppConfig.instance.mode == -1) {
				ActivityRegistry.getInstance().finishAll();
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				finish();
			} else if (AppConfig.instance.mode == 1) {
				settings.restore(this);
			}
		} else {
			ActivityRegistry.getInstance().finishAll();
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_other_cutting);
		filesDir = getFilesDir().toString();
		membraneCutData = (MembraneDataCutInfo) getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
		// DeviceStatus.select receives the passed design before the DeviceStatus fields are read
		// below.
		DeviceStatus.select(membraneCutData);
		CrashHandler.getInstance().init(getApplicationContext(), this);
		NetUtil.setFitsSystemWindows(this, true);
		NetUtil.setTransparentBars(this);
 		connection = new DeviceCommander(this);
 		settings = new DeviceStatus();
        appContext = getApplicationContext();
        handler = new CutHandler(this);
        errorReporter = new ErrorNotifier(this);
        // While a link is up, text read from the cutter is routed to this screen's handler.
        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
			StreamReaderThread.getInstance().handler = handler;
		}

		forceEdit = (EditText) findViewById(R.id.ed_force);
        centerCheck = (CheckBox) findViewById(R.id.cb_cut_center);
        tracelessCheck = (CheckBox) findViewById(R.id.cb_traceless_film);
        positioningCheck = (CheckBox) findViewById(R.id.cb_positioning_film);
        showWTop = (ImageView) findViewById(R.id.show_w_top);
        showWBottom = (ImageView) findViewById(R.id.show_w_buttom);
        showLLeft = (ImageView) findViewById(R.id.show_l_left);
        showLRight = (ImageView) findViewById(R.id.show_l_right);
        modelText = (TextView) findViewById(R.id.tv_model);
        yText = (TextView) findViewById(R.id.tv_show_y);
        xText = (TextView) findViewById(R.id.tv_show_x);
		TextView timeText = (TextView) findViewById(R.id.tv_show_time);
		backLayout = (LinearLayout) findViewById(R.id.LinearLayout_back);
        cutButton = (Button) findViewById(R.id.bt_cut);
        forceAddButton = (Button) findViewById(R.id.bt_force_add);
        forceLessButton = (Button) findViewById(R.id.bt_force_less);
        testButton = (Button) findViewById(R.id.bt_test);
        itemImage = (ImageView) findViewById(R.id.ItemImage);
        itemImage1 = (ImageView) findViewById(R.id.ItemImage1);
        itemImage2 = (ImageView) findViewById(R.id.ItemImage2);
        itemImage3 = (ImageView) findViewById(R.id.ItemImage3);
        itemImage4 = (ImageView) findViewById(R.id.ItemImage4);
        peepParamButton = (Button) findViewById(R.id.bt_peep_parm);
        pltView = (DrawModelPagePltView) findViewById(R.id.plt_view);


        modifiedButton = (ImageView) findViewById(R.id.iv_modified);
        modifiedButton.setOnClickListener(this);
        peepParamButton.setOnClickListener(this);
        forceEdit.setOnClickListener(this);
        // TYPE_NULL keeps the soft keyboard off the force field. Its value changes only through
        // the buttons, the input dialog and device replies.
        forceEdit.setInputType(InputType.TYPE_NULL);
        backLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        centerCheck.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        tracelessCheck.setOnClickListener(this);
        positioningCheck.setOnClickListener(this);

        // The four marker images show when either positioning film or auto mode is on.
        if (DeviceStatus.openPositioningFilm || DeviceStatus.openAuto) {
			itemImage1.setVisibility(View.VISIBLE);
			itemImage2.setVisibility(View.VISIBLE);
			itemImage3.setVisibility(View.VISIBLE);
			itemImage4.setVisibility(View.VISIBLE);
		}else {
			itemImage1.setVisibility(View.GONE);
			itemImage2.setVisibility(View.GONE);
			itemImage3.setVisibility(View.GONE);
			itemImage4.setVisibility(View.GONE);
		}

		// isLocked decides whether the positioning-film checkbox exists at all, and isBusy does
		// the same for the traceless checkbox below; each checkbox starts checked to match its
		// flag.
		if (DeviceStatus.isLocked) {
			positioningCheck.setEnabled(true);
			positioningCheck.setVisibility(View.VISIBLE);
			if (DeviceStatus.openPositioningFilm) {
				positioningCheck.setChecked(true);
			}else {
				positioningCheck.setChecked(false);
			}
		}else {
			positioningCheck.setEnabled(false);
			positioningCheck.setVisibility(View.GONE);
		}

		if (DeviceStatus.isBusy) {
			tracelessCheck.setEnabled(true);
			tracelessCheck.setVisibility(View.VISIBLE);
			if (DeviceStatus.openAuto) {
				tracelessCheck.setChecked(true);
			}else {
				tracelessCheck.setChecked(false);
			}
		}else {
			tracelessCheck.setEnabled(false);
			tracelessCheck.setVisibility(View.GONE);
		}

		try {
			// A size is usable when both strings are non-empty and not the text null, and the pair
			// is not 176 by 176; that pair is handled like no size.
			if(null != DeviceStatus.sizeX && null != DeviceStatus.sizeY && !DeviceStatus.sizeY.equals("") && !DeviceStatus.sizeX.equals("") && !DeviceStatus.sizeX.equals("null") && !DeviceStatus.sizeY.equals("null")
					&& !(DeviceStatus.sizeX.equals("176") && DeviceStatus.sizeY.equals("176"))) {
				// Example: sizeX 80 and sizeY 200 give 3200 and 8000 dots. 3200 is under 4001, but
				// 8000 is not under 7601, so swapped becomes true and xText shows 200 mm while
				// yText shows 80 mm.
				widthDots = Double.parseDouble(DeviceStatus.sizeX) * 40;
				heightDots = Double.parseDouble(DeviceStatus.sizeY) * 40;
				if (widthDots < 4000 + 1) {
					if (heightDots < 7600 + 1) {
						swapped = false;
						xText.setText(DeviceStatus.sizeX + " mm");
						yText.setText(DeviceStatus.sizeY + " mm");
					} else {
						swapped = true;
						xText.setText(DeviceStatus.sizeY + " mm");
						yText.setText(DeviceStatus.sizeX + " mm");
					}
				} else {
					swapped = true;
					xText.setText(DeviceStatus.sizeY + " mm");
					yText.setText(DeviceStatus.sizeX + " mm");
				}
				showWTop.setVisibility(View.VISIBLE);
				showWBottom.setVisibility(View.VISIBLE);
				showLLeft.setVisibility(View.VISIBLE);
				showLRight.setVisibility(View.VISIBLE);
			} else {
				widthDots = 0;
				heightDots = 0;
				xText.setText("");
				yText.setText("");
				showWTop.setVisibility(View.GONE);
				showWBottom.setVisibility(View.GONE);
				showLLeft.setVisibility(View.GONE);
				showLRight.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			widthDots = 0;
			heightDots = 0;
			xText.setText("");
			yText.setText("");
			showWTop.setVisibility(View.GONE);
			showWBottom.setVisibility(View.GONE);
			showLLeft.setVisibility(View.GONE);
			showLRight.setVisibility(View.GONE);
		}

		// The centre-cut checkbox starts in the state of DeviceStatus.isCentreCut.
		if(DeviceStatus.isCentreCut){
		    centerCheck.setChecked(true);
        }else{
		    centerCheck.setChecked(false);
        }

        if(null != DeviceStatus.modelName) {
			modelText.setText(DeviceStatus.modelName);
        }else{
            modelText.setText("");
        }

		// Without a link the field shows 0 and nothing is sent. With a link, the force for the
		// current film type is shown, and it is sent as THCF, the value and a semicolon, for
		// example THCF80;, unless lastCutMode already equals that type.
		if(!(DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected)){
			forceEdit.setText("0");
			forceEdit.setSelection(forceEdit.length());
		}else{
			// Each film type keeps its force in a different DeviceStatus string: pageWidth for
			// type 1, pageHeight for types 2 and 3, and plotSize for type 4. These match the
			// a_force, b_force and c_force settings written by adjustForce.
			if(DeviceStatus.filmType == 1){
				forceEdit.setText(DeviceStatus.pageWidth);
				forceEdit.setSelection(forceEdit.length());
				if(DeviceStatus.lastCutMode == 0||(DeviceStatus.lastCutMode != DeviceStatus.filmType)) {
					StringBuilder sb = new StringBuilder("THCF");
					sb.append(DeviceStatus.pageWidth);
					sb.append(';');
					String dataToSend = sb.toString();
					connection.send(dataToSend);
				}
			}else if(DeviceStatus.filmType == 2||DeviceStatus.filmType == 3){
				forceEdit.setText(DeviceStatus.pageHeight);
				forceEdit.setSelection(forceEdit.length());
				if(DeviceStatus.lastCutMode == 0||(DeviceStatus.lastCutMode != DeviceStatus.filmType)){
					StringBuilder sb = new StringBuilder("THCF");
					sb.append(DeviceStatus.pageHeight);
					sb.append(';');
					String dataToSend = sb.toString();
					connection.send(dataToSend);
				}
			}else if(DeviceStatus.filmType == 4){
				forceEdit.setText(DeviceStatus.plotSize);
				forceEdit.setSelection(forceEdit.length());
				if(DeviceStatus.lastCutMode == 0||(DeviceStatus.lastCutMode != DeviceStatus.filmType)){
					StringBuilder sb = new StringBuilder("THCF");
					sb.append(DeviceStatus.plotSize);
					sb.append(';');
					String dataToSend = sb.toString();
					connection.send(dataToSend);
				}
			}else{
				// Any other film type is handled as type 1, and filmType is rewritten to 1 so the
				// comparisons below use 1.
				forceEdit.setText(DeviceStatus.pageWidth);
				forceEdit.setSelection(forceEdit.length());
				DeviceStatus.filmType = 1;
				if(DeviceStatus.lastCutMode == 0||(DeviceStatus.lastCutMode != DeviceStatus.filmType)) {
					StringBuilder sb = new StringBuilder("THCF");
					sb.append(DeviceStatus.pageWidth);
					sb.append(';');
					String dataToSend = sb.toString();
					connection.send(dataToSend);
				}
			}

			// If the type is the same as last time, only GETVF; is sent. Otherwise the new type is
			// remembered and a session is opened, which blocks new sessions until message 9.
			if (DeviceStatus.lastCutMode != 0 && DeviceStatus.lastCutMode == DeviceStatus.filmType) {
                connection.send("GETVF;");
            } else {
				DeviceStatus.lastCutMode = DeviceStatus.filmType;
				startCutSession(false);
			}
        }

		// Bluetooth connect and disconnect broadcasts become handler messages 1 and 0; the
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		registerReceiver(bluetoothReceiver, filter);

		// Check whether the selected design is one of the saved designs (the editors record the file they write)
		String editedPath = PltEditActivity.editedPath(filesDir, membraneCutData);
		// A design counts as saved when its edited path appears in skippedItems; a null path or an
		// empty list leaves isSavedDesign false.
		if (null != DeviceStatus.skippedItems && DeviceStatus.skippedItems.size() > 0 && editedPath != null) {
			for (int i = 0; i < DeviceStatus.skippedItems.size(); i++) {
				if (editedPath.equals(DeviceStatus.skippedItems.get(i))) {
					isSavedDesign = true;
					break;
				}
			}
		}

		// Saved designs are drawn from their outline in pltView and the image view is hidden;
		// other designs show the remote image instead.
		if (isSavedDesign) {
            itemImage.setVisibility(View.GONE);
            pltView.setVisibility(View.VISIBLE);
			try {
				// fileMore must be JSON with a files array. When that array is empty or missing
				// nothing is drawn, and any parse or read error is printed and ignored.
				JSONObject obj = JSON.parseObject(DeviceStatus.fileMore);
				String contentInfo = obj.getString("files");
				List<FilesDataInfo> picList = JSON.parseArray(contentInfo, FilesDataInfo.class);
				if (null != picList && picList.size() > 0) {
					// The edited outline of the first file entry, as the editor wrote it.
					pltFilePath = editedPath;

					classPoints.clear();
					PltParser doc = new PltParser();
					// The file text is parsed into point classes, which replace the list held in
					// classPoints.
					doc.load(settings.readFile(pltFilePath));
					classPoints = doc.classPoints;
					if (null != classPoints && classPoints.size() > 0) {
						// After normalize, the outline is shifted by its own minX and minY. Sizes
						// are then dots divided by 40 in millimetres with at most two decimals, so
						// 3210 dots shows as 80.25.
						doc.normalize();
						int x_offset = doc.minX;
						int y_offset = doc.minY;
						doc.shift(x_offset, y_offset);
						doc.setAxis(0, 1);
						NumberFormat fmt = NumberFormat.getInstance();
						fmt.setMaximumFractionDigits(2);
						String xString = fmt.format(doc.widthDots / 40f);
						fmt.setMaximumFractionDigits(2);
						String yString = fmt.format(doc.heightDots / 40f);
						// A swapped design is reversed, normalized and given its axis again before
						// drawing, and its labels take the opposite pairing from the unswapped
						// branch.
						if (swapped) {
							xText.setText(xString + " mm");
							yText.setText(yString + " mm");
							doc.reverse();
							doc.normalize();
							doc.setAxis(0, 1);
							pltView.dataHeight = doc.heightDots;
							pltView.dataWidth = doc.widthDots;
							pltView.points = classPoints;
							pltView.invalidate();
						} else {
							xText.setText(yString + " mm");
							yText.setText(xString + " mm");
							pltView.dataHeight = doc.heightDots;
							pltView.dataWidth = doc.widthDots;
							pltView.points = classPoints;
							pltView.invalidate();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// This branch treats missing or empty widthMm and heightMm the same as no size.
			if (null == DeviceStatus.sizeX || null == DeviceStatus.sizeY || DeviceStatus.sizeX.equals("") || DeviceStatus.sizeY.equals("") || DeviceStatus.sizeX.equals("null") || DeviceStatus.sizeY.equals("null")||(DeviceStatus.sizeX.equals("176") && DeviceStatus.sizeY.equals("176"))) {
				widthDots = 0;
				heightDots = 0;
				xText.setText("");
				yText.setText("");
			} else {
				// Same thresholds and label pairing as the earlier size check, recomputed for
				// designs that are not saved.
				widthDots = Double.parseDouble(DeviceStatus.sizeX) * 40;
				heightDots = Double.parseDouble(DeviceStatus.sizeY) * 40;
				if (widthDots < 4001) {
					if (heightDots < 7601) {
						swapped = false;
						xText.setText(DeviceStatus.sizeX + " mm");
						yText.setText(DeviceStatus.sizeY + " mm");
					} else {
						swapped = true;
						xText.setText(DeviceStatus.sizeY + " mm");
						yText.setText(DeviceStatus.sizeX + " mm");
					}
				} else {
					swapped = true;
					xText.setText(DeviceStatus.sizeY + " mm");
					yText.setText(DeviceStatus.sizeX + " mm");
				}
			}
			// The design image is loaded from imageUrl and center-cropped, with a placeholder
			// shown until it arrives.
			Glide.with(appContext)
					.load(DeviceStatus.imageUrl)
					.apply(((RequestOptions) new RequestOptions().placeholder(R.mipmap.no_preview2)).centerCrop())
					.into(itemImage);
		}

	}

	// Steps the force of the current film type by 10, shows it, sends it as THCF<value>; and
	// stores it under a_force, b_force or c_force. An increase applies only while the value is
	// under 1000, so 995 becomes 1005 but 1000 stays; a decrease applies only while it is above
	// 10, so 15 becomes 5 but 10 stays. The stored string must be a decimal integer for parseInt.
	// When canSend is false, no value changes, and every path ends in exactly one
	// startCutSession(false).
	public final void adjustForce(boolean increase) {
		if(canSend){
            if (DeviceStatus.filmType == 1) {
				int tmp = Integer.parseInt(DeviceStatus.pageWidth), gain = 10;
				if (increase) {
					if (tmp < 1000) {
						tmp = tmp + gain;
					}
				} else {
					if (tmp > gain) {
						tmp = tmp - gain;
					}
				}
                DeviceStatus.pageWidth = String.valueOf(tmp);
				forceEdit.setText(DeviceStatus.pageWidth);
				forceEdit.setSelection(forceEdit.length());
				StringBuilder sb = new StringBuilder("THCF");
				sb.append(DeviceStatus.pageWidth);
				sb.append(';');
				String dataToSend = sb.toString();
				connection.send(dataToSend);
				settings.putSetting(appContext, "a_force", DeviceStatus.pageWidth);
            } else if(DeviceStatus.filmType == 2||DeviceStatus.filmType == 3) {
				int tmp = Integer.parseInt(DeviceStatus.pageHeight), gain = 10;
				if (increase) {
					if (tmp < 1000) {
						tmp = tmp + gain;
					}
				} else {
					if (tmp > gain) {
						tmp = tmp - gain;
					}
				}
                DeviceStatus.pageHeight = String.valueOf(tmp);
				forceEdit.setText(DeviceStatus.pageHeight);
				forceEdit.setSelection(forceEdit.length());
				StringBuilder sb = new StringBuilder("THCF");
				sb.append(DeviceStatus.pageHeight);
				sb.append(';');
				String dataToSend = sb.toString();
				connection.send(dataToSend);
				settings.putSetting(appContext, "b_force", DeviceStatus.pageHeight);
			}else if(DeviceStatus.filmType == 4) {
				int tmp = Integer.parseInt(DeviceStatus.plotSize), gain = 10;
				if (increase) {
					if (tmp < 1000) {
						tmp = tmp + gain;
					}
				} else {
					if (tmp > gain) {
						tmp = tmp - gain;
					}
				}
                DeviceStatus.plotSize = String.valueOf(tmp);
				forceEdit.setText(DeviceStatus.plotSize);
				forceEdit.setSelection(forceEdit.length());
				StringBuilder sb = new StringBuilder("THCF");
				sb.append(DeviceStatus.plotSize);
				sb.append(';');
				String dataToSend = sb.toString();
				connection.send(dataToSend);
				settings.putSetting(appContext, "c_force", DeviceStatus.plotSize);

				// Type 4 opens its session here and returns, so the call after the if is not
				// reached a second time.
				startCutSession(false);
				return;
			}
		}
		startCutSession(false);
	}

	// Opens a wait dialog and asks DeviceCommander to connect with this handler, passing auto
	// through. canSend is cleared on every call made while a link is up, but the dialog and the
	// connect happen only when no dialog is already up. Message 9 later dismisses the dialog and
	// restores both flags; with no link nothing changes.
	public final void startCutSession(boolean auto) {
		if (DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected) {
			canSend = false;
			if (!dialogShowing) {
				progressDialog = new WaitDialog();
				progressDialog.show(OtherFilmCuttingActivity.this, "......", false);
				progressDialog.dialog.show();
				connection.connect(handler, auto);
				dialogShowing = true;
			}
		}
	}

	// peekDecorView returns null before the window has a decor view, and in that case nothing is
	// hidden.
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getWindow().peekDecorView();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Offers two print targets, but only for pageIndex 100 with film type 2. Either button
	// dismisses printDialog, opens its activity with the design and finishes this screen;
	// printDialog is assigned by builder.show() before any click can reach those listeners.
	public void showList(View v) {
		if (DeviceStatus.pageIndex == 100 && DeviceStatus.filmType == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(OtherFilmCuttingActivity.this);
			builder.setTitle(getString(R.string.select_print_tip));
			View view = LayoutInflater.from(this).inflate(R.layout.custom_alertdialog, null);
		 	builder.setView(view);
		 	Button box = (Button) view.findViewById(R.id.bt_print_box);
		 	Button pc = (Button) view.findViewById(R.id.bt_print_pc);
            box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					printDialog.dismiss();
					Intent intent = new Intent(OtherFilmCuttingActivity.this, CustomPicCloudBoxActivity.class);
					intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
					startActivity(intent);
					finish();
				}
			});

            pc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					printDialog.dismiss();
					Intent intent = new Intent(OtherFilmCuttingActivity.this, CustomPicPrintServerActivity.class);
					intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
					startActivity(intent);
					finish();
				}
			});

			printDialog = builder.show();
		}
	}

	// Asks before enabling traceless mode (true) or positioning film (false). The cancel callback
	// turns the requested feature on and the other off, stores 1 and 0 and shows the markers. The
	// confirm callback turns the requested feature off and hides the markers unless positioning
	// film is still on. This dialog therefore never leaves both features switched on.
	public final void showFunctionDialog(final boolean traceless) {
		final ConfirmDialog dialog = new ConfirmDialog(OtherFilmCuttingActivity.this);
		dialog.message = getString(R.string.select_function_tip);
		dialog.title = getString(R.string.tip);
		dialog.callback = new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onCancel() {
				dialog.dismiss();
				if (traceless) {
					settings.putSetting(appContext, "open_auto", "1");
					tracelessCheck.setChecked(true);
					DeviceStatus.openAuto = true;
					settings.putSetting(appContext, "open_positioning_film", "0");
					positioningCheck.setChecked(false);
					DeviceStatus. openPositioningFilm = false;

					itemImage1.setVisibility(View.VISIBLE);
					itemImage2.setVisibility(View.VISIBLE);
					itemImage3.setVisibility(View.VISIBLE);
					itemImage4.setVisibility(View.VISIBLE);
				} else {
					settings.putSetting(appContext, "open_positioning_film", "1");
					positioningCheck.setChecked(true);
					DeviceStatus. openPositioningFilm = true;

					settings.putSetting(appContext, "open_auto", "0");
					tracelessCheck.setChecked(false);
					DeviceStatus.openAuto = false;

					itemImage1.setVisibility(View.VISIBLE);
					itemImage2.setVisibility(View.VISIBLE);
					itemImage3.setVisibility(View.VISIBLE);
					itemImage4.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onConfirm() {
				dialog.dismiss();
				if (traceless) {
					settings.putSetting(appContext, "open_auto", "0");
					tracelessCheck.setChecked(false);
					DeviceStatus.openAuto = false;

					if (!DeviceStatus.openPositioningFilm) {
						itemImage1.setVisibility(View.GONE);
						itemImage2.setVisibility(View.GONE);
						itemImage3.setVisibility(View.GONE);
						itemImage4.setVisibility(View.GONE);
					}
				} else {
					settings.putSetting(appContext, "open_positioning_film", "0");
					positioningCheck.setChecked(false);
					DeviceStatus. openPositioningFilm = false;

					if (!DeviceStatus. openPositioningFilm) {
						itemImage1.setVisibility(View.GONE);
						itemImage2.setVisibility(View.GONE);
						itemImage3.setVisibility(View.GONE);
						itemImage4.setVisibility(View.GONE);
					}
				}
			}
		};

		dialog.show();
	}

	// Builds command text for an ordinary design with the shared PltGenerator. The content is
	// appended, any pending scale is applied once, and the builder is reset and sized to the page.
	// It is then mirrored according to the X and Y flags, given its header, placed, optionally
	// reordered and finished.
	public final String buildCutData(String contentToCut) {
		cutCommand.append(contentToCut);
		if (pendingScale > 0) {
			cutCommand.setScale(pendingScale);
			pendingScale = 0.0;
		}
		cutCommand.reset();
		cutCommand.setPage((long) PltGenerator.pageWidth, (long) PltGenerator.pageHeight);
		if (DeviceStatus.isXMirror) {
			cutCommand.setAxis(0, 1);
		}

		if (DeviceStatus.isYMirror) {
			cutCommand.setAxis(1, 0);
		}

		// X takes pathHeight and Y takes pathWidth, the same crossing that saveCutFile uses with
		// heightDots and widthDots.
		long xDots = PltGenerator.pathHeight;
		long yDots = PltGenerator.pathWidth;
		cutCommand.append(cutCommand.getHeader());

		if (DeviceStatus.isCentreCut) {
			// Size indexes 0 and 1 are placed by mode; any other index reads recordMaps at the
			// index minus 2, so index 3 reads entry 1. A width above 100 becomes width times 40
			// minus 680, so 120 gives 4120 dots while 80 gives 3200. A length is multiplied by 40,
			// so 150 gives 6000.
			if (DeviceStatus.cutSizeIndex != 0 && DeviceStatus.cutSizeIndex != 1) {
				int wSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"));
				if (wSize > 100) {
					wSize = wSize * 40 - 680;
				} else {
					wSize = wSize * 40;
				}
				int lSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("lSize"));
				lSize = lSize * 40;
				cutCommand.place(xDots, yDots, wSize, lSize);
			} else {
				cutCommand.placeByMode(xDots, yDots, DeviceStatus.cutSizeIndex, DeviceStatus.lastCutMode);
			}
		} else {
			// Without centre cut, the placement offset is cleared instead.
			cutCommand.clearOffset();
		}

		// invertOrder is applied only when isPathSort is set.
		if (DeviceStatus.isPathSort) {
			cutCommand.invertOrder();
		}

		return cutCommand.finish(false);
	}

	// Produces the final command text for the current design, writes it to filesDir/file1 in place
	// of any old copy, dismisses the wait dialog and posts message 10. Saved designs are rebuilt
	// from the edited file. pageIndex 100 or 105 with an active marker mode gets two mark blocks
	// ahead of the content, and every other case goes through buildCutData. If writing fails, the
	// error is printed and message 10 is not posted.
	public final void saveCutFile(String contentToCut) {
		String dataToCut = "";
		cutData = "";
		if (isSavedDesign) {
			// The outline is parsed anew from pltFilePath; any exception here is caught without
			// output and dataToCut stays empty.
			try {
				PltParser doc = new PltParser();
				doc.load(settings.readFile(pltFilePath));
				if (pendingScale > 0) {
					doc.setScale(pendingScale);
					pendingScale = 0.0;
				}
				doc.normalize();
				if (DeviceStatus.isXMirror) {
					doc.setAxis(0, 1);
				}
				if (DeviceStatus.isYMirror) {
					doc.setAxis(1, 0);
				}

				// heightDots feeds X and widthDots feeds Y, as on the PltGenerator path, and the
				// centre placement below repeats the rules of buildCutData.
				long xDots = doc.heightDots;
				long yDots = doc.widthDots;

				if (DeviceStatus.isCentreCut) {
					if (DeviceStatus.cutSizeIndex != 0 && DeviceStatus.cutSizeIndex != 1) {
						int wSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"));
						if (wSize > 100) {
							wSize = wSize * 40 - 680;
						} else {
							wSize = wSize * 40;
						}
						int lSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("lSize"));
						lSize = lSize * 40;
						doc.place(xDots, yDots, wSize, lSize);
					} else {
						doc.placeByMode(xDots, yDots, DeviceStatus.cutSizeIndex, DeviceStatus.lastCutMode);
					}
				} else {
					doc.clearOffset();
				}

				dataToCut = doc.toCommand();
			} catch (Exception e) {
			}
		} else {
			if ((DeviceStatus.pageIndex == 100 || DeviceStatus.pageIndex == 105)) {
				// Markers are used when auto mode is on with isBusy, or positioning film is on
				// with isLocked, the same pairs that decide checkbox visibility in onCreate.
				if ((DeviceStatus.isBusy && DeviceStatus.openAuto) || (DeviceStatus.isLocked && DeviceStatus.openPositioningFilm)) {
					List<SpClassPoint> classPoints = new ArrayList<>();
					PltParser doc = new PltParser();
					doc.load(contentToCut);
					classPoints = doc.classPoints;
					doc.normalize();
					// These are the overall extents of the normalized design; distanceOne and
					// distanceTwo below are its width and height in dots.
					int maxX = doc.maxX, minX = doc.minX, maxY = doc.maxY, minY = doc.minY;
					int maxClassX = -1, maxClassY = -1, minClassX = -1, minClassY = -1;
					boolean borderClassOne, borderClassTwo;
					int ClassIndexOne = -1, width, height;
					int distanceOne = 0, distanceTwo = 0, leftSide = 0, rightSide = 0, topSide = 0, bottomSide = 0;
					// detect the position of contentToCutting
					if (null != classPoints && classPoints.size() > 0) {
						distanceOne = maxX - minX;
						distanceTwo = maxY - minY;
						// the bounds keep growing over the classes checked so far
						for (int j = 0; j < classPoints.size(); j++) {
							for (int i = 0; i < classPoints.get(j).getPointList().size(); i++) {
								if (maxClassX == -1 && minClassX == -1 && minClassY == -1 && maxClassY == -1) {
									minClassX = classPoints.get(j).getPointList().get(i).getX();
									maxClassY = classPoints.get(j).getPointList().get(i).getY();
									maxClassX = minClassX;
									minClassY = maxClassY;
								} else {
									maxClassX = Math.max(classPoints.get(j).getPointList().get(i).getX(), maxClassX);
									maxClassY = Math.max(classPoints.get(j).getPointList().get(i).getY(), maxClassY);
									minClassX = Math.min(classPoints.get(j).getPointList().get(i).getX(), minClassX);
									minClassY = Math.min(classPoints.get(j).getPointList().get(i).getY(), minClassY);
								}
							}
							borderClassTwo = distanceOne == maxClassX - minClassX;
							borderClassOne = distanceTwo == maxClassY - minClassY;
							if (borderClassOne && borderClassTwo) {
								ClassIndexOne = j;
								break;
							}
						}
						// Inside the border class, near-horizontal segments whose Y changes by
						// under 10 and whose X length is over 161 dots give the border's lowest
						// and highest Y. Near-vertical segments measured the same way give its
						// lowest and highest X.
						if (ClassIndexOne > -1) {
							maxClassX = -1;
							maxClassY = -1;
							minClassX = -1;
							minClassY = -1;
							for (int i = 0; i < classPoints.get(ClassIndexOne).getPointList().size() - 1; i++) {
								int x1 = classPoints.get(ClassIndexOne).getPointList().get(i).getX();
								int x2 = classPoints.get(ClassIndexOne).getPointList().get(i + 1).getX();
								int y1 = classPoints.get(ClassIndexOne).getPointList().get(i).getY();
								int y2 = classPoints.get(ClassIndexOne).getPointList().get(i + 1).getY();
								if (y1 == y2 || Math.abs(y1 - y2) < 10) {
									if (Math.abs(x2 - x1) > 161) {
										if (maxClassY == -1 && minClassY == -1) {
											minClassY = y1;
											maxClassY = minClassY;
										} else {
											maxClassY = Math.max(y1, maxClassY);
											minClassY = Math.min(y1, minClassY);
										}
									}
								}
							}
							for (int i = 0; i < classPoints.get(ClassIndexOne).getPointList().size() - 1; i++) {
								int x1 = classPoints.get(ClassIndexOne).getPointList().get(i).getX();
								int x2 = classPoints.get(ClassIndexOne).getPointList().get(i + 1).getX();
								int y1 = classPoints.get(ClassIndexOne).getPointList().get(i).getY();
								int y2 = classPoints.get(ClassIndexOne).getPointList().get(i + 1).getY();
								if (x1 == x2 || Math.abs(x1 - x2) < 10) {
									if (Math.abs(y2 - y1) > 161) {
										if (maxClassX == -1 && minClassX == -1) {
											minClassX = x1;
											maxClassX = minClassX;
										} else {
											maxClassX = Math.max(x1, maxClassX);
											minClassX = Math.min(x1, minClassX);
										}
									}
								}
							}
							// width and height are the border's size taken from its long edges.
							// When the border's left edge sits at the design's left, within 10,
							// and the design reaches further right, the content shifts by half the
							// difference: distanceOne 4400 with width 4000 gives leftSide 200. A
							// right-aligned border gives the negative half instead, rightSide
							// -200.
							width = maxClassX - minClassX;
							height = maxClassY - minClassY;
							if (minX == minClassX || (Math.abs(minX - minClassX) < 10 && maxX > maxClassX)) {
								leftSide = (distanceOne - width) / 2;
							} else if (maxX == maxClassX || (Math.abs(maxX - maxClassX) < 10 && minClassX > minX)) {
								rightSide = (width - distanceOne) / 2;
							} else {
								leftSide = 0;
							}
							// Y uses the same rule plus two cases where the border sits 40 or 80
							// dots from one edge. For example, gap 40 with distanceTwo 8000 and
							// height 7800 leaves rest 160; since gap is not larger, bottomSide is
							// (40 - 160) / 2 = -60. If no case matches, both Y parts are 0.
							if (minY == minClassY || (Math.abs(minY - minClassY) < 10 && maxY > maxClassY)) {
								bottomSide = (distanceTwo - height) / 2;
							} else if (maxY == maxClassY || (Math.abs(maxY - maxClassY) < 10 && minClassY > minY)) {
								topSide = (height - distanceTwo) / 2;
							} else if ((minClassY - minY == 40 || minClassY - minY == 80) && maxY > maxClassY) {
								int gap = minClassY - minY;
								int rest = distanceTwo - (height + gap);
								bottomSide = gap > rest ? (rest - gap) / 2 : (gap - rest) / 2;
							} else if ((maxY - maxClassY == 40 || maxY - maxClassY == 80) && minClassY > minY) {
								int gap = maxY - maxClassY;
								int rest = distanceTwo - (height + gap);
								topSide = gap > rest ? (rest - gap) / 2 : (gap - rest) / 2;
							} else {
								topSide = 0;
								bottomSide = 0;
							}
							// At most one of leftSide and rightSide, and one of bottomSide and
							// topSide, is nonzero after the branches above, so each sum is that
							// single value.
							offsetX = leftSide + rightSide;
							offsetY = bottomSide + topSide;
						}
					}
					// A fixed block of command text is appended, placed with placeFirstMark using
					// the arguments 4400 and 8000, and closed with a footer; getBody then yields
					// the text kept as centerCutCommand.
					cutCommand.append("IN;\nVS32,1;\nVS32,2;\nVS32,3;\nVS32,4;\nVS32,5;\nVS32,6;\nVS32,7;\nVS32,8;\nWU0;\nPW0.350,1;\nPW0.350,2;\nPW0.350,3;\nPW0.350,4;\nPW0.350,5;\nPW0.350,6;\nPW0.350,7;\nPW0.350,8;\nLT;\nSP1;\nPU-1918 -152;\nPD-1900 -152;\nPD-1752 -152;\nPD-1728 -156;\nPD-1709 -169;\nPD-1696 -188;\nPD-1691 -212;\nPD-1696 -235;\nPD-1709 -255;\nPD-1728 -268;\nPD-1752 -272;\nPD-2083 -272;\nPD-2106 -268;\nPD-2125 -255;\nPD-2138 -235;\nPD-2143 -212;\nPD-2138 -188;\nPD-2125 -169;\nPD-2106 -156;\nPD-2083 -152;\nPD-1918 -152;\nPD-1904 -178;\nSP0;");
					cutCommand.reset();
					cutCommand.setPage((long) PltGenerator.pageWidth, (long) PltGenerator.pageHeight);
					cutCommand.placeFirstMark(4400, 8000);
					String firstMark = cutCommand.exportCommand();
					cutCommand.append(firstMark);
					cutCommand.reset();
					cutCommand.start();
					cutCommand.append(cutCommand.getFooter());
					String centerCutCommand = cutCommand.getBody();
					// The second fixed block goes through the same stages with placeSecondMark and
					// becomes frameCutCommand.
					cutCommand.append("IN;\nVS32,1;\nVS32,2;\nVS32,3;\nVS32,4;\nVS32,5;\nVS32,6;\nVS32,7;\nVS32,8;\nWU0;\nPW0.350,1;\nPW0.350,2;\nPW0.350,3;\nPW0.350,4;\nPW0.350,5;\nPW0.350,6;\nPW0.350,7;\nPW0.350,8;\nLT;\nSP1;\nPU-1930 123;\nPD-1894 123;\nPD-1640 123;\nPD-1617 118;\nPD-1598 105;\nPD-1585 86;\nPD-1580 63;\nPD-1580 63;\nPD-1585 39;\nPD-1598 20;\nPD-1617 7;\nPD-1640 2;\nPD-2131 2;\nPD-2155 7;\nPD-2174 20;\nPD-2187 39;\nPD-2192 63;\nPD-2192 63;\nPD-2187 86;\nPD-2174 105;\nPD-2155 118;\nPD-2131 123;\nPD-1930 123;\nPD-1907 93;\nSP0;");
					cutCommand.reset();
					cutCommand.setPage((long) PltGenerator.pageWidth, (long) PltGenerator.pageHeight);
					cutCommand.placeSecondMark(4400, 8000);
					String secondMark = cutCommand.exportCommand();
					cutCommand.append(secondMark);
					cutCommand.reset();
					cutCommand.start();
					cutCommand.append(cutCommand.getFooter());
					String frameCutCommand = cutCommand.getBody();
					// The design comes last. In auto mode the axis is set with setAxis(1, 0) and
					// the X offset is negated, while positioning film uses the offsets as
					// computed. This path ends with finish(true), where buildCutData uses
					// finish(false).
					cutCommand.append(contentToCut);
					cutCommand.reset();
					cutCommand.setPage((long) PltGenerator.pageWidth, (long) PltGenerator.pageHeight);
					if (DeviceStatus.isBusy && DeviceStatus.openAuto) {cutCommand.setAxis(1, 0);}
					long xDots = PltGenerator.pathHeight;
					long yDots = PltGenerator.pathWidth;
					if (DeviceStatus.isLocked && DeviceStatus.openPositioningFilm) {
						cutCommand.placeWithOffset(xDots, yDots, 4400, 8000, offsetX, offsetY);
					} else if (DeviceStatus.isBusy && DeviceStatus.openAuto) {
						cutCommand.placeWithOffset(xDots, yDots, 4400, 8000, -offsetX, offsetY);
					}
					cutCommand.append(cutCommand.getHeader());
					contentToCut = cutCommand.finish(true);
					// The final text begins with IN; and keeps the order first mark, second mark,
					// design.
					dataToCut = "IN;" + centerCutCommand + frameCutCommand + contentToCut;
				} else {
					dataToCut = buildCutData(contentToCut);
				}
			} else {
				dataToCut = buildCutData(contentToCut);
			}
		}

		cutData = dataToCut;
		if (null != progressDialog && progressDialog.isShowing()) {progressDialog.dismiss();}
		// file1 is deleted and written again; the sending thread started under message 10 reads
		// the same path.
		File file = new File(filesDir + "/file1");
		if (file.exists()) {file.delete();}
		try {
			FileOutputStream watermark = new FileOutputStream(file);
			watermark.write(cutData.getBytes());
			watermark.close();
			Message message = new Message();
			message.what = 10;
			handler.sendMessage(message);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Back key: returning to BrandImageActivity clears fromBrand and leaves this activity running,
	// while the default return to ClassifyModelShowActivity finishes it. The event is consumed in
	// both cases; other keys get the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(DeviceStatus.fromBrand){
				DeviceStatus.fromBrand = false;
				Bundle bundle = new Bundle();
				Intent intent = new Intent(this, BrandImageActivity.class);
				bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Bundle bundle = new Bundle();
				Intent intent = new Intent(this, ClassifyModelShowActivity.class);
				bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode,event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from the Bluetooth or Wi-Fi screen, whose handshake had the shared reader: the cutter's replies come here again
		if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
			StreamReaderThread.getInstance().handler = handler;
		}
	}

	// alive is cleared so that handleMessage drops anything still arriving, and
	// removeCallbacksAndMessages(null) removes every pending message on the handler.
	@Override
	public void onDestroy() {
		super.onDestroy();
		alive = false;
		ActivityRegistry.getInstance().unregister(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (bluetoothReceiver != null) {unregisterReceiver(bluetoothReceiver);}
		if (null != handler) {handler.removeCallbacksAndMessages(null);}
	}

	// Single dispatcher for every control registered in onCreate, keyed on the view id.
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			//返回
			case R.id.LinearLayout_back:
				if (DeviceStatus.fromBrand) {
					DeviceStatus.fromBrand = false;
					// backPending stops a second BrandImageActivity launch. Because the first tap
					// also clears fromBrand, a later tap takes the ClassifyModelShowActivity path.
					if (!backPending) {
						backPending = true;
						Bundle bundle = new Bundle();
						intent = new Intent(this, BrandImageActivity.class);
						bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					Bundle bundle = new Bundle();
					intent = new Intent(this, ClassifyModelShowActivity.class);
					bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}

				break;
			//点击切割
			case R.id.bt_cut:
				// While a session or test is open, canSend is false and a cut tap is only logged.
				if (!canSend) {Log.e("Force set", "setting...");break;}
				if(!(DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected)){
					if(DeviceStatus.isBluetoothMode){
						connection.showTip(getString(R.string.tip_ble_disconnect));
					}else{
						connection.showTip(getString(R.string.tip_wifi_disconnect));
					}
					// With no link, a tip names the missing transport and a reconnect is requested
					// for the current mode with the argument 2.
					connection.reconnect(DeviceStatus.isBluetoothMode, 2);
				}else{
					if (DeviceStatus.isMachineMatched) {
						try {
							// consumableCount is parsed on every tap. A count from 1 to 10 shows a
							// warning but the cut goes on, and a count that cannot be parsed is
							// ignored.
							printCount = Integer.parseInt(DeviceStatus.consumableCount);
							if (printCount < 11 && printCount > 0) {
								connection.showTip(getString(R.string.consumable_code_tip4));
							}
						} catch (Exception e) {
						}

						// Positioning film on page 100 first shows a confirmation handled by
						// OtherFilmDialogListener. Otherwise GETVER; is sent and the 5000 ms timer
						// starts; a reply containing VER: is handled under message 6.
						if (DeviceStatus.openPositioningFilm && DeviceStatus.pageIndex == 100) {
							final ConfirmDialog dialog = new ConfirmDialog(OtherFilmCuttingActivity.this);
							String tip = getString(R.string.positioning_film_tip1) + "\r\n" + getString(R.string.positioning_film_tip2);
							dialog.message = tip;
							dialog.title = getString(R.string.tip);
							dialog.callback = new OtherFilmDialogListener(OtherFilmCuttingActivity.this, dialog);
							dialog.show();
						} else if (!responseTimer.running) {
							connection.send("GETVER;");
							responseTimer.start(5000L);
						} else {connection.showTip(getString(R.string.show_state80));}
					} else {connection.showTip(getString(R.string.tip_no_match_machine));}
				}
				break;
			case R.id.iv_modified:
				// Saved designs open ModifyDialog; others open PltEditActivity with the design,
				// and this screen finishes.
				if (isSavedDesign) {
                    final ModifyDialog dialog = new ModifyDialog(OtherFilmCuttingActivity.this);
                    dialog.callback = new CuttingDialogCallback(OtherFilmCuttingActivity.this, dialog);
                    dialog.show();
                } else {
					intent = new Intent(OtherFilmCuttingActivity.this, PltEditActivity.class);
					intent.putExtra("IS_BACK_MAIN_POSITION", 0);
					intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
					startActivity(intent);
					finish();
				}
				break;
			//点击数字以后可以修改
			case R.id.ed_force:
				// Opens a numeric input dialog whose buttons are handled by
				// OtherFilmForceDismissListener and OtherFilmSubmitClickListener. The keyboard is
				// requested by a java.util.Timer task 200 ms later, while forceDialog.show() runs
				// right after the task is scheduled.
				AlertDialog.Builder builder = new AlertDialog.Builder(OtherFilmCuttingActivity.this);
				View view = LayoutInflater.from(OtherFilmCuttingActivity.this).inflate(R.layout.input_force_dialog, null);
				builder.setView(view);
				TextView title = (TextView) view.findViewById(R.id.tv_title);
				final EditText editText = (EditText) view.findViewById(R.id.ed_in_force);
				Button cancel = (Button) view.findViewById(R.id.bt_cancel);
				Button ok = (Button) view.findViewById(R.id.bt_ok);
				title.setText(getString(R.string.force));
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// 取消
				cancel.setOnClickListener(new OtherFilmForceDismissListener(OtherFilmCuttingActivity.this));
				// 确定
				ok.setOnClickListener(new OtherFilmSubmitClickListener(OtherFilmCuttingActivity.this, editText));
				//自动弹出键盘
				forceDialog = builder.create();
				// setView with zero spacing lets the inflated layout fill the dialog without the
				// default padding.
				forceDialog.setView(view, 0, 0, 0, 0);
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				Timer timer = new Timer();
				TimerTask task = new OtherFilmShowKeyboardTask(OtherFilmCuttingActivity.this, editText);
				timer.schedule(task, 200L);
				forceDialog.show();
				break;
			//减低压
			case R.id.bt_force_less:
				// The force buttons act only while a link is up; adjustForce also checks canSend.
				if(DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected){
					adjustForce(false);
				}
				break;
			//加高压
			case R.id.bt_force_add:
				if(DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected){
					adjustForce(true);
				}
				break;
			//测试
			case R.id.bt_test:
				// The test sends THCT; and opens a session with auto set. canSend is cleared
				// first, so repeated taps are ignored until message 9.
				if((DeviceStatus.isWifiConnected||DeviceStatus.isBluetoothConnected)&&canSend){
					connection.send("THCT;");
					canSend = false;
					startCutSession(true);
				}
				break;
			//设置切割位置
			case R.id.cb_cut_center:
				// The flag is flipped from its DeviceStatus value and the checkbox is set to match
				// rather than left in its click-toggled state; center_cut is stored as 1 when
				// switching off and 0 when switching on.
				if (DeviceStatus.isCentreCut) {
					settings.putSetting(appContext, "center_cut", "1");
					centerCheck.setChecked(false);
					DeviceStatus.isCentreCut = false;
				}else {
					centerCheck.setChecked(true);
					settings.putSetting(appContext, "center_cut", "0");
					DeviceStatus.isCentreCut = true;
				}
				break;
			case R.id.cb_traceless_film:
				// Turning auto off hides the markers unless positioning film still uses them;
				// turning it on goes through showFunctionDialog(true).
				if (DeviceStatus.openAuto) {
                    settings.putSetting(appContext, "open_auto", "0");
                    tracelessCheck.setChecked(false);
                    DeviceStatus.openAuto = false;

						if (!DeviceStatus.openPositioningFilm) {
							itemImage1.setVisibility(View.GONE);
							itemImage2.setVisibility(View.GONE);
							itemImage3.setVisibility(View.GONE);
							itemImage4.setVisibility(View.GONE);
						}
				} else {
					showFunctionDialog(true);
				}
				break;
			case R.id.cb_positioning_film:
				// Positioning film follows the same pattern as the traceless case, using
				// showFunctionDialog(false).
				if (DeviceStatus.openPositioningFilm) {
                    settings.putSetting(appContext, "open_positioning_film", "0");
                    positioningCheck.setChecked(false);
                    DeviceStatus. openPositioningFilm = false;

						if (!DeviceStatus. openPositioningFilm) {
							itemImage1.setVisibility(View.GONE);
							itemImage2.setVisibility(View.GONE);
							itemImage3.setVisibility(View.GONE);
							itemImage4.setVisibility(View.GONE);
						}
				} else {
					showFunctionDialog(false);
				}
				break;

			case R.id.bt_peep_parm:
				// Uses the same layout as the force input, but it is titled for the peep parameter
				// and accepts decimals. Its buttons use ResetClickListener and
				// ParseInputClickListener, and it reuses the forceDialog field.
				AlertDialog.Builder inBuilder = new AlertDialog.Builder(OtherFilmCuttingActivity.this);
				View inView = LayoutInflater.from(OtherFilmCuttingActivity.this).inflate(R.layout.input_force_dialog, null);
				inBuilder.setView(inView);
				TextView tvTitle = (TextView) inView.findViewById(R.id.tv_title);
				final EditText inText = (EditText) inView.findViewById(R.id.ed_in_force);
				Button btCancel = (Button) inView.findViewById(R.id.bt_cancel);
				Button btOk = (Button) inView.findViewById(R.id.bt_ok);
				tvTitle.setText(getString(R.string.peep_parm_tip));
				inText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// 取消
				btCancel.setOnClickListener(new ResetClickListener(OtherFilmCuttingActivity.this));
				// 确定
				btOk.setOnClickListener(new ParseInputClickListener(OtherFilmCuttingActivity.this, inText));
				//自动弹出键盘
				forceDialog = inBuilder.create();
				forceDialog.setView(inView, 0, 0, 0, 0);
				inText.setFocusable(true);
				inText.setFocusableInTouchMode(true);
				inText.requestFocus();
				Timer inTimer = new Timer();
				TimerTask inTask = new OtherFilmKeyboardShowTask(OtherFilmCuttingActivity.this, inText);
				inTimer.schedule(inTask, 200L);
				forceDialog.show();
				break;
		}
	}

	// Turns Bluetooth ACL connect and disconnect broadcasts into handler messages 1 and 0, so the
	// shared flag and the tip change on the handler's thread.
	public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message msg = new Message();
			if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				msg.what = 0;
				handler.sendMessage(msg);
			} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	};

	// Handles this screen's asynchronous events on the thread that created it in onCreate. It
	// reaches the activity through a WeakReference and ignores messages once the activity is
	// collected or alive is false. Codes: 0 and 1 are link changes, 6 is device reply text, 9 ends
	// a session, 10 starts the file send, 1009 is server JSON, and 1020, 1022 and 1023 are error
	// tips.
	@SuppressLint("HandlerLeak")
	public class CutHandler extends Handler {
		public WeakReference<OtherFilmCuttingActivity> activityRef;
		/**
		 * Most recent reply or server text taken from msg.obj.
		 */
		public String tempMessage;

		public CutHandler(OtherFilmCuttingActivity activityRef) {this.activityRef = new WeakReference<>(activityRef);}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final OtherFilmCuttingActivity activity = activityRef.get();
			if (null == activity) {
				return;
			} else if (!activity.alive) {
				return;
			}

			// Builder reused for the history names and for the wait-dialog text.
			StringBuilder sb = new StringBuilder();
			switch (msg.what) {
				case 0:
					DeviceStatus.isBluetoothConnected = false;
					connection.showTip(getString(R.string.tip_ble_close));
					break;
				case 1:
					DeviceStatus.isBluetoothConnected = true;
					connection.showTip(getString(R.string.tip_ble_connected));
					break;
				// A device reply can match several of the checks below, since they are not
				// exclusive; BREAK; posts message 3 back through the handler.
				case 6:
					tempMessage = (String) msg.obj;
					if (null != tempMessage) {
                        if (tempMessage.equals("BREAK;")) {
							Message buffer = new Message();
							buffer.what = 3;
							handler.sendMessage(buffer);
						}

						// A VER: reply records the current design in the three parallel history
						// lists, saves them, and sends the server request for membraneId with this
						// handler as its target.
						if (tempMessage.indexOf("VER:") != -1) {
							sb.setLength(0);
							// dataNameA is historyTitle<historyDetail>, and dataNameB is built the
							// same way from the en fields, for example Title<Detail>.
							sb.append(DeviceStatus.historyTitle).append("<");
							sb.append(DeviceStatus.historyDetail).append(">");
							String dataNameA = sb.toString();
							sb.setLength(0);
							sb.append(DeviceStatus.enHistoryTitle).append("<");
							sb.append(DeviceStatus.enHistoryDetail).append(">");
							String dataNameB = sb.toString();
							// dataValue is the design record as a JSON string holding size, x, y,
							// url, file_more and the three ids.
							JSONObject dataObj = new JSONObject();
							dataObj.put("size", DeviceStatus.sizeText);
							dataObj.put("x", DeviceStatus.sizeX);
							dataObj.put("y", DeviceStatus.sizeY);
							dataObj.put("url", DeviceStatus.imageUrl);
							dataObj.put("file_more", DeviceStatus.fileMore);
							dataObj.put("brand_id", DeviceStatus.brandId);
							dataObj.put("model_id", DeviceStatus.modelId);
							dataObj.put("membrane_id", DeviceStatus.membraneId);
							String dataValue = dataObj.toJSONString();
							try {
								//小于20去重，大于20移除第一个
								if (null != DeviceStatus.completedItems && null != DeviceStatus.queuedItems && null != DeviceStatus.failedItems) {
									boolean replace = false;
									// The three lists are parallel, so index i holds the en name,
									// the name and the JSON of one entry. When their sizes agree,
									// an entry whose name or en name matches is overwritten in
									// place. When the sizes disagree, all three lists are cleared
									// so the indexes line up again.
									if (DeviceStatus.completedItems.size() == DeviceStatus.queuedItems.size() && DeviceStatus.queuedItems.size() == DeviceStatus.failedItems.size()) {
										for (int i = 0; i < DeviceStatus.queuedItems.size(); i++) {
											if (DeviceStatus.queuedItems.get(i).equals(dataNameA) || DeviceStatus.completedItems.get(i).equals(dataNameB)) {
												DeviceStatus.completedItems.set(i, dataNameB);
												DeviceStatus.queuedItems.set(i, dataNameA);
												DeviceStatus.failedItems.set(i, dataValue);
												replace = true;
												break;
											}
										}
									} else {
										DeviceStatus.completedItems.clear();
										DeviceStatus.queuedItems.clear();
										DeviceStatus.failedItems.clear();
									}

									// New entries are appended; when 20 are already present the
									// oldest, at index 0, is dropped first, so a full history
									// stays at 20.
									if (!replace) {
										if (DeviceStatus.completedItems.size() == DeviceStatus.queuedItems.size() && DeviceStatus.queuedItems.size() == DeviceStatus.failedItems.size()) {
											if (DeviceStatus.queuedItems.size() == 20) {
												DeviceStatus.completedItems.remove(0);
												DeviceStatus.queuedItems.remove(0);
												DeviceStatus.failedItems.remove(0);
											}
										}

										DeviceStatus.completedItems.add(dataNameB);
										DeviceStatus.queuedItems.add(dataNameA);
										DeviceStatus.failedItems.add(dataValue);
									}
								}
							} catch (Exception e) {
								DeviceStatus.completedItems.clear();
								DeviceStatus.queuedItems.clear();
								DeviceStatus.failedItems.clear();
							}

							// Each list is written to its own UTF-8 file under filesDir, one entry
							// per line ending in CRLF: queuedItems to history_info, completedItems
							// to en_history_info and failedItems to product_info. A null or empty
							// list leaves its file untouched.
							if (null != DeviceStatus.queuedItems && DeviceStatus.queuedItems.size() > 0) {
								try {
									File buffer = new File(filesDir, "history_info");
									FileOutputStream history = new FileOutputStream(buffer);
									OutputStreamWriter writer = new OutputStreamWriter(history, "UTF-8");
									for (int i = 0; i < DeviceStatus.queuedItems.size(); i++) {
										writer.write(DeviceStatus.queuedItems.get(i));
										writer.write("\r\n");
									}
									writer.flush();
									writer.close();
									history.close();
								} catch (FileNotFoundException e) {e.printStackTrace();} catch (IOException errorIO) {errorIO.printStackTrace();}
							}

							if (null != DeviceStatus.completedItems && DeviceStatus.completedItems.size() > 0) {
								try {
									File buffer = new File(filesDir, "en_history_info");
									FileOutputStream enHistory = new FileOutputStream(buffer);
									OutputStreamWriter writer = new OutputStreamWriter(enHistory, "UTF-8");
									for (int i = 0; i < DeviceStatus.completedItems.size(); i++) {
										writer.write(DeviceStatus.completedItems.get(i));
										writer.write("\r\n");
									}
									writer.flush();
									writer.close();
									enHistory.close();
								} catch (FileNotFoundException e2) {e2.printStackTrace();} catch (IOException errorIO2) {errorIO2.printStackTrace();}
							}

							if (null != DeviceStatus.failedItems && DeviceStatus.failedItems.size() > 0) {
								try {
									File buffer = new File(filesDir, "product_info");
									FileOutputStream product = new FileOutputStream(buffer);
									OutputStreamWriter writer = new OutputStreamWriter(product, "UTF-8");
									for (int i = 0; i < DeviceStatus.failedItems.size(); i++) {
										writer.write(DeviceStatus.failedItems.get(i));
										writer.write("\r\n");
									}
									writer.flush();
									writer.close();
									product.close();
								} catch (FileNotFoundException e3) {e3.printStackTrace();} catch (IOException errorIO3) {errorIO3.printStackTrace();}
							}
							// A new wait dialog covers the server request sent below.
							progressDialog = new WaitDialog();
							sb.setLength(0);
							sb.append(getString(R.string.show_state35)).append("...");
							progressDialog.show(activity, sb.toString(), false);
							progressDialog.dialog.show();
							sender.send(handler, DeviceStatus.serverLine, DeviceStatus.userToken, DeviceStatus.membraneId);
						}

						// A reply such as V12;F80; is split at V and F. Here topMargin gets 12,
						// and leftMargin and the current film type's force field get 80, which is
						// shown and stored under the same keys adjustForce uses.
						if (tempMessage.matches("V\\d+;F\\d+;")) {
							String responseV = tempMessage.substring(tempMessage.indexOf("V") + 1, tempMessage.indexOf(";"));
							String responseF = tempMessage.substring(tempMessage.indexOf("F") + 1, tempMessage.length() - 1);
							DeviceStatus.leftMargin = responseF;
							DeviceStatus.topMargin = responseV;
							if (DeviceStatus.filmType == 1) {
								DeviceStatus.pageWidth = responseF;
								forceEdit.setText(responseF);
								forceEdit.setSelection(forceEdit.length());
								settings.putSetting(appContext, "a_force", DeviceStatus.pageWidth);
							} else if (DeviceStatus.filmType == 2 || DeviceStatus.filmType == 3) {
								DeviceStatus.pageHeight = responseF;
								forceEdit.setText(responseF);
								forceEdit.setSelection(forceEdit.length());
								settings.putSetting(appContext, "b_force", DeviceStatus.pageHeight);
							} else if(DeviceStatus.filmType == 4) {
								DeviceStatus.plotSize = String.valueOf(responseF);
								forceEdit.setText(responseF);
								forceEdit.setSelection(forceEdit.length());
								settings.putSetting(appContext, "c_force", DeviceStatus.plotSize);
							}
						}

						// Matching is by substring, so any reply containing FAIL or OK shows its
						// tip, and a reply containing both shows both.
						if (tempMessage.equals("FAIL;") || tempMessage.indexOf("FAIL") != -1) {
							connection.showTip(getString(R.string.show_state50));
						}

						if (tempMessage.equals("OK;") || tempMessage.indexOf("OK") != -1) {
							connection.showTip(getString(R.string.cut_complete));
						}
					}
					break;
				// Session end: restores canSend and dialogShowing so the next startCutSession can
				// show its dialog again.
				case 9:
					if (null != progressDialog && progressDialog.isShowing()) {progressDialog.dismiss();}
					canSend = true;
					dialogShowing = false;
					break;
				// Shows a cancelable progress dialog and starts OtherFilmFileSendTask on a new
				// thread with the path that saveCutFile just wrote; the thread is kept in
				// sendThread.
				case 10:
                    View contentView = activity.getLayoutInflater().inflate(R.layout.send_file_dialog, null);
					RoundProgressBar roundProgressBar = (RoundProgressBar) contentView.findViewById(R.id.roundProgressBar2);
					final CancelableTask loadingDialog = new CancelableTask(activity, contentView, R.style.MyDialogOne);
					loadingDialog.setCancelable(true);
					loadingDialog.show();
					(sendThread = new Thread(new OtherFilmFileSendTask(activity, filesDir + "/file1", roundProgressBar, loadingDialog))).start();
					break;
				// Server JSON: code 0 hands the object to JsonResponseTask on a new thread, and
				// any other code goes to ErrorNotifier. Text that cannot be parsed, or that lacks
				// a code, shows a server-connection tip.
				case 1009:
					tempMessage = (String) msg.obj;
					if (null != tempMessage) {
						try {
							JSONObject object = JSON.parseObject(tempMessage);
							int errorCode = object.getInteger("code");
							if (errorCode == 0) {
								new Thread(new JsonResponseTask(activity, object)).start();
							} else {
								if (progressDialog != null && progressDialog.isShowing()) {progressDialog.dismiss();}
								errorReporter.showError(errorCode);

							}
						} catch (Exception e) {
							if (progressDialog != null && progressDialog.isShowing()) {progressDialog.dismiss();}
							connection.showTip(getString(R.string.error_connt_server));
						}
					}
					break;
				// Each of these error codes closes the wait dialog and shows its own tip.
				case 1020:
					if (null != progressDialog && progressDialog.isShowing()) {progressDialog.dismiss();}
					connection.showTip(getString(R.string.response_timeout));
					break;
				case 1022:
					if (null != progressDialog && progressDialog.isShowing()) {progressDialog.dismiss();}
					connection.showTip(getString(R.string.error_networt));
					break;
				case 1023:
					if (null != progressDialog && progressDialog.isShowing()) {progressDialog.dismiss();}
					connection.showTip(getString(R.string.error_connt_server));
					break;

			}
		}
	}

	// With isBaseOnWidth returning false, the screen-adaptation library scales this layout to a
	// design height of 750 dp.
	@Override
	public float getSizeInDp() {
		return 750.0F;
	}

	@Override
	public boolean isBaseOnWidth() {
		return false;
	}
	// Any requested orientation is replaced by portrait.
	@Override
	public void setRequestedOrientation(int requestedOrientation) {super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
}
