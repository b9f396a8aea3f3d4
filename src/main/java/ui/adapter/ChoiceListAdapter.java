/*
 * Shows a list of strings as rows with a check icon and keeps one selection. Tapping a row stores
 * its position in selectedPosition and triggers a full rebind, and getView then draws the checkbox
 * image only on that row. The items list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter {
    public List<String> items;
    public Context context;
    /**
     * Position of the chosen row; the start value -1 matches no position, so no row is checked
     * until the first tap.
     */
    public int selectedPosition = -1;
    public static class ChoiceViewHolder{
        public TextView text;
        public ImageView icon;
    }

    public ChoiceListAdapter(Context context , List<String> phoneNames){
        this.context = context;
        this.items = phoneNames;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ChoiceViewHolder holder = null;
        // A new row is inflated and its views are looked up once, then the holder is stored in the
        // tag so recycled rows skip findViewById.
        if(convertView == null){
            holder = new ChoiceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_choice,parent,false);
            holder.text = view.findViewById(R.id.item_text);
            holder.icon = view.findViewById(R.id.item_icon);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ChoiceViewHolder) view.getTag();
        }
        holder.text.setText(items.get(position));
        if(position == selectedPosition){
            holder.icon.setImageResource(R.drawable.checkbox_select);
        }else{
            holder.icon.setImageResource(R.mipmap.empty1);
        }
        // The listener is set on every bind, so a recycled row always selects its current
        // position; tapping the row that is already selected causes no rebind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPosition != position){
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }


}
