/*
 * Feeds a brand list to a list view with section indexing. Each row shows a TextPair's first
 * string as its label. When that string matches an entry of brandNames, the logo link at the same
 * index in brandLogos is loaded with Glide. Sections are character codes taken from the first
 * letter of each pair's second string.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.plot.TextPair;

import com.ixderex.pt4cut.R;

import java.util.List;

public class BrandAdapter extends BaseAdapter implements SectionIndexer {
	public Context context;
	public List<TextPair> brands = null;
	public List<String> brandNames;
	public List<String> brandLogos;


	public static final class BrandViewHolder {
		public TextView labelView;
		public android.widget.ImageView imageView;
	}

	public BrandAdapter(Context context, List<TextPair> brands, List<String> brandNames, List<String> logoLinks) {
		this.context = context;
		this.brandNames = brandNames;
		this.brandLogos = logoLinks;
		this.brands = brands;
	}

	public int getCount() {
		return this.brands.size();
	}

	public Object getItem(int position) {
		return this.brands.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Returns the first row whose uppercased first letter has the code section, e.g. 66 matches a
	 * name starting with b or B. Returns -1 when none does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (this.brands.get(i).second.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	public int getSectionForPosition(int position) {
		// Unlike getPositionForSection, this does not uppercase the letter.
		return this.brands.get(position).second.charAt(0);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextPair mContent = this.brands.get(position);
		BrandViewHolder holder;
		if (convertView == null) {
			holder = new BrandViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_select_brand, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.ItemText);
			holder.imageView = (android.widget.ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		holder.labelView.setText(((TextPair)this.brands.get(position)).first);
		// brandNames is indexed by brandLogos' positions, so both lists must line up and
		// brandNames must be at least as long. Without a match, no load starts for the row.
		for (int i = 0; i < this.brandLogos.size(); i++) {
			if (((TextPair)this.brands.get(position)).first.equals(this.brandNames.get(i))) {
				// Load the brand logo, falling back to the no-preview image
				com.bumptech.glide.Glide.with(context).load((String) this.brandLogos.get(i)).apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.no_preview)).centerCrop()).into(holder.imageView);
				break;
			}
		}
		return convertView;
	}
}
