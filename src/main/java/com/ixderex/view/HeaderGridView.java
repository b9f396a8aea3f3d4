/*
 * Installs a HeaderAdapter through setAdapter. The adapter reports headers.size() × columns()
 * extra cells ahead of the real items and forwards everything else with the position moved back by
 * that count. addHeaderView wraps each view in a FullWidthLayout and stores it in the shared
 * headers list, which the adapter reads on every call. Headers may be added before or after
 * setAdapter. Adding one afterwards notifies the adapter so the grid lays out the new row.
 */
package com.ixderex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the items. Each header takes one whole row: its first cell
 * holds the header stretched to the grid's full width, the other cells of that row are invisible
 * spacers of the same height. Header cells are not clickable, so item clicks keep coming from the
 * items (positions count the header cells first, see getHeaderViewCount()).
 */
public class HeaderGridView extends GridView {
    /**
     * List order is row order: header i fills the cells of row i.
     */
    public List<FullWidthLayout> headers = new ArrayList<>();
    /**
     * Null until setAdapter receives a non-null adapter, and null again after setAdapter(null).
     */
    public HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        // A view can have only one parent, and adding it to the holder while it is still attached
        // elsewhere would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        headers.add(holder);
        // Without this notification the grid keeps the old count and does not show the new header
        // row.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int columns() {
        // getNumColumns() can be below 1, for example AUTO_FIT (-1) before layout. Clamping to 1
        // keeps the header cell count positive and the division and modulo in getView valid.
        return Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped. A null adapter clears the wrapper, but the headers list is
        // kept for the next adapter.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    /** Cell holding a header; measures itself as wide as the grid's content area. */
    public class FullWidthLayout extends FrameLayout {
        public FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Until the grid has been measured this width is 0 or less, and the incoming spec is
            // used as it is.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header; takes the height of the header in its row. */
    public static class Spacer extends View {
        public final View header;

        public Spacer(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spacer's height is copied from the header. If the header has not been measured
            // yet, the spacer is 0 tall.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** Puts columns() cells per header in front of the wrapped adapter's items. */
    public class HeaderAdapter extends BaseAdapter {
        public final ListAdapter adapter;

        public HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's change events so the grid refreshes when the items
            // change, not just when headers are added.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        public int headerCells() {
            // For example, 2 headers in a 3-column grid take 6 cells, so the real items start at
            // position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            // With 6 header cells, position 7 maps to the wrapped item 1. Header positions have no
            // item.
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            // Header cells report id -1.
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, because header cells are never enabled.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            return position >= cells && adapter.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which AbsListView does not
            // recycle, so it needs no slot in this count.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            return position < cells ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return adapter.getView(position - cells, convertView, parent);
            }
            // Integer division picks the row. With 3 columns, position 4 falls in header 1, and 4
            // % 3 = 1 makes it a spacer.
            FullWidthLayout header = headers.get(position / columns());
            if (position % columns() == 0) {
                // The same holder instance is returned every time the row's first cell is drawn.
                return header;
            }
            // A new spacer is created on each call, because header-type cells are not recycled.
            return new Spacer(parent.getContext(), header);
        }
    }
}
