/*
 * Builds the JSON body for each server call and queues it as an HttpTask on the shared
 * BackgroundExecutor.executor, together with a fixed integer key and the caller's Handler and what
 * value. Each method except sendRequest creates a fresh JSONObject, puts its arguments under fixed
 * field names and passes its own key to sendRequest, so every call returns before any network work
 * starts. No state is kept between calls.
 */
package app.plot;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpTask;

public class ServerRequests {

    /**
     * Only queues the task and returns; handler, what, key and the JSON text are handed to
     * HttpTask unchanged.
     */
    public void sendRequest(Handler handler, int what, int key, String content) {
        BackgroundExecutor.executor.execute(new HttpTask(handler, what, key, content));
    }

    public void verifyUser(Handler handler, int what, String user, String token) {
        // The builders below share this shape. On JSONException only a trace is printed, so
        // nothing is queued and the handler gets nothing from that call. A null String argument
        // leaves its field out, because org.json removes a mapping when put is given null.
        try {
            JSONObject object = new JSONObject();
            object.put("user", user);
            object.put("token", token);
            int key = 1001;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportDeviceIp(Handler handler, int what, String user, String ip) {
        try {
            JSONObject object = new JSONObject();
            // The user argument is sent under "type".
            object.put("type", user);
            object.put("ip", ip);
            int key = 0x000e;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadImage(Handler handler, int what, String imgData, String deviceId, String fileName, String businessType) {
        try {
            JSONObject object = new JSONObject();
            // deviceId fills "type" and businessType fills "ip"; imgData is sent as the given
            // string with no encoding here.
            object.put("img", imgData);
            object.put("type", deviceId);
            object.put("imageName", fileName);
            object.put("ip", businessType);
            int key = 0x0011;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void submitUrl(Handler handler, int what, String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            int key = 0x03f7;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryBrandPage(Handler handler, int what, String user, int id, int size, int page) {
        try {
            JSONObject object = new JSONObject();
            // Paged queries send page_size and page exactly as passed; no range check happens
            // here.
            object.put("token", user);
            object.put("brand_id", id);
            object.put("page_size", size);
            object.put("page", page);
            int key = 0x0409;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryMembrane(Handler handler, int what, String token, int id) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            object.put("membrane_id", id);
            int key = 0x03f1;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryModelPage(Handler handler, int what, String token, int id, int size, int page) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            object.put("model_id", id);
            object.put("page_size", size);
            object.put("page", page);
            int key = 0x040a;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void createProject(Handler handler, int what, String deviceId, String projectName) {
        try {
            JSONObject object = new JSONObject();
            // deviceId is sent under "user".
            object.put("user", deviceId);
            object.put("projectName", projectName);
            int key = 0x03f2;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fetchUrl(Handler handler, int what, String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            int key = 0x03f3;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryCategoryPage(Handler handler, int what, String user, int id, int size, int page) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", user);
            object.put("cat_id", id);
            object.put("page_size", size);
            object.put("page", page);
            int key = 0x0408;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchCategory(Handler handler, int what, String user, int id, String keyword) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", user);
            object.put("cat_id", id);
            object.put("keyword", keyword);
            int key = 0x040b;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchCategoryBrand(Handler handler, int what, String user, int id, int page, String keyword) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", user);
            object.put("cat_id", id);
            // The int named page fills "brand_id"; this payload has no paging fields.
            object.put("brand_id", page);
            object.put("keyword", keyword);
            int key = 0x040c;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryPagesByDate(Handler handler, int what, String user, int wh, int startPage, String userId, String dateType) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", user);
            // This payload names the size field "pageSize" rather than "page_size", and the two
            // String arguments after startPage fill start_date and end_date.
            object.put("pageSize", wh);
            object.put("page", startPage);
            object.put("start_date", userId);
            object.put("end_date", dateType);
            int key = 0x040d;
            sendRequest(handler, what, key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
