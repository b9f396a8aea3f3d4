package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the outside web servers the app talks to (see shared/map/hosts.md §1, §3.3, §5):
 * the account/model server ("appapi": POST form to /api/appapi, field "name" picks the operation),
 * its file area /upload/... (model PLT files, images, back images) and, as an HTTP forward proxy,
 * the hard-coded hosts the app cannot be pointed away from (the account server's own hosts of lines
 * 0-2, which the Log in button's line check picks, cutter1688.com num.txt, the photo
 * gallery on :9012, the cloud-box bind service, back images, brand logos, the image/file hosts of
 * lines 0-2, the update download hosts of lines 0-2 in AboutActivity and LoginActivity). It also
 * answers the cloud-box requests of app.http.CloudRequestTask (getPrinterList, printFile, bindDevice,
 * cancelPrintJob) that go to the account server's base URL.
 * Everything is read from a seed folder (accounts.json, catalogue.json, gallery.json, plt/, img/,
 * backimg/, apk/) and then kept in memory: logins hand out tokens, cuts use up the user's uses and
 * are recorded, recharge and register codes are used up. Like the vendor's server it answers unpaid:
 * the seed holds no keys and no uses; only a test's own call (issueKey, credit) makes a key or adds uses. Only printFile writes to disk
 * (into the data folder's printed/). Binds 127.0.0.1 only.
 */
public class AccountServer {
    /** Hosts whose /upload/ area is this server's file area (category images, PLT downloads, back images, gallery pictures, update APKs). */
    static final Set<String> UPLOAD_HOSTS = Set.of(
            "primary.host-one.example", "second.host-one.example", "second.host-two.example",
            "mini.film-store.example", "eu.film-store.example", "eu.film-service.example",
            "mini.plotter-one.example", "eu.plotter-one.example", "eu.plotter-two.example",
            "mini.plotter-host.example", "eu.plotter-host.example", "eu.film-host.example",
            "www.film-service.example", "www.photo-server.example", "api.service.example",
            "alpha.server-one.example", "beta.server-one.example", "beta.server-two.example",
            "line-one.server.example", "line-two.server.example", "line-three.server.example");
    /** The account server's own hosts on lines 0-2 (HttpTask, CloudRequestTask): answered as this server. */
    static final Set<String> API_HOSTS = Set.of("mini.vendor-one.example", "eu.vendor-one.example", "eu.vendor-two.example");
    /** Sub-folders of the data folder that /upload/ may serve (never the JSON seed files). */
    static final Set<String> PUBLIC_DIRS = Set.of("plt", "img", "backimg", "apk");
    static final String JSON_MIME = "application/json; charset=utf-8";
    /** 502, which NanoHTTPD's Status enum lacks. */
    static final NanoHTTPD.Response.IStatus BAD_GATEWAY = new NanoHTTPD.Response.IStatus() {
        @Override
        public String getDescription() {
            return "502 Bad Gateway";
        }

        @Override
        public int getRequestStatus() {
            return 502;
        }
    };

    final File dataDir;
    final SecureRandom random = new SecureRandom();
    Http http;

    // state, guarded by "this"
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // current token -> user
    final Map<String, String> oldTokens = new HashMap<>();       // token replaced by a later login -> user
    final Map<String, Integer> rechargeKeys = new LinkedHashMap<>();
    final Map<String, Integer> registerKeys = new LinkedHashMap<>();
    final Set<String> usedKeys = new java.util.HashSet<>();
    JSONArray categories, brands, models, membranes;
    JSONObject apk;
    JSONArray galleryCategories;
    final Map<String, JSONObject> devices = new LinkedHashMap<>();
    final Set<String> boundDevices = new java.util.HashSet<>();
    final Map<String, JSONObject> printTasks = new LinkedHashMap<>();
    final List<JSONObject> cutRecords = new ArrayList<>();
    int nextTask = 1;

    public AccountServer(File dataDir) {
        this.dataDir = dataDir;
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data in " + dataDir, e);
        }
    }

    void load() throws IOException {
        JSONObject accounts = readJson("accounts.json");
        for (Object o : accounts.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("user"), u);
        }
        JSONArray devs = accounts.getJSONArray("devices");
        if (devs != null) {
            for (Object o : devs) {
                JSONObject d = (JSONObject) o;
                devices.put(d.getString("id"), d);
            }
        }
        JSONObject cat = readJson("catalogue.json");
        categories = cat.getJSONArray("categories");
        brands = cat.getJSONArray("brands");
        models = cat.getJSONArray("models");
        membranes = cat.getJSONArray("membranes");
        apk = cat.getJSONObject("apk");
        galleryCategories = readJson("gallery.json").getJSONArray("categories");
    }

    JSONObject readJson(String name) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        http = new Http(port);
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return http.getListeningPort();
    }

    public void stop() {
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    class Http extends NanoHTTPD {
        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                return dispatch(session);
            } catch (Exception e) {
                e.printStackTrace();
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // routing: own site, or a proxied host

    NanoHTTPD.Response dispatch(NanoHTTPD.IHTTPSession session) throws Exception {
        String uri = session.getUri();
        String hostHeader = session.getHeaders().get("host");
        String host = hostHeader;
        String path = uri;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            String rest = uri.substring(uri.indexOf("://") + 3);
            int slash = rest.indexOf('/');
            host = slash < 0 ? rest : rest.substring(0, slash);
            path = slash < 0 ? "/" : rest.substring(slash);
        }
        if (session.getMethod() == NanoHTTPD.Method.CONNECT) {
            return status(BAD_GATEWAY, "no tunnel to " + uri);
        }
        String name = host == null ? "" : host.toLowerCase(Locale.ROOT);
        if (name.indexOf(':') >= 0) {
            name = name.substring(0, name.indexOf(':'));
        }
        if (name.isEmpty() || name.equals("127.0.0.1") || name.equals("localhost") || API_HOSTS.contains(name)) {
            String self = hostHeader != null ? hostHeader : "127.0.0.1:" + http.getListeningPort();
            if (path.startsWith("/api/appapi")) {
                return api(session, self);
            }
            if (path.startsWith("/upload/")) {
                return file(path.substring("/upload/".length()));
            }
            return status(NanoHTTPD.Response.Status.NOT_FOUND, "not found: " + path);
        }
        switch (name) {
            case "cutter1688.com":
                if (path.equals("/app/num.txt")) {
                    String body = "{\"getNum\":\"" + countMembranes() + "\"}";
                    byte[] bytes = body.getBytes(Charset.forName("GB2312"));
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain; charset=GB2312",
                            new ByteArrayInputStream(bytes), bytes.length);
                }
                break;
            case "api.service.example":
                if (path.equals("/pic/sctype")) {
                    return json(galleryTypes(host));
                }
                break;
            case "www.photo-server.example":
                if (path.equals("/pic/scpica")) {
                    return json(galleryPictures(host, param(session, "cate_id"), param(session, "pages")));
                }
                break;
            case "www.device-cloud.example":
                if (path.equals("/api/selcode")) {
                    return selcode(session);
                }
                break;
            case "www.brand-logos.example":
                if (path.startsWith("/assets/")) {
                    return file("img/" + path.substring("/assets/".length()));
                }
                break;
            default:
                if (!UPLOAD_HOSTS.contains(name)) {
                    return status(BAD_GATEWAY, "unknown host " + host);
                }
        }
        if (UPLOAD_HOSTS.contains(name) && path.startsWith("/upload/")) {
            return file(path.substring("/upload/".length()));
        }
        return status(NanoHTTPD.Response.Status.NOT_FOUND, "not found: " + host + path);
    }

    static String param(NanoHTTPD.IHTTPSession session, String key) {
        List<String> v = session.getParameters().get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    static NanoHTTPD.Response status(NanoHTTPD.Response.IStatus s, String text) {
        return NanoHTTPD.newFixedLengthResponse(s, NanoHTTPD.MIME_PLAINTEXT, text);
    }

    static NanoHTTPD.Response json(JSONObject o) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, JSON_MIME, o.toJSONString());
    }

    /** A file of the data folder's public sub-folders, or 404. */
    NanoHTTPD.Response file(String rel) throws IOException {
        String[] parts = rel.split("/");
        if (parts.length < 2 || !PUBLIC_DIRS.contains(parts[0]) || rel.contains("..") || rel.contains("\\")) {
            return status(NanoHTTPD.Response.Status.NOT_FOUND, "not found: " + rel);
        }
        File f = new File(dataDir, rel);
        if (!f.isFile()) {
            return status(NanoHTTPD.Response.Status.NOT_FOUND, "not found: " + rel);
        }
        String mime = rel.endsWith(".plt") || rel.endsWith(".ecd") ? "text/plain" : NanoHTTPD.getMimeTypeForFile(rel);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, new FileInputStream(f), f.length());
    }

    // ------------------------------------------------------------------------------------------
    // appapi

    NanoHTTPD.Response api(NanoHTTPD.IHTTPSession session, String self) throws Exception {
        Map<String, String> files = new HashMap<>();
        if (session.getMethod() == NanoHTTPD.Method.POST || session.getMethod() == NanoHTTPD.Method.PUT) {
            session.parseBody(files);
        }
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) {
                p.put(e.getKey(), e.getValue().get(0));
            }
        }
        String base = "http://" + self + "/upload/";
        JSONObject reply;
        synchronized (this) {
            reply = op(p.get("name"), p, files, base);
        }
        return json(reply);
    }

    static JSONObject code(int c) {
        JSONObject o = new JSONObject();
        o.put("code", c);
        if (c != 0) {
            o.put("msg", "error " + c);
        }
        return o;
    }

    JSONObject op(String name, Map<String, String> p, Map<String, String> files, String base) throws IOException {
        if (name == null) {
            return code(2);
        }
        switch (name) {
            case "timesLogin":
                return login(p);
            case "account":
                return account(p);
            case "use":
                return recharge(p);
            case "setpass":
                return setPass(p);
            case "register":
                return register(p);
            case "location":
                return users.containsKey(p.get("user")) ? code(0) : code(7);
            case "cut":
                return cut(p);
            case "targetedupgrade":
                return upgrade(p);
            case "getCat":
                return tokenUser(p) == null ? tokenError(p) : categoriesReply();
            case "getBrandList":
                return tokenUser(p) == null ? tokenError(p)
                        : page(withImages(filter(brands, "cat_id", p.get("cat_id")), base), p.get("page"), p.get("page_size"));
            case "getModelList":
                return tokenUser(p) == null ? tokenError(p)
                        : page(withImages(filter(models, "brand_id", p.get("brand_id")), base), p.get("page"), p.get("page_size"));
            case "getMembraneList":
                return tokenUser(p) == null ? tokenError(p)
                        : page(membraneItems(filter(membranes, "model_id", p.get("model_id")), base), p.get("page"), p.get("page_size"));
            case "searchKeyword":
                return tokenUser(p) == null ? tokenError(p) : search(p, base);
            case "cutRecord":
                return records(p);
            case "getparent":
                return parent(p);
            case "bindDevice":
                return bindDevice(p);
            case "getPrinterList":
                return printerList(p);
            case "printFile":
                return printFile(p, files);
            case "cancelPrintJob":
                return cancelPrint(p);
            default:
                return code(2);
        }
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    JSONObject login(Map<String, String> p) {
        String user = p.get("user");
        String pass = p.get("pass");
        if (user == null || pass == null) {
            return code(1);
        }
        JSONObject u = users.get(user);
        if (u == null) {
            return code(7);
        }
        if (u.getBooleanValue("disabled")) {
            return code(6);
        }
        if (!pass.equals(u.getString("pass"))) {
            return code(8);
        }
        // a new login ends the sessions of earlier logins of the same account ("logged in elsewhere")
        tokens.entrySet().removeIf(e -> {
            if (e.getValue().equals(user)) {
                oldTokens.put(e.getKey(), user);
                return true;
            }
            return false;
        });
        String token = newToken();
        tokens.put(token, user);
        JSONObject o = code(0);
        o.put("token", token);
        return o;
    }

    /** The account behind the request's token, or null. */
    JSONObject tokenUser(Map<String, String> p) {
        String user = p.get("token") == null ? null : tokens.get(p.get("token"));
        JSONObject u = user == null ? null : users.get(user);
        return u == null || u.getBooleanValue("disabled") ? null : u;
    }

    /** Why tokenUser failed: 1 no token, 20 replaced by a later login, 6 disabled, 9 unknown. */
    JSONObject tokenError(Map<String, String> p) {
        String token = p.get("token");
        if (token == null) {
            return code(1);
        }
        if (oldTokens.containsKey(token)) {
            return code(20);
        }
        String user = tokens.get(token);
        if (user != null && users.get(user) != null && users.get(user).getBooleanValue("disabled")) {
            return code(6);
        }
        return code(9);
    }

    JSONObject account(Map<String, String> p) {
        JSONObject u = tokenUser(p);
        if (u == null) {
            return tokenError(p);
        }
        if (p.get("user") != null && !p.get("user").equals(u.getString("user"))) {
            return code(9);
        }
        int uses = u.getIntValue("uses");
        JSONObject o = code(0);
        o.put("data", String.valueOf(uses));
        o.put("is_times", uses > 0 ? 1 : 0);
        o.put("auto_recharge_open_status", u.getIntValue("auto_recharge_open_status"));
        o.put("auto_recharge_time", String.valueOf(u.getIntValue("auto_recharge_time")));
        return o;
    }

    JSONObject recharge(Map<String, String> p) {
        JSONObject u = tokenUser(p);
        if (u == null) {
            return tokenError(p);
        }
        String key = p.get("key");
        if (key == null || key.isEmpty()) {
            return code(1);
        }
        key = key.trim();
        if (usedKeys.contains(key)) {
            return code(13);
        }
        Integer add = rechargeKeys.remove(key);
        if (add == null) {
            return code(12);
        }
        usedKeys.add(key);
        u.put("uses", u.getIntValue("uses") + add);
        return code(0);
    }

    JSONObject setPass(Map<String, String> p) {
        JSONObject u = tokenUser(p);
        if (u == null) {
            return tokenError(p);
        }
        String np = p.get("newpass");
        if (np == null || np.isEmpty()) {
            return code(1);
        }
        u.put("pass", np);
        return code(0);
    }

    JSONObject register(Map<String, String> p) {
        String user = p.get("user");
        String pass = p.get("pass");
        String key = p.get("key");
        String phone = p.get("Phone");
        if (user == null || user.isEmpty() || pass == null || pass.isEmpty() || key == null || phone == null) {
            return code(1);
        }
        if (phone.replaceAll("[^0-9]", "").length() < 6) {
            return code(10);
        }
        if (users.containsKey(user)) {
            return code(11);
        }
        key = key.trim();
        if (usedKeys.contains(key)) {
            return code(13);
        }
        Integer uses = registerKeys.remove(key);
        if (uses == null) {
            return code(12);
        }
        usedKeys.add(key);
        JSONObject u = new JSONObject();
        u.put("user", user);
        u.put("pass", pass);
        u.put("name", decodeField(p.get("name1")));
        u.put("phone", phone);
        u.put("uses", uses);
        u.put("daily_max", 0);
        u.put("disabled", false);
        u.put("agent", "");
        u.put("auto_recharge_open_status", 0);
        u.put("auto_recharge_time", "0");
        users.put(user, u);
        return code(0);
    }

    /** NetUtil.encode sends Base64 of the GBK bytes; plain text is accepted too. */
    static String decodeField(String v) {
        if (v == null) {
            return "";
        }
        try {
            if (v.matches("[A-Za-z0-9+/]+={0,2}") && v.length() % 4 == 0) {
                return new String(Base64.getDecoder().decode(v), "GBK");
            }
        } catch (Exception ignored) {
        }
        return v;
    }

    JSONObject cut(Map<String, String> p) throws IOException {
        JSONObject u = tokenUser(p);
        if (u == null) {
            return tokenError(p);
        }
        JSONObject m = byId(membranes, p.get("membrane_id"));
        if (m == null) {
            return code(4);
        }
        if (u.getIntValue("uses") <= 0) {
            return code(18);
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int dailyMax = u.getIntValue("daily_max");
        if (dailyMax > 0) {
            int n = 0;
            for (JSONObject r : cutRecords) {
                if (r.getString("user").equals(u.getString("user")) && r.getString("create_time").startsWith(today)) {
                    n += r.getIntValue("count");
                }
            }
            if (n >= dailyMax) {
                return code(17);
            }
        }
        String url = firstFileUrl(m);
        File f = url == null ? null : new File(dataDir, url);
        if (f == null || !f.isFile()) {
            return code(5);
        }
        String data = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        u.put("uses", u.getIntValue("uses") - 1);

        JSONObject model = byId(models, m.getString("model_id"));
        JSONObject brand = model == null ? null : byId(brands, model.getString("brand_id"));
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        r.put("user", u.getString("user"));
        r.put("brand_name", brand == null ? "" : brand.getString("name"));
        r.put("brand_en_name", brand == null ? "" : brand.getString("en_name"));
        r.put("model_name", model == null ? "" : model.getString("name"));
        r.put("model_en_name", model == null ? "" : model.getString("en_name"));
        r.put("membrane_name", m.getString("name"));
        r.put("membrane_en_name", m.getString("en_name"));
        r.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("count", 1);
        cutRecords.add(r);

        JSONObject o = code(0);
        o.put("data", data);
        // .plt files go out as plain text; .ecd files are already Base64 cipher text + key
        o.put("is_plt", url.toLowerCase(Locale.ROOT).endsWith(".ecd") ? 0 : 1);
        return o;
    }

    static String firstFileUrl(JSONObject membrane) {
        Object more = membrane.get("more");
        JSONObject mo = more instanceof JSONObject ? (JSONObject) more : JSON.parseObject(String.valueOf(more));
        JSONArray files = mo == null ? null : mo.getJSONArray("files");
        return files == null || files.isEmpty() ? null : files.getJSONObject(0).getString("url");
    }

    JSONObject upgrade(Map<String, String> p) {
        JSONObject o = code(0);
        o.put("name", "targetedupgrade");
        o.put("project", p.get("projectname"));
        JSONArray targets = apk.getJSONArray("targets");
        o.put("isNeedUpdate", targets != null && targets.contains(p.get("username")));
        o.put("info", apk.getJSONObject("info"));
        return o;
    }

    JSONObject categoriesReply() {
        JSONObject o = code(0);
        // img stays the path under /upload/: CategoryFragment prefixes it with its line's image host.
        o.put("data", withImages(listOf(categories), ""));
        return o;
    }

    static List<JSONObject> listOf(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a) {
            l.add((JSONObject) o);
        }
        return l;
    }

    static List<JSONObject> filter(JSONArray a, String key, String value) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    static JSONObject byId(JSONArray a, String id) {
        List<JSONObject> l = filter(a, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** id, name, en_name, img (under the given base). */
    static List<JSONObject> withImages(List<JSONObject> items, String base) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : items) {
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            o.put("id", i.getIntValue("id"));
            o.put("name", i.getString("name"));
            o.put("en_name", i.getString("en_name"));
            o.put("img", base + i.getString("img"));
            out.add(o);
        }
        return out;
    }

    static List<JSONObject> membraneItems(List<JSONObject> items, String base) {
        List<JSONObject> out = withImages(items, base);
        for (int k = 0; k < items.size(); k++) {
            JSONObject i = items.get(k);
            JSONObject o = out.get(k);
            Object more = i.get("more");
            // the app reads "more" as a JSON string
            o.put("more", more instanceof JSONObject ? ((JSONObject) more).toJSONString() : String.valueOf(more));
            o.put("size", i.getString("size"));
            o.put("x", i.getString("x"));
            o.put("y", i.getString("y"));
            o.put("star", i.getIntValue("star"));
        }
        return out;
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** {code 0, data: the page's items, page {current, size, total, total_page}} (pages count from 1). */
    static JSONObject page(List<JSONObject> items, String pageStr, String sizeStr) {
        int size = toInt(sizeStr, 100);
        if (size < 1) {
            size = 100;
        }
        int page = Math.max(1, toInt(pageStr, 1));
        int total = items.size();
        int totalPage = (total + size - 1) / size;
        int from = Math.min(total, (page - 1) * size);
        int to = Math.min(total, from + size);
        JSONObject o = code(0);
        o.put("data", new ArrayList<>(items.subList(from, to)));
        JSONObject pg = new JSONObject(new LinkedHashMap<>());
        pg.put("current", page);
        pg.put("size", String.valueOf(size));
        pg.put("total", total);
        pg.put("total_page", totalPage);
        o.put("page", pg);
        return o;
    }

    JSONObject search(Map<String, String> p, String base) {
        String raw = p.get("keyword") == null ? "" : p.get("keyword");
        String decoded = decodeField(raw).toLowerCase(Locale.ROOT).trim();
        String plain = raw.toLowerCase(Locale.ROOT).trim();
        String catId = p.get("cat_id");
        String brandId = p.get("brand_id");
        List<JSONObject> out = new ArrayList<>();
        for (Object bo : brands) {
            JSONObject b = (JSONObject) bo;
            if (catId != null && !b.getString("cat_id").equals(catId)) {
                continue;
            }
            if (brandId != null && !b.getString("id").equals(brandId)) {
                continue;
            }
            for (JSONObject m : filter(models, "brand_id", b.getString("id"))) {
                String n = (m.getString("name") + "\n" + m.getString("en_name")).toLowerCase(Locale.ROOT);
                if ((!decoded.isEmpty() && n.contains(decoded)) || (!plain.isEmpty() && n.contains(plain))) {
                    JSONObject o = new JSONObject(new LinkedHashMap<>());
                    o.put("brand_id", b.getIntValue("id"));
                    o.put("model_id", m.getIntValue("id"));
                    o.put("brand_name", b.getString("name"));
                    o.put("brand_en_name", b.getString("en_name"));
                    o.put("model_name", m.getString("name"));
                    o.put("model_en_name", m.getString("en_name"));
                    o.put("img", base + m.getString("img"));
                    out.add(o);
                }
            }
        }
        JSONObject o = code(0);
        o.put("data", out);
        return o;
    }

    JSONObject records(Map<String, String> p) {
        JSONObject u = tokenUser(p);
        if (u == null) {
            return tokenError(p);
        }
        String start = p.get("start_date");
        String end = p.get("end_date");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : cutRecords) {
            String t = r.getString("create_time");
            if (!r.getString("user").equals(u.getString("user"))
                    || (start != null && t.compareTo(start) < 0) || (end != null && t.compareTo(end) > 0)) {
                continue;
            }
            JSONObject o = new JSONObject(new LinkedHashMap<>(r));
            o.remove("user");
            mine.add(o);
        }
        JSONObject o = page(mine, p.get("page"), p.get("pageSize"));
        o.put("succ", 1);
        o.put("name", "cutRecord");
        return o;
    }

    JSONObject parent(Map<String, String> p) {
        JSONObject u = p.get("user") == null ? null : users.get(p.get("user"));
        if (u == null) {
            return code(7);
        }
        String agent = u.getString("agent") == null ? "" : u.getString("agent");
        JSONObject o = code(0);
        JSONArray chain = new JSONArray();
        if (!agent.isEmpty()) {
            chain.add(agent);
        }
        o.put("data", chain);
        o.put("agent", agent);
        return o;
    }

    int countMembranes() {
        synchronized (this) {
            return membranes.size();
        }
    }

    // ------------------------------------------------------------------------------------------
    // photo gallery (api.service.example:9012 / www.photo-server.example:9012)

    JSONObject galleryTypes(String host) {
        JSONArray tk = new JSONArray();
        for (Object co : galleryCategories) {
            JSONObject c = (JSONObject) co;
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            o.put("id", c.getIntValue("id"));
            o.put("name", c.getString("name"));
            o.put("ename", c.getString("ename"));
            JSONArray children = new JSONArray();
            for (Object pic : c.getJSONArray("pictures")) {
                JSONObject ch = new JSONObject();
                ch.put("url", "http://" + host + "/upload/" + pic);
                children.add(ch);
            }
            o.put("children", children.isEmpty() ? null : children);
            tk.add(o);
        }
        JSONObject data = new JSONObject();
        data.put("tk", tk);
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("code", 1);
        o.put("data", data);
        return o;
    }

    /** Pictures of a category, 20 a page; pages 0 and 1 are both the first page. */
    JSONObject galleryPictures(String host, String cateId, String pages) {
        JSONArray data = new JSONArray();
        JSONObject cat = byId(galleryCategories, cateId);
        if (cat != null) {
            List<Object> pics = cat.getJSONArray("pictures");
            int page = Math.max(1, toInt(pages, 1));
            for (int i = (page - 1) * 20; i < Math.min(pics.size(), page * 20); i++) {
                JSONObject o = new JSONObject();
                o.put("url", "http://" + host + "/upload/" + pics.get(i));
                data.add(o);
            }
        }
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("code", 0);
        o.put("data", data);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // cloud box: selcode on www.device-cloud.example:9012, the rest on /api/appapi

    NanoHTTPD.Response selcode(NanoHTTPD.IHTTPSession session) throws Exception {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        String body = files.get("postData");
        String code = null;
        try {
            code = JSON.parseObject(body).getString("code");
        } catch (Exception ignored) {
        }
        boolean known;
        synchronized (this) {
            known = code != null && devices.containsKey(code);
        }
        byte[] bytes = ("{\"flag\":\"" + (known ? 1 : 0) + "\"}").getBytes("GBK");
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=GBK",
                new ByteArrayInputStream(bytes), bytes.length);
    }

    static JSONObject cloud(int code, String msg) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    JSONObject bindDevice(Map<String, String> p) {
        String id = p.get("deviceId");
        if (id == null || !devices.containsKey(id)) {
            return cloud(403, "该设备不支持API对接");
        }
        boundDevices.add(id);
        return cloud(200, "success");
    }

    /** The device of deviceId if it is bound and deviceKey matches, else null. */
    JSONObject device(Map<String, String> p) {
        String id = p.get("deviceId");
        JSONObject d = id == null ? null : devices.get(id);
        if (d == null || !boundDevices.contains(id) || !d.getString("key").equals(p.get("deviceKey"))) {
            return null;
        }
        return d;
    }

    JSONObject printerList(Map<String, String> p) {
        JSONObject d = device(p);
        if (d == null) {
            return cloud(403, "设备云功能联网异常");
        }
        JSONObject o = cloud(200, "success");
        JSONObject data = new JSONObject();
        data.put("row", d.getJSONArray("printers"));
        o.put("data", data);
        return o;
    }

    JSONObject printFile(Map<String, String> p, Map<String, String> files) throws IOException {
        JSONObject d = device(p);
        if (d == null) {
            return cloud(403, "设备云功能联网异常");
        }
        boolean printerKnown = false;
        for (Object po : d.getJSONArray("printers")) {
            printerKnown |= ((JSONObject) po).getString("drivce_name").equals(p.get("deviceName"));
        }
        if (!printerKnown) {
            return cloud(403, "该设备不支持API对接");
        }
        String tmp = files.get("file");
        if (tmp == null || !new File(tmp).isFile()) {
            return cloud(403, "no file");
        }
        String taskId = String.valueOf(nextTask++);
        File dir = new File(dataDir, "printed");
        dir.mkdirs();
        String fileName = p.get("file") == null ? "print.jpg" : new File(p.get("file")).getName();
        File out = new File(dir, "task" + taskId + "_" + fileName);
        Files.copy(new File(tmp).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JSONObject task = new JSONObject();
        task.put("device", d.getString("id"));
        task.put("file", out.getPath());
        task.put("state", "queued");
        printTasks.put(taskId, task);
        JSONObject o = cloud(200, "success");
        JSONObject data = new JSONObject();
        data.put("task_id", taskId);
        o.put("data", data);
        return o;
    }

    JSONObject cancelPrint(Map<String, String> p) {
        String id = p.get("task_id") != null ? p.get("task_id") : p.get("taskId");
        JSONObject t = id == null ? null : printTasks.get(id);
        if (t == null || !"queued".equals(t.getString("state"))) {
            return cloud(200, t == null ? "no such task" : "task already " + t.getString("state"));
        }
        t.put("state", "cancelled");
        return cloud(200, "success");
    }

    /** Files saved by printFile, oldest first (for tests). */
    public synchronized List<File> printedFiles() {
        List<File> l = new ArrayList<>();
        for (JSONObject t : printTasks.values()) {
            l.add(new File(t.getString("file")));
        }
        return l;
    }

    /** For tests only: a fresh random 18-character key of kind "recharge" or "register", worth the uses, taken once. */
    public synchronized String issueKey(String kind, int uses) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder key = new StringBuilder(kind.equals("register") ? "REG" : "RCG");
        while (key.length() < 18) {
            key.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        (kind.equals("register") ? registerKeys : rechargeKeys).put(key.toString(), uses);
        return key.toString();
    }

    /** For tests only: adds uses to an account, as a paid recharge would. */
    public synchronized void credit(String user, int uses) {
        JSONObject u = users.get(user);
        u.put("uses", u.getIntValue("uses") + uses);
    }

    /** Uses left on an account, or -1 (for tests). */
    public synchronized int usesLeft(String user) {
        JSONObject u = users.get(user);
        return u == null ? -1 : u.getIntValue("uses");
    }
}
