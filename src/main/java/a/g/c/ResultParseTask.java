/*
 * Carries one server reply to the screen. cutText pulls the cut text out of the JSON, and
 * prepareOutput receives it on whichever thread runs this task. The task holds only its two
 * references, so each reply needs its own instance.
 */
package a.g.c;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.TearingFoilCuttingActivity;

import app.ui.listener.JsonResponseTask;

/**
 * Runs after a successful server "cut" (1009) reply on TearingFoilCuttingActivity: the screen
 * builds file1 from the model in the reply and posts what 10, which sends it.
 */
public class ResultParseTask implements Runnable {
    public final TearingFoilCuttingActivity activity;
    public final JSONObject reply;

    public ResultParseTask(TearingFoilCuttingActivity activity, JSONObject reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        activity.prepareOutput(JsonResponseTask.cutText(reply));
    }
}
