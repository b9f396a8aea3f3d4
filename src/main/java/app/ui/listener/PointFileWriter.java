/*
 * Saves the move view's point groups on a worker thread: it writes them as text to file1 under
 * filesDir, converts that file with buildCutData, overwrites file1 with the result and sends
 * message 9 to the handler. Output starts with IN;, then for each group an SPn line for types 0 to
 * 9 followed by one PU or PD line per point, and ends with a SP0@@@@@@@ line, every line ending in
 * CRLF. Bounds are recomputed before writing and before conversion, and in every outcome the
 * progress dialog is cancelled and saveThread is interrupted and cleared.
 */
package app.ui.listener;

import android.os.Message;

import app.util.TextHelper;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.MoveBackFilmActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/** 保存文件线程任务 */
public class PointFileWriter implements Runnable {

    /** 所属窗体引用 */
    public final MoveBackFilmActivity activity;

    public PointFileWriter(MoveBackFilmActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter out = null;
        File file = null;
        try {
            String fileName = TextHelper.concat(new StringBuilder(), activity.filesDir, "/file1");
            // isFolderExists is given the file path itself; any existing file is then deleted and
            // created anew, so no old content remains.
            activity.isFolderExists(fileName);
            file = new File(fileName);
            if (file.exists())
                file.delete();

            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            out = new OutputStreamWriter(fileOutputStream, "UTF-8");
            out.write("IN;");
            out.write("\r\n");
            List<SpClassPoint> spClassPoints = activity.moveView.classPoints;
            // Recomputes bounds over the groups before their coordinates are written.
            MoveBackFilmActivity.recomputeBounds(activity, true, spClassPoints);
            for (int i = 0; i < spClassPoints.size(); i++) {
                // Types outside 0 to 9 write no SP line, so their point lines follow directly
                // after the previous group's lines.
                switch (spClassPoints.get(i).getType()) {
                    case 0:
                        out.write("SP0;");
                        out.write("\r\n");
                        break;
                    case 1:
                        out.write("SP1;");
                        out.write("\r\n");
                        break;
                    case 2:
                        out.write("SP2;");
                        out.write("\r\n");
                        break;
                    case 3:
                        out.write("SP3;");
                        out.write("\r\n");
                        break;
                    case 4:
                        out.write("SP4;");
                        out.write("\r\n");
                        break;
                    case 5:
                        out.write("SP5;");
                        out.write("\r\n");
                        break;
                    case 6:
                        out.write("SP6;");
                        out.write("\r\n");
                        break;
                    case 7:
                        out.write("SP7;");
                        out.write("\r\n");
                        break;
                    case 8:
                        out.write("SP8;");
                        out.write("\r\n");
                        break;
                    case 9:
                        out.write("SP9;");
                        out.write("\r\n");
                        break;
                    default: break;
                }
                for (int j=0; j< spClassPoints.get(i).getPointList().size(); j++) {
                    String pointStr = "";
                    // A point flagged 'U' with x 120 and y 45 becomes "PU120 45;"; any other flag
                    // gives PD.
                    if (((PltDataPoint) spClassPoints.get(i).getPointList().get(j)).getPD() == 'U') {
                        pointStr += "PU";
                    } else {
                        pointStr += "PD";
                    }
                    pointStr += ((PltDataPoint) spClassPoints.get(i).getPointList().get(j)).getX();
                    pointStr += " ";
                    pointStr += ((PltDataPoint) spClassPoints.get(i).getPointList().get(j)).getY();
                    pointStr += ";";
                    out.write(pointStr);
                    out.write("\r\n");
                    // Every point line is also logged under the tag pointStr.
                    activity.tipHelper.log("pointStr", pointStr);
                }
            }
            out.write("SP0@@@@@@@");
            out.write("\r\n");
            out.flush();
            // The writer and stream are flushed, closed and nulled before conversion so
            // buildCutData reads the complete file and the finally block has nothing left open.
            out.close();
            out = null;

            fileOutputStream.close();
            fileOutputStream = null;
            MoveBackFilmActivity.recomputeBounds(activity, true, spClassPoints);
            activity.decodedText = MoveBackFilmActivity.buildCutData(activity, fileName);

            // The converted text goes to the same file1 path, replacing the plain text just
            // written.
            String encryptFileName = activity.filesDir + "/file1";
            File encryptFile  = new File(encryptFileName);
            if(encryptFile.exists())
                encryptFile.delete();
            if (null != activity.progressDialog && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();

            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(encryptFile);
                // getBytes uses the platform default charset, while the writer above used UTF-8.
                outputStream.write(activity.decodedText.getBytes());
                outputStream.close();
                // Message 9 is sent only when this second write succeeds; a failure is printed and
                // the handler gets nothing.
                Message msg = new Message();
                msg.what = 9;
                activity.handler.sendMessage(msg);
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (null != activity.progressDialog && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            if (null != activity.saveThread) {
                activity.saveThread.interrupt();
                activity.saveThread = null;
            }
        }
    }
}
