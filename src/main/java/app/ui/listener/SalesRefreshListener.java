/*
 * Swipe-to-refresh handler that empties the owner's category name list, then calls loadCategories.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SalesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final CategoryFragment owner;
	
	public SalesRefreshListener(CategoryFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onRefresh() {
		this.owner.categoryNames.clear();
		this.owner.loadCategories();
	}
	
}
