/*
 * Shows rows of brand, model and sales count from three parallel lists held by reference. The
 * models list gives the row count, and a row is written only when that list is non-empty and the
 * same size as sales. brands must still hold an entry for every model position, since brands.get
 * runs on the same index.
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

public class ModelSalesAdapter extends BaseAdapter {
    /**
     * These empty lists are only defaults; the constructor replaces all three with the caller's
     * lists.
     */
    public List<Integer> sales = new ArrayList<Integer>();
    public List<String> models = new ArrayList<String>();
    public List<String> brands = new ArrayList<String>();
    public Context context; // 上下文
    public static class ModelSalesViewHolder {
        public TextView modelText;
        public TextView salesText;
        public TextView brandText;
    }

    public ModelSalesAdapter(Context context, List<String> brands, List<String> models, List<Integer> sales){
        this.context = context;;
        this.models = models;
        this.sales = sales;
        this.brands = brands;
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
        ModelSalesViewHolder holder = null;
        // Inflates once per new row and caches its three text views in the tag.
        if(convertView == null){
            holder = new ModelSalesViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.item_model_sales , null);

            holder.modelText = (TextView)view.findViewById(R.id.tv_model);
            holder.salesText = (TextView) view.findViewById(R.id.tv_sales);
            holder.brandText = (TextView) view.findViewById(R.id.tv_brand);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ModelSalesViewHolder) view.getTag();
        }

        // With, say, 4 models and 3 sales, the check fails and a recycled row keeps its previous
        // text.
        if(models.size() > 0 && models.size() == sales.size()){
            holder.modelText.setText(models.get(position));
            holder.brandText.setText(brands.get(position));
            holder.salesText.setText(TextHelper.newBuilder("").append(sales.get(position)).toString());
        }
        return view;
    }
}
