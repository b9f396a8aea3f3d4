/*
 * Feeds a RecyclerView with one card per MembraneDataCutInfo, showing model and brand names and an
 * image loaded from the model URL. onCreateViewHolder inflates the card and its holder finds the
 * views once; onBindViewHolder then fills that holder for a position. The language flag is read
 * from the AppSettings singleton at each bind, so a rebind picks up a changed setting. The infos
 * list is held by reference and its size is the item count.
 */
package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.R;

import java.util.List;

import app.plot.AppSettings;

/**
 * 膜的圆形图片ui的Adapter
 */
public class MembraneAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<MembraneDataCutInfo> infos;
    public final String rootPath = "/sdcard/";
    public final String storagePath = "/sdcard";

    public MembraneAdapter(Activity activity, List<MembraneDataCutInfo> membrane){
        this.activity = activity;
        this.infos = membrane;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place in this adapter that makes
        // holders, and it returns a MembraneViewHolder.
        MembraneViewHolder viewHolder = (MembraneViewHolder)holder;
        MembraneDataCutInfo info = infos.get(position);
        // Set on each bind so every card shows its layout whatever visibility it carried before.
        viewHolder.layout.setVisibility(View.VISIBLE);
        // The AppSettings isEnglish flag chooses the English names over the default names for both
        // the model and the brand text.
        viewHolder.modelText.setText(AppSettings.getInstance().isEnglish ? info.getMembraneEnName() : info.getMembraneName());
        viewHolder.brandText.setText(AppSettings.getInstance().isEnglish ? info.getBrandEnName() : info.getBrandName());
        String modelUrl = info.getModelUrl();

        // Glide binds the load to the activity lifecycle and to this image view, so binding a
        // reused card replaces its earlier request; the placeholder shows until the image is
        // ready.
        Glide.with(activity)
                .load(modelUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.no_preview2).centerCrop())
                .into(viewHolder.image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.collection_circle_gird, parent, false);
        return new MembraneViewHolder(view);
    }
    public static class MembraneViewHolder extends RecyclerView.ViewHolder {
        public TextView modelText;
        public TextView brandText;
        public ImageView image;
        public LinearLayout layout;
        public MembraneViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_show_model);
            modelText = itemView.findViewById(R.id.iv_model);
            brandText = itemView.findViewById(R.id.iv_brand);
            image = itemView.findViewById(R.id.iv_Image);
        }
    }
}
