/*
 * Receives the result of an asynchronous OkHttp request and posts it as a Message to the
 * activity's handler, so the activity reacts through its handler instead of on the OkHttp callback
 * thread. A response carries the caller-chosen code and the body text; a failure carries a fixed
 * code chosen by the exception type.
 */
package app.ui.listener;

import android.os.Message;
import android.util.Log;

import app.util.TextHelper;

import com.ixderex.pt4cut.BrandImageActivity;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class BrandImageCallback implements Callback {
    public final BrandImageActivity activity;
    public final int messageWhat;

    public BrandImageCallback(BrandImageActivity activity, int messageWhat) {
        this.activity = activity;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory, and the body is closed right after. Every
        // HTTP status that produces a response takes this path, so error responses also reach the
        // handler with messageWhat.
        String result = response.body().string();
        response.body().close();

        Message msg = new Message();
        msg.what = this.messageWhat;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("error==", TextHelper.createBuilder("").append(e.toString()).toString());
        // A timeout sends 1020, a refused or failed connection 1023, and any other IOException
        // 1022; none of these messages carries body text.
        if (e instanceof SocketTimeoutException) {
            Message msg = new Message();
            msg.what = 1020;
            this.activity.handler.sendMessage(msg);
        } else if (e instanceof ConnectException) {
            Message msg = new Message();
            msg.what = 1023;
            this.activity.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1022;
            this.activity.handler.sendMessage(msg);
        }
    }
}
