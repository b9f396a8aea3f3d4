/*
 * Turns the text typed in a font-choice dialog into outline points for cutting. On OK it makes
 * sure the chosen font file exists in the activity's files directory, copying it from assets when
 * it is absent, and loads it through PathExtractor. It then samples each outline contour into
 * points marked 'U' or 'D'. The points and markers go to PathProcessTask on a new work thread,
 * behind a loading dialog. Cancel only closes the dialog.
 */
package app.ui.listener;

import android.content.res.AssetManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;

import app.ui.dialog.CheckableInputDialog;
import app.util.TextHelper;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.CustomBackFilmActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.util.PathExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TextOutlineCallback implements CheckableInputDialog.CheckInputCallback {
    public final CheckableInputDialog dialog;
    public final CustomBackFilmActivity activity;

    public TextOutlineCallback(CustomBackFilmActivity activity, CheckableInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        // 获取选中的字体索引和输入的文本
        int fontIndex = dialog.selectedIndex;
        String text = TextHelper.textOf(dialog.editText);

        // 关闭对话框
        dialog.dismiss();

        // 构建字体文件路径
        String fontFilePath = activity.filesDir + "/" + activity.fontNames[fontIndex];
        // The font is looked up under the same name in filesDir and in assets, so a copy made once
        // is reused by later calls.
        File fontFile = new File(fontFilePath);

        // 如果字体文件不存在，则从资源中复制到本地存储
        if (!fontFile.exists()) {
            // 复制字体文件到本地存储
            String assetFileName = activity.fontNames[fontIndex];
            AssetManager assetManager = activity.getAssets();

            InputStream inputStream = null;
            OutputStream outputStream = null;
            // On an IOException the copy stops, the partial file is deleted and nothing is loaded.
            try {
                String destFilePath = activity.filesDir + "/" + assetFileName;
                inputStream = assetManager.open(assetFileName);
                outputStream = new FileOutputStream(destFilePath);

                // 复制文件内容
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                fontFile.delete();
                return;
            } finally {
                // 关闭资源
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 获取字体面
        long fontFace = PathExtractor.loadFace(activity.filesDir + "/" + activity.fontNames[fontIndex], 24);

        // 提取字符轮廓路径
        Path outlinePath;
        // On API level 26 and above, the text is passed with a "t" placed in front of it; below
        // that, it is passed unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            outlinePath = PathExtractor.getOutlinePathForCharacter(fontFace, "t" + text);
        } else {
            outlinePath = PathExtractor.getOutlinePathForCharacter(fontFace, text);
        }

        // 将轮廓路径采样为点集，每个轮廓的第一个点标记为 'U'，其余标记为 'D'
        ArrayList points = new ArrayList();
        PathMeasure pathMeasure = new PathMeasure(outlinePath, false);
        // activity.characters is cleared here and filled in step with points, one marker per kept
        // point, so both lists end the same length, as PathProcessTask requires.
        activity.characters.clear();
        points.clear();
        float[] pos = new float[2];
        float[] tan = new float[2];
        // resolution is the target spacing along a contour in path units, giving about one sample
        // per 100.
        float resolution = 100;

        while (pathMeasure.nextContour()) {
            float length = pathMeasure.getLength();
            // Short contours still get one point; with pointCount 1 the divisor is kept at 1,
            // giving a distance of 0 for i = 0.
            int pointCount = Math.max(1, (int) (length / resolution));
            for (int i = 0; i < pointCount; i++) {
                // Samples are spread evenly from start to end: a contour of length 350 gives 3
                // points, at distances 0, 175 and 350.
                pathMeasure.getPosTan(i * length / Math.max(1, pointCount - 1), pos, tan);

                char charMarker = 'D';
                if (i == 0) {
                    charMarker = 'U';
                }
                // A sample within 10 units of the last kept point is dropped, even a contour's
                // first point; in that case the contour's first kept point carries 'D'.
                if (!points.isEmpty()) {
                    PointF lastPoint = (PointF) points.get(points.size() - 1);
                    if (Math.sqrt(Math.pow(pos[0] - lastPoint.x, 2) + Math.pow(pos[1] - lastPoint.y, 2)) > 10) {
                        points.add(new PointF(pos[0], pos[1]));
                        activity.characters.add(charMarker);
                    }
                } else {
                    points.add(new PointF(pos[0], pos[1]));
                    activity.characters.add(charMarker);
                }
            }
        }

        // charsCopy names the same list object as activity.characters, not a separate copy, so the
        // worker reads the list the activity holds.
        ArrayList<Character> charsCopy = activity.characters;

        // 显示进度对话框，并在工作线程中处理点集
        activity.progressDialog = NetUtil.createLoadingDialog(activity, activity.getString(R.string.show_state35) + "...", true);
        activity.progressDialog.show();
        // The work thread is stored on the activity before it starts; PathProcessTask clears that
        // field and closes the loading dialog when it finishes.
        activity.workThread = new Thread(new PathProcessTask(activity, points, charsCopy));
        activity.workThread.start();

        // 清理字体面资源
        PathExtractor.releaseFace(fontFace);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
