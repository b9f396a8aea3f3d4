package app.plot;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = 20;
        outRect.right = 20;
        // Values are in pixels and apply to every item.
        outRect.bottom = 30;
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
            // Only adapter positions 0 and 1 get top space. A view without a position returns -1
            // and gets none.
            outRect.top = 15;
        }
    }
}
