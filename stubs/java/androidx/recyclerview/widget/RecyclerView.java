package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview's RecyclerView (the AAR can't be linked here).
 * A ViewGroup that asks its adapter for one view holder per item (onCreateViewHolder, then
 * onBindViewHolder), lays the item views out in rows of the GridLayoutManager's span count (one
 * column for any other layout manager) with the offsets of its item decorations, scrolls them
 * vertically by dragging, and re-binds them when the adapter reports changes. Item touch listeners
 * see the touch events first, as in the library. Views are not recycled while scrolling.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();
    private final List<OnItemTouchListener> onItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener interceptingListener;
    private final State state = new State();
    private List<ViewHolder> holders = new ArrayList<>();
    private Rect[] insets = new Rect[0];
    private int[] rowTops = new int[0];
    private int columnWidth;
    private int contentHeight;
    private int scrollOffset;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        scrollOffset = 0;
        populate();
    }

    public void addItemDecoration(ItemDecoration decor) {
        itemDecorations.add(decor);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        onItemTouchListeners.add(listener);
    }

    /** The topmost item view under the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of the item shown by this child view. */
    public int getChildAdapterPosition(View child) {
        int index = indexOfChild(child);
        if (index < 0) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return index < holders.size() ? holders.get(index).position : NO_POSITION;
    }

    /** Creates or re-binds one holder per adapter item and puts their views in order. */
    @SuppressWarnings("unchecked")
    void populate() {
        // Every item gets a bound view, whether on screen or not, unlike the library, which binds
        // only the items it lays out.
        List<ViewHolder> old = holders;
        holders = new ArrayList<>();
        removeAllViews();
        if (adapter != null && layoutManager != null) {
            int count = adapter.getItemCount();
            for (int position = 0; position < count; position++) {
                int viewType = adapter.getItemViewType(position);
                ViewHolder holder = null;
                for (int i = 0; i < old.size(); i++) {
                    if (old.get(i).viewType == viewType) {
                        holder = old.remove(i);
                        break;
                    }
                }
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(this, viewType);
                    holder.viewType = viewType;
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (position < 0 || position >= holders.size()
                || adapter.getItemViewType(position) != holders.get(position).viewType) {
            populate();
            return;
        }
        adapter.onBindViewHolder(holders.get(position), position);
        requestLayout();
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int span = spanCount();
        int count = getChildCount();
        columnWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / span;
        insets = new Rect[count];
        rowTops = new int[(count + span - 1) / span + 1];
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Rect offsets = new Rect();
            for (ItemDecoration decor : itemDecorations) {
                Rect r = new Rect();
                decor.getItemOffsets(r, child, this, state);
                offsets.left += r.left;
                offsets.top += r.top;
                offsets.right += r.right;
                offsets.bottom += r.bottom;
            }
            insets[i] = offsets;
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                                offsets.left + offsets.right + lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin, lp.height));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight()
                        + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin);
            }
            if (i % span == span - 1 || i == count - 1) {
                int row = i / span;
                rowTops[row + 1] = rowTops[row] + rowHeight;
                rowHeight = 0;
            }
        }
        contentHeight = rowTops[rowTops.length - 1];
        setMeasuredDimension(width,
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        int span = spanCount();
        for (int i = 0; i < getChildCount() && i < insets.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % span) * columnWidth + insets[i].left + lp.leftMargin;
            int top = getPaddingTop() - scrollOffset + rowTops[i / span] + insets[i].top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? scrollOffset > 0 : scrollOffset < maxScroll();
    }

    private void scrollVerticallyBy(int dy) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int delta = target - scrollOffset;
        if (delta != 0) {
            scrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(-delta);
            }
            invalidate();
        }
    }

    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : onItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && e.getAction() != MotionEvent.ACTION_CANCEL) {
                interceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        interceptingListener = null;
        if (findInterceptingListener(e)) {
            dragging = false;
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(e.getY() - downY) > touchSlop && maxScroll() > 0) {
                    dragging = true;
                    lastY = e.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptingListener != null) {
            interceptingListener.onTouchEvent(this, e);
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                interceptingListener = null;
            }
            return true;
        }
        if (e.getAction() != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            dragging = false;
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(e.getY() - downY) > touchSlop && maxScroll() > 0) {
                    dragging = true;
                    lastY = e.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollVerticallyBy((int) (lastY - e.getY()));
                    lastY = e.getY();
                }
                break;
            // Lifting the finger stops the scroll at once: there is no fling and no nested
            // scrolling, both of which the library has.
            default:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : onItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Makes and fills the view holders of the items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Re-reads every item into the attached RecyclerViews. */
        public final void notifyDataSetChanged() {
            // Views are re-bound inside this call, unlike the library, which only marks the data
            // as stale and binds on the next layout pass.
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.populate();
            }
        }

        /** Re-binds the item at this position. */
        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.rebind(position);
            }
        }

        /**
         * Inserts and removals re-bind every item without animation, unlike the library, which
         * shifts positions and animates the change through its default item animator.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /** Holds the view of one item. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Places and lays out the items; see {@link GridLayoutManager}. */
    public abstract static class LayoutManager {
    }

    /** Adds space around item views. */
    public abstract static class ItemDecoration {
        /**
         * Decorations here only give offsets and are never asked to draw, unlike the library,
         * which also calls their onDraw and onDrawOver.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to item decorations while the items are laid out. */
    public static class State {
    }

    /** Sees the touch events of the RecyclerView before it scrolls or its items get them. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
