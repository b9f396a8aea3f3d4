/*
 * Shows a grid of device models and lets the user search them and choose a cut size for the chosen
 * model. onCreate takes its data from the launching Intent in one of two ways. It can take
 * ready-made search lists, or it can load a brand's models page by page through ServerRequests.
 * Server and connectivity replies arrive as messages on ModelListHandler, keyed by message number.
 * Each reply rebuilds the parallel model and show lists and calls refreshList, which redraws the
 * grid on the UI thread. showCutSizeDialog offers fixed sizes plus the sizes stored in
 * AppSettings.recordMaps and preselects the smallest one the model fits. The lifecycle callbacks
 * set isActivityRunning, which decides which handler messages are still acted on.
 */
package com.ixderex.pt4cut;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.ui.listener.ModelItemClickListener;
import app.ui.listener.ModelSearchWatcher;
import app.ui.listener.ModelListRefreshTask;
import app.ui.listener.ModelSelectListener;
import app.ui.listener.ModelListCancelListener;
import app.ui.listener.ModelListClearHistoryListener;
import app.ui.listener.ModelSelectListener2;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.UiHelper;
import app.plot.ServerRequests;
import app.plot.ErrorNotifier;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.AppSettings;
import app.ui.dialog.ListChoiceDialog;
import ui.adapter.ModelCircleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.ModelDataInfo;
import com.ixderex.data.SearchDataInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen holding the list state, the views and the server callbacks. It also implements AutoSize's
 * CustomAdapt to fix its scaling basis, and it handles its own button clicks.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class ModelListViewActivity extends AppCompatActivity implements me.jessyan.autosize.internal.CustomAdapt, View.OnClickListener {

    public GridView modelGv;
    public EditText searchEt;
    public TextView showTypeTv;
    public Button searchBt;
    public Button recordBt;
    public LinearLayout backLayout;
    // Brand whose models are listed. It is sent with each brand page request and each
    // category-plus-brand search, and stays 0 when the Intent carries no BRAND_ID.
    public int brandId = 0;
    // Category id from the Intent, sent with both kinds of search request.
    public int catId = 0;
    // Built in onCreate from the show list objects that exist at that moment. Later loads assign
    // new list objects to the fields instead of refilling those.
    public ModelCircleAdapter modInfoAdapter;
    public UiHelper toaster;
    public Dialog progressDialog;
    public String brandName;
    public String brandEnName;
    // modelNames, modelEnNames, modelIds, modelImgs and modelBrandIds are parallel lists, where
    // the same index describes one model. Every loader in this class appends to them in step.
    public ArrayList<String> modelNames = new ArrayList<>();
    public ArrayList<String> modelEnNames = new ArrayList<>();
    public ArrayList<Integer> modelIds = new ArrayList<>();
    public ArrayList<String> modelImgs = new ArrayList<>();
    // Filled only by parseSearchResult and by the search-mode extras. The 1033 and 1036 replies
    // leave its contents as they were.
    public ArrayList<Integer> modelBrandIds = new ArrayList<>();

    // The displayed set, parallel like the model lists. Every loader here gives it the same
    // entries as the matching model list.
    public ArrayList<String> showNames = new ArrayList<>();
    public ArrayList<String> showEnNames = new ArrayList<>();
    public ArrayList<Integer> showIds = new ArrayList<>();
    public ArrayList<String> showImgs = new ArrayList<>();
    public ArrayList<Integer> showBrandIds = new ArrayList<>();

    // Starts true, so messages that arrive before the first onResume are handled. It is false from
    // onStop or onDestroy until the next onResume.
    public boolean isActivityRunning = true;
    // Taken from the SEARCH_MODEL extra. It decides whether onCreate uses the passed lists and
    // whether the search button searches the category alone or the category and brand.
    public boolean bFlagSearch = false;
    public ErrorNotifier errorNotifier;
    public ServerRequests serverRequests = new ServerRequests();//服务和竖接对象
    public ModelListHandler handler;//服务返回消息处理者
    // One-based page of the brand listing. Only the 1033 reply advances it, requesting pages until
    // it reaches total_page.
    public int curPage = 1;
    // Page size sent with each brand page request, so one reply adds at most this many models if
    // the server honours it.
    public int pageSize = 100;
    public PrefsStore prefsUtil = new PrefsStore();
    // onResume resets it to false; no other code in this class reads or sets it.
    public boolean loading = false;
    // Non-null only between onResume and onStop. It posts connectivity changes to handler.
    public BluetoothDisconnectWatcher networkWatcher;
    // The cut size dialog most recently opened by showCutSizeDialog.
    public ListChoiceDialog dialog;

    // Path of the app's private files directory, set in onCreate.
    public String filePath;

    // Opens the cut size list for the model in info and preselects a size. List position 0 is
    // 90mm*170mm, position 1 is the 120mm size, and positions from 2 on are the recordMaps entries
    // in order. ModelSelectListener2 gets the activity, info and owner to handle the choice. The
    // selection is set only after the dialog is shown, and any parsing failure leaves nothing
    // selected.
    public static void showCutSizeDialog(ModelListViewActivity activity, Activity owner, MembraneDataCutInfo info, boolean flag) {
        ArrayList<String> sizeList = new ArrayList<>();
        sizeList.add("90mm*170mm");
        // A filmType of 2 or 3 offers 120mm*190mm as the second size, and any other value offers
        // 120mm*180mm. onResume sets filmType to 1, so this screen normally shows the 180
        // variant.
        if (AppSettings.getInstance().filmType != 2) {
            if (AppSettings.getInstance().filmType != 3) {
                sizeList.add("120mm*180mm");
            } else {
                sizeList.add("120mm*190mm");
            }
        } else {
            sizeList.add("120mm*190mm");
        }
        // Each stored record adds one entry, built from its wSize and lSize values, after the two
        // fixed sizes.
        if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
            for (int index = 0; index < AppSettings.getInstance().recordMaps.size(); index++) {
                sizeList.add(AppSettings.getInstance().recordMaps.get(index).get("wSize") + "mm*"
                        + AppSettings.getInstance().recordMaps.get(index).get("lSize") + "mm");
            }
        }
        ListChoiceDialog sizeDialog = new ListChoiceDialog(activity, sizeList);
        sizeDialog.setTitle(activity.getString(R.string.select_cut_tip));
        // Stored on the activity, and the same object is then read back as shownDialog for the
        // selection below.
        activity.dialog = sizeDialog;
        sizeDialog.callback = new ModelSelectListener2(activity, info, owner);
        activity.dialog.show();
        ListChoiceDialog shownDialog = activity.dialog;
        // Only a filmType of exactly 2 lifts the second size's length limit from 180 to 190 in the
        // test below.
        int stepCount = AppSettings.getInstance().filmType;
        // one-based index of the smallest size the model fits into; 0 leaves nothing preselected
        int sizeIndex = 0;
        try {
            // Nothing is preselected when either dimension is null or the text "null", or when
            // both are exactly "176". X "176" with Y "150" still goes on to the size test.
            if (info.getModelX() != null && info.getModelY() != null && !info.getModelX().equals("null")
                    && !info.getModelY().equals("null")
                    && (!info.getModelX().equals("176") || !info.getModelY().equals("176"))) {
                // Both values are parsed first, so non-numeric text throws before any comparison.
                // The outer catch then leaves sizeIndex at 0.
                Float.parseFloat(info.getModelX());
                Float.parseFloat(info.getModelY());
                float modelWidth;
                float modelLength;
                // When pageIndex is 102, the axes swap: X becomes the length and Y the width. X
                // 180 with Y 100 is then tested as width 100 and length 180.
                if (AppSettings.getInstance().pageIndex != 102) {
                    modelWidth = Float.parseFloat(info.getModelX());
                    modelLength = Float.parseFloat(info.getModelY());
                } else {
                    modelLength = Float.parseFloat(info.getModelX());
                    modelWidth = Float.parseFloat(info.getModelY());
                }
                // The comparisons are strict, so a model exactly 90 wide does not fit the first
                // size. With filmType 1, a model of 100 by 175 fails the first test and passes
                // the second (100 < 120, 175 < 180), which gives sizeIndex 2 and preselects
                // position 1.
                if (modelWidth < 90.0F && modelLength < 170.0F) {
                    sizeIndex = 1;
                } else if (modelWidth < 120.0F && modelLength < (stepCount == 2 ? 190.0F : 180.0F)) {
                    sizeIndex = 2;
                } else if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
                    for (int index = 0; index < AppSettings.getInstance().recordMaps.size(); index++) {
                        // Each record is parsed in its own try block, so one record with a missing
                        // or non-numeric size is skipped and the loop goes on to the next.
                        try {
                            float recordWidth = Float.parseFloat(AppSettings.getInstance().recordMaps.get(index).get("wSize"));
                            float recordLength = Float.parseFloat(AppSettings.getInstance().recordMaps.get(index).get("lSize"));
                            if (modelWidth < recordWidth && modelLength < recordLength - 17.0F) {
                                sizeIndex = index + 3;
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // sizeIndex is one-based, so the position is sizeIndex minus 1, and a sizeIndex of 0
        // passes -1.
        shownDialog.setSelection(sizeIndex - 1);
    }

    // Takes a chosen list position i, laid out as in showCutSizeDialog: 0 and 1 are the fixed
    // sizes and i of 2 or more is record i - 2. It uses the same null, "null" and 176 filter,
    // parses the width and reads that record's sizes. Parse errors and a record index past the end
    // are caught and swallowed. It returns nothing.
    public static void checkCutSize(ModelListViewActivity modelListViewActivity, int i, MembraneDataCutInfo membraneDataCutInfo) {
        if (membraneDataCutInfo.getModelX() != null && membraneDataCutInfo.getModelY() != null && !membraneDataCutInfo.getModelX().equals("null") && !membraneDataCutInfo.getModelY().equals("null") && (!membraneDataCutInfo.getModelX().equals("176") || !membraneDataCutInfo.getModelY().equals("176"))) {
            try {
                float parseFloat = Float.parseFloat(membraneDataCutInfo.getModelX());
                Float.parseFloat(membraneDataCutInfo.getModelY());
                // the comparisons below have no effect on any state
                if (i != 0 && i != 1) {
                    if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
                        ArrayList<HashMap<String, String>> recordMaps = AppSettings.getInstance().recordMaps;
                        int recordIndex = i - 2;
                        float parseFloat3 = Float.parseFloat(recordMaps.get(recordIndex).get("wSize"));
                        Float.parseFloat(AppSettings.getInstance().recordMaps.get(recordIndex).get("lSize"));
                        // The record width minus 17 is the value the model width is compared with
                        // for a record position.
                        float f2 = parseFloat3 - 17.0f;
                        if (parseFloat > f2) {
                        }
                    }
                } else if (i == 0) {
                    if (parseFloat > 90.0f) {
                    }
                } else {
                    int stepCount = AppSettings.getInstance().filmType;
                    if (parseFloat > 103.0f) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Handles a search reply whose JSON holds code and data. A nonzero code goes to errorNotifier
    // and leaves the lists untouched. Code 0 replaces all ten lists with the results. Malformed
    // JSON, or a reply without code (which fails when the missing value is unboxed), is only
    // logged.
    public static void parseSearchResult(ModelListViewActivity activity, String result) {
        try {
            JSONObject obj = JSON.parseObject(result);
            int code = obj.getInteger("code").intValue();
            if (code != 0) {
                activity.errorNotifier.showError(code);
            } else {
                // All ten fields get new list objects, so any other holder of the old lists still
                // sees the previous results.
                activity.showNames = new ArrayList<>();
                activity.showEnNames = new ArrayList<>();
                activity.showIds = new ArrayList<>();
                activity.showImgs = new ArrayList<>();
                activity.showBrandIds = new ArrayList<>();
                activity.modelNames = new ArrayList<>();
                activity.modelEnNames = new ArrayList<>();
                activity.modelIds = new ArrayList<>();
                activity.modelImgs = new ArrayList<>();
                activity.modelBrandIds = new ArrayList<>();
                activity.showNames.clear();
                activity.showEnNames.clear();
                activity.showIds.clear();
                activity.showImgs.clear();
                activity.showBrandIds.clear();
                activity.modelNames.clear();
                activity.modelEnNames.clear();
                activity.modelIds.clear();
                activity.modelImgs.clear();
                activity.modelBrandIds.clear();
                List<SearchDataInfo> searchList = JSON.parseArray(obj.getString("data"), SearchDataInfo.class);
                // Each label is the model name followed by the brand in angle brackets: model M1
                // of brand B2 shows as "M1<B2>". English and local names are built the same way,
                // and both sets of lists get identical entries, brand ids included.
                for (int i = 0; i < searchList.size(); i++) {
                    activity.showEnNames.add(searchList.get(i).getModel_en_name() + "<"
                            + searchList.get(i).getBrand_en_name() + ">");
                    activity.showNames.add(searchList.get(i).getModel_name() + "<"
                            + searchList.get(i).getBrand_name() + ">");
                    activity.showIds.add(searchList.get(i).getModel_id());
                    activity.showImgs.add(searchList.get(i).getImg());
                    activity.showBrandIds.add(searchList.get(i).getBrand_id());
                    activity.modelEnNames.add(searchList.get(i).getModel_en_name() + "<"
                            + searchList.get(i).getBrand_en_name() + ">");
                    activity.modelNames.add(searchList.get(i).getModel_name() + "<"
                            + searchList.get(i).getBrand_name() + ">");
                    activity.modelIds.add(searchList.get(i).getModel_id());
                    activity.modelImgs.add(searchList.get(i).getImg());
                    activity.modelBrandIds.add(searchList.get(i).getBrand_id());
                }
                // An empty result still reaches refreshList below, so the grid is emptied as well
                // as the toast being shown.
                if (activity.showNames.size() == 0) {
                    activity.toaster.showToast(activity.getString(R.string.search_empty));
                }
                // Both branches refresh in the same way. Which name list gets shown follows
                // isEnglish, as chosen when the adapter was created.
                if (AppSettings.getInstance().isEnglish) {
                    activity.refreshList();
                } else {
                    activity.refreshList();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Sets up the window and views, then fills the grid in one of two ways. In search mode the
    // lists come straight from the extras. Otherwise the first brand page is requested and the
    // reply arrives as message 1033. The whole extras block sits in one try, so a missing list or
    // any other failure there is logged and the grid stays empty.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and when it does open the window pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(1);
        // Registered so ActivityRegistry.finishAll can close it along with the others. onDestroy
        // removes it again.
        ActivityRegistry.getInstance().register((Activity) this);
        // A null AppConfig.instance or a mode of -1 closes all registered screens and restarts at
        // SplashActivity. finish() does not return, so the rest of onCreate still runs on this
        // closing screen.
        if (AppConfig.instance != null) {
            int b11 = AppConfig.instance.mode;
            if (b11 == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (b11 == 1) {
                NetUtil.handleAppState((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_model_list);
        filePath = getFilesDir().toString();
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.initWindow((Activity) this, true);
        NetUtil.initLayout((Activity) this);
        this.toaster = new UiHelper(this);
        this.errorNotifier = new ErrorNotifier(this);
        // Created before any request or watcher that posts to it. Requests below and the watcher
        // in onResume are both given this handler.
        this.handler = new ModelListHandler(this);
        this.modelGv = (GridView) findViewById(R.id.gridview);
        this.searchEt = (EditText) findViewById(R.id.search_text);
        this.showTypeTv = (TextView) findViewById(R.id.tv_show_type);
        this.searchBt = (Button) findViewById(R.id.bt_search);
        this.recordBt = (Button) findViewById(R.id.bt_record);
        this.backLayout = (LinearLayout) findViewById(R.id.layout_back);
        this.searchBt.setOnClickListener(this);
        this.recordBt.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        // isEnglish picks English or local names once, at creation. Later refreshes follow that
        // choice.
        if (AppSettings.getInstance().isEnglish) {
            this.modInfoAdapter = new ModelCircleAdapter(this, showEnNames, showImgs);
        } else {
            this.modInfoAdapter = new ModelCircleAdapter(this, showNames, showImgs);
        }
        this.modelGv.setAdapter(this.modInfoAdapter);
        this.modelGv.setOnItemClickListener(new ModelItemClickListener(this));
        this.searchEt.addTextChangedListener(new ModelSearchWatcher(this));
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Each show list and its model list are read from the same extra key, such as
                // MODEL_NAME_LIST for both name lists.
                this.bFlagSearch = bundle.getBoolean("SEARCH_MODEL");
                if (this.bFlagSearch) {
                    this.modelNames = bundle.getStringArrayList("MODEL_NAME_LIST");
                    this.modelEnNames = bundle.getStringArrayList("MODEL_EN_NAME_LIST");
                    this.modelImgs = bundle.getStringArrayList("MODEL_URL_LIST");
                    this.modelIds = bundle.getIntegerArrayList("MODEL_ID_LIST");
                    this.modelBrandIds = bundle.getIntegerArrayList("BRAND_ID_LIST");
                    this.showNames = bundle.getStringArrayList("MODEL_NAME_LIST");
                    this.showEnNames = bundle.getStringArrayList("MODEL_EN_NAME_LIST");
                    this.showImgs = bundle.getStringArrayList("MODEL_URL_LIST");
                    this.showIds = bundle.getIntegerArrayList("MODEL_ID_LIST");
                    this.showBrandIds = bundle.getIntegerArrayList("BRAND_ID_LIST");
                    this.catId = bundle.getInt("CAT_ID");
                    // If MODEL_NAME_LIST is absent, showNames is null here, and the size check
                    // throws into the catch at the end of onCreate.
                    if (this.showNames.size() == 0) {
                        this.toaster.showToast(getString(R.string.search_empty));
                    }
                    if (AppSettings.getInstance().isEnglish) {
                        refreshList();
                    } else {
                        refreshList();
                    }
                } else {
                    // Brand mode: the heading shows the brand name in the chosen language, or
                    // stays blank when that extra is missing.
                    this.brandId = bundle.getInt("BRAND_ID");
                    this.catId = bundle.getInt("CAT_ID");
                    this.brandEnName = bundle.getString("BRAND_EN_NAME");
                    this.brandName = bundle.getString("BRAND_NAME");
                    if (AppSettings.getInstance().isEnglish) {
                        if (this.brandEnName == null) {
                            this.showTypeTv.setText("");
                        } else {
                            this.showTypeTv.setText(this.brandEnName);
                        }
                    } else if (this.brandName == null) {
                        this.showTypeTv.setText("");
                    } else {
                        this.showTypeTv.setText(this.brandName);
                    }
                    // The loading dialog stays open across every page request and is closed by the
                    // 1033 handler when the last page arrives or an error code comes back.
                    this.progressDialog = NetUtil.createLoadingDialog((Activity) this, getString(R.string.show_state35) + "...", true);
                    this.progressDialog.show();
                    // Requests page curPage (1 at this point) of pageSize models for brandId, with
                    // the token stored in preferences and the server line from AppSettings.
                    this.serverRequests.queryBrandPage(this.handler, AppSettings.getInstance().serverLine, this.prefsUtil.getString((Context) this, "token"), this.brandId, this.pageSize, this.curPage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Clears isActivityRunning, unregisters from ActivityRegistry and closes any loading dialog.
    // It then drops every pending handler message, so no reply queued before destruction is
    // handled afterwards.
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isActivityRunning = false;
        ActivityRegistry.getInstance().unregister((Activity) this);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
            this.progressDialog = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        // Every resume resets filmType to 1, whatever other screens set, before a cut size dialog
        // can be opened here.
        super.onResume();
        AppSettings.getInstance().filmType = 1;
        this.loading = false;
        this.isActivityRunning = true;
        // A watcher is registered on resume if absent and unregistered in onStop. Its events reach
        // the handler as messages 0, 1 and 3.
        if (this.networkWatcher == null) {
            this.networkWatcher = new BluetoothDisconnectWatcher(this, this.handler);
            this.networkWatcher.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here until onResume, the handler ignores watcher messages. Server replies (1020 and
        // up) are still handled while the screen is stopped, until it is destroyed.
        this.isActivityRunning = false;
        if (this.networkWatcher != null) {
            this.networkWatcher.unregister();
            this.networkWatcher = null;
        }
    }

    // The handler posts to the main looper it was created on, so its replies already run on the UI
    // thread. runOnUiThread then runs ModelListRefreshTask at once, while calls from other threads
    // are queued.
    public final void refreshList() {
        runOnUiThread(new ModelListRefreshTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation is pinned to portrait whatever the caller asks for.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean isBaseOnWidth() {
        // With false, AutoSize scales this screen by height, against the design size returned by
        // getSizeInDp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Design height in dp that AutoSize maps to the screen height.
        return 750.0f;
    }

    // Handles the record button, the search button and the back layout. Search sends a request
    // whose reply reaches ModelListHandler, and the record button opens a list of past entries.
    // Any other view id is ignored.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_record) {
            // The button is gated on queuedItems even when isEnglish makes the list show
            // completedItems.
            if (AppSettings.getInstance().queuedItems == null || AppSettings.getInstance().queuedItems.size() <= 0) {
                this.toaster.showToast(getString(R.string.no_record));
                return;
            }
            // The items come from distinctTop20, applied to completedItems in English mode and to
            // queuedItems otherwise. It is called once for the contents and once for the array
            // size.
            String[] strArr;
            if (AppSettings.getInstance().isEnglish) {
                strArr = (String[]) this.toaster.distinctTop20(AppSettings.getInstance().completedItems).toArray(new String[this.toaster.distinctTop20(AppSettings.getInstance().completedItems).size()]);
            } else {
                strArr = (String[]) this.toaster.distinctTop20(AppSettings.getInstance().queuedItems).toArray(new String[this.toaster.distinctTop20(AppSettings.getInstance().queuedItems).size()]);
            }
            // The negative button clears the record and the positive one cancels. Tapping an item
            // goes to ModelSelectListener, together with the same array, so the tapped index can
            // be mapped back to its text.
            AlertDialog showDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.cut_record)).setNegativeButton(getString(R.string.clear_record), new ModelListClearHistoryListener(this)).setPositiveButton(getString(R.string.cancel), new ModelListCancelListener(this)).setItems(strArr, new ModelSelectListener(this, strArr)).show();
            // -2 is AlertDialog.BUTTON_NEGATIVE, so this variable holds the clear record button,
            // despite its name. -1 is BUTTON_POSITIVE, the cancel button.
            Button neutralButton = showDialog.getButton(-2);
            Button positiveButton = showDialog.getButton(-1);
            positiveButton.setTextSize(14.0f);
            neutralButton.setTextSize(14.0f);
            // The dialog window is given a fixed height of 1400 pixels.
            WindowManager.LayoutParams attributes = showDialog.getWindow().getAttributes();
            attributes.height = 1400;
            showDialog.getWindow().setAttributes(attributes);
            // Both buttons get equal weight, the same margins, the btn2_style background and white
            // text, so they share the row evenly.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            layoutParams.weight = 10.0f;
            layoutParams.setMargins(20, 20, 15, 0);
            positiveButton.setBackground(getDrawable(R.drawable.btn2_style));
            positiveButton.setTextColor(getResources().getColor(R.color.color_white));
            positiveButton.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
            layoutParams2.weight = 10.0f;
            layoutParams2.setMargins(20, 20, 15, 0);
            neutralButton.setBackground(getDrawable(R.drawable.btn2_style));
            neutralButton.setTextColor(getResources().getColor(R.color.color_white));
            neutralButton.setLayoutParams(layoutParams2);
        } else if (id != R.id.bt_search) {
            if (id == R.id.layout_back) {
                finish();
            }
        } else {
            // Empty text shows a toast and sends nothing. Otherwise a loading dialog opens and the
            // request goes out, searching the category alone in search mode or the category and
            // brand in brand mode.
            String editableStr = this.searchEt.getText().toString();
            this.toaster.hideKeyboard();
            if (editableStr == null || editableStr.length() <= 0) {
                this.toaster.showToast(getString(R.string.tip_input_empty));
            } else if (this.bFlagSearch) {
                this.progressDialog = NetUtil.createLoadingDialog((Activity) this, getString(R.string.show_state34) + "...", true);
                this.progressDialog.show();
                this.serverRequests.searchCategory(this.handler, AppSettings.getInstance().serverLine, this.prefsUtil.getString((Context) this, "token"), this.catId, editableStr);
            } else {
                this.progressDialog = NetUtil.createLoadingDialog((Activity) this, getString(R.string.show_state34) + "...", true);
                this.progressDialog.show();
                this.serverRequests.searchCategoryBrand(this.handler, AppSettings.getInstance().serverLine, this.prefsUtil.getString((Context) this, "token"), this.catId, this.brandId, editableStr);
            }
        }
    }

    // Holds the activity weakly, so pending messages do not keep a finished activity alive. A
    // message is ignored unless the activity still exists and is between onResume and onStop;
    // server replies (1020 and up) are also handled while stopped, until the activity is destroyed.
    @SuppressLint("HandlerLeak")
    public static class ModelListHandler extends Handler {
        /**
         * Raw text of the latest 1033, 1035 or 1036 reply, overwritten by each one.
         */
        public String res;
        /**
         * Read again on every message, so each message sees whether the activity still exists.
         */
        public WeakReference<ModelListViewActivity> activityRef;

        public ModelListHandler(ModelListViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Dispatches on msg.what. 0, 1 and 3 update the global Bluetooth and Wi-Fi flags and show
         * a toast. 1020, 1022 and 1023 close the loading dialog and report a timeout, network or
         * server failure. 1033, 1035 and 1036 carry JSON reply text in msg.obj. Other codes are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef.get() != null) {
                ModelListViewActivity activity = this.activityRef.get();
                if (activity != null && (activity.isActivityRunning || (msg.what >= 1020 && !activity.isDestroyed()))) {
                    switch (msg.what) {
                        case 0:
                            AppSettings.getInstance().isBluetoothConnected = false;
                            activity.toaster.showToast(activity.getString(R.string.tip_ble_close));
                            return;
                        case 1:
                            AppSettings.getInstance().isBluetoothConnected = true;
                            activity.toaster.showToast(activity.getString(R.string.tip_ble_connected));
                            return;
                        case 3:
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
                            return;
                        // Failure replies close any loading dialog before the toast, so the
                        // spinner does not stay on screen after a failed request.
                        case 1020:
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }
                            activity.toaster.showToast(activity.getString(R.string.response_timeout));
                            return;
                        case 1022:
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }
                            activity.toaster.showToast(activity.getString(R.string.error_networt));
                            return;
                        case 1023:
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }
                            activity.toaster.showToast(activity.getString(R.string.error_connt_server));
                            return;
                        // Brand page reply. Page 1 replaces the model and show lists, but not the
                        // brand id lists, and every page then appends its models. With total_page
                        // 3, pages 1 and 2 each request the next page, and page 3 closes the
                        // dialog and refreshes once with all the models.
                        case 1033:
                            this.res = (String) msg.obj;
                            if (this.res != null) {
                                try {
                                    JSONObject obj = JSON.parseObject(this.res);
                                    int code = obj.getInteger("code").intValue();
                                    if (code == 0) {
                                        if (activity.curPage == 1) {
                                            activity.showNames = new ArrayList<>();
                                            activity.showEnNames = new ArrayList<>();
                                            activity.showIds = new ArrayList<>();
                                            activity.showImgs = new ArrayList<>();
                                            activity.modelNames = new ArrayList<>();
                                            activity.modelEnNames = new ArrayList<>();
                                            activity.modelIds = new ArrayList<>();
                                            activity.modelImgs = new ArrayList<>();
                                            activity.showNames.clear();
                                            activity.showEnNames.clear();
                                            activity.showIds.clear();
                                            activity.showImgs.clear();
                                            activity.modelNames.clear();
                                            activity.modelEnNames.clear();
                                            activity.modelIds.clear();
                                            activity.modelImgs.clear();
                                        }
                                        List<ModelDataInfo> modelDataList = JSON.parseArray(obj.getString("data"), ModelDataInfo.class);
                                        for (int i = 0; i < modelDataList.size(); i++) {
                                            activity.modelEnNames.add(modelDataList.get(i).getEn_name());
                                            activity.modelNames.add(modelDataList.get(i).getName());
                                            activity.modelIds.add(modelDataList.get(i).getId());
                                            activity.modelImgs.add(modelDataList.get(i).getImg());
                                            activity.showEnNames.add(modelDataList.get(i).getEn_name());
                                            activity.showNames.add(modelDataList.get(i).getName());
                                            activity.showIds.add(modelDataList.get(i).getId());
                                            activity.showImgs.add(modelDataList.get(i).getImg());
                                        }
                                        // total_page is read from the nested page object. A value
                                        // of 0 also ends loading, so a brand with no models shows
                                        // an empty grid instead of requesting more pages.
                                        int totalPage = JSON.parseObject(obj.getString("page")).getInteger("total_page").intValue();
                                        if (activity.curPage == totalPage || totalPage == 0) {
                                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                                activity.progressDialog.cancel();
                                            }
                                            if (AppSettings.getInstance().isEnglish) {
                                                activity.refreshList();
                                                return;
                                            } else {
                                                activity.refreshList();
                                                return;
                                            }
                                        } else {
                                            // The dialog stays open while the next page is
                                            // requested, and that reply comes back here as another
                                            // 1033.
                                            activity.curPage++;
                                            activity.serverRequests.queryBrandPage(activity.handler, AppSettings.getInstance().serverLine, activity.prefsUtil.getString(activity, "token"), activity.brandId, activity.pageSize, activity.curPage);
                                            return;
                                        }
                                    } else {
                                        // A nonzero code stops paging: the dialog closes and the
                                        // lists keep whatever earlier pages added.
                                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                            activity.progressDialog.cancel();
                                        }
                                        activity.errorNotifier.showError(code);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        // Category search reply. The dialog is closed first, then
                        // parseSearchResult rebuilds the lists with brand-suffixed names.
                        case 1035:
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }
                            this.res = (String) msg.obj;
                            if (this.res != null) {
                                ModelListViewActivity.parseSearchResult(activity, this.res);
                                return;
                            }
                            return;
                        // Category-and-brand search reply. It works like parseSearchResult but
                        // uses bare model names without the brand suffix, and it leaves both brand
                        // id lists untouched.
                        case 1036:
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }
                            this.res = (String) msg.obj;
                            if (this.res != null) {
                                try {
                                    JSONObject obj2 = JSON.parseObject(this.res);
                                    int errorCode = obj2.getInteger("code").intValue();
                                    if (errorCode == 0) {
                                        activity.showNames = new ArrayList<>();
                                        activity.showEnNames = new ArrayList<>();
                                        activity.showIds = new ArrayList<>();
                                        activity.showImgs = new ArrayList<>();
                                        activity.modelNames = new ArrayList<>();
                                        activity.modelEnNames = new ArrayList<>();
                                        activity.modelIds = new ArrayList<>();
                                        activity.modelImgs = new ArrayList<>();
                                        activity.showNames.clear();
                                        activity.showEnNames.clear();
                                        activity.showIds.clear();
                                        activity.showImgs.clear();
                                        activity.modelNames.clear();
                                        activity.modelEnNames.clear();
                                        activity.modelIds.clear();
                                        activity.modelImgs.clear();
                                        List<SearchDataInfo> searchDataList = JSON.parseArray(obj2.getString("data"), SearchDataInfo.class);
                                        for (int i2 = 0; i2 < searchDataList.size(); i2++) {
                                            activity.showEnNames.add(searchDataList.get(i2).getModel_en_name());
                                            activity.showNames.add(searchDataList.get(i2).getModel_name());
                                            activity.showIds.add(searchDataList.get(i2).getModel_id());
                                            activity.showImgs.add(searchDataList.get(i2).getImg());
                                            activity.modelEnNames.add(searchDataList.get(i2).getModel_en_name());
                                            activity.modelNames.add(searchDataList.get(i2).getModel_name());
                                            activity.modelIds.add(searchDataList.get(i2).getModel_id());
                                            activity.modelImgs.add(searchDataList.get(i2).getImg());
                                        }
                                        // An empty result shows a toast but still refreshes, so
                                        // the previous models disappear from the grid.
                                        if (activity.showNames.size() == 0) {
                                            activity.toaster.showToast(activity.getString(R.string.search_empty));
                                        }
                                        if (AppSettings.getInstance().isEnglish) {
                                            activity.refreshList();
                                            return;
                                        } else {
                                            activity.refreshList();
                                            return;
                                        }
                                    } else {
                                        activity.errorNotifier.showError(errorCode);
                                        return;
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    return;
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        default:
                            return;
                    }
                }
            }
        }
    }
}
