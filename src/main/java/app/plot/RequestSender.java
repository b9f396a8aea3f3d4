package app.plot;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.CloudRequestTask;

public class RequestSender {
    public void postRequest(Handler handler, int action, String cmd) {
        CloudRequestTask task = new CloudRequestTask(handler, action, cmd);
        // The request runs on the shared background executor, and results come back through the
        // handler.
        BackgroundExecutor.executor.execute(task);
    }

    public void sendDeviceId(Handler handler, String device) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceId", device);
            // 1018 is the action code passed to the task for this request.
            postRequest(handler, 1018, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
