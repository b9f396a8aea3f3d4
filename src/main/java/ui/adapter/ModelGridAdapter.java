/*
 * Feeds a grid of cells from three parallel lists read by position; each cell has a name, an image
 * loaded by Glide and up to five grade icons. names gives the cell count, so non-empty imageUrls
 * and gradeLevels lists must be at least as long. getView inflates or reuses a cell, sets the
 * name, starts an image load with a placeholder and shows a number of icons chosen from the parsed
 * grade. A null or empty list skips its step, and a recycled cell keeps what it showed before.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

@SuppressLint("UseSparseArrays")
public class ModelGridAdapter extends BaseAdapter {

    /**
     * Parallel lists: entry i of each belongs to cell i.
     */
    public List<String> names;
    public List<String> imageUrls;
    public List<String> gradeLevels;
    /**
     * Supplies the inflater service and owns the Glide requests.
     */
    public Context context; // 上下文
    /**
     * Holds the views of one cell, so each is found once and is reached through the cell tag
     * afterwards.
     */
    public static class ModelGridViewHolder {
        public TextView name;
        public ImageView image;
        public ImageView gradeIcon1;
        public ImageView gradeIcon2;
        public ImageView gradeIcon3;
        public ImageView gradeIcon4;
        public ImageView gradeIcon5;
    }
    public ModelGridAdapter(Context context, List<String> names, List<String> imageUrls, List<String> gradeLevels, List<Integer> rows){
        this.context = context;;
        this.names = names;
        this.imageUrls = imageUrls;
        this.gradeLevels = gradeLevels;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ModelGridViewHolder holder = null;
        // Inflation and view lookup run only for a new cell; recycled cells return their holder
        // from getTag.
        if(convertView == null){
            holder = new ModelGridViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.model_classify_circle_gird , null);
            holder.name = (TextView)view.findViewById(R.id.ItemText);
            holder.image = (ImageView) view.findViewById(R.id.ItemImage);
            holder.gradeIcon1 = view.findViewById(R.id.grade1);
            holder.gradeIcon2 = view.findViewById(R.id.grade2);
            holder.gradeIcon3 = view.findViewById(R.id.grade3);
            holder.gradeIcon4 = view.findViewById(R.id.grade4);
            holder.gradeIcon5 = view.findViewById(R.id.grade5);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ModelGridViewHolder) view.getTag();
        }
        //设置名字
        if(names != null && names.size() != 0){
            holder.name.setText(names.get(position));
        }
        if(imageUrls != null && imageUrls.size() != 0){
            // Each bind starts a load for this position; into() on a reused image view replaces
            // that view's earlier request, and the placeholder shows in the meantime.
            Glide.with(context)
                    .load(imageUrls.get(position))
                    .apply(new RequestOptions().placeholder(R.mipmap.no_preview2).centerCrop())
                    .into(holder.image);
        }
        if(gradeLevels != null && gradeLevels.size() != 0){
            // The grade string must parse as a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException.
            int num = Integer.parseInt(gradeLevels.get(position));
            // Visible icons by grade: 0 or 1 shows one, 2 shows two, 3 three, 4 four, and 5, 6 or
            // any other value, negatives too, shows all five. For example "2" makes icons 1 and 2
            // visible and icons 3 to 5 gone. Each branch writes all five icons so a recycled cell
            // drops its old grade.
            switch (num){
                case 0:
                case 1:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.GONE);
                    holder.gradeIcon3.setVisibility(View.GONE);
                    holder.gradeIcon4.setVisibility(View.GONE);
                    holder.gradeIcon5.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.GONE);
                    holder.gradeIcon4.setVisibility(View.GONE);
                    holder.gradeIcon5.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.VISIBLE);
                    holder.gradeIcon4.setVisibility(View.GONE);
                    holder.gradeIcon5.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.VISIBLE);
                    holder.gradeIcon4.setVisibility(View.VISIBLE);
                    holder.gradeIcon5.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.VISIBLE);
                    holder.gradeIcon4.setVisibility(View.VISIBLE);
                    holder.gradeIcon5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.VISIBLE);
                    holder.gradeIcon4.setVisibility(View.VISIBLE);
                    holder.gradeIcon5.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.gradeIcon1.setVisibility(View.VISIBLE);
                    holder.gradeIcon2.setVisibility(View.VISIBLE);
                    holder.gradeIcon3.setVisibility(View.VISIBLE);
                    holder.gradeIcon4.setVisibility(View.VISIBLE);
                    holder.gradeIcon5.setVisibility(View.VISIBLE);
                    break;
            }
        }

        return view;
    }
}
