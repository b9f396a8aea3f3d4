/*
 * Runs the cutter-facing screens against a simulated cutter that records each command it receives,
 * and checks the exact command sequences and the saved settings. Every test builds a fresh Stage
 * and signs in, and the stage is stopped afterwards. A test either links over Bluetooth through
 * the Settings tab or links with linkCutterOverWifi. Each link first sends the "GETVF;" and
 * "GETPSC;" handshake. So the per-screen assertions slice the command list from index 2 onward,
 * and waitForCommands counts include those two handshake commands.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.plot.AppSettings;
import app.ui.dialog.EditTextDialog;
import app.ui.dialog.EnterSizeDialog;
import app.ui.dialog.OneLineItemView;
import testutil.Stage;

/**
 * The cutter jobs of the Settings tab and the machine screens: linking the cutter over Bluetooth
 * and Wi-Fi, the quick controls, advanced parameters, scale, LED, paper sizes, hole-site presets,
 * and the cut statistics of the Me tab. The stand-in cutter (standin.Cutter) answers as the
 * machine does and records every command it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        // A new Stage per test keeps one test's recorded commands and saved preferences from
        // leaking into the next.
        stage = new Stage();
        stage.signIn();
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    @Test
    public void tappingTheCutterInTheBluetoothListLinksItAndChecksItIsBoundToTheUser() throws Exception {
        linkCutterOverBluetooth(stage.launch(ClassifyActivity.class));

        // After the two handshake commands, the Bluetooth link also sends the signed-in user's id
        // and asks for the home distance, which the Wi-Fi link does not.
        assertEquals(Arrays.asList("GETVF;", "GETPSC;", "USERID:demo;", "GETHOMEDIST;"), stage.cutter.commands());
        assertTrue("machine matches the account", AppSettings.isMachineMatched);
        assertEquals("5", AppSettings.rightMargin);
        // The stored deviceAddress must match the paired device's address, so a later reconnect
        // can find it.
        assertEquals("00:11:22:33:44:55", stage.get("deviceAddress"));
    }

    @Test
    public void aCutterBoundToAnotherAccountAnswersNoAndCuttingIsBlocked() throws Exception {
        // Before this phone links, a second connection to the same cutter port sends a rebind
        // command for another account. It reads up to 8 reply bytes so the cutter has answered
        // before the socket closes. The cutter is then bound elsewhere when the app's own user
        // check runs.
        try (Socket otherPhone = new Socket("127.0.0.1", stage.cutterPort)) {
            otherPhone.getOutputStream().write("USERREID:alice;".getBytes(StandardCharsets.US_ASCII));
            otherPhone.getInputStream().read(new byte[8]);
        }
        Activity home = stage.launch(ClassifyActivity.class);
        linkCutterOverBluetooth(home);
        assertFalse("machine does not match the account", AppSettings.isMachineMatched);
        assertEquals(home.getString(R.string.tip_no_match_machine), ShadowToast.getTextOfLatestToast());

        CircleActivity circle = stage.start(new Intent(stage.app, CircleActivity.class));
        ((EditText) circle.findViewById(R.id.ed_input)).setText("30");
        // The toast is reset so the assertion below sees only the toast raised by the cut button,
        // not the one left by linking.
        ShadowToast.reset();
        stage.click(circle, R.id.bt_cut);
        assertEquals(circle.getString(R.string.tip_no_match_machine), ShadowToast.getTextOfLatestToast());
        // The 300 ms idle gives any cut job time to start; "GETVER;" must still be absent, proving
        // the cut never reached the cutter.
        stage.idle(300);
        assertFalse(stage.cutter.commands().contains("GETVER;"));
    }

    @Test
    public void enteringTheCutterAddressOnTheWifiScreenLinksItAndSavesTheAddress() {
        // Blank ip and port make the screen start empty, so the saved values asserted later can
        // only come from this link.
        stage.put("ip", "");
        stage.put("port", "");
        Activity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_set);
        stage.click(home, R.id.bt_wifi);
        WiFiConnectActivity wifi = stage.await(WiFiConnectActivity.class, 5000);
        ((EditText) wifi.findViewById(R.id.ed_ip)).setText("127.0.0.1");
        ((EditText) wifi.findViewById(R.id.ed_port)).setText(String.valueOf(stage.cutterPort));
        stage.click(wifi, R.id.bt_ok);

        assertTrue("the Wi-Fi screen closes once linked", stage.idleUntil(wifi::isFinishing, 10000));
        // The exact list shows that a Wi-Fi link sends only the two handshake commands, with no
        // user check.
        assertEquals(Arrays.asList("GETVF;", "GETPSC;"), stage.cutter.commands());
        assertEquals("127.0.0.1", stage.get("ip"));
        assertEquals(String.valueOf(stage.cutterPort), stage.get("port"));
    }

    @Test
    public void theSettingsTabButtonsDriveTheCutter() throws Exception {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.click(home, R.id.tv_set);

        stage.click(home, R.id.bt_test);
        SeekBar speedBar = home.findViewById(R.id.sb_speed);
        // The expected speed command is built from the bar's progress before the add button is
        // pressed, as progress * 10 + 10; a progress of 4, for example, gives "THCV50;".
        String speed = "THCV" + (speedBar.getProgress() * 10 + 10) + ";";
        stage.click(home, R.id.bt_speed_add);
        ((EditText) home.findViewById(R.id.ed_go_home)).setText("7");
        stage.click(home, R.id.bt_send);
        View jogXPlus = home.findViewById(R.id.ib_xadd);
        // The jog button acts on press and release, so a real down event is dispatched, held for
        // 300 ms of idle time, and then released. The head position reported by the cutter must
        // change between the two.
        touch(jogXPlus, MotionEvent.ACTION_DOWN);
        stage.idle(300);
        touch(jogXPlus, MotionEvent.ACTION_UP);

        // Seven commands: the two handshake commands plus the five listed below, in button order;
        // "THCH1;" and "@" are what the jog press and release are expected to produce.
        waitForCommands(7);
        assertEquals(Arrays.asList("THCT;", speed, "HOMEDIST:7;", "THCH1;", "@"), stage.cutter.commands().subList(2, 7));
        assertEquals("7", stage.get("homeDistance"));
        assertTrue("the head moved along X", stage.cutter.head()[0] > 0);

        // Dropping the Wi-Fi link from the cutter side must surface as the Wi-Fi-closed toast on
        // the home screen within 5 seconds.
        stage.cutter.dropWifi();   // the cutter's BREAK; reaches the home tabs, which tell the user
        assertTrue(stage.idleUntil(() -> home.getString(R.string.tip_wifi_close).equals(Stage.toast()), 5000));
    }

    @Test
    public void advancedParametersSetTheYGapAndRebindTheCutterToAnotherUser() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.click(home, R.id.tv_set);
        stage.click(home, R.id.bt_next);
        ParmSet2Activity parms = stage.await(ParmSet2Activity.class, 5000);
        // Five commands means the two handshake commands plus the three read on entry, so the
        // edits below start after the screen has its values.
        waitForCommands(5); // DEVID; GETUSER; GETYGAP; on entry

        ((EditText) parms.findViewById(R.id.ed_y_offset)).setText("1.5");
        stage.click(parms, R.id.bt_set);
        stage.click(parms, R.id.layout_reset_user);
        ((EditText) stage.dialog().findViewById(R.id.ed_pass)).setText("alice");
        stage.dialog().findViewById(R.id.bt_ok).performClick();

        stage.await(LoginActivity.class, 5000);
        assertEquals(Arrays.asList("DEVID;", "GETUSER;", "GETYGAP;", "SETYGAP:1.5;", "USERREID:alice;"),
                stage.cutter.commands().subList(2, 7));
        assertTrue(parms.isFinishing());
    }

    @Test
    public void scaleCalibrationSendsTheMeasuredSizesAndReadsThemBack() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.click(home, R.id.tv_set);
        stage.click(home, R.id.bt_next);
        ParmSet2Activity parms = stage.await(ParmSet2Activity.class, 5000);
        stage.click(parms, R.id.layout_set_scale);
        ScaleSetActivity scale = stage.await(ScaleSetActivity.class, 5000);
        TextView shown = scale.findViewById(R.id.tv_get_xy);
        // The screen first shows the cutter's current X and Y values; waiting for them ensures the
        // calibration below uses them as its old values.
        stage.idleUntil(() -> shown.getText().toString().equals("X=80  Y=150"), 5000);

        ((EditText) scale.findViewById(R.id.ed_x_origin)).setText("81");
        ((EditText) scale.findViewById(R.id.ed_y_origin)).setText("149.5");
        stage.click(scale, R.id.bt_new_set);

        assertTrue(stage.idleUntil(() -> shown.getText().toString().equals("X=81  Y=149.5"), 5000));
        List<String> sent = stage.cutter.commands();
        // The calibration command carries the old values first and the measured ones after, 80,150
        // then 81,149.5, and the screen then reads them back with "GETSXY;" as the last command.
        assertTrue(sent.toString(), sent.contains("CALSXY:80,150,81,149.5;"));
        assertEquals("GETSXY;", sent.get(sent.size() - 1));
    }

    @Test
    public void theLedScreenSetsModeLightAndColour() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.click(home, R.id.tv_set);
        stage.click(home, R.id.bt_send3);
        LedControlActivity led = stage.await(LedControlActivity.class, 5000);
        // Three commands: the handshake plus "GETRGB;" on entry; the extra 300 ms lets the screen
        // apply the answer before the toggles are clicked.
        waitForCommands(3); // GETRGB; on entry
        stage.idle(300);

        stage.click(led, R.id.cb_model1);
        stage.click(led, R.id.cb_led_close);
        SeekBar red = led.findViewById(R.id.sb_r);
        red.setProgress(100);
        // setProgress alone does not run the stop-tracking callback, where the colour is sent, so
        // the listener is called directly as a finished drag would.
        shadowOf(red).getOnSeekBarChangeListener().onStopTrackingTouch(red);

        waitForCommands(6);
        // The red channel carries the bar's 100, and the other two channels are sent as 255.
        assertEquals(Arrays.asList("GETRGB;", "SETLEDF:0;", "LEDDT1;", "SETRGB:100,255,255;"),
                stage.cutter.commands().subList(2, 6));
        assertEquals("0", stage.get("pipelined_mode"));
        assertEquals("1", stage.get("openled"));
    }

    @Test
    public void aCustomPaperSizeIsAddedAndSaved() throws Exception {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_me);
        meMenuItem(home, 4).root.performClick();
        SizeSetActivity sizes = stage.await(SizeSetActivity.class, 5000);
        stage.click(sizes, R.id.bt_add_size);
        // The size dialog exposes its fields and buttons, so the test fills them in directly;
        // pressing negativeButton is what stores the size here.
        EnterSizeDialog dialog = (EnterSizeDialog) stage.dialog();
        dialog.widthEdit.setText("60");
        dialog.lengthEdit.setText("120");
        dialog.negativeButton.performClick();
        stage.idle(100);

        // Sizes are kept in the app's custom_size file as width;length lines, so 60 by 120 is
        // stored as "60;120".
        assertEquals("60;120", read(new File(sizes.getFilesDir(), "custom_size")).trim());
        assertEquals(1, sizes.listView.getAdapter().getCount());
        stage.click(sizes, R.id.bt_add_size);
        dialog = (EnterSizeDialog) stage.dialog();
        dialog.widthEdit.setText("70");
        dialog.lengthEdit.setText("130");
        dialog.negativeButton.performClick();
        sizes.finish();
        stage.idle(100);

        // Finishing the screen and reopening it from the Me tab proves the list is loaded from the
        // file, not kept in memory.
        meMenuItem(home, 4).root.performClick();   // reopened, the screen lists both stored sizes
        SizeSetActivity again = stage.await(SizeSetActivity.class, 5000);
        assertEquals(2, again.listView.getAdapter().getCount());

        stage.click(again, R.id.bt_default);   // the stored sizes and the list shown go
        assertFalse(new File(again.getFilesDir(), "custom_size").exists());
        assertEquals(0, again.listView.getAdapter().getCount());
    }

    @Test
    public void aHoleSitePresetIsSavedUnderItsName() throws Exception {
        stage.launch(ClassifyActivity.class);
        HoleSiteAdjustActivity adjust = stage.start(new Intent(stage.app, HoleSiteAdjustActivity.class));
        // One X press changes the stored offset, so the preset saved below holds a value that came
        // from the screen.
        stage.click(adjust, R.id.bt_x1_add);
        stage.click(adjust, R.id.layout_right);
        EditTextDialog dialog = adjust.mInputDialog;
        dialog.editText.setText("iPhone pos");
        // The confirm button is found by its label inside the dialog's view tree, because the
        // dialog gives no id for it.
        stage.tap(dialog.getWindow().getDecorView(), adjust.getString(R.string.ok_confirm));

        String saved = read(new File(adjust.getFilesDir(), "adjust_name"));
        assertTrue(saved, saved.contains("\"name\":\"iPhone pos\""));
        // The preset file is JSON; its tension field must equal the offset the screen holds at
        // save time.
        assertTrue(saved, saved.contains("\"x_hole_position_tension\":" + adjust.offsetPrefs.getXHolePositionTension()));
    }

    @Test
    public void cutStatisticsShowTheAccountsCutsByDayAndInTotal() throws Exception {
        // a cut of membrane 1001 granted earlier today (the server's own cut operation, paid for)
        stage.server.credit(Stage.USER, 1);
        assertEquals(0, stage.api("name=cut&token=" + stage.get("token") + "&membrane_id=1001").getIntValue("code"));
        Activity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_me);
        meMenuItem(home, 2).root.performClick();
        CutStatisticsActivity stats = stage.await(CutStatisticsActivity.class, 5000);
        TextView daySales = stats.dayFragment.getView().findViewById(R.id.tv_sales);
        // The day view's sales text ends with the count in brackets; polling for "(1)" waits out
        // the asynchronous statistics request.
        assertTrue(stage.idleUntil(() -> daySales.getText().toString().endsWith("(1)"), 10000));

        stage.click(stats, R.id.layout_mooth);
        View month = stats.monthFragment.getView();
        // The 30-day range in the month view must include today's cut, giving the same count and a
        // single membrane row.
        month.findViewById(R.id.layout_day30).performClick();
        TextView monthSales = month.findViewById(R.id.tv_sales);
        assertTrue(stage.idleUntil(() -> monthSales.getText().toString().endsWith("(1)"), 10000));
        assertEquals("one row for the one membrane cut", 1,
                ((ListView) month.findViewById(R.id.model_list)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------------------------------

    /** Settings tab, Bluetooth, the cutter found by discovery tapped; waits for the handshake. */
    private void linkCutterOverBluetooth(Activity home) {
        // Pairing makes the cutter show up in discovery; the Bluetooth screen is then opened from
        // the Settings tab, and the stage taps the device there.
        BluetoothDevice device = stage.pairCutter();
        stage.click(home, R.id.tv_set);
        stage.click(home, R.id.bt_ble);
        stage.linkOnBluetoothScreen(stage.await(SearchBleActivity.class, 5000), device);
    }

    private void waitForCommands(int n) {
        // Polls for up to 5 seconds until at least n commands have arrived; on timeout the message
        // lists what the cutter did receive.
        assertTrue("cutter got " + stage.cutter.commands(), stage.idleUntil(() -> stage.cutter.commands().size() >= n, 5000));
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is built at point (1, 1) with down time equal to event time and no meta state;
        // only its action differs between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Item n (1..7) of the Me tab's menu. */
    private static OneLineItemView meMenuItem(Activity home, int n) {
        // Only OneLineItemView children are counted, so separators and other views in the menu do
        // not shift the numbering.
        ViewGroup menu = home.findViewById(R.id.ll_root);
        int seen = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The counter is pre-incremented, so n is 1-based; n of 0 or below, or past the last
            // item, never matches and falls through to the error.
            if (menu.getChildAt(i) instanceof OneLineItemView && ++seen == n) {
                return (OneLineItemView) menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + n);
    }

    private static String read(File f) throws Exception {
        // The files are read as UTF-8 text so that non-ASCII names and JSON compare as strings.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
