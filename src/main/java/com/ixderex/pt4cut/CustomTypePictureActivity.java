/*
 * Shows a grid of picture entries for the model passed in the intent under MODEL_DATA_INFO. When
 * one is tapped, its first file is added to the shared AppSettings.dataTypeInfos list and the
 * screen closes. onCreate clears the raw lists and requests page 1. MembraneHandler appends each
 * page to the raw parallel lists (names2, englishNames, ids2, stars2, images, moreInfos and
 * others) and asks for the next page until the last one. populateGrid then copies the raw lists
 * into the shown lists in the chosen language and binds the grid. isActive, changed by the
 * lifecycle methods, limits which messages the handler still processes.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import ui.adapter.GradeGridAdapter;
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
import com.ixderex.data.CustomDataTypeInfo;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.MembraneDataInfo;
import com.ixderex.data.ModelDataInfo;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义裁切信息——图片
 */
public class CustomTypePictureActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

	public LinearLayout backLayout;// 返回
	public TextView typeLabel;// 型号
	public UiHelper tips;// 提示
	public Dialog progressDialog;// 进度框
	public ErrorNotifier errorHelper;// 全局网络错误码

	public MembraneHandler handler;
	public String filesPath;
	public ServerRequests requester = new ServerRequests();//网络连接
	public boolean isActive = true;
	public GridView gridView;
	/**
	 * names, imageUrls, stars, ids and moreInfos2 are the shown lists, rebuilt from the raw lists
	 * by populateGrid; the adapter and the click listener both index them by grid position.
	 */
	public List<String> names = new ArrayList<String>();
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> stars = new ArrayList<String>();
	public List<Integer> ids = new ArrayList<Integer>();
	public List<String> moreInfos2 = new ArrayList<String>();

	public GradeGridAdapter adapter;
	public BluetoothDisconnectWatcher pollingTask;//蓝牙连接检查任务


	/**
	 * Replaced in onCreate by the model from the intent; its id selects which entries every page
	 * request asks for.
	 */
	public ModelDataInfo selectedModel = new ModelDataInfo();//选中的机型信息

	/**
	 * Raw lists are filled in step by the handler, so index i in each belongs to the same entry;
	 * populateGrid reads names2, englishNames, images, stars2, ids2 and moreInfos at the same
	 * index.
	 */
	public ArrayList<String> names2 = new ArrayList<String>();// 名称
	public ArrayList<String> englishNames = new ArrayList<String>();// 英文名称
	public ArrayList<Integer> ids2 = new ArrayList<Integer>();// id
	public ArrayList<Integer> stars2 = new ArrayList<Integer>();// 星级
	public ArrayList<String> images = new ArrayList<String>();//图片列表
	public ArrayList<String> sizes = new ArrayList<String>();//图片大小列表
	public ArrayList<String> xs = new ArrayList<String>();// x 列表
	public ArrayList<String> ys = new ArrayList<String>();// y 列表
	public ArrayList<String> moreInfos = new ArrayList<String>();//图片更多信息
	
	public PrefsStore prefs = new PrefsStore();// sharedpreferences 存储类


	/**
	 * Advanced by the handler after each page that is not the last.
	 */
	public int page = 1;//当前页码
	public int pageSize = 100;//每页数量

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
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置布局内容
		setContentView(R.layout.activity_custom_type_picture);
		this.filesPath = this.getFilesDir().toString();
		// 捕捉异常
		CrashHandler.getInstance().init(getApplicationContext(), this);
		// 设置全屏
		NetUtil.setFullScreen(this, true);
		// 修改状态栏为全透明
		NetUtil.setTransparentStatusBar(this);
		tips = new UiHelper(this);
		handler = new MembraneHandler(this);
		errorHelper = new ErrorNotifier(this);
		gridView = (GridView) findViewById(R.id.gridview);
		typeLabel = (TextView) findViewById(R.id.tv_show_type);
		backLayout = (LinearLayout) this.findViewById(R.id.layout_back);// 返回
		backLayout.setOnClickListener(this);
		//显示list
		this.populateGrid();
		try{//更新用户选择数据型号
			// A missing extras bundle throws here. The exception is printed and selectedModel
			// keeps the empty instance created with the field.
			selectedModel = (ModelDataInfo)this.getIntent().getExtras().getSerializable("MODEL_DATA_INFO");
			if(AppSettings.getInstance().isEnglish)
				typeLabel.setText(selectedModel.getEn_name());
			else
				typeLabel.setText(selectedModel.getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		//清空存储的信息
		this.moreInfos.clear();
		this.stars2.clear();
		this.names2.clear();
		this.englishNames.clear();
		this.ids2.clear();
		this.images.clear();
		this.sizes.clear();
		this.xs.clear();
		this.ys.clear();
		
		//显示滚动框
		progressDialog = NetUtil.showLoading(this, getString(R.string.show_state35)+"...", true);
		progressDialog.show();//显示
		
		// The result returns as what 1034 to MembraneHandler.
		this.requester.queryModelPage(this.handler, AppSettings.getInstance().serverLine, prefs.getString2(this, "token"), this.selectedModel.getId(), this.pageSize, this.page);
	}

	/**
	 * Rebuilds the shown lists from the raw ones, then binds a new adapter; the item listener is
	 * attached only when there is at least one entry.
	 */
	public final void populateGrid() {

		ArrayList<String> listName = new ArrayList<String>();
		listName.clear();
		this.names.clear();
		this.stars.clear();
		this.imageUrls.clear();
		this.ids.clear();
		this.moreInfos2.clear();
		for(int i = 0; i < this.names2.size(); i++){
			String name = this.names2.get(i);
			// Index i is read from every raw list, so each must be at least as long as names2; the
			// handler keeps them that long by appending to all of them for every entry.
			String englishName = this.englishNames.get(i);
			String url = this.images.get(i);
			// Star counts are stored as Integer but shown as text, e.g. 4 becomes "4".
			String star = String.valueOf(this.stars2.get(i));
			int index = this.ids2.get(i);
			String moreInfo = this.moreInfos.get(i);
			// Only the name depends on the language; picture, star, id and extra info are taken as
			// they are.
			if (AppSettings.getInstance().isEnglish) {
				this.names.add(englishName);
			}
			else {
				this.names.add(name);
			}
			this.imageUrls.add(url);
			this.stars.add(star);
			this.ids.add(index);
			this.moreInfos2.add(moreInfo);

		}

		if(this.names != null && names.size() > 0){
			adapter = new GradeGridAdapter(this, names, imageUrls, stars, ids);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int i, long l) {
					try{
						// The upload prefix follows serverLine: values 0, 1 and 2 pick fixed
						// hosts, and any other value builds it from AppSettings.buildBaseUrl().
						String urlPerfix = "";
						if(AppSettings.getInstance().serverLine == 0){
							urlPerfix = "http://mini.plotter-one.example/upload/";
						}else{
							if(AppSettings.getInstance().serverLine == 1){
								urlPerfix = "http://eu.plotter-one.example/upload/";
							}else{
								if(AppSettings.getInstance().serverLine == 2){
									urlPerfix = "http://eu.plotter-two.example/upload/";
								}
								else {
									urlPerfix = AppSettings.getInstance().buildBaseUrl() + "/upload/";
								}
							}
						}
						// The same relative file path is appended to both this local folder and
						// the upload prefix.
						String localPerfix = filesPath + "/data/";
						// moreInfos2 holds each entry's extra JSON; its files array lists the
						// entry's files, and only the first one is used.
						JSONObject json = JSON.parseObject(moreInfos2.get(i));
						String files = json.getString("files");
						List<FilesDataInfo> infos = JSON.parseArray(files, FilesDataInfo.class);
						// The record is added only if the resolved local path stays inside the
						// data folder; e.g. a url of sub/a.plt passes, while ../a.plt resolves
						// outside and is skipped.
						if(infos != null && infos.size() > 0 && isInsideFolder(localPerfix, localPerfix + infos.get(0).getUrl())){
							CustomDataTypeInfo dataTypeInfo = new CustomDataTypeInfo();
							dataTypeInfo.setAdd(false);
							dataTypeInfo.setLocalPath(localPerfix + infos.get(0).getUrl());
							dataTypeInfo.setUrlPath(urlPerfix + infos.get(0).getUrl());
							// The added record is marked as not new and carries both paths;
							// nothing is downloaded here.
							AppSettings.getInstance().dataTypeInfos.add(dataTypeInfo);
						}
					}catch(JSONException e1){
						e1.printStackTrace();
					}catch(Exception e1){
						e1.printStackTrace();
					}
					// The screen closes after any tap, whether or not a record was added or
					// parsing failed.
					finish();
				}
			});
		}else{
			adapter = new GradeGridAdapter(this, names, imageUrls, stars, ids);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes . and .. parts, then requires the
	 * target to start with the folder plus a separator, so the folder itself does not count as
	 * inside. I/O failures are thrown to the caller, where the click handler catches them.
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				this.finish();
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	public static class MembraneHandler extends Handler {
		/**
		 * A weak reference, so a queued response does not keep a finished activity in memory.
		 */
		public WeakReference<CustomTypePictureActivity> activityRef;
		public MembraneHandler(CustomTypePictureActivity activity) {
			this.activityRef = new WeakReference<>(activity);// 1.初始化弱引用对象
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this.activityRef.get() == null)
				return;
			CustomTypePictureActivity activity = this.activityRef.get();
			// 屏蔽多次接收的数据信息
			if (activity == null || (!activity.isActive && (msg.what != 1034 || activity.isFinishing())))
				return;
			// 处理对应的消息
			switch (msg.what) {
				// Failure cases hide the dialog and show a toast; what has been loaded stays.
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
				// Bluetooth watcher states set the shared connection flag in AppSettings and show
				// a toast.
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
				case 1034:
					// 返回内容
					String lastResponse = (String) msg.obj;
					// 显示型号
					if (lastResponse != null) {
						try {
							JSONObject resultJson = JSON.parseObject(lastResponse);// 首先判断错误信息
							// A missing code makes this unboxing throw; the catch below prints it
							// and the grid stays as it was.
							int code = resultJson.getInteger("code");
							if(code != 0){
								if (activity.progressDialog != null && activity.progressDialog.isShowing())
									activity.progressDialog.dismiss();
								activity.errorHelper.showError(code);//显示对应错误信息
							}
							else{
								// No page clears these lists here; onCreate emptied them once, so
								// each page appends.
								List<MembraneDataInfo> infos = JSON.parseArray(resultJson.getString("data"), MembraneDataInfo.class);
								// 提取型号信息
								for(int i = 0; i < infos.size(); i++){
									activity.englishNames.add(infos.get(i).getEn_name());
									activity.names2.add(infos.get(i).getName());
									activity.ids2.add(infos.get(i).getId());
									activity.images.add(infos.get(i).getImg());
									activity.moreInfos.add(infos.get(i).getMore());
									activity.sizes.add(infos.get(i).getSize());
									activity.xs.add(infos.get(i).getX());
									activity.ys.add(infos.get(i).getY());
									activity.stars2.add(infos.get(i).getStar());
								}
								//获取页面翻页信息
								JSONObject pageJson = JSON.parseObject(resultJson.getString("page"));
								int totalPage = pageJson.getInteger("total_page");
								//获取更多数据
								if(activity.page != totalPage && totalPage != 0){
									activity.page ++;
									//请求下一页
									activity.requester.queryModelPage(activity.handler, AppSettings.getInstance().serverLine, activity.prefs.getString2(activity, "token"), activity.selectedModel.getId(), activity.pageSize, activity.page);
								}
								else{
									if (activity.progressDialog != null && activity.progressDialog.isShowing())
										activity.progressDialog.dismiss();
									activity.populateGrid();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Case 7 redraws the grid from what is already loaded, without a request.
				case 7:
					if (activity.progressDialog != null && activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
					// 刷新列表
					activity.populateGrid();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;// 隐藏app
		if (handler != null) {
			// Dropping queued messages keeps a late page response from rebuilding the grid after
			// destroy.
			handler.removeCallbacksAndMessages(null);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 按下返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;//显示app
		//启动蓝牙连接检查程序
		if (pollingTask == null) {
			// Created only when none is held; onStop unregisters it and clears the field so the
			// next resume registers a fresh one.
			pollingTask = new BluetoothDisconnectWatcher(CustomTypePictureActivity.this, handler);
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
			pollingTask.unregister();
			pollingTask = null;
		}
	}

	@Override
	public float getSizeInDp() {
		// With isBaseOnWidth false, AutoSize scales this screen by height against a 750 dp design
		// size.
		return 750;
	}

	@Override
	public boolean isBaseOnWidth() {
		return false;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Whatever orientation is requested, portrait is applied.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
