/*
 * Fills a two-column list of model names and their sales counts from parallel lists held by
 * reference. The models list sets the row count, and a row is written only when that list is
 * non-empty and both lists have the same size.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHelper;

public class ModelDateAdapter extends BaseAdapter {
    /**
     * These empty lists are only defaults; the constructor replaces both with the caller's lists.
     */
    public List<Integer> sales = new ArrayList<Integer>();
    public List<String> models = new ArrayList<String>();
    public Context context; // 上下文
    public static class ModelDateViewHolder {
        public TextView modelText;
        public TextView salesText;
    }

    public ModelDateAdapter(Context context, List<String> names, List<Integer> sales){
        this.context = context;;
        this.models = names;
        this.sales = sales;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ModelDateViewHolder holder = null;
        // A row view is inflated once and its text views are cached in the tag for reuse.
        if(convertView == null){
            holder = new ModelDateViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.item_model_date , null);

            holder.modelText = (TextView)view.findViewById(R.id.tv_model);
            holder.salesText = (TextView) view.findViewById(R.id.tv_sales);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ModelDateViewHolder) view.getTag();
        }

        // When the sizes differ, say 3 models and 2 sales, no text is set and a recycled row keeps
        // its earlier values.
        if(models.size() > 0 && models.size() == sales.size()){
            holder.modelText.setText(models.get(position));
            holder.salesText.setText(TextHelper.newBuilder("").append(sales.get(position)).toString());
        }
        return view;
    }
}
