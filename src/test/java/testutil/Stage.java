/*
 * Builds an isolated world for each Robolectric test. The constructor puts the app's static flags
 * and two library caches back to known values and copies a seed folder. It then starts the local
 * account server and the cutter, and points the HTTP proxy, saved preferences and the Wi-Fi
 * address at them. idleUntil is the single loop that moves the main looper forward. On each step
 * it records intents the app started, builds the activities they name, and pops a finished top
 * screen so the one beneath resumes. The started list is that back stack, shared by find, await,
 * returnFromFinished and stop. Every tap helper idles 100 ms afterwards, and stop must always be
 * called to tear everything down.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothConnection;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.alibaba.fastjson.JSON;

import standin.AccountServer;
import standin.CanonPrinter;
import standin.Cutter;
import standin.Printers;

/**
 * Test plumbing: the stand-in account server (also the HTTP proxy for the fixed hosts), cutter and,
 * on demand, network printers on 127.0.0.1, the settings a user makes on the login screen's server
 * dialog and the Wi-Fi screen, the phone's Wi-Fi address 127.0.0.1, a signed-in account, and a
 * small follower of the activities the app starts (each built through its whole lifecycle, as the
 * system would). Each stage is a new process: no static state is left from an earlier test. The
 * main looper is idled in small steps of real time while the app's threads talk to the stand-ins,
 * and frames follow that clock, so the splash fade runs in real time as on a phone.
 */
public final class Stage {
    /**
     * The demo account used by signIn and as the update target in catalogue edits.
     */
    public static final String USER = "demo";
    public static final String PASS = "demo123";

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * This initializer can throw IOException, which is why every constructor declares it.
     */
    public final File dir = Files.createTempDirectory("stage").toFile();
    public final AccountServer server;
    public final Cutter cutter = new Cutter();
    /**
     * Null until startPrinters or startCanonPrinter is called; stop checks for null before
     * stopping either.
     */
    public Printers printers;
    public CanonPrinter canon;
    /**
     * The ports the server and cutter report after being started with 0. Preferences and the proxy
     * property are built from them, never from fixed numbers.
     */
    public final int serverPort;
    public final int cutterPort;
    /**
     * Controllers in start order; the last one is the top of the stack. returnFromFinished pops
     * only from the end, and stop destroys from the end.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** Every intent the app started while idling, in order (also those no screen here answers, e.g. ACTION_VIEW). */
    public final List<Intent> intents = new ArrayList<>();

    /** Starts the stand-ins on a copy of the seed folder (the server writes printed files into it) and presets the settings. */
    public Stage(File seed) throws IOException {
        // Every static the app reads at start-up is set to a known value before any activity runs,
        // so no test depends on what an earlier one left behind.
        AppSettings.instance = null;
        AppSettings.isConnected = false;
        AppSettings.isBluetoothConnected = false;   // no cutter link yet, and Bluetooth is the link mode
        AppSettings.isWifiConnected = false;
        AppSettings.isBluetoothMode = true;
        AppSettings.isMachineMatched = true;
        AppSettings.isFirstRun = false;
        BluetoothConnection.btSocket = null;
        BluetoothConnection.btInput = null;
        BluetoothConnection.btOutput = null;
        AppSettings.labelPrefix = "";
        AppSettings.isReversed = false;   // the once-a-run update check of the login screen
        AppConfig.instance = null;
        // Both caches hold paths into an earlier test's folders, so they are cleared before this
        // test's activities create new ones.
        resetGlide();
        resetFileProviderRoots();
        // With the choreographer paused, frames are delivered only as the main looper clock moves.
        // Animations therefore advance with the 10 ms idleFor steps of idleUntil.
        ShadowChoreographer.setPaused(true);
        File data = new File(dir, "data");
        // The server works on this copy, so files it writes never land in the seed.
        copy(seed.toPath(), data.toPath());
        server = new AccountServer(data);
        serverPort = server.start(0);
        cutterPort = cutter.listen(0);
        // Plain HTTP requests the app makes to its fixed hosts go to the local server acting as
        // proxy. signIn and api reach the server directly with NO_PROXY instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serverPort));
        // The printed folder under dir. stop clears this property together with the proxy ones.
        System.setProperty("standin.printed", new File(dir, "printed").getPath());
        put("line", "3");
        // The server address carries the real port chosen above. ip and port are the cutter's
        // address, which the Wi-Fi screen uses in linkCutterOverWifi.
        put("server_address", "127.0.0.1:" + serverPort);
        put("ip", "127.0.0.1");
        put("port", String.valueOf(cutterPort));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // as on a phone
    }

    public Stage() throws IOException {
        // The same seed folder the tests read as SEED.
        this(new File("stubs/runner/data"));
    }

    /** Drops the image loader made in an earlier test, which keeps that test's cache folder (as Glide.tearDown does). */
    private static void resetGlide() {
        try {
            // Glide keeps its singleton in this static field. Setting it to null makes the next
            // use build a fresh instance, and a missing field fails the test at once through
            // IllegalStateException.
            java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the FileProvider roots found in an earlier test, which lie in that test's app folders. */
    @SuppressWarnings("unchecked")
    private static void resetFileProviderRoots() {
        try {
            // FileProvider caches the roots it resolved, per authority, in this static map.
            // Clearing it makes getUriForFile resolve against this test's files folder, as in the
            // content URI the update test expects.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("ROOTS_CACHE");
            roots.setAccessible(true);
            ((java.util.Map<String, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the network printers (UV on :8090, print server on :8081). */
    public Printers startPrinters() throws IOException {
        printers = new Printers(new File(dir, "printed"));
        printers.start();
        return printers;
    }

    /** Starts the Canon printer (127.0.0.1, UDP and TCP 8611). */
    public CanonPrinter startCanonPrinter() throws IOException {
        canon = new CanonPrinter(new File(dir, "printed"));
        canon.start();
        return canon;
    }

    public void stop() {
        // Newest first, the way a back stack unwinds. Controllers already destroyed are skipped so
        // destroy is not driven a second time.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
        if (printers != null) {
            printers.stop();
        }
        if (canon != null) {
            canon.stop();
        }
        // The servers stop only after every activity is destroyed. The proxy properties are then
        // cleared so a later request cannot reach a closed port.
        cutter.stop();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("standin.printed");
        // Deletes the whole temp tree children-first.
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a left-over temp folder is harmless
        }
    }

    /** A setting as the app stores it: file name = key. */
    public void put(String key, String value) {
        // Each key is its own preferences file named after the key, and get reads it the same way.
        // commit writes synchronously, so the value is stored before the next activity reads it.
        app.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Signs the account in on the server and keeps user and token as the login screen does. */
    public void signIn() throws IOException {
        // Only the password is URL-encoded; the other fields are plain letters and need no
        // encoding.
        String form = "name=timesLogin&user=" + USER + "&pass=" + URLEncoder.encode(PASS, "UTF-8");
        // NO_PROXY sends this call straight to the server's port instead of through the proxy
        // properties set in the constructor.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + serverPort + "/api/appapi")
                .openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String reply;
        try (InputStream in = c.getInputStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        put("user", USER);
        put("pass", PASS);
        // fastjson's getString returns null when the reply has no token, and that null is then
        // stored.
        put("token", JSON.parseObject(reply).getString("token"));
    }

    /** Launches the app at its start screen and waits for the screen it goes on to. */
    public <T extends Activity> T launch(Class<T> next) {
        // The app always starts at SplashActivity. next only chooses which screen to wait for, for
        // up to 15 seconds.
        start(new Intent(app, com.ixderex.pt4cut.SplashActivity.class));
        return await(next, 15000);
    }

    /** Starts an activity as startActivity would (and follows what it starts). */
    public <T extends Activity> T start(Intent intent) {
        try {
            // Needs an explicit component, which is why idleUntil only calls start for intents
            // that have one.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, resume and visible, so the returned activity is already
            // showing.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            // Appended last, so it becomes the top of the stack for returnFromFinished and find.
            started.add(c);
            @SuppressWarnings("unchecked")
            T t = (T) c.get();
            return t;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for a while: idles the main looper in 10 ms steps of real time, starting the activities it asks for. */
    public boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        // done is checked before each step, so a condition that is already true returns at once
        // without idling. With a 5000 ms timeout the loop runs at most about 500 steps of 10 ms,
        // fewer when the app's work takes real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
            // The looper clock moves 10 ms after 10 ms of real sleep, so timers, animations and
            // replies from the server threads keep pace with one another.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next;
            // Drains every start the app asked for during this step. All of them are recorded, but
            // only intents with a component are built into activities, so an ACTION_VIEW for the
            // installer is kept only in intents.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                intents.add(next);
                if (next.getComponent() != null) {
                    start(next);
                }
            }
            // Runs after new starts are built, so a screen that finished while starting another is
            // popped with the new one already on top.
            returnFromFinished();
        }
    }

    /** When the newest screen closes, the one under it comes back to the front (onPause, onResume), as on a phone. */
    private void returnFromFinished() {
        int top = started.size() - 1;
        // top > 0 keeps the bottom activity on the stack even when it finishes. At most one screen
        // is popped per step.
        if (top > 0 && started.get(top).get().isFinishing()) {
            ActivityController<?> closed = started.remove(top);
            if (!closed.get().isDestroyed()) {
                closed.pause().stop().destroy();
            }
            for (int i = started.size() - 1; i >= 0; i--) {
                if (!started.get(i).get().isFinishing()) {
                    // A newly started activity does not pause the one beneath it here. Pausing and
                    // then resuming it plays the onPause and onResume a phone would deliver when
                    // it comes back to the front.
                    started.get(i).pause().resume();
                    return;
                }
            }
        }
    }

    public void idle(long ms) {
        // The condition is never true, so this always idles for the full time; the tap helpers use
        // it for 100 ms after each action.
        idleUntil(() -> false, ms);
    }

    /** The newest started activity of the class that is not finishing. */
    public <T extends Activity> T find(Class<T> cls) {
        // Searches newest first and skips finishing activities, so after a screen restarts itself
        // the new instance is returned, not the closing one.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (cls.isInstance(a) && !a.isFinishing()) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /** Waits until the app has opened a screen of the class; fails if it does not. */
    public <T extends Activity> T await(Class<T> cls, long timeoutMs) {
        if (!idleUntil(() -> find(cls) != null, timeoutMs)) {
            // The message lists every activity on the stack to show where the app stopped.
            throw new AssertionError(cls.getSimpleName() + " did not open; screens: "
                    + started.stream().map(ActivityController::get).toList());
        }
        return find(cls);
    }

    public void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Names the id's resource entry so a missing view is easy to find.
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a);
        }
        v.performClick();
        idle(100);
    }

    /** Taps row n of a list or grid once it has at least n + 1 rows. */
    public void tapItem(AdapterView<?> list, int n) {
        // Waits for more than n rows; for example, n = 0 needs one row.
        if (!idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > n, 10000)) {
            throw new AssertionError("list has no row " + n);
        }
        // With a null convertView the adapter builds a fresh row view that is not attached to the
        // list. It is passed only as the clicked view to the item listener.
        View child = list.getAdapter().getView(n, null, list);
        list.performItemClick(child, n, list.getItemIdAtPosition(n));
        idle(100);
    }

    public Dialog dialog() {
        // The latest dialog Robolectric recorded, which may already be dismissed, so callers check
        // isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    /** A setting as the app stored it, or null. */
    public String get(String key) {
        // Reads the same key-named preferences file that put writes.
        return app.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
    }

    /** A form POST to the stand-in's appapi (as the app sends one); the JSON reply. */
    public com.alibaba.fastjson.JSONObject api(String form) throws IOException {
        // The same direct, proxy-free form POST that signIn sends, for tests that query the server
        // themselves.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + serverPort + "/api/appapi")
                .openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Taps what a user sees labelled so under root (a shown view with that text, or its clickable parent). */
    public void tap(View root, String label) {
        View v = shownWithText(root, label);
        if (v == null) {
            throw new AssertionError("nothing shown labelled '" + label + "'");
        }
        // Climbs from the matched text to the nearest clickable ancestor. If none is clickable,
        // the loop stops at the outermost View and clicks that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(100);
    }

    private static View shownWithText(View v, String text) {
        // Depth-first in child order, so the first shown TextView with exactly this text wins.
        // Buttons count because they are TextViews.
        if (v instanceof android.widget.TextView && v.isShown()
                && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        // The loop condition checks for ViewGroup on every pass, so leaf views fall straight
        // through to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownWithText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Home → Category tab → phones → brand "Demo" → model X1 → the step tab (0 for the screen's own) →
     * the film showing one of the names → the first size (90*170), OK; the cut screen the app opens.
     */
    public Activity openFilmFromCatalogue(int stepTab, String... film) {
        Activity home = launch(com.ixderex.pt4cut.ClassifyActivity.class);
        tapItem((AdapterView<?>) home.findViewById(com.ixderex.pt4cut.R.id.cat_gridview), 0);
        com.ixderex.pt4cut.BrandImageActivity brands = await(com.ixderex.pt4cut.BrandImageActivity.class, 5000);
        // Each row is given in both its local and English name, so the path works in either app
        // language.
        tapRow(brands.gridView, "演示", "Demo");
        com.ixderex.pt4cut.ModelListViewActivity models = await(com.ixderex.pt4cut.ModelListViewActivity.class, 5000);
        tapRow(models.modelGv, "演示手机 X1", "Demo Phone X1");
        com.ixderex.pt4cut.ClassifyModelShowActivity films = await(com.ixderex.pt4cut.ClassifyModelShowActivity.class, 5000);
        // With 0 the screen's own first tab is kept.
        if (stepTab != 0) {
            click(films, stepTab);
        }
        tapRow(films.gridView, film);
        Dialog sizes = dialog();
        if (sizes == null || !sizes.isShowing()) {
            throw new AssertionError("no size dialog");
        }
        // Confirms the first size, then waits for either cut screen. OtherFilmCuttingActivity wins
        // if both are open.
        sizes.findViewById(com.ixderex.pt4cut.R.id.btn_positive).performClick();
        idle(100);
        if (!idleUntil(() -> find(com.ixderex.pt4cut.OtherFilmCuttingActivity.class) != null
                || find(com.ixderex.pt4cut.BackFilmCuttingActivity.class) != null, 5000)) {
            throw new AssertionError("no cut screen opened");
        }
        Activity other = find(com.ixderex.pt4cut.OtherFilmCuttingActivity.class);
        return other != null ? other : find(com.ixderex.pt4cut.BackFilmCuttingActivity.class);
    }

    /**
     * The back film B's cut screen from the catalogue, and its editor CustomBackFilmActivity opened over it with its
     * extras (nothing in this version starts the editor), once the film's template shows.
     */
    public com.ixderex.pt4cut.CustomBackFilmActivity openBackFilmEditor() {
        Activity cut = openFilmFromCatalogue(com.ixderex.pt4cut.R.id.bt_b, "X1 双孔背膜-B", "X1 two-hole back film-B");
        // The editor gets the cut screen's extras, so it loads the same film.
        com.ixderex.pt4cut.CustomBackFilmActivity custom = start(new Intent(app, com.ixderex.pt4cut.CustomBackFilmActivity.class)
                .putExtras(cut.getIntent()));
        // points is filled once the template has loaded and drawn, which can take up to 20
        // seconds.
        if (!idleUntil(() -> custom.customView.points != null && !custom.customView.points.isEmpty(), 20000)) {
            throw new AssertionError("film template not shown");
        }
        return custom;
    }

    /** Taps the row of a list or grid that shows one of the names (local or English). */
    public void tapRow(AdapterView<?> list, String... names) {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // matched row index out of idleUntil.
        int[] found = {-1};
        boolean ok = idleUntil(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            // Rows are scanned in order, and each row is checked against every name. The first row
            // matching any name wins.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                for (String n : names) {
                    if (hasText(v, n)) {
                        found[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }, 10000);
        if (!ok) {
            // The message names only the first of the given names.
            throw new AssertionError("no row " + names[0]);
        }
        int i = found[0];
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        idle(100);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) v).getText());
        }
        if (v instanceof AdapterView) {
            // A nested AdapterView is not searched, so text in a header's own grid never counts as
            // a match for this row.
            return false; // a header's own grid
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                if (hasText(g.getChildAt(k), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Links the cutter over Wi-Fi through the Wi-Fi screen (saved ip/port, OK), waiting until the screen closes. */
    public void linkCutterOverWifi() {
        // The screen is started directly and takes the ip and port saved by the constructor.
        Activity wifi = start(new Intent(app, com.ixderex.pt4cut.WiFiConnectActivity.class));
        click(wifi, com.ixderex.pt4cut.R.id.bt_ok);
        if (!idleUntil(wifi::isFinishing, 10000)) {
            // Shows the commands the cutter did receive, to tell a failed handshake from a link
            // that never opened.
            throw new AssertionError("the Wi-Fi screen did not link the cutter; cutter got " + cutter.commands());
        }
    }

    /** The phone's radio on, with the cutter paired. */
    public android.bluetooth.BluetoothDevice pairCutter() {
        // Robolectric's shadow adapter is switched on, and the device is named and bonded, so it
        // shows as a paired cutter.
        android.bluetooth.BluetoothAdapter radio = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(radio).setEnabled(true);
        android.bluetooth.BluetoothDevice device = radio.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("CUTTER-PT4");
        shadowOf(device).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        return device;
    }

    /** On the Bluetooth screen: the cutter is found and tapped, its RFCOMM socket bridged to the stand-in; waits until the screen closes. */
    public void linkOnBluetoothScreen(com.ixderex.pt4cut.SearchBleActivity ble, android.bluetooth.BluetoothDevice device) {
        // Delivers the device the way a discovery result would, so the screen lists it as row 0.
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device));
        tapItem(ble.listView, 0);
        // The constructor reset btSocket to null, so only a socket opened in this test can meet
        // this wait.
        if (!idleUntil(() -> BluetoothConnection.btSocket != null, 5000)) {
            throw new AssertionError("the app opened no RFCOMM socket");
        }
        org.robolectric.shadows.ShadowBluetoothSocket socket = shadowOf(BluetoothConnection.btSocket);
        // The cutter reads what the app writes to the socket and writes its replies into the
        // socket's input. A daemon thread cannot keep the JVM alive, and any error simply ends it.
        Thread t = new Thread(() -> {
            try {
                cutter.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
            } catch (Exception ignored) {
                // link closed
            }
        }, "bt-cutter");
        t.setDaemon(true);
        t.start();
        if (!idleUntil(ble::isFinishing, 10000)) {
            throw new AssertionError("the Bluetooth screen did not close after the handshake; cutter got " + cutter.commands());
        }
    }

    /** The text of the latest toast, "null" if none. */
    public static String toast() {
        // String.valueOf turns a missing toast into the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A w×h JPEG, one colour. */
    public static byte[] jpeg(int w, int h) throws IOException {
        // One RGB colour fill encoded by ImageIO, enough for the app to decode a picture.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(30, 120, 200));
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** What another device does with the QR code of bt_upload: POSTs a picture to the phone's upload server. */
    public static void uploadToPhone(byte[] jpg) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // A single multipart part named file; the boundary only has to be absent from the body.
        String b = "----stage1234";
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream o = conn.getOutputStream()) {
            o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes());
            o.write(jpg);
            o.write(("\r\n--" + b + "--\r\n").getBytes());
        }
        // getResponseCode sends the request and reads the status; anything other than 200 fails
        // the test.
        if (conn.getResponseCode() != 200) {
            throw new AssertionError("upload server answered " + conn.getResponseCode());
        }
    }

    /** Copies a folder tree. */
    public static void copy(Path from, Path to) throws IOException {
        try (var s = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each directory exists before files
            // are copied into it. The start folder relativizes to an empty path and maps to to
            // itself.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    // Files.copy without options fails if the target already exists, so to must
                    // not already hold these files.
                    Files.copy(p, t);
                }
            }
        }
    }
}
