/*
 * Runnable that writes the user's drawing to a text file of plotter commands at filePath. It
 * creates missing parent directories, replaces any existing file and writes an "IN;" header. It
 * then has the activity recompute its bounds and mirror its points. For each group in pointList it
 * writes an SP line for the group's type, then one PU or PD line per point, and it ends with a
 * closing SP0 record. Every line ends in CRLF, and the outcome is passed to the activity through
 * finishAndRecord.
 */
package app.ui.listener;

import android.util.Log;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.PltEditActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * <p/>
 * Desc:  保存用户画图素材文件的线程
 */
public class PltFileSaveTask implements Runnable{

    /**
     * Activity whose bounds and point mirroring are updated before writing, and which receives the
     * final result.
     */
    public final PltEditActivity activity;
    public final String filePath;
    /**
     * Raw list whose elements are cast to SpClassPoint. Each element holds a type and a list of
     * PltDataPoint.
     */
    public final List pointList;

    public PltFileSaveTask(PltEditActivity activity, String filePath, List pointList) {
        this.activity = activity;
        this.filePath = filePath;
        this.pointList = pointList;
    }

    @Override
    public void run() {
        FileOutputStream outStream;
        OutputStreamWriter writer;
        File saveFile;
        // Set only after the closing record is written and the streams are closed, so any
        // exception leaves it false.
        boolean saved = false;
        // Logs the target path at error level before any file work.
        Log.e("saveDataToLocal==", filePath);
        //将文件保存到本地上
        try {
            activity.createParentDirs(filePath);//路径不存在则建立路径
            saveFile = new File(filePath);
            // An existing file is removed and created again, so the output never keeps content
            // from an earlier save.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            saveFile.createNewFile();
            outStream = new FileOutputStream(saveFile);
            writer = new OutputStreamWriter(outStream, "UTF-8");

            // ==========伪指令============
            String sp;
            //IN;
            writer.write("IN;");
            writer.write("\r\n");

            //重新根据边界盒修正偏移量;
            PltEditActivity.computeBounds(activity);
            // 然后整体将Y方向的数值反转-
            activity.mirrorPoints(0,1);

            // Groups are written in list order. Each one gives at most one SP line, followed by
            // all of its points.
            for (int i = 0; i < pointList.size(); i++) {
                //写SP;
                switch (((SpClassPoint) pointList.get(i)).getType()) {
                    // SP0
                    case 0:
                        // Types 0 to 9 each write "SPn;" where n is the type, so type 3 writes
                        // "SP3;".
                        sp = "SP0";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP1
                    case 1:
                        sp = "SP1";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;

                    // SP2;
                    case 2:
                        sp = "SP2";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP3;
                    case 3:
                        sp = "SP3";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP4;
                    case 4:
                        sp = "SP4";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP5;
                    case 5:
                        sp = "SP5";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP6;
                    case 6:
                        sp = "SP6";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP7;
                    case 7:
                        sp = "SP7";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP8;
                    case 8:
                        sp = "SP8";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // SP9;
                    case 9:
                        sp = "SP9";
                        writer.write(sp + ";");
                        writer.write("\r\n");
                        break;
                    // Any other type writes no SP line, but the group's points are still written
                    // below.
                    default:
                        break;
                }

                // ================开始写具体的坐标==============
                for (int j = 0; j < ((SpClassPoint) pointList.get(i)).getPointList().size(); j++) {
                    // pointData starts empty for each point.
                    String pointData = "";
                    // Only the character 'U' means pen up, and every other value, not only 'D', is
                    // written as PD. A point whose getX() and getY() print as 12 and 40 becomes
                    // "PU12 40;" or "PD12 40;".
                    if (((PltDataPoint) ((SpClassPoint) pointList.get(i)).getPointList().get(j)).getPD() == 'U') {
                        pointData += "PU";
                        pointData += ((PltDataPoint) ((SpClassPoint) pointList.get(i)).getPointList().get(j)).getX();
                        pointData += " ";
                        pointData += ((PltDataPoint) ((SpClassPoint) pointList.get(i)).getPointList().get(j)).getY();
                        // PU
                        writer.write(pointData + ";");
                        writer.write("\r\n");
                    } else {
                        pointData += "PD";
                        pointData += ((PltDataPoint) ((SpClassPoint) pointList.get(i)).getPointList().get(j)).getX();
                        pointData += " ";
                        pointData += ((PltDataPoint) ((SpClassPoint) pointList.get(i)).getPointList().get(j)).getY();
                        // PD
                        writer.write(pointData + ";");
                        writer.write("\r\n");
                    }
                }

            }

            // 写终止的SP;
            sp = "SP0@@@@@@@";
            // The code adds no ";" after the closing record, unlike the lines above.
            writer.write(sp);
            writer.write("\r\n");
            // Flush and close run only on the success path, and the flag is set after them.
            writer.flush();
            writer.close();
            outStream.close();
            saved = true;
        }
        catch (FileNotFoundException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}

        // Runs even if writing failed, and reports whether the file was fully written.
        PltEditActivity.finishAndRecord(activity, saved);
    }

}
