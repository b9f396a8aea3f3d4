/*
 * Shows a list of model names fetched from the server and lets the user search it. onCreate shows
 * a loading dialog and requests the first page. ResultHandler receives each response on the main
 * thread and fills four parallel lists (names, English names, ids, image URLs). It keeps
 * requesting pages until the last one, then setListData binds whichever name list matches the
 * language setting. A search replaces the lists with its matches. isActive, set by the lifecycle
 * methods, decides which messages the handler still processes, and onDestroy drops queued
 * messages.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import ui.adapter.PhoneNameAdapter;
import app.ui.listener.TypeNameItemClickListener;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.ErrorNotifier;
import app.plot.ServerRequests;
import app.plot.UiHelper;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.AppSettings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.ModelDataInfo;
import com.ixderex.data.SearchDataInfo;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义裁切信息——机型名称
 */
public class CustomTypeNameActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
	
	public LinearLayout backLayout;// 返回
	public Dialog progressDialog;// 进度框
	public UiHelper tips;// 提示
	public ErrorNotifier errorHelper;// 全局网络错误码

	public ResultHandler handler;//网络结果处理
	public String filesPath;//文件存储路径
	/**
	 * Every request is given handler as its target, so each result comes back as a Message in
	 * ResultHandler.
	 */
	public ServerRequests requester = new ServerRequests();//网络连接

	/**
	 * Read by ResultHandler: while false, only page responses (what 1033) are still handled, and
	 * only if the activity is not finishing.
	 */
	public boolean isActive = true;//标记页面是否在前台
	public PrefsStore prefs = new PrefsStore();// sharedpreferences 存储类

	public EditText searchText;// 搜索内容
	public Button searchButton;// 搜索
	
	public ListView modelListView;//裁切机型listview
	
	/**
	 * names, englishNames, ids and imageUrls are filled in step by the handler, so index i in each
	 * describes the same model; only one of the two name lists is ever shown.
	 */
	public ArrayList<String> names = new ArrayList<String>();//机型名称列表（中文）
	public ArrayList<String> englishNames = new ArrayList<String>();//机型名称列表（英文）
	public ArrayList<Integer> ids = new ArrayList<Integer>();//机型ids列表
	public ArrayList<String> imageUrls = new ArrayList<String>();//机型图片列表
	
	public PhoneNameAdapter adapter;//界面listview的adapter
	
	/**
	 * Starts at 1 and is advanced by the handler after each page that is not the last; a search
	 * does not reset it.
	 */
	public int page = 1;//当前页码
	public int pageSize = 100;//每页数量
	
	public Thread loadThread;//界面网络加载线程
	public Thread searchThread;//界面网络搜索线程

	public BluetoothDisconnectWatcher pollingTask;//蓝牙连接检查任务


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 不调节界面布局，键盘不顶widget
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 页面不息屏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_custom_type_name);
		this.filesPath = this.getFilesDir().toString();
		// 捕捉异常
		CrashHandler.getInstance().init(getApplicationContext(), this);
		// 设置全屏
		NetUtil.setFullScreen(this, true);
		// 修改状态栏为全透明
		NetUtil.setTransparentStatusBar(this);
		tips = new UiHelper(this);
		// Created before the first request below, because that request is given this handler to
		// post its result to.
		handler = new ResultHandler(this);
		errorHelper = new ErrorNotifier(this);

		searchText = (EditText) findViewById(R.id.search_text);// 搜索内容
		searchButton = (Button) findViewById(R.id.bt_search);// 搜索
		modelListView = (ListView)findViewById(R.id.model_list);//机型列表
		backLayout = (LinearLayout) this.findViewById(R.id.layout_back);// 返回
		backLayout.setOnClickListener(this);

		searchButton.setOnClickListener(this);

		// 发送网络请求
		progressDialog = NetUtil.showLoading(this, getString(R.string.show_state35) + "...", true);
		progressDialog.show();// 显示
		// Fetches page 1 with pageSize 100; the 1033 branch of ResultHandler requests the
		// following pages and hides this dialog once the last page has arrived.
		this.requester.queryBrandPage(this.handler, AppSettings.getInstance().serverLine, prefs.getString2(this, "token"), 519, this.pageSize, this.page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_search:
				// 判断搜索条件是否为空
				String name = "";
				// A null or empty result shows a toast instead of sending a request.
				name = TextHelper.getText(searchText);
				// 发送网络请求
				if (name != null && name.length() > 0) {
					// 关闭键盘
					tips.hideKeyboard();
					progressDialog = NetUtil.showLoading(this, getString(R.string.show_state34) + "...", true);
					progressDialog.show();// 显示
					// The result comes back as what 1036, which replaces all four lists with the
					// matches.
					this.requester.searchCategoryBrand(this.handler, AppSettings.getInstance().serverLine, prefs.getString2(this, "token"), 12, 519, name);
				} else {
					tips.showToast(getString(R.string.tip_input_empty));
				}
				break;
			case R.id.layout_back:
				this.finish();
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	public static class ResultHandler extends Handler {
		public WeakReference<CustomTypeNameActivity> activityRef;
		public String lastResponse;//上次接收的响应信息
		public ResultHandler(CustomTypeNameActivity activity) {
			this.activityRef = new WeakReference<>(activity);// 1.初始化弱引用对象

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Returns when the activity has already been collected.
			if (this.activityRef.get() == null)
				return;
			CustomTypeNameActivity activity = this.activityRef.get();
			// 屏蔽多次接收的数据信息
			if (activity == null || (!activity.isActive && (msg.what != 1033 || activity.isFinishing())))
				return;
			// 处理对应的消息
			switch (msg.what) {
				// Each of the three failure cases hides the loading dialog if it is showing and
				// shows its own toast; the lists are left as they were.
				case 1023:
					// 服务器连接异常
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					// 提示
					activity.tips.showToast(activity.getString(R.string.error_connt_server));
					break;
				case 1022:
					// 网络连接异常
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					activity.tips.showToast(activity.getString(R.string.error_networt));
					break;
				case 1020:
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					activity.tips.showToast(activity.getString(R.string.response_timeout));
					break;
				// Cases 0 and 1 come from the Bluetooth watcher and set the shared connection flag
				// in AppSettings.
				case 0:
					// 蓝牙断开
					AppSettings.getInstance().isBluetoothConnected = false;
					activity.tips.showToast(activity.getString(R.string.tip_ble_close));
					break;
				case 1:
					// 蓝牙已连接
					AppSettings.getInstance().isBluetoothConnected = true;
					activity.tips.showToast(activity.getString(R.string.tip_ble_connected));
					break;
				// Search result: the dialog is hidden first. A code of 0 means the data array
				// replaces all four lists; any other code is shown through ErrorNotifier and the
				// current list stays.
				case 1036:
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					// 返回内容
					lastResponse = (String) msg.obj;
					// 显示搜索结果
					if (lastResponse!=null) {
						try {
							JSONObject resultJson = JSON.parseObject(lastResponse);// 首先判断错误信息
							// A missing code field makes this unboxing throw; the exception is
							// caught below and printed, and the list stays as it was.
							int code = resultJson.getInteger("code");//错误代码
							if(code != 0){
								activity.errorHelper.showError(code);//显示对应错误信息
							}else{
								//清空数据信息
								activity.names.clear();
								activity.englishNames.clear();
								activity.ids.clear();
								activity.imageUrls.clear();
								List<SearchDataInfo> infos = JSON.parseArray(resultJson.getString("data"), SearchDataInfo.class);
								// 提取机型信息
								for(int i = 0; i < infos.size(); i++){
									activity.englishNames.add(infos.get(i).getModel_en_name());
									activity.names.add(infos.get(i).getModel_name());
									activity.ids.add(infos.get(i).getModel_id());
									activity.imageUrls.add(infos.get(i).getImg());
								}
								//如果搜索不到
								if(activity.names.size() == 0){
									activity.tips.showToast(activity.getString(R.string.search_empty));
								}
								//设置显示
								if(AppSettings.getInstance().isEnglish){
									activity.setListData(activity.englishNames);
								}
								else{
									activity.setListData(activity.names);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Page response: handled even while the screen is stopped, so the paging started
				// in onCreate can finish in the background.
				case 1033:
					// 返回内容
					lastResponse = (String) msg.obj;
					// 显示机型
					if (lastResponse!=null) {
						try {
							JSONObject resultJson = JSON.parseObject(lastResponse);// 首先判断错误信息
							int code = resultJson.getInteger("code");//错误代码
							if(code != 0){
								if (activity.progressDialog != null && activity.progressDialog.isShowing())
									activity.progressDialog.dismiss();
								activity.errorHelper.showError(code);//显示对应错误信息
							}else{
								// Lists are cleared only for page 1, so each later page appends to
								// the earlier ones.
								if(activity.page == 1){
									//清空数据信息
									activity.names.clear();
									activity.englishNames.clear();
									activity.ids.clear();
									activity.imageUrls.clear();
								}
								List<ModelDataInfo> infos = JSON.parseArray(resultJson.getString("data"), ModelDataInfo.class);
								// 提取机型信息
								for(int i = 0; i < infos.size(); i++){
									activity.englishNames.add(infos.get(i).getEn_name());
									activity.names.add(infos.get(i).getName());
									activity.ids.add(infos.get(i).getId());
									activity.imageUrls.add(infos.get(i).getImg());
								}
								//获取页面翻页信息
								JSONObject pageJson = JSON.parseObject(resultJson.getString("page"));
								int totalPage = pageJson.getInteger("total_page");
								//获取更多数据
								if(activity.page != totalPage && totalPage != 0){
									activity.page ++;
									//请求下一页
									activity.requester.queryBrandPage(activity.handler, AppSettings.getInstance().serverLine, activity.prefs.getString2(activity, "token"), 519, activity.pageSize, activity.page);
								}
								else{
									if (activity.progressDialog != null && activity.progressDialog.isShowing())
										activity.progressDialog.dismiss();
									//设置显示
									if(AppSettings.getInstance().isEnglish){
										activity.setListData(activity.englishNames);
									}
									else{
										activity.setListData(activity.names);
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Case 7 only redraws the current lists in the chosen language, without a request.
				case 7:
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					// 刷新列表
					if(AppSettings.getInstance().isEnglish)
						activity.setListData(activity.englishNames);
					else
						activity.setListData(activity.names);
					break;
				default:
					break;
			}
		}
	}
	
	//设置搜索listview数据
	public final void setListData(ArrayList<String> names){
		
		// Each call builds a new adapter. The click listener is given the same list the adapter
		// shows, so an item position refers to the same name in both.
		if(names != null && names.size() > 0){
			adapter = new PhoneNameAdapter(getApplicationContext(), names);
			modelListView.setAdapter(adapter);
			modelListView.setOnItemClickListener(new TypeNameItemClickListener(
					CustomTypeNameActivity.this,
					names));
		}else{
			adapter = new PhoneNameAdapter(getApplicationContext(), names);
			modelListView.setAdapter(adapter);
			names.clear();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;// 隐藏app
		// Dropping queued messages stops a late response from touching views of the destroyed
		// activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
		if(searchThread != null) {
			searchThread.interrupt();
			searchThread = null;
		}
	}

	// 按下返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key just finishes this screen and consumes the event.
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on resume when none is held and unregistered in onStop, so only one watcher is
		// active at a time in the normal lifecycle.
		isActive = true;// 显示app
		//启动蓝牙连接检查程序
		if (pollingTask == null) {
			pollingTask = new BluetoothDisconnectWatcher(CustomTypeNameActivity.this, handler);
			pollingTask.register();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 页面不可见
		isActive = false;
		//结束蓝牙连接检查程序
		if (pollingTask != null) {
			// Pairs with register in onResume; clearing the field lets the next onResume create a
			// fresh watcher.
			pollingTask.unregister();
			pollingTask = null;
		}
	}

	@Override
	public float getSizeInDp() {
		// With isBaseOnWidth false, AutoSize scales this screen by its height against a 750 dp
		// design size.
		return 750;
	}

	@Override
	public boolean isBaseOnWidth() {
		return false;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// The requested value is ignored; this screen always asks for portrait.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
