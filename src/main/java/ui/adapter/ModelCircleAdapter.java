/*
 * Binds parallel lists of names and image URLs into grid cells of text and a Glide-loaded picture.
 * The names list sets the cell count, so a non-empty imageUrls list must have at least as many
 * entries. getView reuses a cell through its tagged holder, sets the name, makes the image visible
 * and starts a load with a placeholder.
 */
package ui.adapter;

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

public class ModelCircleAdapter extends BaseAdapter {

    public List<String> names;
    public List<String> imageUrls;
    public Activity activity; // 上下文
    public final String uploadDir = "/sdcard/upload/";
    public static class ModelCircleViewHolder {
        public TextView name;
        public ImageView image;
    }
    public ModelCircleAdapter(Activity activity, List<String> names, List<String> imageUrls){
        this.activity = activity;;
        this.names = names;
        this.imageUrls = imageUrls;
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
        ModelCircleViewHolder holder = null;
        // Views are looked up once per inflated cell and kept in the tag for later binds.
        if(convertView == null){
            holder = new ModelCircleViewHolder();
            LayoutInflater inflate = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.model_circle_gird , null);
            holder.name = (TextView)view.findViewById(R.id.ItemText);
            holder.image = (ImageView) view.findViewById(R.id.ItemImage);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ModelCircleViewHolder) view.getTag();
        }
        //设置名字
        if(names != null && names.size() != 0){
            holder.name.setText(names.get(position));
        }

        // Set on every bind so the image shows whatever visibility a recycled cell carried.
        holder.image.setVisibility(View.VISIBLE);
        // With a null or empty URL list no load starts, and a recycled cell keeps its earlier
        // picture.
        if(imageUrls != null && imageUrls.size() != 0){
            Glide.with(activity)
                    .load(imageUrls.get(position))
                    .apply(new RequestOptions().placeholder(R.mipmap.no_preview).centerCrop())
                    .into(holder.image);
        }
        return view;
    }
}
