/*
 * Shows the brands of one category as a grid indexed by letter, with a header of popular brands,
 * and sends a chosen brand on to the model list screen. onCreate reads CAT_ID and asks the server
 * for the category one page at a time. Every reply comes back to BrandHandler, which appends to
 * four parallel brand lists and calls refreshBrandGrid after the last page. refreshBrandGrid
 * builds letter-tagged items through buildBrandItems, which also fills the SideBar index. Search,
 * header taps and grid taps all end in openBrand, which either starts ModelListViewActivity
 * directly or first asks for a password; isActive, set by the lifecycle methods, decides which
 * handler messages still take effect.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;

import app.util.TextHelper;

import ui.adapter.BrandAdapter;

import app.ui.listener.BrandImageClearHistoryListener;
import app.ui.listener.BrandImageResultCallback;
import app.ui.listener.BrandItemClickListener;
import app.ui.listener.BrandImageCallback;
import app.ui.listener.BrandImageNoopClickListener;
import app.ui.listener.BrandSideBarListener;
import app.ui.listener.ModelSelectListener3;

import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.BrandLogos;
import app.plot.CrashHandler;
import app.plot.ErrorNotifier;
import app.plot.PrefsStore;
import app.plot.ServerRequests;
import app.plot.TextPair;
import app.plot.UiHelper;

import app.ui.dialog.EditTextDialog;
import app.ui.dialog.LabelComparator;
import app.ui.dialog.ListChoiceDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.ClassTypeDataInfo;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.SearchDataInfo;
import com.ixderex.view.HeaderGridView;
import com.ixderex.view.SideBar;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 品牌界面  */
@SuppressLint({"HandlerLeak", "NewApi", "DefaultLocale", "InflateParams"})
public class BrandImageActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
	// Label and letter pairs built by buildBrandItems and sorted in refreshBrandGrid; the list is
	// built anew each time the grid is refreshed.
	public List<TextPair> brandItems;
	// Receives server replies and connection events for the activity on the main thread and
	// branches on msg.what. It holds the activity only through a weak reference, so a queued
	// message cannot keep a finished activity alive. lastResponse keeps the body of the most
	// recent reply that carried one.
	@SuppressLint("HandlerLeak")
	public static class BrandHandler extends Handler{
		public WeakReference<BrandImageActivity> activityRef;
		public String lastResponse;
		public BrandHandler(BrandImageActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		/**
		 * Messages are dropped once the activity has been collected. While the activity is
		 * inactive, only 1032 (a category page) is still processed, and only if the activity is
		 * not finishing, so paging can run to the end while the screen is stopped. Every other
		 * code, including the error and timeout codes, is ignored in that state.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(activityRef.get() == null){
				return;
			}
			BrandImageActivity activity = activityRef.get();
			if(activity == null || (!activity.isActive && (msg.what != 1032 || activity.isFinishing()))){
				return;
			}
			switch(msg.what){
			// The failure codes 1022, 1023 and 1020 each close the loading dialog if it is
			// showing, then show their own message string.
			case 1022:// 连不上http
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.cancel();
				}
				activity.toaster.showToast(activity.getString(R.string.error_networt));
				break;
			case 1023:
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.cancel();
				}
				activity.toaster.showToast(activity.getString(R.string.error_connt_server));
				break;
			case 1032:// 请求分类成功
				String stringBody = (String)msg.obj;
				lastResponse = stringBody;
				if(stringBody == null){
					return;
				}
				try {
					JSONObject jsonObj = JSON.parseObject(stringBody);
					int retCode = jsonObj.getInteger("code");
					if(retCode != 0){
						if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
							activity.loadingDialog.cancel();
						}
						activity.errorHandler.showError(retCode);
					} else{
						// The first page replaces the previous result and later pages append to
						// it. This keeps the four lists index-aligned: brandNames[i],
						// brandEnNames[i], brandIds[i] and brandImages[i] always describe the same
						// brand.
						if(activity.pageNo == 1){
							activity.brandNames.clear();
							activity.brandEnNames.clear();
							activity.brandIds.clear();
							activity.brandImages.clear();
						}
						List<ClassTypeDataInfo> result = JSON.parseArray(jsonObj.getString("data"), ClassTypeDataInfo.class);
						// Entries whose name contains either of the two listed substrings are
						// skipped, so they never reach any of the four lists.
						for (int idx = 0; idx < result.size(); idx ++) {
							if(result.get(idx).getName().indexOf("提示") != -1 ||
									result.get(idx).getName().indexOf("视频") != -1){
								continue;
							}
							activity.brandEnNames.add(result.get(idx).getEn_name());
							activity.brandNames.add(result.get(idx).getName());
							activity.brandIds.add(Integer.valueOf(result.get(idx).getId()));
							activity.brandImages.add(result.get(idx).getImg());
						}
						// Paging ends when pageNo reaches total_page or the server reports zero
						// pages. For example, with total_page 3 the replies to pages 1 and 2
						// request pages 2 and 3 from here, and the reply to page 3 closes the
						// dialog and refreshes the grid. Replies therefore chain one request at a
						// time on the same handler.
						JSONObject jsonPage = JSON.parseObject(jsonObj.getString("page"));
						int totalPage = jsonPage.getInteger("total_page");
						if(activity.pageNo == totalPage || totalPage == 0){
							if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
								activity.loadingDialog.cancel();
							}
							// If no brands are left after filtering, the grid is not refreshed, so
							// neither the header nor the side bar index is built.
							if(activity.brandNames != null && activity.brandNames.size() > 0){
								activity.refreshBrandGrid();
							}
						} else{
							activity.pageNo ++;
							activity.requestHelper.queryCategoryPage(activity.handler, AppSettings.getInstance().serverLine,
									activity.tokenStore.getString2(activity, "token"), activity.catId, activity.pageSize, activity.pageNo);
						}
					}
				} catch (JSONException e1) {
					// Parse failures are only printed, and nothing is shown to the user.
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 1035:// 模糊搜索
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.cancel();
				}
				stringBody = (String)msg.obj;
				lastResponse = stringBody;
				if(stringBody == null){
					return;
				}
				try {
					JSONObject jsonObj = JSON.parseObject(stringBody);
					int retCode = jsonObj.getInteger("code");
					if(retCode != 0){
						activity.errorHandler.showError(retCode);
					} else{
						// The model lists are cleared on every search reply, so they hold only the
						// latest hits. Each label gets its brand appended in angle brackets; model
						// "X" of brand "Y" becomes "X<Y>". modelIds[i] and modelBrandIds[i] stay
						// aligned with the labels.
						activity.modelNames.clear();
						activity.modelEnNames.clear();
						activity.modelIds.clear();
						activity.modelImages.clear();
						activity.modelBrandIds.clear();
						List<SearchDataInfo> result = JSON.parseArray(jsonObj.getString("data"), SearchDataInfo.class);
						for (int idx = 0; idx < result.size(); idx ++) {
							activity.modelEnNames.add(result.get(idx).getModel_en_name()+"<"+result.get(idx).getBrand_en_name()+">");
							activity.modelNames.add(result.get(idx).getModel_name()+"<"+result.get(idx).getBrand_name()+">");
							activity.modelIds.add(Integer.valueOf(result.get(idx).getModel_id()));
							activity.modelBrandIds.add(Integer.valueOf(result.get(idx).getBrand_id()));
							activity.modelImages.add(result.get(idx).getImg());
						}
						// SEARCH_MODEL true tells ModelListViewActivity to show these passed lists
						// rather than one brand's models. CAT_ID is carried along.
						Bundle bundle = new Bundle();
						Intent intent = new Intent(activity, ModelListViewActivity.class);
						bundle.putBoolean("SEARCH_MODEL", true);
						bundle.putInt("CAT_ID", activity.catId);
						bundle.putStringArrayList("MODEL_NAME_LIST", activity.modelNames);
						bundle.putStringArrayList("MODEL_EN_NAME_LIST", activity.modelEnNames);
						bundle.putStringArrayList("MODEL_URL_LIST", activity.modelImages);
						bundle.putIntegerArrayList("MODEL_ID_LIST", activity.modelIds);
						bundle.putIntegerArrayList("BRAND_ID_LIST", activity.modelBrandIds);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 1038:// 检查模具是否能使用密码
				try {
					if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.cancel();
					}
					stringBody = (String)msg.obj;
					lastResponse = stringBody;
					if(stringBody == null){
						return;
					}
					// This branch handles the reply to the lookup that openBrand starts. A "pass"
					// field in the JSON becomes the required password; without it a fixed fallback
					// is used. The dialog is tied to the brandName, brandEnName and brandId
					// fields, which the search and header-tap paths set before calling openBrand.
					// Any parse error is ignored, so no dialog appears.
					JSONObject resultObj = JSON.parseObject(stringBody);
					String password = resultObj.getString("pass");
					if(password != null) {
						activity.showPasswordDialog(password, activity.brandName, activity.brandEnName, activity.brandId);
					} else {
						activity.showPasswordDialog("305040", activity.brandName, activity.brandEnName, activity.brandId);
					}
				} catch (Exception e1) {
				}
				break;
			case 1020:
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.cancel();
				}
				activity.toaster.showToast(activity.getString(R.string.response_timeout));
				break;
			// Codes 1, 0 and 3 update the connection flags kept in the shared AppSettings instance
			// before showing a toast, so other screens read the new state too.
			case 1: // 蓝牙已连接
				AppSettings.getInstance().isBluetoothConnected = true;
				activity.toaster.showToast(activity.getString(R.string.tip_ble_connected));
				break;
			case 0: // 蓝牙已关闭
				AppSettings.getInstance().isBluetoothConnected = false;
				activity.toaster.showToast(activity.getString(R.string.tip_ble_close));
				break;
			case 3: // WiFi已关闭
				AppSettings.getInstance().isWifiConnected = false;
				activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
				break;
			default:
				break;
			}
		}
	}
	// Created in onResume and released in onStop, so at most one watcher is registered and it
	// posts to handler only while the screen is visible.
	public BluetoothDisconnectWatcher networkMonitor;
	public Button searchButton;
	public Button recordButton;
	public LinearLayout backLayout;
	public EditText searchText;
	public HeaderGridView gridView;
	public TextView titleText;
	public BrandAdapter brandAdapter;
	public UiHelper toaster;
	public BrandHandler handler;
	public ListChoiceDialog cutSizeDialog;
	public ErrorNotifier errorHandler;
	// Set in onResume and cleared in onStop and onDestroy. BrandHandler uses it to ignore most
	// messages while the screen is not in front.
	public boolean isActive = true;
	// Read only in refreshBrandGrid, where it decides whether the hot-brand header is added to the
	// grid.
	public boolean headerAdded = false;
	// The 1-based page of the category request in flight. BrandHandler advances it after each
	// reply and clears the brand lists when it is 1; pageSize is the number of brands asked for
	// per page.
	public int pageNo = 1;
	public int pageSize = 100;
	// Rows for the hot-brand header, each with the keys ItemImage (logo URL) and ItemText (display
	// name). refreshBrandGrid refills them, and the SimpleAdapter in createHotHeaderView reads the
	// same list.
	public ArrayList<HashMap<String, String>> hotItems = new ArrayList<>();
	public PrefsStore tokenStore = new PrefsStore();
	// Blocks repeated header taps from opening a brand twice. The first tap sets it, and only
	// onResume clears it.
	public boolean itemClicking = false;
	// Category from the CAT_ID extra. It is sent with every category and search request and
	// forwarded to the model list.
	public int catId = 0;
	public SideBar sideBar;
	// Parallel lists filled page by page by BrandHandler; index i in all four lists is the same
	// brand.
	public List<String> brandNames = new ArrayList<>();
	public List<String> brandEnNames = new ArrayList<>();
	public List<Integer> brandIds = new ArrayList<>();
	public List<String> brandImages = new ArrayList<>();
	// The brand last picked through search or the hot header. BrandHandler's 1038 branch reads
	// these three fields when the password reply arrives.
	public int brandId = 0;
	public Dialog loadingDialog;//对话框
	public String brandName;
	public String brandEnName;
	public ServerRequests requestHelper = new ServerRequests();
	// Parallel lists holding the latest fuzzy-search hits, passed whole to ModelListViewActivity.
	public ArrayList<String> modelNames = new ArrayList<>();
	public ArrayList<String> modelEnNames = new ArrayList<>();
	public ArrayList<Integer> modelIds = new ArrayList<>();
	public ArrayList<String> modelImages = new ArrayList<>();
	public ArrayList<Integer> modelBrandIds = new ArrayList<>();
	public EditTextDialog passwordDialog;
	public String cacheDir;
	
	// Offers the cut sizes for a model and preselects the smallest one it fits. The menu always
	// starts with 90mm*170mm, then one 120mm size: 190 long when filmType is 2 or 3, else 180.
	// Each saved recordMaps entry follows as "wSize mm*lSize mm". Menu index is therefore type -
	// 1: types 1 and 2 are the fixed sizes and type i + 3 is recordMaps[i]. The user's choice goes
	// to BrandImageResultCallback.
	public static void showCutSizeDialog(final BrandImageActivity act, 
			final Activity context, final MembraneDataCutInfo item, boolean isFirst) {
		ArrayList<String> cutSizes = new ArrayList<>();
		cutSizes.add("90mm*170mm");
		if(AppSettings.getInstance().filmType != 2) {
			if(AppSettings.getInstance().filmType != 3) {
				cutSizes.add("120mm*180mm");
			} else {
				cutSizes.add("120mm*190mm");
			}
		} else {
			cutSizes.add("120mm*190mm");
		}
		if(AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
			for(int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
				cutSizes.add(AppSettings.getInstance().recordMaps.get(i).get("wSize")
			+ "mm*" + AppSettings.getInstance().recordMaps.get(i).get("lSize") + "mm");
			}
		}
		act.cutSizeDialog = new ListChoiceDialog(act, cutSizes);
		act.cutSizeDialog.setTitle(act.getString(R.string.select_cut_tip));
		act.cutSizeDialog.callback = new BrandImageResultCallback(act, item, context);
		act.cutSizeDialog.show();
		// type stays 0 when a dimension is missing, is the text "null", the pair is 176 and 176,
		// or either value is not numeric; in those cases setSelection receives -1.
		int stepCount = AppSettings.getInstance().filmType;
		int type = 0;
		try {
			if(item.getModelX() != null && item.getModelY() != null
					&& !item.getModelX().equals("null") && !item.getModelY().equals("null")
					&& !(item.getModelX().equals("176") && item.getModelY().equals("176"))) {
				float width, length;
				// These two parses make non-numeric text fail before any comparison, and the outer
				// catch then leaves type at 0.
				Float.parseFloat(item.getModelX());
				Float.parseFloat(item.getModelY());
				// When pageIndex is 102, the model's X and Y are swapped before comparing.
				if(AppSettings.getInstance().pageIndex != 102) {
					width = Float.parseFloat(item.getModelX());
					length = Float.parseFloat(item.getModelY());
				} else {
					width = Float.parseFloat(item.getModelY());
					length = Float.parseFloat(item.getModelX());
				}
				// A model fits a size only if it is strictly smaller on both sides. With filmType
				// 2 the second size allows a length below 190; otherwise the limit is below 180,
				// although the menu shows 190 for filmType 3. Example with filmType 1: a 100 by
				// 175 model fails 90x170 and fits 120x180, giving type 2 and menu index 1.
				if(stepCount == 2) {
					if(width < 90 && length < 170) {
						type = 1;
					} else if(width < 120 && length < 190) {
						type = 2;
					} else if(AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
						boolean isMatched = false;
						for(int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
							try {
								float wSize = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("wSize"));
								float lSize = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("lSize"));
								// A saved size needs the model to be narrower than wSize and more
								// than 17 shorter than lSize; the first match wins. Example:
								// recordMaps[0] with wSize 150 and lSize 250 accepts a 130 by 200
								// model (200 < 233), giving type 3 and menu index 2. Unparsable
								// entries are skipped.
								if(width < wSize && length < lSize - 17) {
									type = i + 3;
									isMatched = true;
									break;
								}
							} catch(Exception e) {

							}
						}
						if(!isMatched) {
							type = 0;
						}
					} else {
						type = 0;
					}
				} else {
					if(width < 90 && length < 170) {
						type = 1;
					} else if(width < 120 && length < 180) {
						type = 2;
					} else if(AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
						boolean isMatched = false;
						for(int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
							try {
								float wSize = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("wSize"));
								float lSize = Float.parseFloat(AppSettings.getInstance().recordMaps.get(i).get("lSize"));
								if(width < wSize && length < lSize - 17) {
									type = i + 3;
									isMatched = true;
									break;
								}
							} catch(Exception e) {

							}
						}
						if(!isMatched) {
							type = 0;
						}
					} else {
						type = 0;
					}
				}
			}
		} catch(Exception e) {}
		// The menu has no "none" row, so the index is type - 1, and -1 is passed when nothing
		// matched.
		act.cutSizeDialog.setSelection(type - 1);
	}
	
	public static void checkCutSize(final BrandImageActivity act, int position, final MembraneDataCutInfo item) {
		if(item.getModelX() != null && item.getModelY() != null
				&& !item.getModelX().equals("null") && !item.getModelY().equals("null")
				&& !(item.getModelX().equals("176") && item.getModelY().equals("176"))) {
			try {
				float mWidth = Float.parseFloat(item.getModelX());
				Float.parseFloat(item.getModelY());
				if(position == 0) {
					if(mWidth > 90) {
					
					}
				} else if(position == 1) {
					if(AppSettings.getInstance().filmType != 2) {// 120mm*180mm
						if(mWidth > 103){
							
						}
					} else {// 120mm*190mm
						if(mWidth > 103){
							
						}
					}
				} else {
					if(AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
						float wSize = Float.parseFloat(AppSettings.getInstance().recordMaps.get(position - 2).get("wSize"));
						Float.parseFloat(AppSettings.getInstance().recordMaps.get(position - 2).get("lSize"));
						if(mWidth > wSize-17){
							
						}
					}
				}
			} catch(Exception e) {}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_search:
			// 搜索品牌
			String str = TextHelper.getText(searchText);
			toaster.hideKeyboard();
			if(str == null || str.length() == 0){
				toaster.showToast(getString(R.string.tip_input_empty));
				break;
			}
			boolean isExist = false;
			if(brandNames != null && brandNames.size() > 0){
				for (int idx = 0; idx < brandNames.size(); idx ++) {
					if(brandNames.get(idx).equalsIgnoreCase(str)){
						brandName = brandNames.get(idx);
						brandEnName = brandEnNames.get(idx);
						brandId = brandIds.get(idx).intValue();
						isExist = true;
						openBrand(brandName, brandEnName, brandId);
						break;
					}
				}
			}
			// With no local match the server fuzzy search runs. Its reply arrives as 1035 and
			// opens the model list in search mode.
			if(!isExist){
				loadingDialog = NetUtil.showLoadingDialog(this, getString(R.string.show_state34)+"...", true);
				loadingDialog.show();
				//此处为模糊查找唛头
				requestHelper.searchCategory(handler, AppSettings.getInstance().serverLine,
						tokenStore.getString2(this, "token"), catId, str);
			}
			break;
		case R.id.layout_back:
			// Disabling the back area first stops a second tap from calling finish again while the
			// activity closes.
			backLayout.setEnabled(false);
			finish();
			break;
		case R.id.bt_record:
			// The history menu appears only when queuedItems is non-empty, yet in English mode its
			// entries come from completedItems. Either list is passed through
			// toaster.distinctTop20 before display.
			if(AppSettings.getInstance().queuedItems != null && AppSettings.getInstance().queuedItems.size() > 0){
				String[] list;
				if(AppSettings.getInstance().isEnglish){
					list = (String[]) toaster.distinctTop20(AppSettings.getInstance().completedItems).toArray(
							new String[toaster.distinctTop20(AppSettings.getInstance().completedItems).size()]);
				} else{
					list = (String[]) toaster.distinctTop20(AppSettings.getInstance().queuedItems).toArray(
							new String[toaster.distinctTop20(AppSettings.getInstance().queuedItems).size()]);
				}
				AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.cut_record))
						.setNegativeButton(getString(R.string.clear_record), new BrandImageClearHistoryListener(this))
						.setPositiveButton(getString(R.string.cancel), new BrandImageNoopClickListener(this))
						.setItems(list, new ModelSelectListener3(this, list))
						.show();
				// The buttons are fetched after show() because AlertDialog.getButton returns them
				// only once the dialog has been created.
				Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button postiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				postiveButton.setTextSize(14);
				negativeButton.setTextSize(14);

				// The window height is fixed at 1400 pixels. Both buttons then get equal weight,
				// the same margins, the same background and white text.
				WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
				layoutParams.height = 1400;
				alertDialog.getWindow().setAttributes(layoutParams);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) postiveButton.getLayoutParams();
				linearParams.weight = 10.0f;
				linearParams.setMargins(20, 20, 15, 0);
				postiveButton.setBackground(getDrawable(R.drawable.btn2_style));
				postiveButton.setTextColor(getResources().getColor(R.color.color_white));
				postiveButton.setLayoutParams(linearParams);
				LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
				linearParams2.weight = 10.0f;
				linearParams2.setMargins(20, 20, 15, 0);
				negativeButton.setBackground(getDrawable(R.drawable.btn2_style));
				negativeButton.setTextColor(getResources().getColor(R.color.color_white));
				negativeButton.setLayoutParams(linearParams2);
			} else{
				toaster.showToast(getString(R.string.no_record));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second setSoftInputMode call replaces the first, so the window ends with the
		// keyboard hidden and the layout resizing for input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This must run before setContentView below, because the window rejects feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityRegistry.getInstance().register(this);
		//网络判断
		if(AppConfig.instance != null){
			if(AppConfig.instance.mode == -1){
				ActivityRegistry.getInstance().finishAll();
				startActivity(new Intent(BrandImageActivity.this, SplashActivity.class));
				finish();
			} else if(AppConfig.instance.mode == 1){
				NetUtil.showNoNetwork((Context) this);
			}
		} else{
			ActivityRegistry.getInstance().finishAll();
			startActivity(new Intent(BrandImageActivity.this, SplashActivity.class));
			finish();
		}
		setContentView(R.layout.activity_brand);
		cacheDir = getFilesDir().toString();
		CrashHandler.getInstance().init(getApplicationContext(),this);
		NetUtil.initWindow(this, true);
		NetUtil.hideSystemUi(this);
		errorHandler = new ErrorNotifier(this);
		toaster = new UiHelper(this);
		// handler must exist before queryCategoryPage below, since every reply is posted to it.
		handler = new BrandHandler(this);
		searchButton = findViewById(R.id.bt_search);
		recordButton = findViewById(R.id.bt_record);
		searchText = findViewById(R.id.search_text);
		gridView = findViewById(R.id.grid_brand);
		sideBar = findViewById(R.id.sidrbar);
		titleText = findViewById(R.id.tv_show_type);
		backLayout = findViewById(R.id.layout_back);
		backLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is made and the grid stays empty. A missing CAT_NAME shows an
		// empty title, and a missing CAT_ID reads as 0.
		if(bundle != null){
			String str = bundle.getString("CAT_NAME");
			if(str == null){
				titleText.setText("");
			} else{
				titleText.setText(str);
			}
			catId = bundle.getInt("CAT_ID");
			loadingDialog = NetUtil.showLoadingDialog(this, getString(R.string.tip_resource_loading)+"...", true);
			loadingDialog.show();
			requestHelper.queryCategoryPage(handler, AppSettings.getInstance().serverLine,
					tokenStore.getString2(this, "token"), catId, pageSize, pageNo);
		}
		// Resets the shared film type to 1 each time this screen is created; showCutSizeDialog
		// later reads this value.
		AppSettings.getInstance().filmType = 1;
	}
	@Override
	public void onDestroy() {
		// removeCallbacksAndMessages(null) clears every queued message for handler, so late
		// replies no longer reach this activity.
		super.onDestroy();
		isActive = false;
		ActivityRegistry.getInstance().unregister(this);
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Coming back clears itemClicking, so header taps work again, and empties the search box.
		itemClicking = false;
		searchText.setText("");
		isActive = true;
		if(networkMonitor == null){
			networkMonitor = new BluetoothDisconnectWatcher(this, handler);
			networkMonitor.register();
		}
	}
	@Override
	public void onStop() {
		// Unregistering here pairs with the registration in onResume, so no watcher outlives the
		// visible period.
		super.onStop();
		isActive = false;
		if(networkMonitor != null){
			networkMonitor.unregister();
			networkMonitor = null;
		}
	}
	
	// For AndroidAutoSize's CustomAdapt: with isBaseOnWidth false, 750 is the design size in dp
	// along the screen height.
	@Override
	public float getSizeInDp() {
		return 750;
	}
	@Override
	public boolean isBaseOnWidth() {
		return false;
	}
	// Any requested orientation is replaced with portrait.
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// Runs after the final category page. It fills hotItems from the BrandLogos set that
	// AppSettings.pageIndex selects (100 to 111), using English or Chinese names per isEnglish. A
	// header is added only while headerAdded is false, and other pageIndex values give no header.
	// It then rebuilds the main grid from the display-language names, sorted with LabelComparator.
	public final void refreshBrandGrid() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
		sideBar.setOnTouchingLetterChangedListener(new BrandSideBarListener(this));
		hotItems.clear();
		// Each case pairs a logo URL array with a name array in the same order. Because idx runs
		// over the logo array, the name array must be at least as long.
		switch (AppSettings.getInstance().pageIndex) {
		case 100:
			for (int idx = 0; idx < BrandLogos.logoUrlsSet2.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsSet2[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesEnglishSet2[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesSet3[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 101:
			for (int idx = 0; idx < BrandLogos.logoUrlsWatches.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsWatches[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesWatchesEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesWatchesSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 102:
			for (int idx = 0; idx < BrandLogos.logoUrlsSet3.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsSet3[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesEnglishSet4[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesSet5[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 103:
			for (int idx = 0; idx < BrandLogos.logoUrlsCamera.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsCamera[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesCameraEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesCameraChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 104:
			for (int idx = 0; idx < BrandLogos.logoUrlsCars.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsCars[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesCarsEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesCarsChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 105:
			for (int idx = 0; idx < BrandLogos.logoUrlsCuttingFilm.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsCuttingFilm[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesCuttingFilmEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesCuttingFilmChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 106:
			for (int idx = 0; idx < BrandLogos.logoUrlsPos.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsPos[idx]);
				if(AppSettings.getInstance().isEnglish){
					// For pageIndex 106, both languages read from the two Pos name arrays.
					map.put("ItemText", BrandLogos.brandNamesPosEnglishSet2[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesPosEnglishSet3[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 107:
			for (int idx = 0; idx < BrandLogos.logoUrlsVape.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsVape[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesVapeEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesVapeChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 108:
			for (int idx = 0; idx < BrandLogos.logoUrlsGames.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsGames[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesGamesEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesGamesChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 109:
			for (int idx = 0; idx < BrandLogos.logoUrlsSet6.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsSet6[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesSet6English[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesSet7Chinese[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 110:
			for (int idx = 0; idx < BrandLogos.logoUrlsSpeaker.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsSpeaker[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesSpeakerEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesSpeakerChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		case 111:
			for (int idx = 0; idx < BrandLogos.logoUrlsApple.length; idx ++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("ItemImage", BrandLogos.logoUrlsApple[idx]);
				if(AppSettings.getInstance().isEnglish){
					map.put("ItemText", BrandLogos.brandNamesAppleEnglish[idx]);
				} else{
					map.put("ItemText", BrandLogos.brandNamesAppleChineseSet2[idx]);
				}
				hotItems.add(map);
			}
			if(!headerAdded){
				gridView.addHeaderView(createHotHeaderView(hotItems));
			}
			break;
		default:
			break;
		}
		// English mode labels the grid from brandEnNames, otherwise from brandNames. The adapter
		// also receives the unsorted name list and brandImages.
		if(AppSettings.getInstance().isEnglish){
			brandItems = buildBrandItems(brandEnNames);
			Collections.sort(brandItems, new LabelComparator());
			brandAdapter = new BrandAdapter(this, brandItems, brandEnNames, brandImages);
		} else{
			brandItems = buildBrandItems(brandNames);
			Collections.sort(brandItems, new LabelComparator());
			brandAdapter = new BrandAdapter(this, brandItems, brandNames, brandImages);
		}
		gridView.setAdapter(brandAdapter);
		// A new BrandItemClickListener is set on every refresh.
		gridView.setOnItemClickListener(new BrandItemClickListener(this));
	}
	// Inflates the hot-brand header, a GridView bound to hotItems through a SimpleAdapter. The
	// ViewBinder loads ItemImage into ImageViews with Glide, using the no_preview placeholder and
	// center crop, and leaves the text to the default binding. Taps look up rows in items, so
	// items must be hotItems, in the same order as the adapter.
	public final View createHotHeaderView(final ArrayList<HashMap<String, String>> items) {
		View headView = getLayoutInflater().inflate(R.layout.hot_head_view, null);
		GridView hotGridView = headView.findViewById(R.id.gv_hot_brand);
		SimpleAdapter adapter = new SimpleAdapter(this, hotItems, R.layout.item_select_brand,
				new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText});
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if(view instanceof ImageView){
					ImageView imageView = (ImageView) view;
					Glide.with(BrandImageActivity.this).load(data.toString())
							.apply(new RequestOptions().placeholder(R.mipmap.no_preview).centerCrop()).into(imageView);
					return true;
				} else{
					return false;
				}
			}
		});
		hotGridView.setAdapter(adapter);
		hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// itemClicking blocks further taps until onResume, even when the tapped name
				// matches no loaded brand.
				if(!itemClicking){
					itemClicking = true;
					String selectName = items.get(position).get("ItemText");
					// The lookup needs brandNames and brandEnNames to be the same size. It matches
					// ItemText against either name, so the same header works in both languages.
					if(brandNames != null && brandNames.size() > 0 && brandNames.size() == brandEnNames.size()){
						for (int idx = 0; idx < brandNames.size(); idx ++) {
							if(brandNames.get(idx).equals(selectName) ||
									brandEnNames.get(idx).equals(selectName)){
								brandName = brandNames.get(idx);
								brandEnName = brandEnNames.get(idx);
								brandId = brandIds.get(idx).intValue();
								openBrand(brandName, brandEnName, brandId);
								break;
							}
						}
					}
				}
			}
		});
		return headView;
	}
	// Decides how a brand opens. Two spellings of one name start a remote lookup for its password,
	// and two DIY names and four brand ids use fixed passwords. Every other brand opens
	// ModelListViewActivity at once with CAT_ID, BRAND_ID and both names. Names are compared
	// case-sensitively.
	public final void openBrand(String name, String enName, int bId){
		if(name.equals("tri-Super") || name.equals("tri Super")){
			loadingDialog = NetUtil.showLoadingDialog(BrandImageActivity.this, getString(R.string.show_state35)+"...", true);
			loadingDialog.show();
			try {
				// The client gets 15-second connect, read and write timeouts, plus NetUtil's SSL
				// socket factory paired with PlatformTrustManager.
				OkHttpClient defaultClient = new OkHttpClient();
				OkHttpClient.Builder httpBuilder = defaultClient.newBuilder();
				httpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
				httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
				httpBuilder.writeTimeout(15L, TimeUnit.SECONDS);
				httpBuilder.sslSocketFactory(NetUtil.sslSocketFactory(), new app.plot.PlatformTrustManager());
				OkHttpClient httpClient = httpBuilder.build();
				Request.Builder requestBuilder = new Request.Builder();
				requestBuilder.url("https://www.brand-files.example/suchi/tri-Super/tri-Super.txt");
				requestBuilder.get();
				okhttp3.Call call = httpClient.newCall(requestBuilder.build());
				// The callback is built with 1038, the code of the handler branch that reads the
				// "pass" field and opens the password dialog. The loading dialog shown above stays
				// up until that branch closes it.
				BrandImageCallback callback = new BrandImageCallback(this, 1038);
				try {
					call.enqueue(callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(name.equals("DIY-1") || name.equals("DIY 1")){
			showPasswordDialog("000001", name, enName, bId);
		} else if(name.equals("DIY-2") || name.equals("DIY 2")){
			showPasswordDialog("000002", name, enName, bId);
		} else if(bId == 518) {
			showPasswordDialog("6280", name, enName, bId);
		} else if(bId == 519) {
			showPasswordDialog("8986", name, enName, bId);
		} else if(bId == 14) {
			showPasswordDialog("sps9", name, enName, bId);
		} else if(bId == 8) {
			showPasswordDialog("4502", name, enName, bId);
		} else{
			Bundle bundle = new Bundle();
			Intent intent = new Intent(BrandImageActivity.this, ModelListViewActivity.class);
			bundle.putInt("CAT_ID", catId);
			bundle.putInt("BRAND_ID", bId);
			bundle.putString("BRAND_NAME", name);
			bundle.putString("BRAND_EN_NAME", enName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	// Each call replaces passwordDialog. negativeButton checks the entry with an exact,
	// case-sensitive compare against password. On a match it opens the brand's model list with
	// SEARCH_MODEL false; otherwise it shows an error toast. positiveButton only dismisses. The
	// dialog closes before the check in either case.
	public final void showPasswordDialog(final String password, final String name, final String enName, final int brandId) {
		passwordDialog = new EditTextDialog(BrandImageActivity.this);
		final EditText editText = passwordDialog.editText;
		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(passwordDialog != null && passwordDialog.isShowing()){
					passwordDialog.dismiss();
				}
				String tempStr = TextHelper.getText(editText);
				if(tempStr.equals(password)) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent(BrandImageActivity.this, ModelListViewActivity.class);
					bundle.putInt("CAT_ID", catId);
					bundle.putInt("BRAND_ID", brandId);
					bundle.putString("BRAND_NAME", name);
					bundle.putString("BRAND_EN_NAME", enName);
					bundle.putBoolean("SEARCH_MODEL", false);
					intent.putExtras(bundle);
					startActivity(intent);
				} else{
					toaster.showToast(getString(R.string.error_incorrect_pass));
				}
			}
		};
		passwordDialog.negativeButton.setOnClickListener(negativeListener);
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(passwordDialog != null && passwordDialog.isShowing()){
					passwordDialog.dismiss();
				}
			}
		};
		passwordDialog.positiveButton.setOnClickListener(positiveListener);
		String titleStr = getString(R.string.enter_password);
		passwordDialog.titleView.setText(titleStr);
		passwordDialog.show();
	}
	// Turns each name into a TextPair, with first set to the name and second to its index letter,
	// and fills the SideBar with the distinct letters. Chinese characters are replaced by their
	// first pinyin reading, lowercase and without tones, with ü written as v; all other characters
	// are kept. Examples: "apple" gives A and "3M" gives #.
	@SuppressLint("DefaultLocale")
	public final List<TextPair> buildBrandItems(List<String> names) {
		List<TextPair> result = new ArrayList<>();
		List<String> sidebars = new ArrayList<>();
		for (int idx = 0; idx < names.size(); idx++) {
			String pinyin;
			TextPair item = new TextPair();
			item.first = names.get(idx);
			String tempStr = names.get(idx);
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
			// A null, empty or "null" name becomes "*" and therefore lands under "#".
			if (tempStr == null || tempStr.length() <= 0 ||
					tempStr.equals("null")) {
				pinyin = "*";
			} else{
				pinyin = "";
				try {
					char[] charArray = tempStr.trim().toCharArray();
					for (int inner = 0; inner < charArray.length; inner++) {
						// Only characters in the range U+4E00 to U+9FA5 are converted; Latin
						// letters and digits pass through unchanged.
						if (Character.toString(charArray[inner]).matches("[\\u4E00-\\u9FA5]+")) {
							String[] str2 = PinyinHelper.toHanyuPinyinStringArray(charArray[inner], format);
							pinyin += str2[0];
						} else{
							pinyin += Character.toString(charArray[inner]);
						}
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// Only the first character, uppercased, is kept. Anything outside A to Z is grouped
			// under "#".
			pinyin = pinyin.substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				item.second = pinyin.toUpperCase();
				if (!sidebars.contains(pinyin)) {
					sidebars.add(pinyin);
				}
			} else{
				item.second = "#";
				if (!sidebars.contains("#")) {
					sidebars.add("#");
				}
			}
			result.add(item);
		}
		// Natural string order puts "#" before "A", so the side bar lists "#" first.
		Collections.sort(sidebars);
		sideBar.setIndexText(sidebars);
		return result;
	}
}
