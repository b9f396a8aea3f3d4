/*
 * A dialog that lays the given points out in one horizontal row of fixed-size cells and lets the
 * user toggle them one at a time or all at once. Sizes are converted from dp with dpToPx and
 * handed to PointGridAdapter along with mode and limit. Item and select-all clicks change the
 * selection flags on the SpClassPoint objects themselves, so the caller's list shows those
 * changes. The two buttons go through DismissClickListener and ConfirmSelectClickListener, which
 * require callback to be a CustomBackFilmState.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.adapter.PointGridAdapter;

import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;

import java.util.List;

public class SelectPartDialog extends Dialog{
    public GridView gridView;
    public List<SpClassPoint> points;
    public Button positiveButton, negativeButton;
    public PointGridAdapter adapter;
    public PartSelectCallback callback;
    public CheckBox selectAllBox;
    public Activity activity;
    public int mode;
    public int limit;

    public SelectPartDialog(Activity context, List<SpClassPoint> points, int mode, int limit) {
        super(context, R.style.CustomDialog);
        this.points = points;
        this.activity=context;
        this.mode=mode;
        this.limit=limit;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 80 dp is 220,
     * plus 0.5 is 220.5, truncated to 220; 15 dp is 41.25, plus 0.5 is 41.75, truncated to 41.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_select_part_dialog);
        setCanceledOnTouchOutside(true);
        positiveButton = findViewById(R.id.positiveButton);
        negativeButton = findViewById(R.id.negativeButton);
        gridView = findViewById(R.id.gridview);
        selectAllBox = findViewById(R.id.cb_all_select);
        TextView allSelectTipView = findViewById(R.id.tv_tip);
        selectAllBox.setOnClickListener(new SelectAllClickListener(this));
        List<SpClassPoint> points = this.points;
        int width = dpToPx(activity, 80);
        int height = dpToPx(activity, 110);
        int spacing = dpToPx(activity, 15);
        int count = points.size();
        // The grid is as wide as all cells plus one spacing for each, so with one column per point
        // everything sits in a single row. For example, 4 points at density 2 give 4 × (160 + 30)
        // = 760 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(count * width + spacing * count, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setLayoutParams(params);
        // 设置每列的宽度
        gridView.setColumnWidth(width);
        // 设置间距
        gridView.setHorizontalSpacing(spacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 设置列数
        gridView.setNumColumns(count);

        adapter = new PointGridAdapter(activity, points, mode, limit, width, height);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SelectItemClickListener(this, points));
        positiveButton.setOnClickListener(new DismissClickListener(this));
        negativeButton.setOnClickListener(new ConfirmSelectClickListener(this));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface PartSelectCallback {
    }


}
