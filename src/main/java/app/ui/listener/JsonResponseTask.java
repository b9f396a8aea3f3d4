/*
 * Runnable that pulls the cut text out of a JSON reply with the static cutText and passes it to
 * the activity's saveCutFile, on whatever thread runs the task.
 */
package app.ui.listener;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import app.plot.AesCipher;

/**
 * Runs after a successful server "cut" (1009) reply on OtherFilmCuttingActivity: takes the model
 * from the reply and lets the screen build file1 from it (saveCutFile posts what 10, which sends it).
 */
public class JsonResponseTask implements Runnable {
    public final OtherFilmCuttingActivity activity;
    public final JSONObject reply;

    public JsonResponseTask(OtherFilmCuttingActivity activity, JSONObject reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        activity.saveCutFile(cutText(reply));
    }

    /**
     * The PLT text of a 1009 reply: "data" as is when is_plt is 1, otherwise "data" is
     * Base64(ciphertext) followed by the 16-character AES key, decrypted per 16-byte block.
     */
    public static String cutText(JSONObject reply) {
        String data = reply.getString("data");
        // A missing data field gives an empty string, and saveCutFile still receives it.
        if (data == null) {
            return "";
        }
        Integer isPlt = reply.getInteger("is_plt");
        // Data of 16 characters or fewer is returned as is, since it cannot hold both a key and
        // ciphertext.
        if ((isPlt != null && isPlt == 1) || data.length() <= 16) {
            return data;
        }
        // Example: a 40-character data string splits into 24 characters of Base64 followed by a
        // 16-character key.
        String key = data.substring(data.length() - 16);
        byte[] bytes = Base64.decode(data.substring(0, data.length() - 16), Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 16) {
            byte[] block = new byte[16];
            // A short last block is padded with zeros to 16 bytes before it is decrypted. Example:
            // 20 decoded bytes give one full block, then a block of 4 bytes and 12 zeros.
            System.arraycopy(bytes, i, block, 0, Math.min(16, bytes.length - i));
            sb.append(AesCipher.decrypt(key, block));
        }
        return sb.toString();
    }
}
