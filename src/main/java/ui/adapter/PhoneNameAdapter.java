/*
 * Shows a list of phone names, one text row each, with the phones list held by reference and
 * setting the row count.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class PhoneNameAdapter extends BaseAdapter {

    public List<String> phones;
    public Context context; // 上下文
    public static class PhoneViewHolder {
        public TextView phoneText;
    }

    public PhoneNameAdapter(Context context, List<String> phones){
        this.context = context;;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PhoneViewHolder holder = null;
        // A new row is inflated and its text view cached in the tag; recycled rows fetch it with
        // getTag instead of findViewById.
        if(convertView == null){
            holder = new PhoneViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.phone_name , null);
            holder.phoneText = (TextView)view.findViewById(R.id.mobile);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (PhoneViewHolder) view.getTag();
        }
        // Text is set from the position on each bind, so a recycled row shows the current phone
        // name.
        if(phones != null && phones.size() > 0){
            holder.phoneText.setText(phones.get(position));
        }

        return view;
    }

}
