/*
 * Runnable that holds the server reply and, when run, passes the text JsonResponseTask.cutText
 * takes from it to activity.generateCutFile.
 */
package app.ui.listener;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.BackFilmCuttingActivity;

/**
 * Runs after a successful server "cut" (1009) reply on BackFilmCuttingActivity: the screen builds
 * file1 from the model in the reply and posts what 10, which sends it.
 */
public class ServerResultTask implements Runnable {
    public final BackFilmCuttingActivity activity;
    public final JSONObject reply;

    public ServerResultTask(BackFilmCuttingActivity activity, JSONObject reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        // The reply is read here, when the task runs, not when the task is built.
        activity.generateCutFile(JsonResponseTask.cutText(reply));
    }
}
