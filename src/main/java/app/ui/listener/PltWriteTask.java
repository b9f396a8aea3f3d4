/*
 * Writes grouped plot points to a PLT text file at path, one command per CRLF-terminated line. The
 * file starts with "IN;", then has an "SPn;" line for each SpClassPoint followed by a PU or PD
 * line per point, and ends with "SP0@@@@@@@". Before the points are written, it resets the
 * activity's bounds and calls mirrorPoints(0, 1) on it. The finally block always interrupts and
 * clears activity.saveThread, and persistModifiedInfo is then told whether the file was completely
 * written.
 */
package app.ui.listener;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.CustomBackFilmActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * PLT打印指令写入任务
 *
 * <p>负责将打印点位数据转换为PLT指令并写入文件。
 *
 * <p>核心功能：
 * <ol>
 *   <li>将打印点位数据转换为PLT格式指令（IN/SP/PU/PD等）</li>
 *   <li>按照打印组顺序写入文件（SP0~SP9）</li>
 * </ol>
 *
 * <p>PLT指令说明：
 * <ul>
 *   <li>IN; - 初始化命令</li>
 *   <li>SP0~SP9; - 选择打印组</li>
 *   <li>PU X Y; - 抬笔移动到(X,Y)</li>
 *   <li>PD X Y; - 落笔移动到(X,Y)</li>
 *   <li>SP0@@@@@@@ - 文件结尾标记</li>
 * </ul>
 *
 *
 */
public class PltWriteTask implements Runnable {

    /** 所属Activity，用于访问方法和成员变量 */
    public final CustomBackFilmActivity activity;

    /** PLT文件路径 */
    public final String path;

    /** 打印点位数据列表（按打印组分组） */
    public final List<SpClassPoint> plotPoints;

    /**
     * 构造函数
     *
     * @param activity 所属Activity实例
     * @param path PLT文件路径
     * @param plotPoints 打印点位数据列表
     */
    public PltWriteTask(CustomBackFilmActivity activity, String path, List<SpClassPoint> plotPoints) {
        this.activity = activity;
        this.path = path;
        this.plotPoints = plotPoints;
    }

    @Override
    public void run() {
        // Becomes true only after every write, the flush and both closes have succeeded; an I/O
        // failure leaves it false for persistModifiedInfo.
        boolean saved = false;
        // Only FileNotFoundException and IOException are caught. Any other exception, such as a
        // ClassCastException from a point that is not a PltDataPoint, still runs the finally block
        // but skips persistModifiedInfo.
        try {
            // 确保PLT文件所在目录存在
            activity.ensureFolderExists(path);

            // 创建目标文件对象
            File file = new File(path);

            // 如果文件已存在则删除后重建，保证每次写入都是全新文件
            if (file.exists()) {
                // Deleting and recreating the file means each run starts from an empty file rather
                // than adding to an earlier plot.
                file.delete();
            }

            // 创建新文件
            file.createNewFile();

            // 创建文件输出流和字符输出流（UTF-8编码）
            FileOutputStream os = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(os, "UTF-8");

            // PLT文件开头添加IN命令（初始化）
            out.write("IN;");
            // 换行（每条指令单独一行）
            out.write("\r\n");

            // 重置Activity中的边界数据
            CustomBackFilmActivity.resetBounds(activity);

            // 对点位进行镜像处理
            activity.mirrorPoints(0, 1);

            // 遍历所有打印点位数据，按打印组顺序写入PLT指令
            for (int i = 0; i < plotPoints.size(); i++) {
                // 根据打印组类型写入对应的PLT指令
                switch (plotPoints.get(i).getType()) {
                    // Types 0 to 9 write SP0 to SP9. Any other type writes no SP line, so its
                    // points follow whatever group was selected before it, or no group at all if
                    // it comes first after "IN;".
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
                    default:
                        // 未知类型，不写入打印组标记
                        break;
                }

                // 遍历该打印组的所有点位，写入PU（抬笔）和PD（落笔）指令
                for (int j = 0; j < plotPoints.get(i).getPointList().size(); j++) {
                    // Only a pen value of 'U' gives PU; every other character, not just 'D', gives
                    // PD.
                    int dyz;  // 笔状态标记

                    // 判断点位的笔状态（PU=抬笔移动，PD=落笔）
                    if (((PltDataPoint) plotPoints.get(i).getPointList().get(j)).getPD() == 'U') {
                        dyz = 1;  // 抬笔
                    } else {
                        dyz = 0;  // 落笔
                    }

                    // 根据笔状态构建PLT指令字符串
                    // PU/PD + X坐标 + 空格 + Y坐标 + 分号
                    String pd = dyz >= 1 ? "PU" : "PD";
                    // There is no space after PU or PD: a 'U' point with x 12 and y 34 becomes
                    // "PU12 34;".
                    String xy = pd +
                            ((PltDataPoint) plotPoints.get(i).getPointList().get(j)).getX() + " " +
                            ((PltDataPoint) plotPoints.get(i).getPointList().get(j)).getY() + ";";
                    out.write(xy);
                    // 换行（每个点位指令单独一行）
                    out.write("\r\n");
                }
            }

            // PLT文件结尾添加结束标记SP0@@@@@@@
            out.write("SP0@@@@@@@");
            // This end marker is written even when plotPoints is empty, so an empty list yields
            // just "IN;" and this line.
            out.write("\r\n");

            // 刷新缓冲区，确保所有数据都写入文件
            out.flush();

            // 关闭流，释放文件句柄和系统资源
            out.close();
            os.close();
            saved = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 无论成功或失败，都中断并清空保存线程
            if (activity.saveThread != null) {
                // This runs on success and on failure, so saveThread is null once this task ends,
                // before persistModifiedInfo is called.
                activity.saveThread.interrupt();
                activity.saveThread = null;
            }
        }

        // 写入结束时通知Activity，并告知文件是否完整写入
        CustomBackFilmActivity.persistModifiedInfo(activity, saved);
    }
}
