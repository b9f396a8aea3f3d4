/*
 * Shows the product categories as an image grid and opens the matching screen when one is tapped.
 * loadCategories picks an image host from the current server line. It then either redraws from
 * category lists already held or posts request 1027 with the stored token. ResponseHandler
 * receives the reply, refills four index-aligned lists (names, English names, ids, image URLs),
 * appends a fixed Collection entry and calls showCategories. showCategories builds grid rows in
 * list order, so a tapped position reads its id straight from categoryIds, and a click lock
 * cleared in onResume keeps one tap from starting several screens.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.TextHelper;
import app.plot.ErrorNotifier;
import app.plot.AppSettings;
import app.plot.PrefsStore;
import app.plot.ServerRequests;
import app.plot.UiHelper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixderex.data.ClassTypeDataInfo;
import com.ixderex.pt4cut.BrandImageActivity;
import com.ixderex.pt4cut.CollectionActivity;
import com.ixderex.pt4cut.CustomPLT1Activity;
import com.ixderex.pt4cut.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
	public View rootView;
	public SwipeRefreshLayout refreshLayout;
	public GridView gridView;

	// Request
	public ServerRequests apiClient = new ServerRequests();
	/**
	 * Passed to sendRequest, so replies arrive as messages on this handler rather than through a
	 * callback.
	 */
	public ResponseHandler responseHandler;
	public UiHelper toaster;
	public ErrorNotifier errorHandler;
	public PrefsStore tokenProvider = new PrefsStore();

	// Data
	public List<String> categoryNames = new ArrayList<String>();
	/**
	 * Kept index-aligned with categoryNames: the handler appends one entry to each of the four
	 * lists per kept category, plus one for Collection, so index i in any list describes the same
	 * category.
	 */
	public List<String> categoryEnNames = new ArrayList<String>();
	/**
	 * Sent as CAT_ID when a category opens; the Collection entry uses 0.
	 */
	public List<Integer> categoryIds = new ArrayList<Integer>();
	/**
	 * Full image URLs; a relative server path gets imageBaseUrl prefixed, and Collection stores an
	 * empty string because its image comes from a bundled resource.
	 */
	public List<String> categoryImages = new ArrayList<String>();

	/**
	 * Set at the start of each loadCategories call; the handler reads it when building image URLs,
	 * so it must be set before the reply arrives.
	 */
	public String imageBaseUrl;
	/**
	 * True from a grid tap until onResume, so further taps while the next screen starts are
	 * ignored.
	 */
	public boolean itemClickLocked = false;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_home, null);

		errorHandler = new ErrorNotifier(getActivity());
		toaster = new UiHelper(getActivity());
		gridView = rootView.findViewById(R.id.cat_gridview);

		refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(new SalesRefreshListener(this));
		gridView.setOnScrollListener(new ScrollEnableListener(this));

		// Created here on the main thread, so the no-argument Handler constructor ties it to that
		// thread's Looper and reply handling may touch the views.
		responseHandler = new ResponseHandler(this);

		// Must follow the handler and view setup, since the request names responseHandler and
		// cached lists draw into gridView at once.
		loadCategories();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (responseHandler != null) {
			// Drops queued replies so none is handled for a destroyed fragment.
			responseHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the grid to taps once the user returns from the screen a tap opened.
		itemClickLocked = false;
	}

	// UI Setup

	public final void loadCategories() {
		// Set Image Base URL based on retry count
		int retryCount = AppSettings.getInstance().serverLine;
		// The image host follows the same serverLine that selects the request endpoint below, so
		// images come from the host that answered; counts of 3 or more fall back to the configured
		// base URL.
		if (retryCount == 0) {
			// For example, serverLine 1 and a server image path cat.png later give the second
			// host's upload path followed by cat.png.
			imageBaseUrl = "http://primary.host-one.example/upload/";
		} else if (retryCount == 1) {
			imageBaseUrl = "http://second.host-one.example/upload/";
		} else if (retryCount == 2) {
			imageBaseUrl = "http://second.host-two.example/upload/";
		} else {
			imageBaseUrl = AppSettings.getInstance().buildBaseUrl() + "/upload/";
		}

		// The handler fills both lists together, so non-empty lists mean an earlier reply on this
		// fragment instance can be redrawn without a network call.
		boolean hasData = categoryNames != null && categoryNames.size() > 0 && categoryEnNames != null && categoryEnNames.size() > 0;

		if (hasData) {
			// The chosen list becomes catModel; ItemImage holds its names and the image lookup
			// searches that same list, so labels and images stay consistent within one call.
			if (AppSettings.getInstance().isEnglish) {
				showCategories(categoryEnNames);
			} else {
				showCategories(categoryNames);
			}
		} else {
			int requestIndex = AppSettings.getInstance().serverLine;
			String token = tokenProvider.getToken(getActivity());
			try {
				JSONObject object = new JSONObject();
				object.put("token", token);
				// 1027: category list request
				apiClient.sendRequest(responseHandler, requestIndex, 1027, object.toString());
			} catch (JSONException e) {
				// A failure building the JSON sends nothing, leaving the grid and refresh spinner
				// as they were.
				e.printStackTrace();
			}
		}
	}

	public final void showCategories(List<String> catModel) {
		// Each row has ItemText, the label shown, and ItemImage, the raw name used as a key to
		// find its image; rows keep catModel's order, so row position equals list index.
		List<HashMap<String, Object>> mapList = TextHelper.createList();

		for (int i = 0; i < catModel.size(); i++) {
			HashMap<String, Object> map = new HashMap<>();

			// Known names in either language map to a string resource, so the label follows the
			// app's locale; for example "Headphone" becomes R.string.earphone.
			if (catModel.get(i).equals("手机") || catModel.get(i).equals("Mobile")) {
				map.put("ItemText", getString(R.string.phone));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("平板") || catModel.get(i).equals("Tablet")) {
				map.put("ItemText", getString(R.string.ipad));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("手表") || catModel.get(i).equals("Watch")) {
				map.put("ItemText", getString(R.string.watch));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("定制") || catModel.get(i).equals("Custom")) {
				map.put("ItemText", getString(R.string.custom));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("电子烟") || catModel.get(i).equals("E-cigarette")) {
				map.put("ItemText", getString(R.string.e_cigarette));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("电脑") || catModel.get(i).equals("Computer")) {
				map.put("ItemText", getString(R.string.computer));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("游戏机") || catModel.get(i).equals("Game console")) {
				map.put("ItemText", getString(R.string.psp));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("POS机") || catModel.get(i).equals("POS machine")) {
				map.put("ItemText", getString(R.string.pos));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("音响") || catModel.get(i).equals("Audio")) {
				map.put("ItemText", getString(R.string.sound));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("耳机") || catModel.get(i).equals("Headphone")) {
				map.put("ItemText", getString(R.string.earphone));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("汽车") || catModel.get(i).equals("Automobile")) {
				map.put("ItemText", getString(R.string.car));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("相机") || catModel.get(i).equals("Camera")) {
				map.put("ItemText", getString(R.string.camera));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("其它") || catModel.get(i).equals("Other")) {
				map.put("ItemText", getString(R.string.other));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("精准背膜") || catModel.get(i).equals("Precise backing film")) {
				map.put("ItemText", getString(R.string.precise_back_film));
				map.put("ItemImage", catModel.get(i));
			} else if (catModel.get(i).equals("收藏") || catModel.get(i).equals("Collection")) {
				map.put("ItemText", getString(R.string.collection));
				map.put("ItemImage", catModel.get(i));
			} else {
				// A name with no match is shown exactly as the server sent it.
				map.put("ItemText", catModel.get(i));
				map.put("ItemImage", catModel.get(i));
			}

			mapList.add(map);
		}

		// The "from" keys line up with the "to" view ids, so ItemImage binds to the ImageView and
		// ItemText to the text view.
		SimpleAdapter mSchedule = new SimpleAdapter(getActivity(), mapList, R.layout.cat_child_grid, new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText});

		mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(final View view, Object data, String textRepresentation) {
				// Returning true tells SimpleAdapter the view is handled; the text view gets false
				// and so the adapter's default text binding.
				if (view instanceof ImageView) {
					final ImageView imageView = (ImageView) view;
					String imageName = (String) data;

					// Collection has no server image and is drawn from a bundled mipmap.
					if (imageName.equals("收藏") || imageName.equals("Collection")) {
						Glide.with(getActivity()).asBitmap().load(R.mipmap.id_new_collection).apply(new RequestOptions().placeholder(R.mipmap.no_preview).centerCrop()).listener(new RequestListener() {
							@Override
							public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
								// Returning false lets Glide put the bitmap into the ImageView
								// itself.
								Bitmap catBitmap = (Bitmap) resource;
								return false;
							}

							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
								imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.no_preview));
								return false;
							}
						}).into(imageView);

						return true;
					}

					// Finds the image by matching the raw name back to its index in catModel and
					// reading categoryImages there; with duplicate names the first match wins, and
					// a name not found leaves the URL empty.
					String imageUrl = "";
					for (int i = 0; i < catModel.size(); i++) {
						if (catModel.get(i).equals(imageName)) {
							imageUrl = categoryImages.get(i);
							break;
						}
					}

					Glide.with(getActivity()).asBitmap().load(imageUrl).apply(new RequestOptions().placeholder(R.mipmap.no_preview).centerCrop()).listener(new RequestListener() {
						@Override
						public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
							Bitmap catBitmap = (Bitmap) resource;
							return false;
						}

						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
							// On failure the no_preview image is set directly; returning false
							// lets Glide run its own failure handling as well.
							imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.no_preview));
							return false;
						}
					}).into(imageView);

					return true;
				}

				return false;
			}
		});

		// The click handler below reads mapList and categoryIds by position, relying on the row
		// order built above.
		gridView.setAdapter(mSchedule);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (itemClickLocked) return;
				// Set before the screen starts so a second tap before onResume does nothing.
				itemClickLocked = true;

				// The localized label, not the raw name, is compared below, so matching follows
				// the current language's resources.
				String catName = (String) mapList.get(arg2).get("ItemText");

				// pageIndex is stored on the shared AppSettings instance before the activity
				// starts; for example the English "Audio" row has label R.string.sound and gets
				// 110.
				if (catName.equals(getString(R.string.phone))) {
					AppSettings.getInstance().pageIndex = 100;
				} else if (catName.equals(getString(R.string.precise_back_film))) {
					AppSettings.getInstance().pageIndex = 114;
				} else if (catName.equals(getString(R.string.ipad))) {
					AppSettings.getInstance().pageIndex = 102;
				} else if (catName.equals(getString(R.string.watch))) {
					AppSettings.getInstance().pageIndex = 101;
				} else if (catName.equals(getString(R.string.custom))) {
					AppSettings.getInstance().pageIndex = 112;
				} else if (catName.equals(getString(R.string.e_cigarette))) {
					AppSettings.getInstance().pageIndex = 107;
				} else if (catName.equals(getString(R.string.computer))) {
					AppSettings.getInstance().pageIndex = 109;
				} else if (catName.equals(getString(R.string.psp))) {
					AppSettings.getInstance().pageIndex = 108;
				} else if (catName.equals(getString(R.string.pos))) {
					AppSettings.getInstance().pageIndex = 106;
				} else if (catName.equals(getString(R.string.sound))) {
					AppSettings.getInstance().pageIndex = 110;
				} else if (catName.equals(getString(R.string.earphone))) {
					AppSettings.getInstance().pageIndex = 111;
				} else if (catName.equals(getString(R.string.car))) {
					AppSettings.getInstance().pageIndex = 104;
				} else if (catName.equals(getString(R.string.camera))) {
					AppSettings.getInstance().pageIndex = 103;
				} else if (catName.equals(getString(R.string.other))) {
					AppSettings.getInstance().pageIndex = 105;
				} else {
					// Collection and any label not matched above get 114, the same value as
					// precise back film.
					AppSettings.getInstance().pageIndex = 114;
				}

				Intent intent;

				// Custom and Collection open their own screens without extras; every other label
				// opens BrandImageActivity with its name and id.
				if (catName.equals(getString(R.string.custom))) {
					intent = new Intent(getActivity(), CustomPLT1Activity.class);
				} else if (catName.equals(getString(R.string.collection))) {
					intent = new Intent(getActivity(), CollectionActivity.class);
				} else {
					Bundle bundle = new Bundle();
					intent = new Intent(getActivity(), BrandImageActivity.class);
					bundle.putString("CAT_NAME", catName);
					// arg2 is the tapped row, equal to the category's index in categoryIds because
					// rows were built in list order.
					bundle.putInt("CAT_ID", categoryIds.get(arg2));
					intent.putExtras(bundle);
				}

				startActivity(intent);
			}
		});
	}

	// Response Handler

	@SuppressLint("HandlerLeak")
	public static class ResponseHandler extends Handler {
		/**
		 * Holds the fragment weakly so a queued message does not keep a destroyed fragment in
		 * memory.
		 */
		public WeakReference<CategoryFragment> fragmentRef;
		/**
		 * Raw text of the most recent 1027 reply.
		 */
		public String lastResponse = null;

		public ResponseHandler(CategoryFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragmentRef.get() == null) return;

			CategoryFragment fragment = fragmentRef.get();
			if (fragment == null) return;

			// Codes 1020, 1022 and 1023 only stop the spinner and show a message; 1027 carries the
			// reply text in msg.obj; other codes are ignored.
			switch (msg.what) {
				// response timeout
				case 1020:
					if (fragment.refreshLayout.isRefreshing())
						fragment.refreshLayout.setRefreshing(false);

					fragment.toaster.showToast(fragment.getString(R.string.response_timeout));
					break;

				// server not reachable
				case 1023:
					if (fragment.refreshLayout.isRefreshing())
						fragment.refreshLayout.setRefreshing(false);

					fragment.toaster.showToast(fragment.getString(R.string.error_connt_server));
					break;

				// network error
				case 1022:
					if (fragment.refreshLayout.isRefreshing())
						fragment.refreshLayout.setRefreshing(false);

					fragment.toaster.showToast(fragment.getString(R.string.error_networt));
					break;

				// category list response
				case 1027:
					if (fragment.refreshLayout.isRefreshing())
						fragment.refreshLayout.setRefreshing(false);

					lastResponse = (String) msg.obj;
					if (lastResponse == null) {
						// The spinner is already stopped; lists and grid stay unchanged.
						return;
					}

					try {
						com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(lastResponse);

						// A missing code field yields a null Integer, whose unboxing throws and
						// lands in the general catch below.
						int statusCode = jsonObject.getInteger("code");
						// Any non-zero code goes to ErrorNotifier and the current lists are kept.
						if (statusCode != 0) {
							fragment.errorHandler.showError(statusCode);
						} else {
							// Parsed before the lists are cleared, so malformed data leaves the
							// earlier lists intact.
							List<ClassTypeDataInfo> typeClass = JSON.parseArray(jsonObject.getString("data"), ClassTypeDataInfo.class);

							// All four lists are cleared together to keep their indexes aligned.
							fragment.categoryNames.clear();
							fragment.categoryEnNames.clear();
							fragment.categoryIds.clear();
							fragment.categoryImages.clear();

							for (int i = 0; i < typeClass.size(); i++) {
								// Filter out "手机壳" (phone case)
								if (typeClass.get(i).getName().equals("手机壳")) continue;

								// Tablets are hidden only in compact mode; cars and computers always
								if (AppSettings.getInstance().isCompact && typeClass.get(i).getName().equals("平板")) {
									continue;
								}
								if (typeClass.get(i).getName().equals("汽车") ||
									typeClass.get(i).getName().equals("电脑")) {
									continue;
								}

								fragment.categoryNames.add(typeClass.get(i).getName());
								fragment.categoryEnNames.add(typeClass.get(i).getEn_name());
								fragment.categoryIds.add(typeClass.get(i).getId());

								// An image value already containing the base URL is kept;
								// otherwise the base is prefixed, so cat.png becomes imageBaseUrl
								// followed by cat.png.
								if (typeClass.get(i).getImg().contains(fragment.imageBaseUrl)) {
									fragment.categoryImages.add(typeClass.get(i).getImg());
								} else {
									fragment.categoryImages.add(fragment.imageBaseUrl + typeClass.get(i).getImg());
								}
							}

							// Add Collection
							fragment.categoryImages.add("");
							// Collection is always the last row, with id 0 and no image URL, and
							// is added even when the server sends no categories.
							fragment.categoryIds.add(0);
							fragment.categoryNames.add("收藏");
							fragment.categoryEnNames.add("Collection");

							// The Collection entry keeps the lists non-empty here, so the grid is
							// redrawn from this reply.
							if (fragment.categoryNames != null && fragment.categoryNames.size() > 0) {
								if (AppSettings.getInstance().isEnglish) {
									fragment.showCategories(fragment.categoryEnNames);
								} else {
									fragment.showCategories(fragment.categoryNames);
								}
							}
						}
					} catch (com.alibaba.fastjson.JSONException e) {
						// A fastjson parse error is only logged; lists and grid keep their earlier
						// content.
						e.printStackTrace();
					} catch (Exception e) {
						// Other failures can come part-way through refilling, so all lists are
						// emptied and the adapter detached; the next loadCategories then sees no
						// data and requests again.
						e.printStackTrace();
						fragment.categoryNames.clear();
						fragment.categoryEnNames.clear();
						fragment.categoryIds.clear();
						fragment.categoryImages.clear();
						fragment.gridView.setAdapter(null);
					}
					break;
			}
		}
	}
}
