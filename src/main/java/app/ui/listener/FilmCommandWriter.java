/*
 * Writes grouped plot points to filePath as text plot commands. The file starts with an "IN;"
 * header, then each group gets a pen line "SPn;" followed by one "PU" or "PD" move line per point,
 * and it ends with "SP0@@@@@@@"; every line ends in CRLF. Before writing, resetBounds and
 * shiftPoints(0,1) are called on the activity. Whatever happens, saveThread is then interrupted
 * and cleared, and saveModifiedFile is told whether the file was fully written.
 */
package app.ui.listener;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.MoveBackFilmActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FilmCommandWriter implements Runnable {

    public final MoveBackFilmActivity activity;
    public final String filePath;
    /**
     * Raw list: each element is cast to SpClassPoint and each of its points to PltDataPoint, so
     * any other element type throws ClassCastException, which the catch blocks here do not cover.
     */
    public final List spClassPoints;

    public FilmCommandWriter(MoveBackFilmActivity activity, String filePath, List spClassPoints) {
        this.activity = activity;
        this.filePath = filePath;
        this.spClassPoints = spClassPoints;
    }

    @Override
    public void run() {
        boolean saved = false;

        try {
            //判断目录是否存在，不存在就创建
            activity.isFolderExists(filePath);
            File file = new File(filePath);
            // The old file is removed and a new one created, so output never appends to earlier
            // content.
            if(file.exists()){
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");  //写入文件

            int i;
            out.write("IN;");
            out.write("\r\n");
            // 初始化数据
            MoveBackFilmActivity.resetBounds(activity);
            activity.shiftPoints(0,1);
            //写入内容
            for(i=0; i< spClassPoints.size(); i++ ){
                // Types 0 to 9 map to SP0 to SP9. Any other type writes no pen line, but the
                // group's points are still written.
                switch(((SpClassPoint) spClassPoints.get(i)).getType()) {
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
                }
                for(int j=0; j< ((SpClassPoint) spClassPoints.get(i)).getPointList().size(); j++) {
                    String f;
                    // 'U' gives "PU" and every other value gives "PD"; for example, a down point
                    // at x 120, y 45 becomes "PD120 45;".
                    f = (((PltDataPoint) ((SpClassPoint) spClassPoints.get(i)).getPointList().get(j)).getPD()
                            == 'U') ? "PU" : "PD";
                    StringBuilder multiStr = new StringBuilder(f);
                    out.write(multiStr.append(((PltDataPoint) ((SpClassPoint) spClassPoints.get(i)).getPointList().get(j)).getX()).append(" ").append(((PltDataPoint) ((SpClassPoint) spClassPoints.get(i)).getPointList().get(j)).getY()).append(";").toString());
                    out.write("\r\n");

                }

            }
            // The trailer always selects pen 0, whatever the last group used.
            out.write("SP0@@@@@@@");
            out.write("\r\n");

            out.flush();  //清空缓冲区
            out.close();  //关闭输出流对象

            fos.close();  //关闭文件输出流
            // saved becomes true only after every write and close succeeds; any IOException leaves
            // it false.
            saved = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // In finally, so the save thread is cleared on success and on a caught exception
            // alike.
            if(activity.saveThread != null) {
                activity.saveThread.interrupt();
                activity.saveThread = null;
            }
        }
        // This runs even when writing failed, and reports whether the file was fully written.
        MoveBackFilmActivity.saveModifiedFile(activity, saved);
    }
}
