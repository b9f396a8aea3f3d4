/*
 * List choice callback that turns a chosen cut size into command text for a fixed outline and
 * writes it to file1 in the activity's files directory. The outline is parsed, moved by its
 * minimum corner and optionally mirrored. It is then fitted to a screen preset or a recorded size,
 * or shifted when centre cut is off. The result stays in activity.gcodeText, whose length
 * FileSendRunnable sends as a header, and message 10 to the handler reports that the file was
 * written.
 */
package app.ui.listener;

import android.os.Message;

import app.plot.PlotCommandSet;
import app.plot.AppSettings;
import app.ui.dialog.ListChoiceDialog;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.ScaleSetActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ScaleSetSelectListener implements ListChoiceDialog.ListCallback {
    public final ScaleSetActivity activity;

    public ScaleSetSelectListener(ScaleSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(List<String> options, int itemCount) {
        ScaleSetActivity activity = this.activity;
        // An cutSizeIndex of -1 means nothing was selected, so only the tip is shown and no file is
        // written.
        if(itemCount == -1) {
            activity.commander.showTip(activity.getString(R.string.select_size_tip1));
        } else {
            AppSettings.getInstance().cutSizeIndex = itemCount;
            // gcodeText is emptied first and set again below before the file is written.
            activity.gcodeText = "";
            PlotCommandSet commandSet = new PlotCommandSet();
            // The outline spans 0 to 3200 in x and 0 to 6000 in y, with corners cut over 20 units,
            // and ends with a stroke to 174,6015.
            commandSet.parseCommands("IN IN PU2,6000 PD3180,6000 PD3194,5994 PD3200,5980 PD3200,20 " +
                    "PD3194,6 PD3180,0 PD20,0 PD6,6 PD0,20 PD0,5980 PD6,5994 PD20,6000 PD174,6015 @");
            commandSet.updateBounds();
            commandSet.shiftPoints(commandSet.minX, commandSet.minY);
            if (AppSettings.getInstance().isXMirror) {
                commandSet.flipPoints(0, 1);
            }
            if(AppSettings.getInstance().isYMirror) {
                commandSet.flipPoints(1, 0);
            }

            long originalWidth = commandSet.width;
            long originalHeight = commandSet.height;
            // Screen presets are indices 0 and 1; higher indices take their sizes from recordMaps.
            if(AppSettings.getInstance().isCentreCut) {
                if (AppSettings.getInstance().cutSizeIndex == 0 || AppSettings.getInstance().cutSizeIndex == 1) {
                    commandSet.fitToScreen(originalWidth, originalHeight, AppSettings.getInstance().cutSizeIndex, 1);
                } else {
                    // Items 0 and 1 are the screen-fit choices, so recordMaps index 0 corresponds
                    // to cutSizeIndex 2.
                    HashMap<String, String> item = AppSettings.getInstance().recordMaps.get(AppSettings.getInstance().cutSizeIndex - 2);
                    int width = Integer.parseInt(item.get("wSize"));
                    if(width > 100) {
                        // wSize is multiplied by 40, and above 100 the result is reduced by 680.
                        // So wSize 120 gives 4120 and wSize 80 gives 3200.
                        width = width * 40 - 680;
                    } else {
                        width = width * 40;
                    }
                    commandSet.fitToSize(originalWidth, originalHeight, width,
                            Integer.parseInt(AppSettings.getInstance().recordMaps.get(AppSettings.getInstance().cutSizeIndex - 2).get("lSize")) * 40);
                }
            } else {
                commandSet.shiftXBy120();
            }

            activity.gcodeText = commandSet.toCommandString(false,AppSettings.getInstance().isDefaultSet);
            String path = activity.filesDir + "/file1";
            File file1 = new File(path);
            if (file1.exists()) file1.delete();
            // If writing fails, the error is only printed and message 10 is not sent, though
            // gcodeText already holds the new text.
            try {
                FileOutputStream txtOutputStream = new FileOutputStream(file1);
                txtOutputStream.write(activity.gcodeText.getBytes());
                txtOutputStream.close();
                Message sendMessage = new Message();
                sendMessage.what = 10;
                activity.handler.sendMessage(sendMessage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
