/*
 * Reacts to touches on a RecyclerView of cut records. A tap on a row opens a single-choice dialog
 * of cut sizes and preselects the smallest size the row's model fits into, while a long press
 * opens a delete dialog for that row's position. The list holds two fixed sizes followed by one
 * entry per custom size in AppSettings.recordMaps, and the preselection counts in the same order.
 * The callback passed in must be a CollectionItemListener, since both paths cast it to reach the
 * owning CollectionActivity.
 */
package app.plot;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.ListChoiceDialog;
import app.ui.listener.CollectionChoiceListener;
import app.ui.listener.CollectionItemListener;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.CollectionActivity;
import com.ixderex.pt4cut.R;

import java.util.ArrayList;

public class CutSizeTouchListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public SizeSelectionCallback listener;

    public CutSizeTouchListener(Context context, final RecyclerView recyclerView, final SizeSelectionCallback listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent report true on the
                // finger-up of a tap, which is what onInterceptTouchEvent checks.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    SizeSelectionCallback callback = CutSizeTouchListener.this.listener;
                    if (callback != null) {
                        int position = recyclerView.getChildAdapterPosition(childView);
                        // Uses the same adapter position that the tap path uses to index
                        // selectedInfos.
                        CollectionActivity.showDeleteDialog(((CollectionItemListener) callback).activity, position);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Ordinal of the size to preselect: 0 means none, 1 and 2 the fixed sizes, and i + 3 the
        // custom size at recordMaps index i.
        int selectedIndex = 0;
        // The gesture detector sees every intercepted event, but only a tap's finger-up passes
        // this test; all other events return false and are not intercepted.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(childView);
            CollectionItemListener itemListener = (CollectionItemListener) listener;
            if (itemListener.activity.selectedInfos.get(position).getMembraneName() != null) {
                itemListener.activity.selectedInfos.get(position).getMembraneName().lastIndexOf("-DA");
            }
            CollectionActivity activity = itemListener.activity;
            MembraneDataCutInfo info = activity.selectedInfos.get(position);
            ArrayList<String> sizeList = new ArrayList<>();
            sizeList.add("90mm*170mm");
            if (AppSettings.getInstance().filmType == 2 || AppSettings.getInstance().filmType == 3) {
                sizeList.add("120mm*190mm");
            } else {
                sizeList.add("120mm*180mm");
            }
            // Each custom entry is shown as wSize by lSize in mm, in recordMaps order, so list
            // index i + 2 belongs to recordMaps entry i.
            if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
                for (int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
                    sizeList.add(AppSettings.getInstance().recordMaps.get(i).get("wSize") + "mm*"
                            + AppSettings.getInstance().recordMaps.get(i).get("lSize") + "mm");
                }
            }
            ListChoiceDialog dialog = new ListChoiceDialog(activity, sizeList);
            dialog.setTitle(activity.getString(R.string.select_cut_tip));
            activity.cutSizeDialog = dialog;
            dialog.callback = new CollectionChoiceListener(activity, info, activity);
            activity.cutSizeDialog.show();
            ListChoiceDialog shownDialog = activity.cutSizeDialog;
            int machineType = AppSettings.getInstance().filmType;
            try {
                // No size is preselected when either model value is null or the text "null", or
                // when both are "176". Any parse failure below also leaves selectedIndex at 0
                // through the outer catch.
                if (info.getModelX() != null && info.getModelY() != null && !info.getModelX().equals("null")
                        && !info.getModelY().equals("null")
                        && (!info.getModelX().equals("176") || !info.getModelY().equals("176"))) {
                    // both values must be numbers before a size is preselected
                    Float.parseFloat(info.getModelX());
                    Float.parseFloat(info.getModelY());
                    float modelWidth;
                    float modelLength;
                    // On page 102 the X and Y model values swap roles as width and length.
                    if (AppSettings.getInstance().pageIndex != 102) {
                        modelWidth = Float.parseFloat(info.getModelX());
                        modelLength = Float.parseFloat(info.getModelY());
                    } else {
                        modelLength = Float.parseFloat(info.getModelX());
                        modelWidth = Float.parseFloat(info.getModelY());
                    }
                    // Fixed-size limits are strict. For machine type 2, a model 100 wide and 185
                    // long fails the first test and passes 120 by 190, giving 2. Other types use
                    // 180 for the second length, so the same model gets no fixed size.
                    if (machineType == 2) {
                        if (modelWidth < 90.0F && modelLength < 170.0F) {
                            selectedIndex = 1;
                        } else if (modelWidth < 120.0F && modelLength < 190.0F) {
                            selectedIndex = 2;
                        }
                    } else {
                        if (modelWidth < 90.0F && modelLength < 170.0F) {
                            selectedIndex = 1;
                        } else if (modelWidth < 120.0F && modelLength < 180.0F) {
                            selectedIndex = 2;
                        }
                    }
                    // custom sizes follow the two fixed entries in the list
                    if (selectedIndex == 0 && AppSettings.getInstance().recordMaps != null
                            && AppSettings.getInstance().recordMaps.size() > 0) {
                        for (int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
                            // An entry whose sizes don't parse is skipped and the search goes on.
                            try {
                                float customWidth = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("wSize"));
                                float customLength = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("lSize"));
                                // The model length must be more than 17 under the custom length: a
                                // 140 by 230 model fits a 150 by 250 entry, since 230 < 233. The
                                // first fitting entry wins.
                                if (modelWidth < customWidth && modelLength < customLength - 17.0F) {
                                    selectedIndex = i + 3;
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Converts the 1-based ordinal to a list index; with no match, 0 becomes -1.
            shownDialog.setSelection(selectedIndex - 1);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    /**
     * Declares no methods; both touch paths cast implementations to CollectionItemListener.
     */
    public interface SizeSelectionCallback {
    }
}
