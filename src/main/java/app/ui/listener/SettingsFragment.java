/*
 * Settings tab that sends text commands to the connected device through a UiHelper and mirrors the
 * chosen values into the AppSettings singleton. onCreateView binds the layout's controls, sends
 * the four jog image buttons to onTouch and the other controls to onClick, then calls
 * refreshSettings. refreshSettings runs again on each onResume and copies rightMargin, penSpeed,
 * isError and topMargin back into the controls. Most actions first check isBluetoothConnected or
 * isWifiConnected and show a disconnect toast instead of sending. The isError flag, set by the two
 * reaction check boxes, decides whether the pen speed field is in use.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.TextHelper;

import app.plot.AppSettings;
import app.plot.BluetoothConnection;
import app.plot.UiHelper;

import com.ixderex.pt4cut.LedControlActivity;
import com.ixderex.pt4cut.ParmSet2Activity;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.SearchBleActivity;
import com.ixderex.pt4cut.WiFiConnectActivity;

import java.io.IOException;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置
 */
@SuppressLint("InflateParams")
public class SettingsFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * Host activity, captured in onCreateView and used as the Context when writing preferences.
     */
    public Context context;
    public View rootView;

    public ImageButton ibXAdd;
    public ImageButton ibXLess;
    public ImageButton ibYLess;
    public ImageButton ibYAdd;
    public Button btSend;
    public Button btSend2;
    public Button btSend3;
    public Button btReset;
    public Button btWifi;
    public Button btBle;

    public Button btTest;
    public Button btNext;

    public Button btSpeedAdd;
    public Button btSpeedLess;

    public EditText edReaction;
    public EditText edGoHome;
    public CheckBox cbReactionOpen;
    public CheckBox cbReactionClose;


    public TextView tvShowSpeed;
    public SeekBar sbSpeed;
    /**
     * Current speed in steps of 10; the speed buttons move it to a value between 10 and 800, and
     * the seek bar shows it as speed / 10. It is loaded from topMargin in refreshSettings.
     */
    public int speed;


    /**
     * Sends commands and shows toasts; it is created in onCreateView, so the listeners rely on the
     * view having been created first.
     */
    public UiHelper connection;
    public boolean loaded = false;

    /**
     * The jog buttons send a move command on press and "@" on release or cancel. The release path
     * must still send "@", otherwise the motion keeps running. Most buttons skip the command
     * unless isBluetoothConnected or isWifiConnected is set. All four presses are gated the same way.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN makes Android deliver the later UP or CANCEL of the same
        // gesture to this listener, which is why every branch returns true, including the
        // not-connected exits; ACTION_MOVE and other actions send nothing.
        switch (v.getId()) {
            // ib_xadd sends "THCH1;" on press; ib_xless, ib_yless and ib_yadd follow the same
            // pattern with "THCH2;", "THCH3;" and "THCH4;".
            case R.id.ib_xadd:// --->正极

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("THCH1;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                }
                return true;


            case R.id.ib_xless:// --->负极
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("THCH2;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                }
                return true;

            case R.id.ib_yless:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("THCH3;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                }
                return true;

            case R.id.ib_yadd:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("THCH4;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)return true;
                    connection.runTask("@");
                }
                return true;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two reaction boxes act as a pair. When disconnected, the tapped box is unchecked
            // and the other checked, undoing the tap. When connected, close clears isError and
            // sends "SETPSC:0,30;", which turns off the pen speed field for bt_send2 and
            // refreshSettings.
            case R.id.cb_reaction_close:
                if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected) {
                    cbReactionClose.setChecked(false);
                    cbReactionOpen.setChecked(true);
                    connection.showToast(getString(R.string.tip_wifi_disconnect));
                    return;
                }
                AppSettings.getInstance().isError=false;
                cbReactionClose.setChecked(true);
                cbReactionOpen.setChecked(false);
                connection.runTask("SETPSC:" + 0 + "," + 30 + ";");
                break;

            // Opening sets isError, which enables bt_send2, and resets the field to 30 to match
            // the "SETPSC:1,30;" sent here.
            case R.id.cb_reaction_open:
                if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected) {
                    cbReactionClose.setChecked(true);
                    cbReactionOpen.setChecked(false);
                    connection.showToast(getString(R.string.tip_wifi_disconnect));
                    return;
                }
                AppSettings.getInstance().isError=true;
                cbReactionClose.setChecked(false);
                cbReactionOpen.setChecked(true);
                edReaction.setText("30");
                connection.runTask("SETPSC:" + 1 + "," + 30 + ";");
                break;

            // bt_next, bt_wifi and bt_send3 only open other screens and are not gated on a
            // connection.
            case R.id.bt_next:
                //go to setting parm activity;
                this.startActivity(new Intent(getActivity(), ParmSet2Activity.class));
                break;

            case R.id.bt_ble:
                // The Bluetooth button first tears down the current connection and clears the
                // singleton, then opens the device search screen. isBluetoothMode is set to true just
                // before, so isClose is always true and disconnect() is never reached from here.
                AppSettings.getInstance().isBluetoothMode=true;
                connection.putPreference(context, "bleflag", "0");
                AppSettings.getInstance().isWifiConnected=false;
                AppSettings.getInstance().isEnabled=true;
                boolean isClose=AppSettings.getInstance().isBluetoothMode;
                // Streams are closed before the socket and then nulled. An IOException from any
                // close skips the remaining closes and the nulling, though the static instance is
                // still dropped below. Any other exception goes to the outer catch and skips
                // dropping the instance, but the search screen still opens.
                try {
                    Socket socket = BluetoothConnection.getInstance().socket;
                    if (socket!=null&&socket.isConnected()){
                        try {
                            BluetoothConnection.getInstance().netInput.close();
                            BluetoothConnection.getInstance().netOutput.close();
                            BluetoothConnection.getInstance().socket.close();
                            BluetoothConnection.getInstance().socket=null;
                            BluetoothConnection.getInstance().netInput=null;
                            BluetoothConnection.getInstance().netOutput=null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isClose){
                        BluetoothConnection.getInstance().disconnect();
                    }
                    // Clears the static reference so this connection object is no longer reachable
                    // through BluetoothConnection.instance.
                    if (BluetoothConnection.instance != null) {
                        BluetoothConnection.instance = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), SearchBleActivity.class);
                startActivity(intent);

                break;

            case R.id.bt_wifi://wifi button;
                Intent wifiIntent = new Intent(getActivity(), WiFiConnectActivity.class);
                startActivity(wifiIntent);
                break;

            case R.id.bt_test://test button; 测试按钮
                if (AppSettings.getInstance().isBluetoothConnected||AppSettings.getInstance().isWifiConnected)
                    connection.runTask("THCT;");
                else
                    connection.showToast(getString(R.string.tip_wifi_disconnect));
                break;

            case R.id.bt_reset://reset button;  复位按钮
                if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected) {
                    connection.showToast(getString(R.string.tip_wifi_disconnect));
                    return;
                }

                connection.runTask("RESET;");
                break;

            case R.id.bt_send://send button;发送按钮
                // An empty home distance field does nothing, not even a toast, and the connection
                // is checked only after that.
                String strHoldTime = TextHelper.readText(edGoHome);
                if (strHoldTime.length() > 0) {
                    if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected) {
                        connection.showToast(getString(R.string.tip_wifi_disconnect));
                        return;
                    }
                    // A single leading minus is stripped only for the format check, so negatives
                    // pass the pattern and are clamped to 0 below: "-3.5" is checked as "3.5",
                    // parses as -3.5 and is sent as "0".
                    String s = strHoldTime;
                    if (strHoldTime.indexOf("-") == 0) {
                        s = strHoldTime.substring(strHoldTime.indexOf("-") + 1, strHoldTime.length());
                    }
                    // Accepts 0 or a whole number without leading zeros, optionally followed by a
                    // point and up to two digits: "12.25" and "5." match, while "05", "1.234" and
                    // a lone "-" (checked as "") do not.
                    Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
                    Matcher isNum = pattern.matcher(s);
                    if (!isNum.matches()) {
                        connection.showToast(getString(R.string.tip_format_wrong));
                        return;
                    }

                    // Values above 12 are replaced by "12.0" both in the field and in what is
                    // sent: "15" sends "HOMEDIST:12.0;".
                    if (Double.parseDouble(strHoldTime)>12){
                        strHoldTime="12.0";
                        edGoHome.setText("12.0");
                        edGoHome.requestFocus();
                        edGoHome.setSelection(edGoHome.getText().length());
                    }


                    if(Double.parseDouble(strHoldTime)<0){
                        edGoHome.setText("0");
                        edGoHome.requestFocus();
                        edGoHome.setSelection(edGoHome.getText().length());
                        strHoldTime="0";
                    }

                    // rightMargin keeps the accepted value for refreshSettings, and it is also
                    // stored under the "homeDistance" preference after the command is queued.
                    AppSettings.getInstance().rightMargin=strHoldTime;

                    connection.runTask("HOMEDIST:" + strHoldTime + ";");

                    connection.putPreference(context, "homeDistance", AppSettings.getInstance().rightMargin);
                }
                break;
            //送笔速度按钮
            case R.id.bt_send2:

                // Pen speed is sent only while the reaction mode is open, that is, while isError
                // is true; otherwise the tap does nothing.
                if (AppSettings.getInstance().isError) {
                    String pickNumber = TextHelper.readText(edReaction);
                    if (pickNumber.length() > 0) {
                        if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected) {
                            connection.showToast(getString(R.string.tip_wifi_disconnect));
                            return;
                        }
                        boolean flag = false;
                        // The parse result is discarded. This only rejects text that is not an
                        // int, such as "1.5", "abc" or a number too large for int, with a format
                        // toast.
                        try {
                            Integer.parseInt(pickNumber);
                        } catch (Exception e) {
                            flag = true;
                        }
                        if (flag) {
                            connection.showToast(getString(R.string.tip_format_wrong));
                            return;
                        }

                        String strpickNumber;
                        // Clamps to 0..200 before sending and rewrites the field to match: "-5"
                        // sends "SETPSC:1,0;" and "250" sends "SETPSC:1,200;".
                        if (Integer.parseInt(pickNumber)<0){
                            edReaction.setText("0");
                            edReaction.requestFocus();
                            edReaction.setSelection(edReaction.getText().length());
                            strpickNumber="0";
                        }else{
                            strpickNumber=pickNumber;
                        }

                        if (Integer.parseInt(strpickNumber)>200){
                            strpickNumber="200";
                            edReaction.setText("200");
                            edReaction.requestFocus();
                            edReaction.setSelection(edReaction.getText().length());
                        }


                        connection.runTask("SETPSC:" + 1 + "," + strpickNumber + ";");
                        // penSpeed keeps the sent value so refreshSettings can restore the field
                        // while isError stays true.
                        AppSettings.getInstance().penSpeed=strpickNumber;
                    } else {
                        connection.showToast(getString(R.string.tip_input_empty));
                    }
                }
                break;
            case R.id.bt_send3:
                this.startActivity(new Intent(getActivity(), LedControlActivity.class));
                break;

            case R.id.bt_speed_less:
                if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)
                    return;
                // Decreases by 10 while at least 20 remains, so 50 becomes 40 with seek bar
                // progress 4. Below 20 the speed is pinned at 10 with a toast, so these buttons
                // never reach 0.
                if (speed >= 20) {
                    speed = speed - 10;
                    sbSpeed.setProgress(speed / 10);
                    // topMargin holds the speed as text, and the command is "THCV" followed by it
                    // and ";", for example "THCV40;".
                    AppSettings.getInstance().topMargin=String.valueOf(speed);
                    connection.runTask(TextHelper.newBuilder("THCV").append(AppSettings.getInstance().topMargin).append(";").toString());
                } else {
                    connection.showToast(getString(R.string.tip_speed_no_set_to_0));
                    speed = 10;
                    sbSpeed.setProgress(1);
                    AppSettings.getInstance().topMargin=String.valueOf(speed);
                    connection.runTask(TextHelper.newBuilder("THCV").append(AppSettings.getInstance().topMargin).append(";").toString());
                }
                TextHelper.setSpeedText(new StringBuilder().append(getString(R.string.speed)), AppSettings.getInstance().topMargin, tvShowSpeed);
                break;
            //速度加减
            case R.id.bt_speed_add:
                if (!AppSettings.getInstance().isBluetoothConnected&&!AppSettings.getInstance().isWifiConnected)
                    return;
                // Increases by 10 below 790. From 790 up the speed is pinned at 800, which is
                // progress 80, the seek bar maximum, so 790 and 795 both give 800.
                if (speed < 790) {
                    speed = speed + 10;
                    sbSpeed.setProgress(speed / 10);
                    AppSettings.getInstance().topMargin=String.valueOf(speed);
                    connection.runTask(TextHelper.newBuilder("THCV").append(AppSettings.getInstance().topMargin).append(";").toString());


                } else {
                    speed = 800;
                    sbSpeed.setProgress(80);
                    AppSettings.getInstance().topMargin=String.valueOf(speed);
                    connection.runTask(TextHelper.newBuilder("THCV").append(AppSettings.getInstance().topMargin).append(";").toString());
                }
                TextHelper.setSpeedText(new StringBuilder().append(getString(R.string.speed)), AppSettings.getInstance().topMargin, tvShowSpeed);

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied; the fragment attaches the returned view.
        rootView = inflater.inflate(R.layout.tab_set, null);
        context = getActivity();
        //绑定控件
        btSpeedAdd = (Button) rootView.findViewById(R.id.bt_speed_add);
        btSpeedLess = (Button) rootView.findViewById(R.id.bt_speed_less);
        btSend3 = (Button) rootView.findViewById(R.id.bt_send3);
        btSend2 = (Button) rootView.findViewById(R.id.bt_send2);
        btReset = (Button) rootView.findViewById(R.id.bt_reset);
        btSend = (Button) rootView.findViewById(R.id.bt_send);
        btWifi = (Button) rootView.findViewById(R.id.bt_wifi);
        btBle = (Button) rootView.findViewById(R.id.bt_ble);
        btTest = (Button) rootView.findViewById(R.id.bt_test);
        btNext = (Button) rootView.findViewById(R.id.bt_next);

        ibXAdd = (ImageButton) rootView.findViewById(R.id.ib_xadd);
        ibXLess = (ImageButton) rootView.findViewById(R.id.ib_xless);
        ibYLess = (ImageButton) rootView.findViewById(R.id.ib_yless);
        ibYAdd = (ImageButton) rootView.findViewById(R.id.ib_yadd);
        edGoHome = (EditText) rootView.findViewById(R.id.ed_go_home);
        edReaction = (EditText) rootView.findViewById(R.id.ed_reaction);
        sbSpeed = (SeekBar) rootView.findViewById(R.id.sb_speed);
        tvShowSpeed = (TextView) rootView.findViewById(R.id.tv_show_speed);
        cbReactionClose = (CheckBox) rootView.findViewById(R.id.cb_reaction_close);
        cbReactionOpen = (CheckBox) rootView.findViewById(R.id.cb_reaction_open);

        //绑定监听
        cbReactionClose.setOnClickListener(this);
        cbReactionOpen.setOnClickListener(this);
        btSpeedAdd.setOnClickListener(this);
        btSpeedLess.setOnClickListener(this);
        btSend3.setOnClickListener(this);
        btSend2.setOnClickListener(this);
        btReset.setOnClickListener(this);
        btSend.setOnClickListener(this);
        btTest.setOnClickListener(this);
        btWifi.setOnClickListener(this);
        btBle.setOnClickListener(this);
        btNext.setOnClickListener(this);


        // The jog buttons use touch rather than click so that press and release can send separate
        // commands.
        ibYLess.setOnTouchListener(this);
        ibYAdd.setOnTouchListener(this);
        ibXAdd.setOnTouchListener(this);
        ibXLess.setOnTouchListener(this);

        connection = new UiHelper(getActivity());

        // All controls are bound above before this call, since refreshSettings writes straight
        // into them.
        this.refreshSettings();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads AppSettings each time the tab resumes, so values written to the singleton while
        // it was hidden are shown.
        refreshSettings();
    }


    public final void refreshSettings() {
        edGoHome.setText(AppSettings.getInstance().rightMargin);
        // Focus is taken only to place the cursor after the text, then released so the field does
        // not stay focused.
        edGoHome.requestFocus();
        edGoHome.setSelection(edGoHome.getText().length());
        edGoHome.clearFocus();

        // isError picks which reaction box is checked; when it is false the pen speed field is
        // emptied rather than showing penSpeed.
        if (AppSettings.getInstance().isError) {
            edReaction.setText(AppSettings.getInstance().penSpeed);
            edReaction.requestFocus();
            edReaction.setSelection(edReaction.getText().length());
            edReaction.clearFocus();
            cbReactionOpen.setChecked(true);
            cbReactionClose.setChecked(false);
        } else {
            edReaction.setText("");
            cbReactionClose.setChecked(true);
            cbReactionOpen.setChecked(false);
        }

        // The seek bar uses a 0..80 scale, one step per 10 of speed: topMargin "350" gives
        // progress 35, and "355" also gives 35 because integer division truncates.
        sbSpeed.setMax(80);
        try {

            speed = Integer.parseInt(AppSettings.getInstance().topMargin);
            tvShowSpeed.setText(getString(R.string.speed) + AppSettings.getInstance().topMargin);
            sbSpeed.setProgress(Integer.parseInt(AppSettings.getInstance().topMargin)/10);
        } catch (Exception e) {
            AppSettings.getInstance().topMargin = "0";
            speed = Integer.parseInt(AppSettings.getInstance().topMargin);
            TextHelper.setSpeedText(new StringBuilder().append(getString(R.string.speed)), AppSettings.getInstance().topMargin, tvShowSpeed);
            sbSpeed.setProgress(Integer.parseInt(AppSettings.getInstance().topMargin)/10);
        }
        // Each refresh attaches a new SpeedSeekBarListener, replacing any earlier one; on the
        // first refresh the progress set above reaches no listener because it is attached only
        // here.
        sbSpeed.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

}
