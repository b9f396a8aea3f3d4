/*
 * Binds a list of names and a parallel list of flag image ids into rows, each showing one name and
 * its flag. The names list sets the row count, so flagResIds must be at least as long, and each
 * entry must be a drawable or mipmap resource id because it goes to setImageResource.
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

@SuppressLint("UseSparseArrays")
public class LanguageAdapter extends BaseAdapter {

    public List<String> names;
    public List<Integer> flagResIds;
    public Context context; // 上下文
    public static class LanguageViewHolder {
        public TextView nameText;
        public ImageView flagIcon;
    }

    public LanguageAdapter(Context context, List<String> nationalNames,List<Integer> nationalIcons){
        this.context = context;;
        this.names = nationalNames;
        this.flagResIds = nationalIcons;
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
        LanguageViewHolder holder = null;
        // A row view is inflated only when none is recycled; the holder kept in its tag saves
        // looking up the two views again.
        if(convertView == null){
            holder = new LanguageViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.language_name , null);

            holder.nameText = (TextView)view.findViewById(R.id.tv_national_name);
            holder.flagIcon = (ImageView) view.findViewById(R.id.iv_national_flag);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (LanguageViewHolder) view.getTag();
        }

        // Both values are set on every bind, so a recycled row never keeps the previous name or
        // flag.
        holder.nameText.setText(names.get(position));
        holder.flagIcon.setImageResource(flagResIds.get(position));
        return view;
    }
}
