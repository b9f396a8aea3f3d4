/*
 * Lets the user step seven stored settings up or down and manage a list of named entries for them.
 * Each plus or minus button reads a value from OffsetPrefs, writes it back changed by a fixed step
 * and then shows what OffsetPrefs returns, so the text matches the stored value after each press.
 * Six offsets move by 2 raw units and are shown divided by 40; the force moves by 10 within
 * limits. The right layout opens an EditTextDialog with save and dialog listeners. The default
 * layout lists the names held as JSON in AppSettings.selectedItems in an AlertDialog. Bluetooth
 * and Wi-Fi events go through the same watcher and handler pattern as the other screens, gated by
 * the active flag.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.OffsetPrefs;
import app.plot.AppSettings;
import app.plot.UiHelper;
import app.ui.dialog.EditTextDialog;
import app.ui.listener.HoleSiteAdjustClickListener;
import app.ui.listener.HoleSiteDialogListener;
import app.ui.listener.HoleSiteNoOpListener;
import app.ui.listener.HoleSitePresetListener;
import app.ui.listener.HoleSiteSaveClickListener;
import app.util.TextHelper;
import me.jessyan.autosize.internal.CustomAdapt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomAdapt for AndroidAutoSize and View.OnClickListener, so one onClick handles
 * every button and layout wired in onCreate.
 */
public class HoleSiteAdjustActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Checked by the handler before acting; true from resume to stop, false afterwards and after
     * destroy.
     */
    public boolean active = true;
    /**
     * Non-null only between onResume and onStop; null means no watcher is registered.
     */
    public BluetoothDisconnectWatcher statusMonitor;
    public UiHelper uiHelper;
    public HoleSiteStateHandler stateHandler;
    /**
     * Replaced by a new dialog on each tap of the right layout; the field keeps only the latest
     * one.
     */
    public EditTextDialog mInputDialog;
    /**
     * Scratch holder reused in onCreate for each formatted offset before it is put into its
     * TextView.
     */
    public String lastValue;
    /**
     * Source of all seven adjustable values; onClick reads, writes and rereads them through its
     * getters and setters.
     */
    public OffsetPrefs offsetPrefs;
    public Button x1LessButton;
    public Button x2LessButton;
    public Button y1LessButton;
    public Button y2LessButton;
    public Button x1AddButton;
    public Button x2AddButton;
    public Button y1AddButton;
    public Button y2AddButton;
    public Button aYOffsetAddButton;
    public Button bYOffsetAddButton;
    public Button aYOffsetLessButton;
    public Button bYOffsetLessButton;
    public Button forceLessButton;
    public Button forceAddButton;
    public TextView x1Text;
    public TextView x2Text;
    public TextView y1Text;
    public TextView y2Text;
    public TextView aYOffsetText;
    public TextView bYOffsetText;
    public TextView forceText;
    public NumberFormat numberFormat = NumberFormat.getInstance();
    public LinearLayout leftLayout;
    public LinearLayout defaultLayout;
    public LinearLayout rightLayout;
    /**
     * Internal files directory of the app, set in onCreate and passed on by Clear_record.
     */
    public String filesPath;
    /**
     * Rebuilt on every tap of the default layout; holds the names shown in the list dialog, in
     * display order.
     */
    public List<String> nameList = new ArrayList<String>();

    /**
     * Empties the shared selectedItems list in AppSettings and passes filesPath and "adjust_name"
     * to uiHelper.deleteFile. The activity passed in must have run onCreate, because uiHelper and
     * filesPath are set there.
     */
    public static void Clear_record(HoleSiteAdjustActivity mActivity) {
        AppSettings.getInstance().selectedItems.clear();
        mActivity.uiHelper.deleteFile(mActivity.filesPath, "adjust_name");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registered before the mode check so the registry holds this activity when finishAll
        // runs; onDestroy unregisters it.
        ActivityRegistry.getInstance().register(this);
        // A null AppConfig instance or mode -1 finishes all registered activities and starts
        // SplashActivity, while mode 1 only shows the no-network notice. finish() does not stop
        // onCreate, so the views below are still set up.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(HoleSiteAdjustActivity.this, SplashActivity.class));
                finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.showNoNetwork((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(HoleSiteAdjustActivity.this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_hole_site_adjust);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setupWindow(this, true);
        NetUtil.setupWindow(this);
        uiHelper = new UiHelper(this);
        // stateHandler must exist before onResume passes it to the watcher.
        stateHandler = new HoleSiteStateHandler(this);
        filesPath = getFilesDir().toString();
        offsetPrefs = new OffsetPrefs(getApplicationContext());
        leftLayout = (LinearLayout) findViewById(R.id.layout_left);
        rightLayout = (LinearLayout) findViewById(R.id.layout_right);
        defaultLayout = (LinearLayout) findViewById(R.id.layout_default);
        x1LessButton = (Button) findViewById(R.id.bt_x1_less);
        x2LessButton = (Button) findViewById(R.id.bt_x2_less);
        y1LessButton = (Button) findViewById(R.id.bt_y1_less);
        y2LessButton = (Button) findViewById(R.id.bt_y2_less);
        x1AddButton = (Button) findViewById(R.id.bt_x1_add);
        x2AddButton = (Button) findViewById(R.id.bt_x2_add);
        y1AddButton = (Button) findViewById(R.id.bt_y1_add);
        y2AddButton = (Button) findViewById(R.id.bt_y2_add);
        aYOffsetAddButton = (Button) findViewById(R.id.bt_a_y_offset_add);
        bYOffsetAddButton = (Button) findViewById(R.id.bt_b_y_offset_add);
        aYOffsetLessButton = (Button) findViewById(R.id.bt_a_y_offset_less);
        bYOffsetLessButton = (Button) findViewById(R.id.bt_b_y_offset_less);
        forceLessButton = (Button) findViewById(R.id.bt_force_less);
        forceAddButton = (Button) findViewById(R.id.bt_force_add);
        x1Text = (TextView) findViewById(R.id.tv_x1);
        x2Text = (TextView) findViewById(R.id.tv_x2);
        y1Text = (TextView) findViewById(R.id.tv_y1);
        y2Text = (TextView) findViewById(R.id.tv_y2);
        aYOffsetText = (TextView) findViewById(R.id.tv_a_y_offset);
        bYOffsetText = (TextView) findViewById(R.id.tv_b_y_offset);
        forceText = (TextView) findViewById(R.id.tv_force);
        // Every button and the three layouts share this activity as listener; onClick tells them
        // apart by view id.
        x1LessButton.setOnClickListener(this);
        x2LessButton.setOnClickListener(this);
        y1LessButton.setOnClickListener(this);
        y2LessButton.setOnClickListener(this);
        x1AddButton.setOnClickListener(this);
        x2AddButton.setOnClickListener(this);
        y1AddButton.setOnClickListener(this);
        y2AddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        aYOffsetAddButton.setOnClickListener(this);
        bYOffsetAddButton.setOnClickListener(this);
        aYOffsetLessButton.setOnClickListener(this);
        bYOffsetLessButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        numberFormat.setMaximumFractionDigits(2);
        // Offsets are stored as raw integers and shown divided by 40. The float cast comes before
        // the division, so a stored 90 shows "2.25" rather than the integer 2, and a stored -20
        // shows "-0.5".
        lastValue = String.valueOf((float) offsetPrefs.getXHolePositionTension() / 40);
        x1Text.setText(lastValue);
        lastValue = String.valueOf((float) offsetPrefs.getYHolePositionTension() / 40);
        y1Text.setText(lastValue);
        lastValue = String.valueOf((float) offsetPrefs.getAYOffset() / 40);
        aYOffsetText.setText(lastValue);
        lastValue = String.valueOf((float) offsetPrefs.getBYOffset() / 40);
        bYOffsetText.setText(lastValue);
        lastValue = String.valueOf((float) offsetPrefs.getXClampingOffset() / 40);
        x2Text.setText(lastValue);
        lastValue = String.valueOf((float) offsetPrefs.getYClampingOffset() / 40);
        y2Text.setText(lastValue);
        // Force is shown as its raw stored number, with no scaling.
        forceText.setText(TextHelper.newBuilder("").append(offsetPrefs.getHoleSiteForce()).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        // Removes every queued message so handleMessage does not run after destroy.
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and returns true so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;

        // A new watcher is created on resume when none is held and released in onStop, keeping
        // register and unregister paired.
        if (statusMonitor == null) {
            statusMonitor = new BluetoothDisconnectWatcher(this, stateHandler);
            statusMonitor.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active here stops the handler from acting while the screen is hidden but not
        // destroyed.
        active = false;

        if (statusMonitor != null) {
            statusMonitor.unregister();
            statusMonitor = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Any requested orientation is replaced by portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            // The left layout works as the back control.
            case R.id.layout_left:
                finish();
                break;
            // Each offset button changes its stored value by 2 raw units, which is 0.05 on screen,
            // with no upper or lower bound, then shows the value read back from OffsetPrefs. For
            // example, stored 38 plus 2 is 40, shown as "1.0".
            case R.id.bt_x1_less:
                offsetPrefs.setXHolePositionTension(offsetPrefs.getXHolePositionTension() - 2);
                x1Text.setText(String.valueOf((float) offsetPrefs.getXHolePositionTension() / 40));
                break;
            case R.id.bt_x1_add:
                offsetPrefs.setXHolePositionTension(offsetPrefs.getXHolePositionTension() + 2);
                x1Text.setText(String.valueOf((float) offsetPrefs.getXHolePositionTension() / 40));
                break;

            case R.id.bt_y1_less:
                offsetPrefs.setYHolePositionTension(offsetPrefs.getYHolePositionTension() - 2);
                y1Text.setText(String.valueOf((float) offsetPrefs.getYHolePositionTension() / 40));
                break;
            case R.id.bt_y1_add:
                offsetPrefs.setYHolePositionTension(offsetPrefs.getYHolePositionTension() + 2);
                y1Text.setText(String.valueOf((float) offsetPrefs.getYHolePositionTension() / 40));
                break;


            // The A and B Y offsets use the same 2-unit step and the same division by 40 for
            // display.
            case R.id.bt_a_y_offset_less:
                offsetPrefs.setAYOffset(offsetPrefs.getAYOffset() - 2);
                aYOffsetText.setText(String.valueOf((float) offsetPrefs.getAYOffset() / 40));
                break;
            case R.id.bt_a_y_offset_add:
                offsetPrefs.setAYOffset(offsetPrefs.getAYOffset() + 2);
                aYOffsetText.setText(String.valueOf((float) offsetPrefs.getAYOffset() / 40));
                break;

            case R.id.bt_b_y_offset_less:
                offsetPrefs.setBYOffset(offsetPrefs.getBYOffset() - 2);
                bYOffsetText.setText(String.valueOf((float) offsetPrefs.getBYOffset() / 40));
                break;
            case R.id.bt_b_y_offset_add:
                offsetPrefs.setBYOffset(offsetPrefs.getBYOffset() + 2);
                bYOffsetText.setText(String.valueOf((float) offsetPrefs.getBYOffset() / 40));
                break;


            // The x2 and y2 buttons change the X and Y clamping offsets in OffsetPrefs, not the
            // hole position tensions that x1 and y1 use.
            case R.id.bt_x2_less:
                offsetPrefs.setXClampingOffset(offsetPrefs.getXClampingOffset() - 2);
                x2Text.setText(String.valueOf((float) offsetPrefs.getXClampingOffset() / 40));
                break;
            case R.id.bt_x2_add:
                offsetPrefs.setXClampingOffset(offsetPrefs.getXClampingOffset() + 2);
                x2Text.setText(String.valueOf((float) offsetPrefs.getXClampingOffset() / 40));
                break;

            case R.id.bt_y2_less:
                offsetPrefs.setYClampingOffset(offsetPrefs.getYClampingOffset() - 2);
                y2Text.setText(String.valueOf((float) offsetPrefs.getYClampingOffset() / 40));
                break;
            case R.id.bt_y2_add:
                offsetPrefs.setYClampingOffset(offsetPrefs.getYClampingOffset() + 2);
                y2Text.setText(String.valueOf((float) offsetPrefs.getYClampingOffset() / 40));
                break;


            // Force moves in steps of 10 and is lowered only while above 10. From 20 a press gives
            // 10; at 10, further presses change neither the stored value nor the text.
            case R.id.bt_force_less:
                if (offsetPrefs.getHoleSiteForce() > 10) {
                    offsetPrefs.setHoleSiteForce(offsetPrefs.getHoleSiteForce() - 10);
                    forceText.setText(TextHelper.newBuilder("").append(offsetPrefs.getHoleSiteForce()).toString());
                }
                break;
            // Raising stops at 990: from 980 a press gives 990, after which the guard fails. A
            // multiple of ten between 10 and 990 therefore stays in that range.
            case R.id.bt_force_add:
                if (offsetPrefs.getHoleSiteForce() < 990) {
                    offsetPrefs.setHoleSiteForce(offsetPrefs.getHoleSiteForce() + 10);
                    forceText.setText(TextHelper.newBuilder("").append(offsetPrefs.getHoleSiteForce()).toString());
                }
                break;


            // A new EditTextDialog is built on each tap. Its negativeButton gets a
            // HoleSiteSaveClickListener that receives the dialog's editText, and its
            // positiveButton gets a HoleSiteDialogListener. The title is set before show.
            case R.id.layout_right:
                mInputDialog = new EditTextDialog(this);
                mInputDialog.negativeButton.setOnClickListener(new HoleSiteSaveClickListener(this, mInputDialog.editText));
                mInputDialog.positiveButton.setOnClickListener(new HoleSiteDialogListener(this));
                mInputDialog.titleView.setText(getString(R.string.input_name_tip));
                mInputDialog.show();
                break;

            case R.id.layout_default:

                // Names go into a fresh list whose first item is always the fixed entry "1",
                // followed by the "name" field of each JSON string in AppSettings.selectedItems,
                // in order.
                nameList.clear();
                List<String> nameListTemp = new ArrayList<String>();
                nameListTemp.clear();
                nameListTemp.add("1");
                //将全部名字加入数组
                if (AppSettings.getInstance().selectedItems != null && (AppSettings.getInstance().selectedItems.size() > 0)) {
                    for (int i = 0; i < AppSettings.getInstance().selectedItems.size(); i++) {
                        // An entry that throws while being parsed or read is logged and skipped,
                        // so one bad record does not stop the rest from being listed.
                        try {
                            JSONObject dataJson = JSON.parseObject(AppSettings.getInstance().selectedItems.get(i));
                            String name = dataJson.getString("name");
                            nameListTemp.add(name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                nameList = nameListTemp;
                if (nameList.size() > 0) {
                    // The array keeps nameList order, so item 0 is "1" and item i+1 is
                    // selectedItems entry i, provided every entry parsed.
                    String[] str = nameList.toArray(new String[nameList.size()]);
                    // The negative button, labelled clear_record, goes to
                    // HoleSiteAdjustClickListener. The positive button, labelled cancel, goes to
                    // HoleSiteNoOpListener. Tapping a name goes to HoleSitePresetListener.
                    AlertDialog defaultDialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.restore_default))
                            .setNegativeButton(getString(R.string.clear_record), new HoleSiteAdjustClickListener(this))
                            .setPositiveButton(getString(R.string.cancel), new HoleSiteNoOpListener(this))
                            .setItems(str, new HoleSitePresetListener(this)).show();
                    // Sizing and button styling come after show(), because AlertDialog.getButton
                    // returns null until the dialog has been created. The window is then set to
                    // 520 by 800 pixels.
                    WindowManager.LayoutParams layoutParams = defaultDialog.getWindow().getAttributes();
                    layoutParams.width = 520;
                    layoutParams.height = 800;
                    defaultDialog.getWindow().setAttributes(layoutParams);
                    // BUTTON_POSITIVE is the cancel button here; its height is set to 65 pixels
                    // and its text to the white colour resource.
                    Button button = defaultDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setHeight(65);
                    button.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    uiHelper.showToast(getString(R.string.no_record));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Static and holding the activity only weakly, so pending messages do not keep a finished
     * activity alive.
     */
    @SuppressLint("HandlerLeak")
    public static class HoleSiteStateHandler extends Handler {
        public WeakReference<HoleSiteAdjustActivity> activityRef;

        public HoleSiteStateHandler(HoleSiteAdjustActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            HoleSiteAdjustActivity activity = activityRef.get();
            // Messages arriving while active is false are dropped before AppSettings is touched,
            // so connection changes in that period are not recorded.
            if (activity != null && activity.active) {
                switch (msg.what) {
                    // what 0 and what 1 set the shared Bluetooth flag to disconnected or connected
                    // and show the matching toast.
                    case 0:
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.uiHelper.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.uiHelper.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    // what 6 expects a String in obj; only the exact text "BREAK;" clears the
                    // Wi-Fi flag and shows its toast.
                    case 6:
                        String buffer0 = (String) msg.obj;
                        String str = "BREAK;";
                        if (buffer0.equals(str)) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.uiHelper.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        break;

                }
            }
        }
    }
}
