/*
 * Runs the account screens under Robolectric through a Stage, which launches activities, clicks
 * and taps views, waits for screens, reads and writes saved settings, and talks to a local server.
 * Each test drives one job from the user's side. It then checks both the settings the app saved
 * and the server's own view, through stage.api calls and stage.server counts. A fresh Stage is
 * built before each test and stopped after it, so no state carries over.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Stage.toast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.dialog.EditTextDialog;
import testutil.Stage;

/** Account jobs: sign in, start signed in, register, change the password, recharge, log out, check for an update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * These are the root views that stage.tap searches for a label: one for an activity's window
     * and one for a dialog's.
     */
    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View screen(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** A fresh install: the login screen, user and password typed, then the server dialog with the stand-in's address. */
    private LoginActivity signInThroughServerDialog(String pass) {
        // The test starts with line at 0 and no saved server address, so it can see both change on
        // success; the first test expects line to become 3.
        stage.put("line", "0");
        stage.put("server_address", "");
        LoginActivity login = stage.launch(LoginActivity.class);
        type(login, R.id.logined_user, Stage.USER);
        type(login, R.id.logined_pass, pass);
        stage.click(login, R.id.bt_input_server);
        ((EditTextDialog) stage.dialog()).editText.setText("127.0.0.1:" + stage.serverPort);
        stage.tap(screen(stage.dialog()), login.getString(R.string.ok_confirm));
        return login;
    }

    @Test
    public void signingInThroughTheServerDialogSavesServerAndTokenAndOpensHome() throws Exception {
        signInThroughServerDialog(Stage.PASS);

        stage.await(ClassifyActivity.class, 10000);
        assertEquals("3", stage.get("line"));
        assertEquals("127.0.0.1:" + stage.serverPort, stage.get("server_address"));
        assertEquals(Stage.USER, stage.get("user"));
        // the saved token is the session the server handed out
        assertEquals(0, stage.api("name=account&user=demo&token=" + stage.get("token")).getIntValue("code"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnLogin() {
        LoginActivity login = signInThroughServerDialog("wrong");

        String error = login.getString(R.string.error_incorrect_pass);
        // The assertion message carries the last toast, so a failed wait shows what the app said
        // instead.
        assertTrue("error shown, last toast: " + toast(), stage.idleUntil(() -> error.equals(toast()), 10000));
        assertNull(stage.find(ClassifyActivity.class));
        assertFalse(login.isFinishing());
        // A failed sign-in leaves no token at all. Logging out differs: there the token is set to
        // "0".
        assertNull(stage.get("token"));
    }

    @Test
    public void withASavedTokenTheAppStartsAtHomeAndKeepsTheUsesLeft() throws Exception {
        // With a session stored by stage.signIn, home is launched directly. The app must then copy
        // the server's remaining uses into now_usable.
        stage.signIn();

        stage.launch(ClassifyActivity.class);
        assertEquals(String.valueOf(stage.server.usesLeft(Stage.USER)), stage.get("now_usable"));
    }

    @Test
    public void registeringWithARegisterCodeCreatesTheAccountAndKeepsIt() throws Exception {
        stage.click(stage.launch(LoginActivity.class), R.id.login_register);
        RegisterActivity register = stage.await(RegisterActivity.class, 5000);
        type(register, R.id.ed_user, "shop2");
        type(register, R.id.ed_name, "Shop Two");
        type(register, R.id.ed_phone, "13900000000");
        // issueKey has the server hand out a register code worth 20 uses. The last assertion
        // expects the new account to hold exactly those.
        type(register, R.id.ed_key, stage.server.issueKey("register", 20));
        type(register, R.id.ed_pass, "pw2345");
        type(register, R.id.ed_passok, "pw2345");
        stage.click(register, R.id.bt_register);

        // Waits for the register screen to finish, then checks that the new user and password were
        // saved and that the server accepts them.
        assertTrue("register screen closed, last toast: " + toast(), stage.idleUntil(register::isFinishing, 10000));
        assertEquals("shop2", stage.get("user"));
        assertEquals("pw2345", stage.get("pass"));
        assertEquals(0, stage.api("name=timesLogin&user=shop2&pass=pw2345").getIntValue("code"));
        assertEquals(20, stage.server.usesLeft("shop2"));
    }

    /** Signed in, home, Me tab, the menu entry with this label. */
    private <T extends Activity> T fromMeMenu(int label, Class<T> screen) throws Exception {
        // Each Me-menu test starts from a fresh session. The menu entry is found by its label
        // text, not by a view id.
        stage.signIn();
        Activity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_me);
        stage.tap(screen(home), home.getString(label));
        return stage.await(screen, 5000);
    }

    @Test
    public void changingThePasswordMakesTheServerTakeTheNewOne() throws Exception {
        ChangePassActivity change = fromMeMenu(R.string.change_pass, ChangePassActivity.class);
        type(change, R.id.ed_change_pass, "fresh456");
        type(change, R.id.ed_change_passok, "fresh456");
        stage.click(change, R.id.bt_ok);

        // The saved setting is polled for up to 10 s rather than read only once.
        assertTrue("new password kept", stage.idleUntil(() -> "fresh456".equals(stage.get("pass")), 10000));
        // Code 0 for the new password and 8 for the old one show that the server itself changed
        // the password, not just the app.
        assertEquals(0, stage.api("name=timesLogin&user=demo&pass=fresh456").getIntValue("code"));
        assertEquals(8, stage.api("name=timesLogin&user=demo&pass=demo123").getIntValue("code"));
    }

    @Test
    public void rechargingWithAKeyAddsItsUsesOnTheServerAndInTheApp() throws Exception {
        String key = stage.server.issueKey("recharge", 50);   // demo starts with none
        RechargeAccountActivity recharge = fromMeMenu(R.string.product_consumables, RechargeAccountActivity.class);
        type(recharge, R.id.ed_recharge_code, key);
        stage.click(recharge, R.id.bt_ok);

        // now_usable is the app's copy of the count and usesLeft is the server's; both must reach
        // 50.
        assertTrue("count refreshed, last toast: " + toast(), stage.idleUntil(() -> "50".equals(stage.get("now_usable")), 10000));
        assertEquals(50, stage.server.usesLeft(Stage.USER));
    }

    @Test
    public void aRechargeCodeOfTheWrongLengthIsRefusedBeforeTheServer() throws Exception {
        RechargeAccountActivity recharge = fromMeMenu(R.string.product_consumables, RechargeAccountActivity.class);
        type(recharge, R.id.ed_recharge_code, stage.server.issueKey("recharge", 50).substring(1));   // 17 characters
        stage.click(recharge, R.id.bt_ok);

        // The server count staying at 0 shows that the wrongly sized code never reached the
        // server; only the tip toast appears.
        assertEquals(recharge.getString(R.string.consumable_code_tip1), toast());
        assertEquals(0, stage.server.usesLeft(Stage.USER));
    }

    @Test
    public void loggingOutFromTheMeTabForgetsTheTokenAndReturnsToLogin() throws Exception {
        stage.signIn();
        Activity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_me);
        stage.click(home, R.id.bt_out_login);
        stage.tap(screen(stage.dialog()), home.getString(R.string.ok_confirm));

        stage.await(LoginActivity.class, 5000);
        // Logging out overwrites the token with "0" rather than removing it, and home finishes
        // behind the login screen.
        assertEquals("0", stage.get("token"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void checkingForAnUpdateFromAboutSaysTheAppIsUpToDate() throws Exception {
        AboutActivity about = fromMeMenu(R.string.about, AboutActivity.class);
        stage.click(about, R.id.layout_check_update);

        String upToDate = about.getString(R.string.show_tip2);
        assertTrue("up-to-date note, last toast: " + toast(), stage.idleUntil(() -> upToDate.equals(toast()), 10000));
    }
}
