/*
 * Runs one HTTP request per task and reports the outcome to an Android Handler as a Message whose
 * what is normally the request code and whose obj is the response text. The constructor only
 * records the handler, a server index, the request code and a JSON params string. run then picks a
 * base URL from the server index, parses params, and uses the request code to choose both the
 * payload and the transport. Most codes post a form to the base URL through OkHttp's asynchronous
 * enqueue, so their reply arrives later on an OkHttp thread. The rest use blocking
 * HttpURLConnection helpers for GET, JSON POST or multipart POST, against a URL taken from params
 * or built from a device IP. The fields result, jsonBody, params and baseUrl are overwritten while
 * a request runs, so one instance serves one request.
 */
package app.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.base.common.util.NetUtil;
import app.plot.AppSettings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant to be handed to a Thread or executor. run does the blocking work itself, except in the
 * form-post cases, which return as soon as OkHttp has queued the call.
 */
@SuppressLint("DefaultLocale")
public class HttpTask  implements Runnable {
	/**
	 * Holds the JSON text built for codes 1012 and 1021 just before postBody sends it, and is
	 * replaced on every such run.
	 */
	public String jsonBody;
	/**
	 * Receiver for every reply and error Message. The helpers send either to this field or to the
	 * handler passed to them, and run always passes this same field.
	 */
	public Handler handler;
	/**
	 * Written only from the OkHttp response callback in postAsync, so it is set on an OkHttp
	 * thread after run has already returned. The Message obj carries the same string, and
	 * consumers read it from there.
	 */
	public String result;
	/**
	 * On entry this is a JSON object string with the keys each request code expects. Codes 14 and
	 * 17 replace it with the device URL they build, so a second run on the same instance would
	 * fail to parse it, print the JSONException and send nothing.
	 */
	public String params;
	/**
	 * Selects the branch in run and is reused as Message.what on success, so the handler can match
	 * a reply to its request by the same number.
	 */
	public int requestCode;
    /**
     * Set by run from serverIndex and left unchanged when the index is outside 0 to 3; every
     * form-post branch sends to whatever it holds.
     */
    public String baseUrl = "";
    /**
     * Only 0 to 3 are recognised: 0 to 2 select fixed hosts, and 3 selects the URL built by
     * AppSettings at run time.
     */
    public int serverIndex = 0;
    /**
     * Stores the arguments without checking them. No network work happens until run is called.
     */
    public HttpTask(Handler handler, int serverInd, int requestCode, String params)
    {
        this.handler = handler;
        this.requestCode = requestCode;
        this.params = params;
        this.serverIndex = serverInd;
    }

    /**
     * Builds a fresh OkHttpClient with 30-second connect, read and write timeouts and enqueues one
     * POST, then returns at once. The outcome is delivered later from OkHttp's callback thread
     * through handler.sendMessage, which Handler accepts from any thread because it queues onto
     * its own Looper.
     */
    public final void postAsync(String url, RequestBody body, final int messageCode) {
        try {
            int connTimeout = 30;//链接等待时间
            int readTimeout = 30;//读取等待时间
            int writeTimeout = 30;//写入等待时间
            // A new client per call means connection and dispatcher pools are never shared between
            // tasks.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(connTimeout, TimeUnit.SECONDS);//链接等待时间
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);//读取等待时间
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);//写入等待时间
            OkHttpClient okHttpClient = builder.build();

            Request.Builder requestBuilder = new Request.Builder(); //请求数据
            requestBuilder.url(url);
            // method("POST", body) requires a non-null body; every caller in run passes a
            // FormBody.
            requestBuilder.method("POST", body);
            // Building the request validates the URL. If baseUrl has no http or https scheme,
            // url() above throws IllegalArgumentException, and the outer catch prints it without
            // sending any Message.
            Call rawCall = okHttpClient.newCall(requestBuilder.build());//对象赋值

            // enqueue moves the call onto OkHttp's dispatcher, so errors from here on surface only
            // through onFailure or onResponse, never through the catch below.
            rawCall.enqueue(new Callback() {//回调
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    // Failures map to fixed codes by exception type, independent of messageCode:
                    // timeouts become 1020, failed connects 1023, and everything else 1022. obj is
                    // left null, so the handler cannot tell from the message alone which request
                    // failed.
                    if (e instanceof SocketTimeoutException) {
                        Message msg1 = new Message();
                        msg1.what = 1020;
                        handler.sendMessage(msg1);//返回
                    } else if(e instanceof ConnectException){
                        Message msg1 = new Message();
                        msg1.what = 1023;//连接服务器失败
                        handler.sendMessage(msg1);//返回
                    } else
                    {
                        Message msg1 = new Message();
                        msg1.what = 1022;
                        handler.sendMessage(msg1);//返回
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body and decodes it using the Content-Type charset,
                    // defaulting to UTF-8. HTTP error statuses also arrive here, so an error page
                    // is delivered under messageCode like any other reply.
                    result = response.body().string();
                    response.body().close();
                    Message msg2 = new Message();

                    // For example, a login run with requestCode 1000 arrives as what == 1000 with
                    // obj set to the raw reply text.
                    msg2.what = messageCode;
                    msg2.obj = result;
                    handler.sendMessage(msg2);
                }
            });

        } catch (Exception e) {
            // Only synchronous setup errors reach this point. They are printed, and the handler
            // gets no reply.
            e.printStackTrace();
        }
    }


    /**
     * Chooses the base URL, then dispatches on requestCode; a code not listed does nothing. Every
     * branch reads its inputs with getString or getInt, which throw JSONException for a missing
     * key. A missing or mistyped field therefore skips the request after a stack trace, and the
     * handler receives no message.
     */
    @Override
    public void run() {
        // The URL is resolved even for codes that ignore it (14 to 17, 1011 to 1015, 1012, 1021),
        // which take their address from params instead.
        if(serverIndex == 0)
        {
            baseUrl = "http://mini.vendor-one.example/api/appapi";
        }
        else if(serverIndex == 1)
        {
            baseUrl = "http://eu.vendor-one.example/api/appapi";
        }
        else if(serverIndex == 2)
        {
            baseUrl = "http://eu.vendor-two.example/api/appapi";
        }
        else if(serverIndex == 3)
        {
            // This is read when the task runs, so a settings change affects only tasks started
            // afterwards.
            baseUrl = AppSettings.getInstance().buildBaseUrl() + "/api/appapi";
        }
		switch (requestCode) {
            // Code 14 reads type and ip from params and sends a GET to port 8090 on that device,
            // with type as the last path segment. The trimmed reply goes to the handler unchanged.
            case 14:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String type = jsonObjectClientPrint.getString("type");
                    // From here on the params field holds the built URL; the original JSON is
                    // gone.
                    params = "http://" + jsonObjectClientPrint.getString("ip") + ":8090/rest/printTool/" + type;
                    fetchAndSend(handler, params, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes 15 and 16 share the GET on the url from params. The ip value is passed to
            // fetchAndVerify as the text to compare against (15) or to hand back on success (16).
            case 15:
            case 16:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String url = jsonObjectClientPrint.getString("url");
                    String machineIP = jsonObjectClientPrint.getString("ip");
                    fetchAndVerify(handler, url, requestCode, machineIP);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 17 sends img, type and imageName as multipart text fields to the createOrder
            // endpoint on the device at ip, port 8090. Each value is the string getString returns,
            // so img must already be text in params.
            case 17:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String img = jsonObjectClientCut.getString("img");
                    String type = jsonObjectClientCut.getString("type");
                    String imageName = jsonObjectClientCut.getString("imageName");
                    String machineIp = jsonObjectClientCut.getString("ip");
                    // HashMap iteration order is unspecified, so the three parts can reach the
                    // server in any order.
                    HashMap<String, Object> fields=new HashMap<String, Object>();
                    fields.put("img",img);
                    fields.put("type",type);
                    fields.put("imageName",imageName);
                    params = "http://" + machineIp + ":8090/rest/createOrder";
                    postMultipart(handler, params, requestCode, fields);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes from 1000 upward that use baseUrl all post a url-encoded form to it. Each form
            // carries a name field next to its own fields. Here name comes from the loginVer key,
            // while every other form uses a fixed string.
            case 1000:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strClientName = jsonObjectClientPrint.getString("loginVer");
                    String strUser = jsonObjectClientPrint.getString("user");
                    String strPass = jsonObjectClientPrint.getString("pass");
                    String urlPrint = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", strClientName);
                    formBuilder.add("user", strUser);
                    formBuilder.add("pass", strPass);
                    RequestBody bodyPrint = formBuilder.build();
                    postAsync(urlPrint, bodyPrint, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1001 sends the fixed name account with user and token.
            case 1001:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strUser = jsonObjectClientPrint.getString("user");
                    String strToken = jsonObjectClientPrint.getString("token");
                    String urlPrint = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "account");
                    formBuilder.add("user", strUser);
                    formBuilder.add("token", strToken);
                    RequestBody bodyPrint = formBuilder.build();
                    postAsync(urlPrint, bodyPrint, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1002 sends name use with user, token and key; the key is passed as given.
            case 1002:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strUser = jsonObjectClientPrint.getString("user");
                    String strToken = jsonObjectClientPrint.getString("token");
                    String strKey = jsonObjectClientPrint.getString("key");
                    String PrnIP = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "use");
                    formBuilder.add("user", strUser);
                    formBuilder.add("token", strToken);
                    formBuilder.add("key", strKey);
                    RequestBody body = formBuilder.build();
                    postAsync(PrnIP, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1003 sends only token and newpass with name setpass. No user is included, so
            // the token alone identifies the account.
            case 1003:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strToken = jsonObjectClientPrint.getString("token");
                    String strNewPass = jsonObjectClientPrint.getString("newpass");
                    String PrnIP = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "setpass");
                    formBuilder.add("token", strToken);
                    formBuilder.add("newpass", strNewPass);
                    RequestBody body = formBuilder.build();
                    postAsync(PrnIP, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1004 sends the address parts through NetUtil.encode while coordinates and
            // precision go as given. FormBody then url-encodes every value again when the body is
            // built.
            case 1004:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String country = jsonObjectClientPrint.getString("country");
                    String strProvince = jsonObjectClientPrint.getString("province");
                    String strCity = jsonObjectClientPrint.getString("city");
                    String strStreet = jsonObjectClientPrint.getString("street");
                    // In org.json, getString also accepts numeric JSON values and returns their
                    // text, so coordinates may be numbers in params.
                    String latitude = jsonObjectClientPrint.getString("latitude");
                    String longitude = jsonObjectClientPrint.getString("longitude");
                    String precision = jsonObjectClientPrint.getString("precision");
                    String strUser = jsonObjectClientPrint.getString("user");
                    String PrnIP = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "location");
                    formBuilder.add("user", strUser);
                    formBuilder.add("country", NetUtil.encode(country));
                    formBuilder.add("province", NetUtil.encode(strProvince));
                    formBuilder.add("city", NetUtil.encode(strCity));
                    formBuilder.add("street", NetUtil.encode(strStreet));
                    formBuilder.add("latitude", latitude);
                    formBuilder.add("longitude", longitude);
                    formBuilder.add("precision", precision);
                    RequestBody body = formBuilder.build();
                    postAsync(PrnIP, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1006 puts the person's name under name1, because the name field carries
            // register. Only name1 goes through NetUtil.encode, while user, Phone, key and pass
            // are sent as given.
            case 1006:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strUser = jsonObjectClientPrint.getString("user");
                    String strPass = jsonObjectClientPrint.getString("pass");
                    String strName = jsonObjectClientPrint.getString("name1");
                    String strPhone = jsonObjectClientPrint.getString("Phone");
                    String strKey = jsonObjectClientPrint.getString("key");
                    String PrnIP = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "register");
                    formBuilder.add("user", strUser);
                    formBuilder.add("name1", NetUtil.encode(strName));
                    formBuilder.add("Phone", strPhone);
                    formBuilder.add("key", strKey);
                    formBuilder.add("pass", strPass);
                    RequestBody body = formBuilder.build();
                    postAsync(PrnIP, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // getInt accepts a JSON number or a numeric string. For example, "membrane_id":"42"
            // becomes 42 and is sent back as the text 42.
            case 1009:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strToken = jsonObjectClientPrint.getString("token");
                    int Id = jsonObjectClientPrint.getInt("membrane_id");
                    String urlPrint = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "cut");
                    formBuilder.add("token", strToken);
                    formBuilder.add("membrane_id", String.valueOf(Id));
                    RequestBody bodyPrint = formBuilder.build();
                    postAsync(urlPrint, bodyPrint, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1010 renames the keys on the way out: user becomes username and projectName
            // becomes projectname.
            case 1010:
                try {
                    JSONObject jsonObjectClientPrint = new JSONObject(params);
                    String strUser = jsonObjectClientPrint.getString("user");
                    String strProjectName = jsonObjectClientPrint.getString("projectName");
                    String PrnIP = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "targetedupgrade");
                    formBuilder.add("username", strUser);
                    formBuilder.add("projectname", strProjectName);
                    RequestBody body = formBuilder.build();
                    postAsync(PrnIP, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes 1011, 1013, 1014 and 1015 are plain GETs of the url in params. fetchText
            // decodes 1011 as GB2312 and the others as UTF-8.
            case 1011:
            case 1015:
            case 1013:
            case 1014:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String url = jsonObjectClientCut.getString("url");
                    fetchText(url, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes 1012 and 1021 build a JSON body, keep it in jsonBody, and POST it with
            // postBody to the url from params. Both ignore baseUrl.
            case 1012:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String user = jsonObjectClientCut.getString("user");
                    String pass = jsonObjectClientCut.getString("pass");
                    String type = jsonObjectClientCut.getString("type");
                    String url = jsonObjectClientCut.getString("url");
                    JSONObject jsonObject = new JSONObject();
                    // The params keys user and pass are renamed username and password in the body.
                    jsonObject.put("username", user);
                    jsonObject.put("password", pass);
                    jsonObject.put("type", type);
                    jsonBody = jsonObject.toString();
                    postBody(url, jsonBody, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1021 wraps the single code value into {"code": ...} before sending.
            case 1021:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String SaleCode = jsonObjectClientCut.getString("code");
                    String url = jsonObjectClientCut.getString("url");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", SaleCode);
                    jsonBody = jsonObject.toString();
                    postBody(url, jsonBody, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1027 needs only the token, sent with name getCat.
            case 1027:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String token = jsonObjectClientCut.getString("token");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "getCat");
                    formBuilder.add("token", token);
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes 1032, 1033 and 1034 are paged lists. Each sends page, page_size and one parent
            // id (cat_id, brand_id or model_id) as decimal text, with its own name value.
            case 1032:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String token = jsonObjectClientCut.getString("token");
                    int page_size = jsonObjectClientCut.getInt("page_size");
                    int cat_id = jsonObjectClientCut.getInt("cat_id");
                    int page = jsonObjectClientCut.getInt("page");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "getBrandList");
                    formBuilder.add("token", token);
                    formBuilder.add("page_size", String.valueOf(page_size));
                    formBuilder.add("cat_id", String.valueOf(cat_id));
                    formBuilder.add("page", String.valueOf(page));
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1033:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String token = jsonObjectClientCut.getString("token");
                    int page_size = jsonObjectClientCut.getInt("page_size");
                    int brand_id = jsonObjectClientCut.getInt("brand_id");
                    int page = jsonObjectClientCut.getInt("page");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "getModelList");
                    formBuilder.add("token", token);
                    formBuilder.add("page_size", String.valueOf(page_size));
                    formBuilder.add("brand_id", String.valueOf(brand_id));
                    formBuilder.add("page", String.valueOf(page));
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1034:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String token = jsonObjectClientCut.getString("token");
                    int page_size = jsonObjectClientCut.getInt("page_size");
                    int model_id = jsonObjectClientCut.getInt("model_id");
                    int page = jsonObjectClientCut.getInt("page");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "getMembraneList");
                    formBuilder.add("token", token);
                    formBuilder.add("page_size", String.valueOf(page_size));
                    formBuilder.add("model_id", String.valueOf(model_id));
                    formBuilder.add("page", String.valueOf(page));
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes 1035 and 1036 both send name searchKeyword, and 1036 adds brand_id. The
            // keyword is the only field passed through NetUtil.encode.
            case 1035:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    int cat_id = jsonObjectClientCut.getInt("cat_id");
                    String token = jsonObjectClientCut.getString("token");
                    String keyword = jsonObjectClientCut.getString("keyword");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "searchKeyword");
                    formBuilder.add("token", token);
                    formBuilder.add("cat_id", String.valueOf(cat_id));
                    formBuilder.add("keyword", NetUtil.encode(keyword));
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1036:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    int cat_id = jsonObjectClientCut.getInt("cat_id");
                    int brand_id = jsonObjectClientCut.getInt("brand_id");
                    String token = jsonObjectClientCut.getString("token");
                    String keyword = jsonObjectClientCut.getString("keyword");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "searchKeyword");
                    formBuilder.add("token", token);
                    formBuilder.add("brand_id", String.valueOf(brand_id));
                    formBuilder.add("cat_id", String.valueOf(cat_id));
                    formBuilder.add("keyword", NetUtil.encode(keyword));
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1037 expects the key pageSize rather than the page_size used by 1032 to 1034.
            // The date strings are forwarded untouched.
            case 1037:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String token = jsonObjectClientCut.getString("token");
                    int pageSize = jsonObjectClientCut.getInt("pageSize");
                    int page = jsonObjectClientCut.getInt("page");
                    String start_date = jsonObjectClientCut.getString("start_date");
                    String end_date = jsonObjectClientCut.getString("end_date");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "cutRecord");
                    formBuilder.add("token", token);
                    formBuilder.add("pageSize", String.valueOf(pageSize));
                    formBuilder.add("page", String.valueOf(page));
                    formBuilder.add("start_date", start_date);
                    formBuilder.add("end_date", end_date);
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 1043 sends only user with name getparent.
            case 1043:
                try {
                    JSONObject jsonObjectClientCut = new JSONObject(params);
                    String user = jsonObjectClientCut.getString("user");
                    String url = baseUrl;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("name", "getparent");
                    formBuilder.add("user", user);
                    RequestBody body = formBuilder.build();
                    postAsync(url, body, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
		}
	}

	/**
	 * Blocking JSON POST with a 12000 ms connect timeout and a 1200 ms read timeout. A Message is
	 * sent only when the status is exactly 200. Any other status, or any caught exception, ends
	 * with a log line and no Message, so callers must not wait for a reply that may never come.
	 */
	public final void postBody(String strURL, String params, int messageCode) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(strURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(12000);
			connection.setReadTimeout(1200);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setRequestProperty("accept", "application/json");


			// With null or empty params nothing is written and no Content-Length is set, so the
			// POST goes out without a body.
			if (params != null && !TextUtils.isEmpty(params)) {

				// The length and the written bytes both come from params.getBytes(), which uses
				// the platform default charset (UTF-8 on Android). The count is in bytes, not
				// characters: "é" adds 2.
				connection.setRequestProperty("Content-Length",
						String.valueOf(params.getBytes().length));

				OutputStream outwritestream = connection.getOutputStream();

				outwritestream.write(params.getBytes());

				outwritestream.flush();
				outwritestream.close();
			}
			// getResponseCode sends the request if it has not gone yet and blocks until the status
			// line arrives.
			if (connection.getResponseCode() == 200) {
				StringBuffer response = new StringBuffer();
				InputStream urlStream = connection.getInputStream();
				// The reply is decoded as GBK whatever charset the server declares.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						urlStream, "GBK"));
				String inputLine = "";
				// readLine drops line terminators, so a multi-line reply is joined with no
				// separator; "a\nb" arrives as "ab".
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				String resultdata = response.toString();
				urlStream.close();
				Message msg = new Message();
				msg.what = messageCode;
				msg.obj = resultdata;
				handler.sendMessage(msg);
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Log.e("HTTP", "超时");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("HTTP", "编码格式不支持");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("HTTP", "IO错误");
		}

	}

	/**
	 * Blocking GET with no timeouts set here. The reply is read line by line, joined, trimmed and
	 * sent under messageCode. Every failure, including a malformed URL, is only printed, and no
	 * Message is sent.
	 */
	public final void fetchText(String URL, final int messageCode) {
		BufferedReader in = null;
		try {
			URL url = new URL(URL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// getInputStream throws an IOException for HTTP status 400 and above, so error
			// responses go to the catch and produce no Message.
			InputStream inputStream = connection.getInputStream();

			// The charset depends on the code: 1013, 1014 and 1015 decode as UTF-8, and anything
			// else (1011 from run) as GB2312.
			if (messageCode == 1013 || messageCode == 1015 || messageCode == 1014) {
				in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			} else {
				in = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
			}

			StringBuffer response = new StringBuffer();
			String inputLine = "";
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			// trim removes only leading and trailing whitespace; inner spacing and the joined line
			// content stay as read.
			String result = response.toString().trim();
			Message msg = new Message();
			msg.what = messageCode;
			msg.obj = result;
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// in is still null if the failure happened before the reader was created, hence the
			// check.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		}
	}

    /**
     * Hand-built multipart/form-data POST containing text parts only, with 8-second timeouts. On
     * success it sends the trimmed reply under messageCode to the handler argument. On timeout,
     * encoding or IO failure it sends what 13 with no obj to this.handler, which is the same
     * object when called from run.
     */
    public final void postMultipart(Handler handler, String strURL, int messageCode, Map<String, Object> params) {

        BufferedReader in = null;
        try {
            // The boundary is fixed, so no field value may contain a line starting with "--"
            // followed by this boundary, or the part would be split there.
            String BOUNDARY = "---------7d4a6d158c9"; //数据分隔线
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=" + BOUNDARY);
            // The stream is not closed before getInputStream, which completes the request and
            // reads the response.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    writeFormPart(BOUNDARY, dos, entry);
                }
            }
            // The closing delimiter ends the body. For one field type=a the whole body is
            // "--B\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\na\r\n--B--\r\n", where
            // B is the boundary.
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            dos.write(end_data);
            InputStream inputStream=conn.getInputStream();
            in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            String strJsonGet = response.toString().trim();
            Message msg = new Message();
            // obtainMessage replaces the Message created above and binds it to the handler
            // argument.
            msg = handler.obtainMessage();
            msg.what = messageCode;
            msg.obj = strJsonGet;
            handler.sendMessage(msg);
        } catch (SocketTimeoutException e) {
            // Runtime exceptions such as a NullPointerException from writeFormPart are not caught
            // here and propagate out of run.
            Message msg = new Message();
            msg.what = 13;
            this.handler.sendMessage(msg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("HTTP", "编码格式不支持");
            Message msg = new Message();
            msg.what = 13;
            this.handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HTTP", "IO错误");
            Message msg = new Message();
            msg.what = 13;
            this.handler.sendMessage(msg);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one multipart part: the delimiter line, a Content-Disposition header naming the key,
     * a blank line, then the value's toString() and CRLF. No per-part Content-Type is written, so
     * each part is a plain text field. A null value throws NullPointerException. Bytes use the
     * platform default charset.
     */
    public static void writeFormPart(String mBoundry, DataOutputStream dos, Map.Entry<String, Object> entry)
            throws IOException {
        dos.write(("--" + mBoundry + "\r\n").getBytes());
        dos.write((String.format("Content-Disposition: form-data; name=\"%s\"", entry.getKey()) + "\r\n\r\n").getBytes());
        dos.write((entry.getValue().toString() + "\r\n").getBytes());
    }

	/**
	 * Blocking GET with 8-second timeouts whose UTF-8 reply is joined, trimmed and sent under
	 * messageCode. A timeout is swallowed with no log and no Message. Other IO errors, including
	 * HTTP error statuses raised by getInputStream, are logged, and no Message is sent either.
	 */
	public final void fetchAndSend(Handler handler, String strURL, int messageCode) {
		
		try {  
            URL url = new URL(strURL);  
            HttpURLConnection conn = (HttpURLConnection) url  
                    .openConnection();  
            conn.setRequestMethod("GET");  
            conn.setConnectTimeout(8000);  
            conn.setReadTimeout(8000);  
            InputStream inputStream = conn.getInputStream();  
            BufferedReader in = new BufferedReader(new InputStreamReader(  
                    inputStream, "UTF-8"));  
            StringBuffer response = new StringBuffer();  
            String line;  
            while ((line = in.readLine()) != null) {  
                response.append(line);  
            }  
            String strJsonGet = response.toString().trim();
			Message msg = new Message();
			// obtainMessage binds the Message to the handler argument, which replaces the one
			// created on the line above.
			msg = handler.obtainMessage();
			msg.what = messageCode;
			msg.obj = strJsonGet;
			handler.sendMessage(msg); 

		} catch (SocketTimeoutException e) {  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
            Log.e("HTTP", "编码格式不支持");  
        } catch (IOException e) {  
            e.printStackTrace();  
            Log.e("HTTP", "IO错误");  
        } 
	}

	/**
	 * Blocking GET with 10-second timeouts that reports only a positive result. A mismatch,
	 * timeout or error sends nothing, so the absence of a Message is the only negative outcome.
	 * Code 16 expects a JSON reply whose type is success and returns strResponse. Code 15 expects
	 * the reply to equal strResponse and returns the reply. Any other code reads the reply and
	 * sends nothing.
	 */
	public final void fetchAndVerify(Handler handler, String strURL, int messageCode, String strResponse)
	{
        try {
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream inputStream = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
				response.append(line);
			}
            String strGet = response.toString().trim();
            // For 16, a reply that is not JSON or lacks a type key throws JSONException, which the
            // last catch prints.
            if (messageCode == 16) {
                Log.e("result11==", strGet);
                JSONObject jsonObject = new JSONObject(strGet);
                String type = jsonObject.getString("type");
                // The comparison is exact and case-sensitive, so "Success" does not count.
                if (type.equals("success")) {
					Message msg = new Message();
					msg = handler.obtainMessage();
					msg.what = messageCode;
					// obj carries the strResponse argument (the ip value from run), not the server
					// reply.
					msg.obj = strResponse;
					handler.sendMessage(msg);
				}
			}
            if (messageCode == 15)
            {
                Log.e("result22==", strGet);
                // The reply has been joined and trimmed first. With strResponse "abc", a body of "
                // abc\n" becomes "abc" and matches, while "ab c" does not.
                if (strGet.equals(strResponse))
                {
                    Message msg = new Message();
                    msg = handler.obtainMessage();
                    msg.what = messageCode;
                    // Here obj is the server reply, which equals strResponse at this point.
                    msg.obj = strGet;
                    handler.sendMessage(msg);
                }
            }
        } catch (SocketTimeoutException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("HTTP", "编码格式不支持");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }
}
