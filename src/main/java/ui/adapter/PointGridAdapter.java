/*
 * Turns a list of SpClassPoint entries into grid cells. Each cell is a DrawSmallPltView that
 * receives the whole list, the grid's column and row counts, its own point and that point's select
 * flag. The points list sets the cell count, and each bind calls init and then invalidate so the
 * view redraws with the new data.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;
import com.ixderex.view.DrawSmallPltView;

import java.util.ArrayList;
import java.util.List;

public class PointGridAdapter extends BaseAdapter {
    public int cellWidth;
    public int cellHeight;
    public List<SpClassPoint> points = new ArrayList<SpClassPoint>();
    public int columns;
    public int rows;
    public Context context; // 上下文
    public static class PointViewHolder {
        public DrawSmallPltView pointView;
    }
    public PointGridAdapter(Context context, List<SpClassPoint> points, int column, int row, int w, int h){
        this.columns = column;
        this.rows = row;
        this.points = points;
        this.context = context;
        this.cellWidth = w;
        this.cellHeight = h;

    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PointViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A cell view is inflated once and its drawing view is kept in the tag for recycled cells.
        if(convertView == null){
            holder = new PointViewHolder();
             LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
             view = inflate.inflate(R.layout.grid_list_plt_item , null);
             holder.pointView = (DrawSmallPltView)view.findViewById(R.id.plt_view);
             view.setTag(holder);
         }else {
            view = convertView;
             holder = (PointViewHolder) view.getTag();
        }
        // init runs on every bind, recycled or new, so the view always gets the point at this
        // position.
        holder.pointView.init(columns , rows , points,   points.get(position), points.get(position).getSelect());
        // invalidate schedules a redraw of the drawing view with the data just passed to init.
        holder.pointView.invalidate();
        return view;
    }
}
