/*
 * Runs two NanoHTTPD servers on one host, told apart by isUv. Their serve routes each request to
 * uv or printServer and turns any exception into a 500 answer. Both routes end in save, which
 * gives each picture a number from a shared counter so that files never overwrite one another, and
 * records it in printed under the object's lock. A body is only saved when isImage finds a JPEG or
 * PNG signature; anything else gets an error answer rather than a file.
 */
package standin;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two network printers the picture screens talk to (shared/map/hosts.md §3.1,
 * §3.2), both on 127.0.0.1 (or every address of the phone's own network, runner.Session):
 * <ul>
 * <li>8090, the UV printer's REST API used by CustomPicUvActivity through app.http.HttpTask:
 * GET /rest/connect, GET /rest/printTool/&lt;1 clean ink | 2 test print&gt;, multipart POST
 * /rest/createOrder (fields img = Base64 JPEG, type, imageName), which prints, i.e. saves, the
 * decoded picture in outDir.</li>
 * <li>8081, the "print server" of CustomPicPrintServerActivity / UploadPictureWebActivity:
 * GET /ip answers the address it was reached on (the app requires it to equal the probed IP),
 * GET / and /en give the upload page the app's WebView shows, and any POST carrying a file
 * (multipart, as the page's form sends it, or a raw image body) is printed into outDir.</li>
 * </ul>
 */
public class Printers {
    final File outDir;
    final List<File> printed = new ArrayList<>();
    final List<String> tools = new ArrayList<>();
    Server uv;
    Server printServer;
    int seq;

    public Printers(File outDir) {
        this.outDir = outDir;
    }

    public void start() throws IOException {
        start("127.0.0.1");
    }

    /** Listens at host: 127.0.0.1, or the wildcard address on the phone's own network (runner.Session). */
    public void start(String host) throws IOException {
        outDir.mkdirs();
        uv = new Server(host, 8090, true);
        printServer = new Server(host, 8081, false);
        uv.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        printServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        if (uv != null) {
            uv.stop();
        }
        if (printServer != null) {
            printServer.stop();
        }
    }

    /** Pictures printed so far (saved files), oldest first. */
    public synchronized List<File> printed() {
        return new ArrayList<>(printed);
    }

    /** printTool calls so far ("1" clean ink, "2" test print). */
    public synchronized List<String> tools() {
        return new ArrayList<>(tools);
    }

    synchronized File save(byte[] data, String name) throws IOException {
        String safe = name == null || name.isEmpty() ? "picture.jpg" : new File(name).getName();
        File f = new File(outDir, String.format("%03d_%s", ++seq, safe));
        Files.write(f.toPath(), data);
        printed.add(f);
        return f;
    }

    static boolean isImage(byte[] d) {
        return d.length > 3 && ((d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8
                || (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G');
    }

    class Server extends NanoHTTPD {
        final boolean isUv;

        Server(String host, int port, boolean isUv) {
            super(host, port);
            this.isUv = isUv;
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                return isUv ? uv(session) : printServer(session);
            } catch (Exception e) {
                e.printStackTrace();
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
            }
        }
    }

    static NanoHTTPD.Response json(String s) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", s);
    }

    static String param(NanoHTTPD.IHTTPSession session, String key) {
        List<String> v = session.getParameters().get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    NanoHTTPD.Response uv(NanoHTTPD.IHTTPSession session) throws Exception {
        String uri = session.getUri();
        if (session.getMethod() == NanoHTTPD.Method.GET && uri.equals("/rest/connect")) {
            return json("{\"type\":\"success\"}");
        }
        if (session.getMethod() == NanoHTTPD.Method.GET && uri.startsWith("/rest/printTool/")) {
            String type = uri.substring("/rest/printTool/".length());
            if (!type.equals("1") && !type.equals("2")) {
                return json("{\"type\":\"error\",\"msg\":\"unknown tool " + type + "\"}");
            }
            synchronized (this) {
                tools.add(type);
            }
            return json("{\"type\":\"success\"}");
        }
        if (session.getMethod() == NanoHTTPD.Method.POST && uri.equals("/rest/createOrder")) {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String img = param(session, "img");
            String type = param(session, "type");
            byte[] data;
            try {
                data = img == null ? new byte[0] : Base64.getMimeDecoder().decode(img.trim());
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (!isImage(data) || !("1".equals(type) || "2".equals(type))) {
                return json("{\"type\":\"error\",\"msg\":\"bad order\"}");
            }
            save(data, param(session, "imageName"));
            return json("{\"type\":\"success\"}");
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
    }

    static final String PAGE_CN = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>照片打印</title></head><body>"
            + "<h3>上传照片打印</h3><form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\" accept=\"image/*\"><input type=\"submit\" value=\"上传\"></form></body></html>";
    static final String PAGE_EN = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Photo print</title></head><body>"
            + "<h3>Upload a photo to print</h3><form method=\"post\" action=\"/en/upload\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\" accept=\"image/*\"><input type=\"submit\" value=\"Upload\"></form></body></html>";

    NanoHTTPD.Response printServer(NanoHTTPD.IHTTPSession session) throws Exception {
        String uri = session.getUri();
        boolean en = uri.startsWith("/en");
        if (session.getMethod() == NanoHTTPD.Method.GET) {
            if (uri.equals("/ip")) {
                String host = session.getHeaders().get("host");
                if (host == null || host.isEmpty()) {
                    host = "127.0.0.1";
                } else if (host.indexOf(':') >= 0) {
                    host = host.substring(0, host.indexOf(':'));
                }
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_PLAINTEXT, host);
            }
            if (uri.equals("/") || uri.equals("/en") || uri.equals("/en/")) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8",
                        en ? PAGE_EN : PAGE_CN);
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
        }
        if (session.getMethod() == NanoHTTPD.Method.POST) {
            String type = session.getHeaders().get("content-type");
            int count = 0;
            if (type != null && type.startsWith("multipart/")) {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                for (Map.Entry<String, String> e : files.entrySet()) {
                    File tmp = new File(e.getValue());
                    byte[] data = tmp.isFile() ? Files.readAllBytes(tmp.toPath()) : new byte[0];
                    if (isImage(data)) {
                        save(data, param(session, e.getKey()));
                        count++;
                    }
                }
            } else {
                byte[] data = readBody(session);
                if (isImage(data)) {
                    save(data, (data[0] & 0xff) == 0xFF ? "upload.jpg" : "upload.png");
                    count++;
                }
            }
            String text = count > 0 ? (en ? "Recive OK!" : "上传成功") : (en ? "No picture received" : "未收到图片");
            return NanoHTTPD.newFixedLengthResponse(count > 0 ? NanoHTTPD.Response.Status.OK
                    : NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain; charset=utf-8", text);
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.METHOD_NOT_ALLOWED, NanoHTTPD.MIME_PLAINTEXT, "");
    }

    static byte[] readBody(NanoHTTPD.IHTTPSession session) throws IOException {
        String len = session.getHeaders().get("content-length");
        long n = len == null ? 0 : Long.parseLong(len.trim());
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                break;
            }
            out.write(buf, 0, r);
            n -= r;
        }
        return out.toByteArray();
    }
}
