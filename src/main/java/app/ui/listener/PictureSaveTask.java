/*
 * Composes the activity's edited picture beside a scaled left frame onto a white 1476×2244 page,
 * encodes it as a JPEG stamped at 300 dpi, and uploads it as Base64 text. It reads and writes the
 * activity's shared fields: scaledBitmap and displayTouchMatrix are read; blankBitmap, cropScale
 * and pendingPath are replaced. The upload only starts when encoding succeeded and a non-empty
 * defaultText is set; otherwise a tip is shown.
 */
package app.ui.listener;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import app.util.TextHelper;

import app.plot.AppSettings;

import com.ixderex.pt4cut.CustomPicUvActivity;
import com.ixderex.pt4cut.R;

import java.io.ByteArrayOutputStream;

/**
 * 文件保存任务
 */
public class PictureSaveTask implements Runnable {

	/**
	 * Every field this task reads or overwrites lives on this activity.
	 */
	public final CustomPicUvActivity activity;

	public PictureSaveTask(CustomPicUvActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 如果用户修改了图片
		if (activity.displayTouchMatrix != null) {
			// 将缩放后的UV贴图绘制到白色底图上
			Bitmap background;
			// With a touch matrix set but no scaled picture, blankBitmap becomes null and the page
			// later gets only the frame.
			if (activity.scaledBitmap == null) {
				background = null;
			} else {
				Paint maskPaint = TextHelper.createPaint(true);
				background = Bitmap.createBitmap(1275, 2244, Bitmap.Config.ARGB_8888);
				TextHelper.drawOnColor(background, Color.WHITE, activity.scaledBitmap,
						activity.displayTouchMatrix, maskPaint);
			}
			activity.blankBitmap = background;

		} else {
			// 否则直接使用缩放后的UV贴图位图
			activity.blankBitmap = activity.scaledBitmap;
		}
		Paint paint = TextHelper.createPaint(true);
		new Canvas();
		// The page is 1476 px wide: the 191 px frame sits at x=5 and the picture starts at x=201.
		Bitmap userDiyedBitmap = Bitmap.createBitmap(1476, 2244, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(userDiyedBitmap);
		canvas.drawColor(Color.WHITE);

		Resources r = activity.getResources();
		TypedValue value = TextHelper.getResourceValue(r, R.mipmap.left_box190);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTargetDensity = value.density;
		Bitmap leftBox = BitmapFactory.decodeResource(r, R.mipmap.left_box190, options);
		leftBox.getWidth();
		// 按高度缩放左侧边框
		float boxScale = 2244 * 1.0f / leftBox.getHeight();
		Matrix matrix = new Matrix();
		// The scale is taken from height alone. For example, a 1122 px tall frame gives 2244/1122
		// = 2.0 on both axes.
		matrix.postScale(boxScale, boxScale, 0.0f, 0.0f);
		Bitmap gimmickLeft = Bitmap.createBitmap(191, 2244, Bitmap.Config.ARGB_8888);
		TextHelper.drawWithMatrix(true, new Canvas(gimmickLeft), leftBox, matrix);
		canvas.drawBitmap(gimmickLeft, 5, 0, paint);

		if (activity.blankBitmap != null) {
			// The picture is fitted to 2185 px of height. For example, a 4370 px tall image gives
			// 0.5, which is kept in cropScale.
			float scaleY = 2185.0f
					/ (float) activity.blankBitmap.getHeight();// 高度缩放倍数

			activity.cropScale = scaleY;

			activity.blankBitmap = CustomPicUvActivity.scaleBitmap(
					activity.blankBitmap, scaleY);

			canvas.drawBitmap(activity.blankBitmap, 201, 0, paint);
		}

		if (activity.uploadThread != null) {// 释放上传线程
			activity.uploadThread.interrupt();
			activity.uploadThread = null;
		}
		/** 写入JPG的dpi */
        byte[] bitmapToByte = null;
		try {
			// 转为jpg
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            userDiyedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmapToByte = out.toByteArray();
            out.close();

            // 编辑dpi,JPG
            int flagLocation = -1;
            // The search stops 8 bytes before the end so that reading i+7 stays inside the array.
            // It finds the first 0xFF 0xE0 marker followed, after its two length bytes, by the
            // JFIF identifier.
            for (int i = 0; i < bitmapToByte.length - 8; i++) {
                if ((bitmapToByte[i] & 0xff) == 0xff) {
                    if ((bitmapToByte[i + 1] & 0xff) == 0xe0) {// APP标记的第二个字节
                        if (bitmapToByte[i + 4] == 0x4a && bitmapToByte[i + 5] == 0x46
                                && bitmapToByte[i + 6] == 0x49 && bitmapToByte[i + 7] == 0x46) {
                            flagLocation = i;
                            break;
                        }
                    }
                }
            }
            if (flagLocation != -1) {
                // The offsets count from the marker's 0xFF byte: 2 marker bytes, 2 length bytes, 5
                // identifier bytes and 2 version bytes put the unit byte at +11.
                int data1Loc = flagLocation + 11;// 单位
                int dataLoc = flagLocation + 12;// X dpi
                int dataLoc2 = flagLocation + 14;// Y dpi
                // The Y density is two bytes, so both +14 and +15 must exist before anything is
                // written.
                if (dataLoc2 + 1 < bitmapToByte.length) {
                    // 将dpi设为300
                    /**
                     * "data" 的数据结构： JFIF标识（5字节） 主版本号（1字节） 次版本号（1字节） 密度单位（1字节） X像素密度（2字节）
                     * Y像素密度（2字节） 略缩图水平像素数目（1字节） 略缩图垂直像素数目（1字节） RGB略缩图（3n字节）
                     * */
                	bitmapToByte[data1Loc] = 1;

                    // Densities are big-endian, so 0x01 followed by 0x2C gives 256 + 44 = 300. The
                    // unit byte 1 set above makes that dots per inch.
                    bitmapToByte[dataLoc] = 0x1;
                    bitmapToByte[dataLoc + 1] = 0x2C;// 300 的16进制

                    bitmapToByte[dataLoc2] = 0x1;
                    bitmapToByte[dataLoc2 + 1] = 0x2C;
                }
            }

        } catch (Exception E) {
            // Any failure leaves bitmapToByte null, so the upload block below is skipped.
            Log.e("getBitmapDpi", E.getMessage());
            bitmapToByte = null;
        }
		if (bitmapToByte != null) {// 上传

			// The upload sends the JPEG as Base64 text, which is kept in pendingPath.
			activity.pendingPath = Base64.encodeToString(bitmapToByte, Base64.DEFAULT);
 			if (activity.pendingPath != null
					&& AppSettings.getInstance().defaultText != null
					&& AppSettings.getInstance().defaultText.length() > 0) {

				// The only difference between the two calls is the type argument: "2" for HD
				// portrait, "1" otherwise.
				if (activity.hdPortrait) {
					activity.netSender.uploadImage(
							activity.handler, AppSettings.getInstance().serverLine,
							activity.pendingPath, "2", "save.jpg",
							AppSettings.getInstance().defaultText);
				} else {
					// 上传UV图
					activity.netSender.uploadImage(
							activity.handler, AppSettings.getInstance().serverLine,
							activity.pendingPath, "1", "save.jpg",
							AppSettings.getInstance().defaultText);
				}

			} else {
				// 上传所需的参数为空
				activity.tipManager.showTip(activity.getString(R.string.tip_auto_check_ip));
			}
        }
	}
}
