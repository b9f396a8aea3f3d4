/*
 * Settings page for the cutter. It shows and edits the ag and cs values, the Y-gap and six on/off
 * options, all held in the AppSettings singleton and saved as string preferences through UiHelper.
 * Clicks reach onClick, which validates, clamps and stores values, or sends commands over the
 * device link. On resume the page takes over StreamReaderThread's handler and sends "DEVID;", and
 * ParmSetMessageHandler parses each reply and sends the next query, filling deviceId, userName and
 * the Y-gap field. The active flag, set in onResume and cleared in onStop and onDestroy, gates
 * every message the handler acts on.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.UiHelper;
import app.http.StreamReaderThread;
import app.ui.listener.ParmSetDismissListener;
import app.ui.listener.ParmSetSubmitListener;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class ParmSet2Activity extends AppCompatActivity implements CustomAdapt, OnClickListener{
    public String text;
    public Button setButton,okButton;
    public EditText csEditText,agEditText,yOffsetEditText;
    /**
     * Receives device replies and link events; it is created in onCreate and handed both to
     * StreamReaderThread and to the disconnect watcher.
     */
    public ParmSetMessageHandler messageHandler;
    public UiHelper commander;
    public Context appContext;
    public CheckBox sortCheckBox,xMirrorCheckBox,yMirrorCheckBox,cutCenterCheckBox,tracelessFilmCheckBox,positioningFilmCheckBox;
    public BluetoothDisconnectWatcher connection;
    /**
     * Starts true, is set again in onResume and is cleared in onStop and onDestroy;
     * ParmSetMessageHandler ignores all messages while it is false.
     */
    public boolean active = true;
    public PrefsStore preferenceStore = new PrefsStore();
    public LinearLayout backLayout,scaleLayout,resetUserLayout;
    public AlertDialog resetUserDialog;
    /**
     * Filled from the device's ID: and USER: replies; both stay null until those replies arrive,
     * and the reset-user dialog then shows only the bare labels.
     */
    public String deviceId,userName;

    @Override
    public void onClick(View view) {
        // Each view registered in onCreate is routed by its id; an id not listed here falls
        // through and does nothing.
        switch (view.getId()){
            case R.id.layout_set_scale:
                Intent intent=new Intent(this,ScaleSetActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_reset_user:
                AlertDialog.Builder resetUserBuilder=new AlertDialog.Builder(ParmSet2Activity.this);
                // The dialog layout is inflated anew on each click, so it shows deviceId and
                // userName as they are at the moment of the click.
                View view2= LayoutInflater.from(ParmSet2Activity.this).inflate(R.layout.reset_user_dialog,null);
                resetUserBuilder.setView(view2);
                TextView tvLogin=(TextView)view2.findViewById(R.id.tv_login_user);TextView tvBind=(TextView)view2.findViewById(R.id.tv_bind_user);
                TextView tvId=(TextView)view2.findViewById(R.id.tv_id);EditText edPass=(EditText)view2.findViewById(R.id.ed_pass);
                Button btCancel=(Button) view2.findViewById(R.id.bt_cancel);Button btOk=(Button)view2.findViewById(R.id.bt_ok);
                if(deviceId!=null){
                    TextHelper.appendAndSet(TextHelper.builder("ID:"),deviceId,tvId);
                }else{
                    tvId.setText("ID:");
                }

                if(userName!=null){
                    // A user name of the text NULL is shown as the bare label, the same as a name
                    // that has not arrived.
                    if(userName.equals("NULL")){
                        tvBind.setText(getString(R.string.bind_user));
                    }else{
                        TextHelper.appendAndSet(new StringBuilder().append(getString(R.string.bind_user)),userName,tvBind);
                    }
                }else{
                    tvBind.setText(getString(R.string.bind_user));
                }
                // getString2 is compared with equals directly, so it must return a non-null string
                // for the "user" key.
                if(!preferenceStore.getString2(this, "user").equals("0")){//没有用户不用显示
                    tvLogin.setText(getString(R.string.account)+preferenceStore.getString2(this,"user"));
                }
                btCancel.setOnClickListener(new ParmSetDismissListener(this));
                btOk.setOnClickListener(new ParmSetSubmitListener(this,edPass));
                // show() builds and displays the dialog in one step; the returned instance is kept
                // in the public resetUserDialog field.
                resetUserDialog = resetUserBuilder.show();
                break;
            case R.id.bt_ok:
                // ag and cs are handled one after the other and independently, so a badly
                // formatted ag still lets a valid cs be saved, and each shows its own toast.
                String agNum = TextHelper.textOf(agEditText);
                String csNum = TextHelper.textOf(csEditText);
                if (agNum.length() > 0) {
                    // Accepts a whole number with no leading zero, or a single 0, optionally
                    // followed by a point and up to two digits: "0.25", "3" and "1." match, while
                    // "01", ".5" and "0.125" do not.
                    Pattern p = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");// 两位小数
                    Matcher m = p.matcher(agNum);
                    if(m.matches()){
                        AppSettings.getInstance().agValue = Double.parseDouble(agNum);
                        // Values above 0.5 are clamped and the field is rewritten to match: "0.8"
                        // stores 0.5 and the field then shows "0.5", while "0.3" is saved exactly
                        // as typed.
                        if(AppSettings.getInstance().agValue>0.5){
                            AppSettings.getInstance().agValue = 0.5;
                            agEditText.setText(String.valueOf(AppSettings.getInstance().agValue));
                            commander.savePreference(appContext, "agNum",String.valueOf(AppSettings.getInstance().agValue));
                        }else{
                            commander.savePreference(appContext, "agNum",agNum);
                        }
                    }else{
                        // On a format error nothing is written, so AppSettings and the stored
                        // preference keep their previous value.
                        commander.showToast(getString(R.string.tip_format_wrong));
                    }
                }else{
                    // An empty field means zero: the value is reset, the field cleared and the
                    // preference set to "0". This matches how onCreate shows 0.0 as an empty
                    // field.
                    AppSettings.getInstance().agValue = 0.0;
                    agEditText.setText("");
                    commander.savePreference(appContext, "agNum", "0");
                }
                if (csNum.length() > 0) {
                    Pattern p = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
                    Matcher m = p.matcher(csNum);
                    if(m.matches()){
                        // Same parse, clamp and save rules as for agNum above, stored under csNum
                        // and in zeroValue.
                        AppSettings.getInstance().zeroValue = Double.parseDouble(csNum);
                        if(AppSettings.getInstance().zeroValue>0.5){
                            AppSettings.getInstance().zeroValue = 0.5;
                            csEditText.setText(String.valueOf(AppSettings.getInstance().zeroValue));
                            commander.savePreference(appContext, "csNum",String.valueOf(AppSettings.getInstance().zeroValue));
                        }else{
                            commander.savePreference(appContext, "csNum",csNum);
                        }
                    }else{
                        commander.showToast(getString(R.string.tip_format_wrong));
                    }
                }else{
                    AppSettings.getInstance().zeroValue = 0.0;
                    csEditText.setText("");
                    commander.savePreference(appContext, "csNum", "0");
                }
                break;

            case R.id.bt_set://设置y轴中轴偏移
                String yGap = TextHelper.textOf(yOffsetEditText);
                // An empty Y-gap field is ignored without a message.
                if (yGap.length() > 0) {
                    try{
                        // The SETYGAP command is only sent while the cutter is linked.
                        // Otherwise the click does nothing. A value that cannot be parsed as a
                        // double shows show_state104.
                        if(AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected){
                            // The number is re-rendered through Double, so "12" is sent as
                            // "SETYGAP:12.0;" and "3.50" as "SETYGAP:3.5;".
                            String task = "SETYGAP:" +Double.parseDouble(yGap)+";";
                            commander.runTask(task);
                        }
                    }catch (Exception e){
                        commander.showToast(getString(R.string.show_state104));
                    }
                }
                break;

            case R.id.layout_back:
                finish();
                break;

            case R.id.sort://排序开关
                // Each toggle decides from the AppSettings flag, not from the checkbox, which has
                // already flipped itself on the click. setChecked then puts the box back in line
                // with the new flag.
                if(AppSettings.getInstance().isPathSort){
                    commander.savePreference(appContext, "sort", "0");
                    sortCheckBox.setChecked(false);
                    AppSettings.getInstance().isPathSort = false;
                }else{
                    sortCheckBox.setChecked(true);
                    commander.savePreference(appContext, "sort", "1");
                    AppSettings.getInstance().isPathSort = true;
                }
                break;

            case R.id.xmirror://X轴镜像
                if(AppSettings.getInstance().isXMirror){
                    commander.savePreference(appContext, "xmirror", "0");
                    xMirrorCheckBox.setChecked(false);
                    AppSettings.getInstance().isXMirror = false;
                }else{
                    commander.savePreference(appContext, "xmirror", "1");
                    xMirrorCheckBox.setChecked(true);
                    AppSettings.getInstance().isXMirror = true;
                }
                break;

            case R.id.ymirror://Y轴镜像
                // For this option, turning it off writes "1" and turning it on writes "0".
                if(AppSettings.getInstance().isYMirror){
                    commander.savePreference(appContext, "ymirror", "1");
                    yMirrorCheckBox.setChecked(false);
                    AppSettings.getInstance().isYMirror = false;
                }else{
                    commander.savePreference(appContext, "ymirror", "0");
                    yMirrorCheckBox.setChecked(true);
                    AppSettings.getInstance().isYMirror = true;
                }
                break;

            case R.id.cb_cut_center://切中心线
                // As with ymirror, off is written as "1" and on as "0" for center_cut.
                if(AppSettings.getInstance().isCentreCut){
                    commander.savePreference(appContext, "center_cut", "1");
                    cutCenterCheckBox.setChecked(false);
                    AppSettings.getInstance().isCentreCut = false;
                }else{
                    cutCenterCheckBox.setChecked(true);
                    commander.savePreference(appContext, "center_cut", "0");
                    AppSettings.getInstance().isCentreCut = true;
                }
                break;

            case R.id.cb_traceless_film://无痕膜
                // The traceless-film box is bound to the isBusy flag and to the auto preference.
                if(AppSettings.getInstance().isBusy){
                    commander.savePreference(appContext, "auto", "0");
                    tracelessFilmCheckBox.setChecked(false);
                    AppSettings.getInstance().isBusy = false;
                }else{
                    commander.savePreference(appContext, "auto", "1");
                    tracelessFilmCheckBox.setChecked(true);
                    AppSettings.getInstance().isBusy = true;
                }
                break;

            case R.id.cb_positioning_film://定位膜
                // The positioning-film box is bound to the isLocked flag and to the
                // positioning_film preference.
                if(AppSettings.getInstance().isLocked){
                    commander.savePreference(appContext, "positioning_film", "0");
                    positioningFilmCheckBox.setChecked(false);
                    AppSettings.getInstance().isLocked = false;
                }else{
                    commander.savePreference(appContext, "positioning_film", "1");
                    positioningFilmCheckBox.setChecked(true);
                    AppSettings.getInstance().isLocked = true;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持高亮
        // Has to run before setContentView below, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        ActivityRegistry.getInstance().register(this);
        // A missing AppConfig, or mode -1, closes every registered activity and opens
        // SplashActivity; finish() only schedules the close, so the setup below still runs on this
        // instance. Mode 1 triggers a network check.
        if(AppConfig.instance!=null){
            if(AppConfig.instance.mode==-1){
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }else if(AppConfig.instance.mode==1){
                NetUtil.checkNetwork(this);
            }
        }else{
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_parmset2);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(), this);
        NetUtil.setFullScreen(this,true);
        NetUtil.hideNavigationBar(this);
        // UiHelper and the handler are created before any listener is attached, so onClick and
        // incoming messages find them already set.
        commander = new UiHelper(this);
        messageHandler = new ParmSetMessageHandler(this);
        // The application context is the one passed to every savePreference call in onClick.
        appContext = getApplicationContext();
        scaleLayout = (LinearLayout)findViewById(R.id.layout_set_scale);resetUserLayout=(LinearLayout)findViewById(R.id.layout_reset_user);
        okButton = (Button)findViewById(R.id.bt_ok);
        setButton = (Button)findViewById(R.id.bt_set);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        csEditText = (EditText)findViewById(R.id.ed_cs);
        agEditText = (EditText)findViewById(R.id.ed_ag);
        sortCheckBox = (CheckBox) findViewById(R.id.sort);//选择是否排序
        yOffsetEditText = (EditText)findViewById(R.id.ed_y_offset);//Y轴偏移值
        xMirrorCheckBox = (CheckBox) findViewById(R.id.xmirror);//X轴镜像
        yMirrorCheckBox = (CheckBox) findViewById(R.id.ymirror);//Y轴镜像
        cutCenterCheckBox = (CheckBox)findViewById(R.id.cb_cut_center);//切中心线
        tracelessFilmCheckBox = (CheckBox)findViewById(R.id.cb_traceless_film);//无痕膜
        positioningFilmCheckBox=(CheckBox)findViewById(R.id.cb_positioning_film);//定位膜设置
        scaleLayout.setOnClickListener(this);resetUserLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);backLayout.setOnClickListener(this);
        sortCheckBox.setOnClickListener(this);tracelessFilmCheckBox.setOnClickListener(this);
        positioningFilmCheckBox.setOnClickListener(this);xMirrorCheckBox.setOnClickListener(this);
        yMirrorCheckBox.setOnClickListener(this);cutCenterCheckBox.setOnClickListener(this);
        setButton.setOnClickListener(this);
        // A stored 0.0 is shown as an empty field, mirroring onClick, which saves an empty field
        // as 0.
        if(AppSettings.getInstance().agValue==0.0){
            agEditText.setText("");
        }else{
            agEditText.setText(String.valueOf(AppSettings.getInstance().agValue));
        }
        if(AppSettings.getInstance().zeroValue==0.0){
            csEditText.setText("");
        }else{
            csEditText.setText(String.valueOf(AppSettings.getInstance().zeroValue));
        }
        // Each checkbox starts from its AppSettings flag, so the toggles in onClick begin in step
        // with the box.
        if(AppSettings.getInstance().isPathSort){
            sortCheckBox.setChecked(true);
        }else{
            sortCheckBox.setChecked(false);
        }
        if(AppSettings.getInstance().isXMirror){
            xMirrorCheckBox.setChecked(true);
        }else{
            xMirrorCheckBox.setChecked(false);
        }
        if(AppSettings.getInstance().isYMirror){
            yMirrorCheckBox.setChecked(true);
        }else{
            yMirrorCheckBox.setChecked(false);
        }
        if(AppSettings.getInstance().isCentreCut){
            cutCenterCheckBox.setChecked(true);
        }else{
            cutCenterCheckBox.setChecked(false);
        }
        if(AppSettings.getInstance().isBusy){
            tracelessFilmCheckBox.setChecked(true);
        }else{
            tracelessFilmCheckBox.setChecked(false);
        }
        if(AppSettings.getInstance().isLocked){
            positioningFilmCheckBox.setChecked(true);
        }else{
            positioningFilmCheckBox.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        if (messageHandler != null) {
            // Clearing the queue drops replies already posted, so none of them is handled for a
            // destroyed page.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the page here and is still passed on to super.onKeyDown, since the
            // method returns its result rather than true.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // The stream reader's replies are routed to this page only while the device link is up
        // (Bluetooth or Wi-Fi). The first request is "DEVID;", which starts the ID → user → Y-gap
        // query chain in the handler.
        if(AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected){
            //设备回复的数据交给本页处理
            StreamReaderThread.getInstance().handler = messageHandler;
            //获取设备ID
            if(AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected){
                commander.runTask("DEVID;");
            }
        }
        // A watcher is registered on resume if none is held and unregistered in onStop, so the
        // registrations stay paired.
        if(connection == null){
            connection = new BluetoothDisconnectWatcher(this,messageHandler);
            connection.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active makes the handler ignore device replies and link events while the page
        // is not visible, until onResume sets it again.
        active = false;
        if(connection != null){
            connection.unregister();
            // Resetting to null lets the next onResume register a fresh watcher.
            connection = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is requested, the page is pinned to portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressLint("HandlerLeak")
    public static class ParmSetMessageHandler extends Handler {
        public WeakReference<ParmSet2Activity> activityRef;
        /**
         * Holds the latest device reply; it is overwritten on every what-6 message.
         */
        public String receivedData;
        public ParmSetMessageHandler(ParmSet2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef.get() == null){
                return;
            }
            ParmSet2Activity activity = activityRef.get();
            if(activity == null || !activity.active){
                return;
            }
            switch (msg.what) {
                // what 6 carries a text reply from the device. The checks below are separate ifs,
                // so a single reply can match several of them.
                case 6:
                    receivedData = (String)msg.obj;
                    Log.e("REC_DATA-->", TextHelper.builder("接收到数据:").append(receivedData).toString());
                    if (receivedData != null) {
                        if (receivedData.equals("BREAK;")) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.commander.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        // Takes the text between the first colon and the first semicolon, so
                        // "ID:A1B2;" gives deviceId "A1B2"; the reply must hold a semicolon after
                        // that colon. GETUSER is sent only once an ID arrives, forming the DEVID,
                        // GETUSER, GETYGAP chain.
                        if(receivedData.indexOf("ID:")!=-1){
                            activity.deviceId=receivedData.substring(receivedData.indexOf(":")+1,receivedData.indexOf(";"));
                            //获取用户名
                            activity.commander.runTask("GETUSER;");
                        }
                        if(receivedData.indexOf("USER:")!=-1){
                            // A trailing semicolon is optional here: "USER:abc;" and "USER:abc"
                            // both give "abc".
                            if(receivedData.indexOf(";")!=-1){
                                activity.userName=receivedData.substring(receivedData.indexOf(":")+1,receivedData.indexOf(";"));
                            }else{
                                activity.userName=receivedData.substring(receivedData.indexOf(":")+1,receivedData.length());
                            }
                            //读取Y轴偏移量
                            activity.commander.runTask("GETYGAP;");
                        }
                        // A reply such as "GAP:2.5;" puts "2.5" into the Y-gap field, and
                        // clearFocus then takes the cursor out of it.
                        if(receivedData.contains("GAP:")&&receivedData.contains(";")){
                            String yGap = receivedData.substring(receivedData.indexOf(":")+1,receivedData.indexOf(";"));
                            activity.yOffsetEditText.setText(yGap);
                            activity.yOffsetEditText.clearFocus();
                        }
                        // NO and YES are matched as substrings anywhere in the reply. YES shows
                        // show_state58 and replaces this page with LoginActivity.
                        if(receivedData.indexOf("NO")!=-1){
                            activity.commander.showToast(activity.getString(R.string.show_state57));
                        }
                        if(receivedData.indexOf("YES")!=-1){
                            activity.commander.showToast(activity.getString(R.string.show_state58));
                            //跳转登录界面
                            Intent intent=new Intent(activity,LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    break;
                // what 0 and 1 update the shared Bluetooth flag that onClick and onResume check
                // before sending commands.
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.commander.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.commander.showToast(activity.getString(R.string.tip_ble_connected));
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
        return 750;
    }
}
