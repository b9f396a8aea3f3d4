/*
 * Runs one form POST on whatever thread executes it and reports the outcome to the caller's
 * handler as a single Message. The action code selects the operation name and comes back as what
 * on success, so the handler must accept the same code it sent. params is read as a flat JSON
 * object, and each top-level value is sent through getString. When filePath names an existing
 * file, the request becomes multipart and carries that file as well.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import app.plot.AppSettings;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Cloud print box requests made through RequestSender: 1018 bind the device ({deviceId}), 1016
 * the printers of the device ({deviceId, deviceKey}), 1017 print a picture ({deviceName,
 * deviceId, deviceKey, filePath, headerStr, isLocaSendPc}; the file at filePath is uploaded),
 * 1019 cancel a print job. The code names no host for these, so they go to the account server
 * the app is set to (the line scheme of HttpTask: AppSettings serverLine, line 3 = the
 * server_address setting) as a POST whose field "name" picks the operation and whose other
 * fields are those of the JSON. The reply body comes back as what = action; failures as 1020
 * (timeout), 1023 (no connection) or 1022 (other), as in HttpTask.
 */
public class CloudRequestTask implements Runnable {
    public Handler handler;
    public int action;
    public String params;

    public CloudRequestTask(Handler handler, int action, String params) {
        this.handler = handler;
        this.action = action;
        this.params = params;
    }

    /** Base URL of the account server for a line index, as HttpTask builds it. */
    public static String baseUrl(int line) {
        if (line == 1) {
            return "http://eu.vendor-one.example/api/appapi";
        } else if (line == 2) {
            return "http://eu.vendor-two.example/api/appapi";
        } else if (line == 3) {
            return AppSettings.getInstance().buildBaseUrl() + "/api/appapi";
        }
        return "http://mini.vendor-one.example/api/appapi";
    }

    public static String operation(int action) {
        switch (action) {
            case 1016:
                return "getPrinterList";
            case 1017:
                return "printFile";
            case 1018:
                return "bindDevice";
            case 1019:
                return "cancelPrintJob";
            default:
                return null;
        }
    }

    @Override
    public void run() {
        String name = operation(action);
        // An unknown action returns before anything is built, so no message reaches the handler at
        // all.
        if (name == null) {
            return;
        }
        RequestBody body;
        try {
            JSONObject json = new JSONObject(params);
            // Only an existing regular file switches the request to multipart; a wrong path falls
            // back to a plain form. Either way, filePath itself is also sent as an ordinary field
            // by the loops below.
            File file = json.has("filePath") ? new File(json.getString("filePath")) : null;
            if (file != null && file.isFile()) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("name", name);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.addFormDataPart(key, json.getString(key));
                }
                builder.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file));
                body = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("name", name);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.add(key, json.getString(key));
                }
                body = builder.build();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each task builds a new client, with 30 seconds each for connecting, reading and writing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(baseUrl(AppSettings.getInstance().serverLine))
                .post(body)
                .build();
        Message msg = new Message();
        try (Response response = client.newCall(request).execute()) {
            msg.what = action;
            // OkHttp does not throw on an HTTP error status, so an error page also arrives as what
            // = action with its body text.
            msg.obj = response.body().string();
        } catch (SocketTimeoutException e) {
            // Both of these exceptions are IOExceptions, so they must be caught before the general
            // case.
            msg.what = 1020;
        } catch (ConnectException e) {
            msg.what = 1023;
        } catch (IOException e) {
            msg.what = 1022;
        }
        // Failure messages carry only the code; obj stays null.
        handler.sendMessage(msg);
    }
}
