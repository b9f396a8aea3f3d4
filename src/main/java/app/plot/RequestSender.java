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

    /**
     * The server "cut" request (1009, name=cut, token, membrane_id) made when the cutter answers
     * VER:; line is the server line index. The reply comes back to the handler as what 1009.
     */
    public void send(Handler handler, int line, String token, int membraneId) {
        new ServerRequests().queryMembrane(handler, line, token, membraneId);
    }

    public void sendRequest(Handler handler, int line, String token, int membraneId) {
        send(handler, line, token, membraneId);
    }

    public void request(Handler handler, int line, String token, int membraneId) {
        send(handler, line, token, membraneId);
    }

    public void sendRecord(Handler handler, int line, String token, int membraneId) {
        send(handler, line, token, membraneId);
    }
}
