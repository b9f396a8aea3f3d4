/*
 * Scales the selected point groups of a plot view by an amount typed into a small input dialog.
 * onConfirm turns the text into a step, and for each selected group in spClassPoints measures its
 * bounds with computeBounds, derives zoom factors from the old ranges and the step, multiplies
 * every point by them, measures again and shifts the points so the group's centre returns to where
 * it was. The list is then handed back with setSpClassPoints and the dialog closed.
 */
package app.ui.dialog;

import android.util.Log;

import com.ixderex.data.PltDataPoint;
import com.ixderex.view.DrawPltView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ZoomConfirmHandler  implements TinyInputDialog.EditCallback {

        public final DrawPltView pltView;
        /**
         * True grows the range by the step, false shrinks it.
         */
        public final boolean zoomIn;
        /**
         * 0 scales only y, 1 only x, and any other value scales both axes, each by its own range's
         * factor.
         */
        public final int axis;
        public final TinyInputDialog dialog;

        public ZoomConfirmHandler(DrawPltView pltView, TinyInputDialog dialog, boolean zoomIn, int axis) {
            this.pltView = pltView;
            this.dialog = dialog;
            this.zoomIn = zoomIn;
            this.axis = axis;
        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }

        /**
         * The scaling runs from onConfirm (OK); onCancel only dismisses.
         */
        @Override
        public void onConfirm() {
            if(dialog.getText() != null && dialog.getText().length() > 0){
                int moveNum = 0;
                int oldRangeX;
                int oldRangeY;
                try {
                    // Input is multiplied by 40 and truncated, so 1.5 gives a step of 60;
                    // unparseable text leaves the step at 0, which gives factors of 1.
                    moveNum = (int) (Float.parseFloat(dialog.getText()) * 40.0F);
                }catch (Exception e){}
                Log.e("moveNum==",""+moveNum);

                if(pltView.spClassPoints != null && pltView.spClassPoints.size() > 0){
                    for(int j = 0; j < pltView.spClassPoints.size(); j++) {
                        if(pltView.spClassPoints.get(j).getSelect()) {
                            // computeBounds leaves its results in the view's max, min and range
                            // fields, so they are copied here before the second call overwrites
                            // them.
                            pltView.computeBounds(pltView.spClassPoints.get(j).getPointList());
                            int oldMaxX = pltView.maxX;
                            int oldMaxY = pltView.maxY;
                            int oldMinY = pltView.minY;
                            int oldMinX = pltView.minX;
                            oldRangeX = pltView.rangeX;
                            oldRangeY = pltView.rangeY;
                            // Factors are rounded to five decimals, formatted with US symbols so
                            // that the parse succeeds whatever the phone's locale.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));
                            if (axis == 0) {
                                // Factor is (range ± moveNum) / range: range 200, moveNum 60, zoom
                                // in gives 1.3, zoom out 0.7. A zero range divides by zero. Axis 0
                                // scales y by the Y range's factor, axis 1 x by the X range's, and
                                // the other axis keeps its size.
                                float newZoomY = Float.parseFloat(decimalFormat.format((float) (zoomIn ? (oldRangeY + moveNum) : (oldRangeY - moveNum)) / (oldRangeY)).replace(",", "."));
                                pltView.spClassPoints.get(j).setZoomNumY(newZoomY);
                                pltView.spClassPoints.get(j).setZoomNumX(1);
                            } else if (axis == 1) {
                                float newZoomX = Float.parseFloat(decimalFormat.format((float) (zoomIn ? (oldRangeX + moveNum) : (oldRangeX - moveNum)) / (oldRangeX)).replace(",", "."));
                                pltView.spClassPoints.get(j).setZoomNumX(newZoomX);
                                pltView.spClassPoints.get(j).setZoomNumY(1);
                            } else {
                                // Both ranges move by the same step, so the factors differ when
                                // the ranges do: ranges 200 and 100 with step 20, zooming in, give
                                // 1.1 for x and 1.2 for y.
                                int newRangeX;
                                int newRangeY;
                                if (zoomIn) {
                                    newRangeX = oldRangeX + moveNum;
                                    newRangeY = oldRangeY + moveNum;
                                } else {
                                    newRangeX = oldRangeX - moveNum;
                                    newRangeY = oldRangeY - moveNum;
                                }
                                float newZoomX = Float.parseFloat(decimalFormat.format((float) newRangeX / (oldRangeX)).replace(",", "."));
                                pltView.spClassPoints.get(j).setZoomNumX(newZoomX);
                                float newZoomY = Float.parseFloat(decimalFormat.format((float) newRangeY / (oldRangeY)).replace(",", "."));
                                pltView.spClassPoints.get(j).setZoomNumY(newZoomY);
                            }
                            //放大缩小后的坐标集合
                            for (int i = 0; i < pltView.spClassPoints.get(j).getPointList().size(); i++) {
                                // Scaled coordinates are truncated to int, so x 15 with factor 1.3
                                // becomes 19, not 19.5.
                                int xx = (int) (pltView.spClassPoints.get(j).getZoomNumX() * ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).getX());
                                int yy = (int) (pltView.spClassPoints.get(j).getZoomNumY() * ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).getY());
                                ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).setX(xx);
                                ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).setY(yy);
                            }
                            pltView.computeBounds(pltView.spClassPoints.get(j).getPointList());
                            int newMaxX = pltView.maxX;
                            int newMaxY = pltView.maxY;
                            int newMinY = pltView.minY;
                            int newMinX = pltView.minX;
                            // The shift is the distance between the new and old centres: x from 0
                            // to 200 (centre 100) scaled by 1.3 to 0..260 (centre 130) gives sx
                            // 30, and subtracting it moves the group back to centre 100.
                            int sx = (newMaxX + newMinX) / 2 - (oldMaxX + oldMinX) / 2;
                            int sy = (newMaxY + newMinY) / 2 - (oldMaxY + oldMinY) / 2;
                            //移动坐标
                            for (int i = 0; i < pltView.spClassPoints.get(j).getPointList().size(); i++) {
                                int x = ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).getX() - sx;
                                int y = ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).getY() - sy;
                                ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).setX(x);
                                ((PltDataPoint) pltView.spClassPoints.get(j).getPointList().get(i)).setY(y);
                            }
                        }
                    }
                    // Runs once after all groups, even when none was selected.
                    pltView.setSpClassPoints(pltView.spClassPoints);
                }
            }
            // The dialog also closes on empty text, with nothing scaled.
            dialog.dismiss();
        }
    }
