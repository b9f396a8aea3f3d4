/*
 * The runner's session (not part of the app): a Robolectric-hosted "test" whose one test is the
 * phone. It starts the stand-ins on 127.0.0.1 (standin.AccountServer: account/model server, file
 * server and HTTP proxy for the hosts the code names; standin.Cutter on TCP for the Wi-Fi path and
 * behind the Bluetooth link; standin.Printers on :8090 and :8081; standin.CanonPrinter on UDP/TCP
 * 8611), presets the settings a user makes
 * on the login screen's server dialog and on the Wi-Fi screen, gives the phone the Wi-Fi address
 * runner.phone.address (its own network, made by stubs/runner/phone-net; else 127.0.0.1) and a paired
 * Bluetooth cutter, launches the app and reads commands, one a line:
 *   screen | tap <id-name, text or link text> | type <id-name> <text> | item <id-name> <n, from 0>
 *   | press <id-name> [ms] | slide <id-name> <n> | back | wait <ms> | shot <file.png> | cutter
 *   | picture <file> | open <ActivityClass> | drop | quit   (blank lines and # comments are skipped)
 * The phone holds external storage (mounted), a camera and an album: after `picture`, the camera,
 * the album and the QR scanner answer the app with that picture (Screens.answer).
 * RUNNER_LOG=1 in the environment shows the app's android.util.Log lines on standard error.
 * RUNNER_SETTINGS="key=value ..." makes the phone a returning user's: each setting saved as the app saves
 * it, over the presets; with a user and a pass, that user signs in at the account server and its token is saved.
 * The screen is printed after each command; end of input is quit. Nothing leaves 127.0.0.0/8: every
 * http(s) URL goes to the stand-in proxy, other sockets to non-loopback hosts are refused.
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.AccountServer;
import standin.CanonPrinter;
import standin.Cutter;
import standin.Printers;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h760dp-xhdpi",
        shadows = {Radio.Adapter.class, Radio.Device.class, Radio.Socket.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Session {

    static final String CUTTER_NAME = "SC-Cutter";
    static final String CUTTER_ADDRESS = "98:D3:31:F5:2A:17";
    private static final String EOF = "\u0000eof";

    /** The cutter behind both the Wi-Fi port and the Bluetooth link (Radio bridges to it). */
    static volatile Cutter cutter;

    private Application app;
    private Screens screens;
    private long lastTick;

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File data = new File(System.getProperty("runner.data", "stubs/runner/data"));
        File printed = new File(System.getProperty("runner.out", "target/printed"));
        AccountServer server = new AccountServer(data);
        Printers printers = new Printers(printed);
        CanonPrinter canon = new CanonPrinter(printed);
        System.setProperty("standin.printed", printed.getPath());
        // on the phone's own network the printers answer at each of its addresses, as devices on its subnet
        boolean ownNetwork = System.getProperty("runner.phone.address") != null;
        String printerHost = ownNetwork ? "0.0.0.0" : "127.0.0.1";
        try {
            int webPort = server.start(0);
            cutter = new Cutter();
            int cutterPort = cutter.listen(0);
            try {
                printers.start(printerHost);
            } catch (IOException e) {
                System.err.println("runner: the printer stand-ins did not start (" + e + "); the rest runs");
            }
            try {
                canon.start(printerHost);
                System.out.println("stand-ins: Canon printer at " + (ownNetwork ? "each address of the phone's network" : "127.0.0.1")
                        + " (UDP/TCP " + CanonPrinter.PORT + "); printed pictures go to " + printed.getPath());
            } catch (IOException e) {
                System.err.println("runner: the Canon printer stand-in did not start (" + e + "); the rest runs");
            }
            routeToLoopback(webPort);
            presetSettings(webPort, cutterPort);
            System.out.println("stand-ins: account server 127.0.0.1:" + webPort + " (the login screen's Server button takes it),"
                    + " cutter 127.0.0.1:" + cutterPort + " and Bluetooth \"" + CUTTER_NAME + "\"");
            givePhoneWifi();
            givePhoneBluetooth();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            if (System.getenv("RUNNER_LOG") != null) {
                ShadowLog.stream = System.err;   // the app's android.util.Log lines
            }
            screens = new Screens(app);
            lastTick = System.nanoTime();
            try {
                screens.launch(launcherIntent());
            } catch (RuntimeException | LinkageError e) {
                System.out.println("app error: " + e);
                e.printStackTrace();
            }
            idleReal(Long.getLong("runner.startup", 3000L));
            commandLoop();
        } finally {
            if (cutter != null) {
                cutter.stop();
            }
            printers.stop();
            canon.stop();
            server.stop();
        }
    }

    /** Every http(s) URL goes to the stand-in proxy; other sockets may only reach loopback. */
    private static void routeToLoopback(int webPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(webPort));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(webPort));
        final Proxy web = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", webPort));
        // nothing listens on the discard port: a socket to a far host is refused here
        final Proxy nowhere = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host == null || host.equals("localhost") || host.startsWith("127.")
                        || host.equals("::1") || host.equals("[::1]")) {
                    return List.of(Proxy.NO_PROXY);
                }
                String scheme = String.valueOf(uri.getScheme()).toLowerCase();
                return List.of(scheme.startsWith("http") || scheme.startsWith("ws") ? web : nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** What the login screen's server dialog and the Wi-Fi screen store (file name = key). */
    private void presetSettings(int webPort, int cutterPort) throws IOException, JSONException {
        putSetting("line", "3");
        putSetting("server_address", "127.0.0.1:" + webPort);
        putSetting("ip", "127.0.0.1");
        putSetting("port", String.valueOf(cutterPort));
        // a returning user's phone: RUNNER_SETTINGS="key=value ...", saved as the app saves them, over these
        String saved = System.getenv("RUNNER_SETTINGS");
        if (saved == null || saved.isBlank()) {
            return;
        }
        for (String pair : saved.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putSetting(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String user = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", "");
        String pass = app.getSharedPreferences("pass", Context.MODE_PRIVATE).getString("pass", "");
        if (!user.isEmpty() && !pass.isEmpty()) {
            signIn(webPort, user, pass);
        }
    }

    /** The login screen's sign-in (request 1000's form) at the stand-in server; its token is saved as the app saves it. */
    private void signIn(int webPort, String user, String pass) throws IOException, JSONException {
        String form = "name=timesLogin&user=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
                + "&pass=" + URLEncoder.encode(pass, StandardCharsets.UTF_8);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + webPort + "/api/appapi").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JSONObject reply;
        try (InputStream in = http.getInputStream()) {
            reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (reply.optInt("code", -1) == 0) {
            putSetting("token", reply.getString("token"));
            System.out.println("returning user: " + user + " signed in at the account server, its token saved");
        } else {
            System.out.println("returning user: the account server refused " + user + " (code " + reply.optInt("code", -1)
                    + "), so no token is saved");
        }
    }

    private void putSetting(String key, String value) {
        app.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void givePhoneWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        // the address on the phone's own network (stubs/runner/phone-net), else 127.0.0.1
        InetAddress phone = InetAddress.getByName(System.getProperty("runner.phone.address", "127.0.0.1"));
        shadowInfo.setInetAddress(phone);
        shadowInfo.setSSID("\"runner-lan\"");
        shadowInfo.setBSSID("02:00:00:00:01:00");
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowInfo.setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        short prefix = NetworkInterface.getByInetAddress(phone).getInterfaceAddresses().stream()
                .filter(a -> a.getAddress().equals(phone)).findFirst().orElseThrow().getNetworkPrefixLength();
        dhcp.ipAddress = ByteBuffer.wrap(phone.getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();  // first octet in the low byte
        dhcp.gateway = 0x0100007f;         // 127.0.0.1, where the stand-ins are
        dhcp.dns1 = 0x0100007f;
        dhcp.netmask = Integer.reverseBytes(-1 << (32 - prefix));
        System.out.println("phone: Wi-Fi address " + phone.getHostAddress() + "/" + prefix);
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void givePhoneBluetooth() throws Exception {
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter radio = shadowOf(adapter);
        radio.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(CUTTER_ADDRESS);
        ShadowBluetoothDevice paired = shadowOf(device);
        paired.setName(CUTTER_NAME);
        paired.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        paired.setBondState(BluetoothDevice.BOND_BONDED);
        radio.setBondedDevices(new HashSet<>(List.of(device)));
        Radio.cutterAddress = CUTTER_ADDRESS;
    }

    /** The manifest's launcher activity. */
    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // the first commit's manifest lists no launcher; its start screen is SplashActivity
        String name = found.isEmpty() ? "com.ixderex.pt4cut.SplashActivity" : found.get(0).activityInfo.name;
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app.getPackageName(), name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void commandLoop() throws InterruptedException {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // treated as end of input
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(15, TimeUnit.MILLISECONDS);
            if (line == null) {
                tick();
                continue;
            }
            if (line.equals(EOF)) {
                return;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                return;
            }
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception | AssertionError | LinkageError e) {
                System.out.println("error: " + e);
            }
            tick();
            System.out.flush();
            screens.print(System.out);
            System.out.println();
            System.out.flush();
        }
    }

    private void run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "screen":
                break;
            case "tap": {
                Object[] link = screens.find(rest) == null ? screens.findLink(rest) : null;
                if (link != null) {
                    ((ClickableSpan) link[1]).onClick((View) link[0]);
                } else {
                    tap(needView(rest));
                }
                settle();
                break;
            }
            case "press": {
                String[] parts = rest.split("\\s+");
                if (parts.length > 4) {
                    throw new IllegalArgumentException("usage: press <id-name> [ms] [x y]");
                }
                View view = needView(parts[0]);
                // x y: pixels from the view's top left corner (default its middle)
                boolean at = parts.length >= 3;
                float x = at ? Float.parseFloat(parts[parts.length - 2]) : view.getWidth() / 2f;
                float y = at ? Float.parseFloat(parts[parts.length - 1]) : view.getHeight() / 2f;
                System.out.println("(pressed " + parts[0] + " at " + x + "," + y + " of its "
                        + view.getWidth() + "x" + view.getHeight() + ")");
                press(view, parts.length % 2 == 0 ? Long.parseLong(parts[1]) : 500, x, y);
                settle();
                break;
            }
            case "slide": {
                String[] parts = rest.split("\\s+");
                if (parts.length != 2) {
                    throw new IllegalArgumentException("usage: slide <id-name> <n>");
                }
                slide(needView(parts[0]), Integer.parseInt(parts[1]));
                settle();
                break;
            }
            case "picture": {
                File picture = new File(rest);
                if (!picture.isFile()) {
                    throw new IllegalArgumentException("no file " + picture.getAbsolutePath());
                }
                holdPicture(picture);
                System.out.println("the phone holds " + screens.picture + " (camera, album and QR scanner answer with it)");
                break;
            }
            case "open":
                screens.open(rest);
                settle();
                break;
            case "drop": {
                boolean wifi = cutter.dropWifi();
                boolean bluetooth = Radio.drop();
                System.out.println("cutter link dropped: " + (wifi ? "Wi-Fi (BREAK; sent, socket closed)" : "")
                        + (wifi && bluetooth ? ", " : "") + (bluetooth ? "Bluetooth (ACL disconnected)" : "")
                        + (wifi || bluetooth ? "" : "no link was up"));
                settle();
                break;
            }
            case "type": {
                String[] parts = rest.split("\\s+", 2);
                View view = needView(parts[0]);
                if (!(view instanceof EditText) || !view.isEnabled()) {
                    throw new IllegalArgumentException(parts[0] + " is a " + view.getClass().getSimpleName()
                            + (view.isEnabled() ? ", not a text field" : " that is disabled"));
                }
                view.requestFocus();
                // as a keyboard commits text: through the field's filters, so a number field takes no '.'
                Editable text = ((EditText) view).getText();
                text.replace(0, text.length(), parts.length > 1 ? parts[1] : "");
                settle();
                break;
            }
            case "item": {
                String[] parts = rest.split("\\s+");
                if (parts.length != 2) {
                    throw new IllegalArgumentException("usage: item <id-name> <n>");
                }
                item(needView(parts[0]), Integer.parseInt(parts[1]));
                settle();
                break;
            }
            case "back":
                back();
                settle();
                break;
            case "wait":
                idleReal(Long.parseLong(rest));
                break;
            case "shot": {
                File file = new File(rest.isEmpty() ? "screen.png" : rest);
                screens.shot(file);
                System.out.println("saved " + file.getAbsolutePath());
                break;
            }
            case "cutter": {
                List<String> commands = cutter.commands();
                int from = Math.max(0, commands.size() - 20);
                System.out.println("cutter: " + commands.size() + " commands" + (from > 0 ? ", the last 20:" : ":"));
                for (String c : commands.subList(from, commands.size())) {
                    System.out.println("  " + clip(c, 160));
                }
                System.out.println("cutter last job: " + clip(String.valueOf(cutter.lastJob()), 300));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown command '" + words[0]
                        + "' (screen, tap, type, item, press, slide, back, wait, shot, cutter, picture, open, drop, quit)");
        }
    }

    private static String clip(String s, int max) {
        s = s.replace("\r", "\\r").replace("\n", "\\n");
        return s.length() > max ? s.substring(0, max) + "..." : s;
    }

    private View needView(String key) {
        View view = screens.find(key);
        if (view == null) {
            throw new IllegalArgumentException("no visible view with id name or text '" + key + "'");
        }
        return view;
    }

    /** A touch: the nearest clickable view from the one named, or the list item it lies in. */
    private static void tap(View view) {
        if (!view.isEnabled()) {
            throw new IllegalArgumentException(Screens.idName(view) + " " + view.getClass().getSimpleName() + " is disabled");
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private static void item(View view, int n) {
        if (view instanceof AbsSpinner) {
            ((AbsSpinner) view).setSelection(n);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            if (n < 0 || n >= count) {
                throw new IllegalArgumentException("no item " + n + " (items 0.." + (count - 1) + ")");
            }
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            if (child == null) {
                child = list.getAdapter().getView(n, null, list);
            }
            list.performItemClick(child, n, list.getItemIdAtPosition(n));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (n < 0 || n >= group.getChildCount()) {
                throw new IllegalArgumentException("no item " + n + " (items 0.." + (group.getChildCount() - 1) + ")");
            }
            tap(group.getChildAt(n));
        } else {
            throw new IllegalArgumentException(view.getClass().getSimpleName() + " has no items");
        }
    }

    /** A finger on the view for ms: touch down at x,y, real time passes, touch up there. */
    private void press(View view, long ms, float x, float y) throws InterruptedException {
        // a phone has drawn the window before a finger lands; views that hit-test what they drew need it
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleReal(ms);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A drag of the slider's thumb to n: tracking starts, the progress changes from the user, tracking stops. */
    private static void slide(View view, int n) {
        if (!(view instanceof SeekBar)) {
            throw new IllegalArgumentException(view.getClass().getSimpleName() + " is not a slider");
        }
        SeekBar bar = (SeekBar) view;
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        if (listener != null) {
            listener.onStartTrackingTouch(bar);
        }
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, n),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        if (listener != null) {
            listener.onStopTrackingTouch(bar);
        }
    }

    /** The phone's picture: a copy in its Pictures folder and in the QR scanner's folder (the camera's view). */
    private void holdPicture(File picture) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File scan = app.getExternalFilesDir(com.google.zxing.activity.CaptureActivity.SCAN_DIR);
        pictures.mkdirs();
        File held = new File(pictures, picture.getName());
        Files.copy(picture.toPath(), held.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(picture.toPath(), new File(scan, picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        new File(scan, picture.getName()).setLastModified(System.currentTimeMillis());
        screens.picture = held;
    }

    /** The back key, to the front window: a popup is dismissed, a dialog or activity gets the key. */
    private void back() {
        PopupWindow popup = screens.frontPopup();
        if (popup != null) {
            popup.dismiss();
            return;
        }
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog dialog = screens.frontDialog();
        if (dialog != null) {
            if (!(dialog.dispatchKeyEvent(down) | dialog.dispatchKeyEvent(up))) {
                dialog.onBackPressed();
            }
            return;
        }
        Activity activity = screens.frontActivity();
        if (activity != null && !(activity.dispatchKeyEvent(down) | activity.dispatchKeyEvent(up))) {
            activity.onBackPressed();
        }
    }

    /** Lets what a command set going happen: a short stretch of real time. */
    private void settle() throws InterruptedException {
        idleReal(150);
    }

    private void idleReal(long ms) throws InterruptedException {
        long end = System.nanoTime() + ms * 1_000_000L;
        while (System.nanoTime() < end) {
            Thread.sleep(10);
            tick();
        }
    }

    /** Advances the main looper by the real time gone since the last tick, then follows the screens. */
    private void tick() {
        long now = System.nanoTime();
        long ms = (now - lastTick) / 1_000_000L;
        lastTick += ms * 1_000_000L;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            screens.sync();
        } catch (Exception | LinkageError e) {
            System.out.println("app error: " + e);
            e.printStackTrace();
        }
    }
}
