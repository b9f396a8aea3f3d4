/*
 * Feeds a grid of cells from three parallel lists read by position; each cell has a name, a
 * remotely loaded image and up to five grade icons. The names list sets the cell count, so
 * non-empty imageUrls and gradeLevels lists must hold at least as many entries. Each getView call
 * reuses or inflates a cell, sets its text, starts or clears a Glide image load, and shows a
 * number of grade icons taken from the parsed grade string. A null or empty imageUrls or
 * gradeLevels list skips that step, and a recycled cell keeps what it showed before.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
public class GradeGridAdapter extends BaseAdapter {

    /**
     * Parallel lists: entry i of each belongs to cell i, and only names is used by getCount.
     */
    public List<String> names;
    public List<String> imageUrls;
    public List<String> gradeLevels;
    /**
     * Supplies the inflater service and owns the Glide requests, so image loads follow this
     * activity's lifecycle.
     */
    public Activity activity; // 上下文
    /**
     * Holds one cell's views; the five grade icons are all set on each bind.
     */
    public static class GradeViewHolder {
        public TextView name;
        public ImageView image;
        public ImageView gradeIcon1;
        public ImageView gradeIcon2;
        public ImageView gradeIcon3;
        public ImageView gradeIcon4;
        public ImageView gradeIcon5;
    }

    public GradeGridAdapter(Activity activity, List<String> names, List<String> imageUrls, List<String> gradeLevels, List<Integer> rows){
        this.activity = activity;;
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
        GradeViewHolder holder = null;
        // Inflation and view lookup run only when there is no view to recycle; the holder stored
        // with setTag lets later binds reach the same views without findViewById.
        if(convertView == null){
            holder = new GradeViewHolder();
            LayoutInflater inflate = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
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
            holder = (GradeViewHolder) view.getTag();
        }
        //设置名字
        if(names != null && names.size() != 0){
            holder.name.setText(names.get(position));
        }
        if(imageUrls != null && imageUrls.size() != 0){
            // For a null or empty URL no load is issued; any pending load on the recycled image
            // view is cleared and the placeholder is shown.
            if(imageUrls.get(position) != null && imageUrls.get(position).length() > 0){
                // Glide ties the request to this image view, so a new load on a recycled cell
                // replaces its earlier one; the placeholder shows until the image arrives and
                // centerCrop fills the view.
                Glide.with(activity)
                        .load(imageUrls.get(position))
                        .apply(new RequestOptions().placeholder(R.mipmap.no_preview2).centerCrop())
                        .into(holder.image);
            }else{
                Glide.with(activity).clear(holder.image);
                holder.image.setImageResource(R.mipmap.no_preview2);
            }
        }
        if(gradeLevels != null && gradeLevels.size() != 0){
            // Each grade entry must be a decimal integer string; anything else makes
            // Integer.parseInt throw NumberFormatException and the bind fails.
            int num = Integer.parseInt(gradeLevels.get(position));
            // Visible icons follow the grade: 0 and 1 show one icon, 2 to 4 show that many, and 5,
            // 6 and any other value, negatives included, show all five. For example "3" shows
            // icons 1 to 3 and hides 4 and 5. Every branch sets all five icons, since a recycled
            // cell may still show another grade.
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
