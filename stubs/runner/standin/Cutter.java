/*
 * Splits a byte stream into commands ended by ';', plus a bare '@', and answers each through
 * reply. reply waits until at least REPLY_GAP_MS have passed since the previous reply before
 * writing. The settings, head position, command log and job results are shared under the cutter's
 * lock, so tests can read them while serve runs on the listener's thread or on a caller's. A DSZ
 * header hands the stream to job, which reads the token and unscrambles the payload up to '@'
 * before checking the header's count. Only one Wi-Fi connection is served at a time. dropWifi
 * sends BREAK; and closes that connection, after which the listener waits for the next.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the film plotter (cutter) at the other end of the Bluetooth RFCOMM socket or the
 * Wi-Fi TCP socket (see shared/map/hosts.md §2). It reads the app's ASCII commands ("...;", the
 * raw "@" jog stop, and the cut job "DSZ:<n>;TID26039046;" + scrambled payload + "@"), keeps the
 * machine's settings (speed, force, pressure sense, bound user, home distance, Y gap, LED, scale)
 * and answers from them. Every reply is its own write + flush, at least 120 ms after the previous
 * one, because the app's reader compares whole reads with equals(). No reply contains "OK" except
 * the cut/test-cut result.
 */
public class Cutter {
    static final long REPLY_GAP_MS = 120;
    static final String SERIAL = "PT4C2604017";

    // machine state, guarded by "this"
    int speed = 50;
    int force = 300;
    int pscFlag = 1;
    int pscValue = 30;
    String boundUser;
    int homeDist = 5;
    String yGap = "0.0";
    int red = 255, green = 255, blue = 255;
    int ledMode = 0;
    boolean ledOn = true;
    String scaleX = "80", scaleY = "150";
    /** Head position in mm; jogging moves it at the set speed (mm/s) until "@". */
    double headX, headY;
    int jogDir;
    long jogStart;
    String lastJob;
    int jobs;

    final List<String> commands = new ArrayList<>();
    long lastReply;
    ServerSocket server;
    /** The phone's Wi-Fi connection while it is up. */
    Socket wifiLink;

    public Cutter() {
    }

    /** The last cut file received, decoded (null before the first job). */
    public synchronized String lastJob() {
        return lastJob;
    }

    /** Every command received, in order ("@" for a jog stop, the DSZ header for a job). */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** TCP on 127.0.0.1 for the Wi-Fi path; one connection at a time. Returns the port. */
    public int listen(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    synchronized (this) {
                        wifiLink = s;
                    }
                    s.setTcpNoDelay(true);
                    serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    // closed, or the peer went away: wait for the next connection
                }
            }
        }, "cutter-" + port);
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** The Wi-Fi link drops as a real cutter's does: BREAK; to the phone, then the socket closes. False when no link was up. */
    public boolean dropWifi() throws IOException {
        Socket s;
        synchronized (this) {
            s = wifiLink;
            wifiLink = null;
        }
        if (s == null || s.isClosed()) {
            return false;
        }
        reply(s.getOutputStream(), "BREAK;");
        s.close();
        return true;
    }

    /** Stops listen(). */
    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Blocking loop: reads commands until the stream ends and answers each on out. */
    public void serve(InputStream rawIn, OutputStream out) throws IOException {
        InputStream in = new BufferedInputStream(rawIn);
        ByteArrayOutputStream cmd = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (cmd.size() == 0 && (b == '\r' || b == '\n' || b == ' ')) {
                continue;
            }
            if (b == '@' && cmd.size() == 0) {
                handle("@", in, out);
                continue;
            }
            cmd.write(b);
            if (b == ';') {
                String c = new String(cmd.toByteArray(), StandardCharsets.ISO_8859_1);
                cmd.reset();
                handle(c, in, out);
            } else if (cmd.size() > 4096) {
                cmd.reset();
            }
        }
    }

    void handle(String c, InputStream in, OutputStream out) throws IOException {
        synchronized (this) {
            commands.add(c);
        }
        if (c.startsWith("DSZ:")) {
            reply(out, job(c, in));
            return;
        }
        String reply;
        synchronized (this) {
            reply = command(c.equals("@") ? "@" : c.substring(0, c.length() - 1));
        }
        if (reply != null) {
            reply(out, reply);
        }
    }

    /** Applies one command (without its ';') and returns the reply, or null for none. */
    String command(String c) {
        if (c.equals("@")) {
            stopJog();
            return null;
        }
        if (c.equals("GETVF")) {
            return "V" + speed + ";F" + force + ";";
        }
        if (c.startsWith("THCV")) {
            speed = number(c.substring(4), speed, 1, 1000);
            return null;
        }
        if (c.startsWith("THCF")) {
            force = number(c.substring(4), force, 0, 2000);
            return null;
        }
        if (c.equals("GETPSC")) {
            return "PSC:" + pscFlag + "," + pscValue + ";";
        }
        if (c.startsWith("SETPSC:")) {
            String[] v = c.substring(7).split(",");
            if (v.length == 2) {
                pscFlag = number(v[0], pscFlag, 0, 1);
                pscValue = number(v[1], pscValue, 0, 200);
            }
            return null;
        }
        if (c.startsWith("USERID:")) {
            String u = c.substring(7);
            if (boundUser == null) {
                boundUser = u;
            }
            return boundUser.equals(u) ? "YES" : "NO";
        }
        if (c.startsWith("USERREID:")) {
            boundUser = c.substring(9);
            return "YES";
        }
        if (c.equals("GETUSER")) {
            return "USER:" + (boundUser == null ? "NULL" : boundUser) + ";";
        }
        if (c.equals("DEVID")) {
            return "ID:" + SERIAL + ";";
        }
        if (c.equals("GETVER")) {
            return "VER:1.0;";
        }
        if (c.equals("GETHOMEDIST")) {
            return "HOMEDIST:" + homeDist + ";";
        }
        if (c.startsWith("HOMEDIST:")) {
            homeDist = number(c.substring(9), homeDist, 0, 12);
            return null;
        }
        if (c.equals("GETYGAP")) {
            return "YGAP:" + yGap + ";";
        }
        if (c.startsWith("SETYGAP:")) {
            try {
                yGap = String.valueOf(Double.parseDouble(c.substring(8).trim()));
            } catch (NumberFormatException ignored) {
            }
            return null;
        }
        if (c.equals("GETRGB")) {
            return "RGB:" + red + "," + green + "," + blue + ";";
        }
        if (c.startsWith("SETRGB:")) {
            String[] v = c.substring(7).split(",");
            if (v.length == 3) {
                red = number(v[0], red, 0, 255);
                green = number(v[1], green, 0, 255);
                blue = number(v[2], blue, 0, 255);
            }
            return null;
        }
        if (c.startsWith("SETLEDF:")) {
            ledMode = number(c.substring(8), ledMode, 0, 1);
            return null;
        }
        if (c.startsWith("LEDDT")) {
            ledOn = c.substring(5).trim().equals("0");   // LEDDT0 turns the light on, LEDDT1 off
            return null;
        }
        if (c.startsWith("CALSXY:")) {
            // CALSXY:<nominal x>,<nominal y>,<measured x>,<measured y>: the measured lengths become the scale
            String[] v = c.substring(7).split(",");
            if (v.length == 4 && !v[2].trim().isEmpty() && !v[3].trim().isEmpty()) {
                scaleX = v[2].trim();
                scaleY = v[3].trim();
            }
            return null;
        }
        if (c.equals("GETSXY")) {
            return "SXY:" + scaleX + "," + scaleY + ";";
        }
        if (c.equals("THCT")) {
            return "OK;";
        }
        if (c.startsWith("THCH")) {
            stopJog();
            jogDir = number(c.substring(4), 0, 1, 4);
            jogStart = System.currentTimeMillis();
            return null;
        }
        if (c.equals("RESET")) {
            stopJog();
            headX = 0;
            headY = 0;
            return null;
        }
        return null;
    }

    static int number(String s, int dflt, int min, int max) {
        try {
            int v = Integer.parseInt(s.trim());
            return v < min || v > max ? dflt : v;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    void stopJog() {
        if (jogDir == 0) {
            return;
        }
        double mm = speed * (System.currentTimeMillis() - jogStart) / 1000.0;
        switch (jogDir) {
            case 1: headX += mm; break;
            case 2: headX = Math.max(0, headX - mm); break;
            case 3: headY = Math.max(0, headY - mm); break;
            default: headY += mm; break;
        }
        jogDir = 0;
    }

    /** Head position in mm, {x, y} (for tests). */
    public synchronized double[] head() {
        return new double[] {headX, headY};
    }

    /**
     * Reads the rest of a cut job after "DSZ:<n>;": the "TID26039046;" token, then the payload up
     * to the raw "@" end mark. The sender scrambles 256-byte chunks in place: byte i of a chunk
     * becomes in + 80 + 2*(i % 10) (the flag that starts a chunk unshifted is only false after a
     * short read, i.e. never before the last chunk), so in = out - 80 - 2*((pos % 256) % 10).
     * ASCII text scrambles to bytes >= 0x5A, so "@" cannot occur inside the payload.
     */
    String job(String header, InputStream in) throws IOException {
        int n = number(header.substring(4, header.length() - 1), -1, 0, Integer.MAX_VALUE);
        ByteArrayOutputStream tid = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != ';') {
            tid.write(b);
            if (tid.size() > 64) {
                break;
            }
        }
        boolean tidOk = b == ';' && tid.toString("ISO-8859-1").equals("TID26039046");
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        int pos = 0;
        while ((b = in.read()) != -1 && b != '@') {
            payload.write((b - 80 - 2 * ((pos % 256) % 10)) & 0xFF);
            pos++;
        }
        if (b == -1) {
            return "FAIL;";
        }
        byte[] plain = payload.toByteArray();
        String text = new String(plain, StandardCharsets.UTF_8);
        boolean lengthOk = n == plain.length || n == text.length()
                || n == new String(plain, Charset.forName("GBK")).length();
        synchronized (this) {
            if (!tidOk || !lengthOk) {
                return "FAIL;";
            }
            lastJob = text;
            jobs++;
            headX = 0;
            headY = 0;
        }
        return "OK;";
    }

    /** Number of jobs cut (for tests). */
    public synchronized int jobCount() {
        return jobs;
    }

    void reply(OutputStream out, String text) throws IOException {
        synchronized (out) {
            long wait = lastReply + REPLY_GAP_MS - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            out.write(text.getBytes(StandardCharsets.ISO_8859_1)); // bytes as received (user names)
            out.flush();
            lastReply = System.currentTimeMillis();
        }
    }
}
