/*
 * Sales-record tab where the user picks a date range, by 30, 90 or 365-day shortcuts or start and
 * end date pickers, and sees cut counts per membrane and brand. loadRecords starts a paged server
 * query, and each reply reaches handleMsg as message 1037 through SalesHandler. handleMsg appends
 * the page to recordData and requests the next page until the last one, then starts SalesStatsTask
 * on a new thread. That task fills cutCounts, membraneNames and brandNames and answers with
 * message 7, which writes the total into the header and sets the list adapter. Messages 1020, 1022
 * and 1023 close the loading dialog and show an error toast.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.TextHelper;

import app.datepicker.CancelClickListener;
import app.datepicker.ConfirmClickListener;
import app.datepicker.DatePickerDialog;
import app.datepicker.MonthChangeListener;
import app.datepicker.RangeLimitListener;
import app.plot.ErrorNotifier;
import app.plot.AppSettings;
import app.plot.PrefsStore;
import app.plot.ServerRequests;
import app.plot.UiHelper;
import app.base.common.util.NetUtil;
import ui.adapter.ModelSalesAdapter;

import com.alibaba.fastjson.JSON;
import com.ixderex.data.RecordDataInfo;
import com.ixderex.data.RecordInfo;
import com.ixderex.data.RecordListDataInfo;
import com.ixderex.date.LoopView;
import com.ixderex.pt4cut.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalesRecordFragment extends Fragment implements View.OnClickListener {

	public LinearLayout mStartTimeLayout;
	public LinearLayout mEndTimeLayout;
	public LinearLayout mDay90Layout;
	public LinearLayout mDay30Layout;
	public LinearLayout mYearLayout;
	public TextView mStartTimeText;
	public TextView mEndTimeText;
	public TextView mDay90Text;
	public TextView mDay30Text;
	public TextView mYearText;
	public TextView mSales;
	public Dialog loadingDialog;
	public Dialog pickerDialog;
	/**
	 * Worker running SalesStatsTask; both that task and onDestroy interrupt it and set it to null.
	 */
	public Thread thread;
	public ListView mListView;
	public ModelSalesAdapter adapter;
	/**
	 * Target for server replies and the stats result; it is created in onCreateView, so no query
	 * can start before the view exists.
	 */
	public SalesHandler handler;
	public View rootView;
	public ErrorNotifier errorHandleHelper;
	public ServerRequests serviceCallHelper = new ServerRequests();
	/**
	 * Range of the last shortcut query; later page requests and SalesStatsTask read these fields,
	 * and SalesStatsTask parses them as yyyy-MM-dd.
	 */
	public String startTimeStr;
	public String endTimeStr;
	/**
	 * Parallel lists filled by SalesStatsTask: index i holds the count, membrane and brand of one
	 * group, sorted by count, highest first.
	 */
	public List<Integer> cutCounts = new ArrayList<>();
	public List<String> membraneNames = new ArrayList<>();
	public List<String> brandNames = new ArrayList<>();
	public UiHelper toastHelper;
	/**
	 * Records gathered over all pages of the current query; loadRecords replaces it at the start
	 * of each query.
	 */
	public RecordListDataInfo recordData = new RecordListDataInfo();
	public PrefsStore sharedPref = new PrefsStore();
	/**
	 * Page most recently requested; every query starts at 1.
	 */
	public int pageNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NetUtil.initLocaleFromDatabase(getActivity());
		rootView = inflater.inflate(R.layout.tab_mooth, container, false);
		toastHelper = new UiHelper(getActivity());
		// The handler is created before the click listeners are set, so any query a click starts
		// already has a target.
		handler = new SalesHandler(this);
		errorHandleHelper = new ErrorNotifier(getActivity());
		mListView = (ListView) rootView.findViewById(R.id.model_list);
		mStartTimeLayout = (LinearLayout) rootView.findViewById(R.id.layout_start_time);
		mEndTimeLayout = (LinearLayout) rootView.findViewById(R.id.layout_end_time);
		mDay90Layout = (LinearLayout) rootView.findViewById(R.id.layout_day90);
		mDay30Layout = (LinearLayout) rootView.findViewById(R.id.layout_day30);
		mYearLayout = (LinearLayout) rootView.findViewById(R.id.layout_year);
		mStartTimeText = (TextView) rootView.findViewById(R.id.tv_start_time);
		mEndTimeText = (TextView) rootView.findViewById(R.id.tv_end_time);
		mDay90Text = (TextView) rootView.findViewById(R.id.tv_day90);
		mDay30Text = (TextView) rootView.findViewById(R.id.tv_day30);
		mYearText = (TextView) rootView.findViewById(R.id.tv_year);
		mSales = (TextView) rootView.findViewById(R.id.tv_sales);
		mDay30Layout.setOnClickListener(this);
		mYearLayout.setOnClickListener(this);
		mStartTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mDay90Layout.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_day90:
			mStartTimeText.setText(getString(R.string.start_time));
			mEndTimeText.setText(getString(R.string.end_time));
			// The chosen shortcut is highlighted in #47D1AF while the other shortcuts and both
			// date labels go black; the date labels also revert to their placeholder texts.
			mDay90Text.setTextColor(Color.parseColor("#47D1AF"));
			mDay30Text.setTextColor(Color.parseColor("#000000"));
			mYearText.setTextColor(Color.parseColor("#000000"));
			mStartTimeText.setTextColor(Color.parseColor("#000000"));
			mEndTimeText.setTextColor(Color.parseColor("#000000"));

			// End is today (offset 0) and start is 90 days back; the 30-day and year cases differ
			// only in the offset, -30 and -365.
			endTimeStr = NetUtil.formatFullDateOffset(0);
			startTimeStr = NetUtil.formatFullDateOffset(-90);
			loadRecords(startTimeStr, endTimeStr);
			break;
		case R.id.layout_day30:
			mStartTimeText.setText(getString(R.string.start_time));
			mEndTimeText.setText(getString(R.string.end_time));
			mDay30Text.setTextColor(Color.parseColor("#47D1AF"));
			mDay90Text.setTextColor(Color.parseColor("#000000"));
			mYearText.setTextColor(Color.parseColor("#000000"));
			mStartTimeText.setTextColor(Color.parseColor("#000000"));
			mEndTimeText.setTextColor(Color.parseColor("#000000"));

			endTimeStr = NetUtil.formatFullDateOffset(0);
			startTimeStr = NetUtil.formatFullDateOffset(-30);
			loadRecords(startTimeStr, endTimeStr);
			break;
		case R.id.layout_year:
			mStartTimeText.setText(getString(R.string.start_time));
			mEndTimeText.setText(getString(R.string.end_time));
			mDay30Text.setTextColor(Color.parseColor("#000000"));
			mDay90Text.setTextColor(Color.parseColor("#000000"));
			mYearText.setTextColor(Color.parseColor("#47D1AF"));
			mStartTimeText.setTextColor(Color.parseColor("#000000"));
			mEndTimeText.setTextColor(Color.parseColor("#000000"));

			endTimeStr = NetUtil.formatFullDateOffset(0);
			startTimeStr = NetUtil.formatFullDateOffset(-365);
			loadRecords(startTimeStr, endTimeStr);
			break;
		case R.id.layout_start_time:
			// Both pickers open at today's date; isStart is passed on to the DateChangeListener to
			// tell the two ends apart.
			List<Integer> timeList = NetUtil.parseYearMonthDay(NetUtil.getTodayDate());
			showDatePicker(timeList, true);
			break;
		case R.id.layout_end_time:
			List<Integer> timeList1 = NetUtil.parseYearMonthDay(NetUtil.getTodayDate());
			showDatePicker(timeList1, false);
			break;
		}
	}

	/**
	 * The parameters shadow the fields of the same name, while later pages and SalesStatsTask read
	 * the fields, so callers pass the fields to keep both in step. Each call starts over: gathered
	 * records are dropped, paging resets to 1, 200 records are asked for per page, and the dates
	 * are widened to whole days, 00:00:00 to 23:59:59.
	 */
	public final void loadRecords(String startTimeStr, String endTimeStr) {
		recordData = new RecordListDataInfo();
		loadingDialog = NetUtil.createLoadingDialog(getActivity(), getString(R.string.tip_resource_loading) + "...", true);
		loadingDialog.show();
		pageNumber = 1;
		serviceCallHelper.queryPagesByDate(handler, AppSettings.getInstance().serverLine, sharedPref.getToken(getActivity()), 200, pageNumber, TextHelper.concat(startTimeStr, " 00:00:00"), TextHelper.concat(endTimeStr, " 23:59:59"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 显示日期时间选择
	 */
	public final void showDatePicker(List<Integer> tlist, boolean isStart) {
		DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(getActivity());
		builder.pvCustomOptions.onDateChangeListener = new DateChangeListener(this, isStart);

		// One is subtracted from today's year, month and day before they are used as wheel
		// positions; for example, day 15 becomes index 14.
		builder.initYear = tlist.get(0) - 1;
		builder.initMonth = tlist.get(1) - 1;
		builder.initDay = tlist.get(2) - 1;
		// The max fields are today's year, month and day.
		builder.maxYear = Calendar.getInstance().get(Calendar.YEAR);
		builder.maxMonth = (Integer) NetUtil.parseYearMonthDay(NetUtil.getTodayDate()).get(1);
		builder.maxDay = (Integer) NetUtil.parseYearMonthDay(NetUtil.getTodayDate()).get(2);

		Dialog datePickDialog;
		View contentView;
		// yearCyclic only selects the dialog style, with or without shadow.
		if (builder.pvCustomOptions.yearCyclic) {
			datePickDialog = new DatePickerDialog(builder.context, R.style.Theme_Light_NoTitle_Dialog);
		} else {
			datePickDialog = new DatePickerDialog(builder.context, R.style.Theme_Light_NoTitle_NoShadow_Dialog);
		}
		contentView = LayoutInflater.from(builder.context).inflate(R.layout.layout_picker_date, null);

		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(builder, datePickDialog));

		// ----时间转轮----
		final Calendar c = Calendar.getInstance();

		LoopView loopViewDay = (LoopView) contentView.findViewById(R.id.loop_day);
		loopViewDay.setArrayList(DatePickerDialog.DatePickerBuilder.numberRange(1, 31));
		// initDay, initYear and initMonth are always set above, so when this method runs the
		// Calendar fallbacks in the else branches are not taken.
		if (builder.initDay != null) {
			loopViewDay.setCurrentItem(builder.initDay);
		} else {
			loopViewDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH));
		}

		LoopView loopViewYear = (LoopView) contentView.findViewById(R.id.loop_year);
		loopViewYear.setArrayList(DatePickerDialog.DatePickerBuilder.numberRange(1900, 201));
		if (builder.initYear != null) {
			// The year index works out to the year minus 1900: initYear is already one less than
			// the year, and 1 is added back after subtracting 1900.
			loopViewYear.setCurrentItem(builder.initYear - 1900 + 1);
		} else {
			loopViewYear.setCurrentItem(2100);
		}

		loopViewYear.cyclic = false;

		LoopView loopViewMonth = (LoopView) contentView.findViewById(R.id.loop_month);
		loopViewMonth.setArrayList(DatePickerDialog.DatePickerBuilder.numberRange(1, 12));
		if (builder.initMonth != null) {
			loopViewMonth.setCurrentItem(builder.initMonth);
		} else {
			loopViewMonth.setCurrentItem(c.get(Calendar.MONTH));
		}

		loopViewMonth.cyclic = false;
		MonthChangeListener listener1 = new MonthChangeListener(builder, loopViewYear, loopViewMonth, loopViewDay);
		// The year and month wheels share one MonthChangeListener, while the day wheel gets a
		// RangeLimitListener built from the same builder and wheels.
		RangeLimitListener listener2 = new RangeLimitListener(builder, loopViewYear, loopViewMonth, loopViewDay);
		loopViewYear.setListener(listener1);
		loopViewMonth.setListener(listener1);
		loopViewDay.setListener(listener2);

		contentView.findViewById(R.id.tx_finish).setOnClickListener(new ConfirmClickListener(builder, datePickDialog));

		// The dialog spans the full width, sits at the bottom of the screen and uses the
		// bottom-rising animation; the decor padding is cleared so the content reaches the edges.
		Window window = datePickDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_Bottom_Rising);
		datePickDialog.setContentView(contentView);

		// isCenterLabel decides whether a tap outside or the back key may cancel the picker.
		datePickDialog.setCanceledOnTouchOutside(builder.pvCustomOptions.isCenterLabel);
		datePickDialog.setCancelable(builder.pvCustomOptions.isCenterLabel);

		builder.pvCustomOptions.yearView = loopViewYear;
		builder.pvCustomOptions.monthView = loopViewMonth;
		builder.pvCustomOptions.dayView = loopViewDay;

		this.pickerDialog = datePickDialog;

		datePickDialog.show();
	}

	/**
	 * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive; a
	 * message that arrives after the fragment is collected is dropped.
	 */
	@SuppressLint("HandlerLeak")
	public static class SalesHandler extends Handler {
		public WeakReference<SalesRecordFragment> fragmentRef;

		public SalesHandler(SalesRecordFragment t) {
			fragmentRef = new WeakReference<>(t);
		}

		@Override
		public void handleMessage(Message msg) {
			SalesRecordFragment w = fragmentRef.get();
			if (w != null) {
				w.handleMsg(msg);
			}
		}
	}

	/**
	 * 处理网络请求和统计结果的消息
	 * 
	 * @param msg
	 */
	protected void handleMsg(Message msg) {
		// 1037 carries one page of records as a JSON string; 1020, 1022 and 1023 are the failures
		// that their toast texts name; 7 is posted by SalesStatsTask when its lists are ready.
		switch (msg.what) {
		case 1037:
			String message = (String) msg.obj;
			if (message != null) {
				try {
					RecordInfo recordInfo = JSON.parseObject(message, RecordInfo.class);
					if (recordInfo.getCode() == 0) {
						// Zero total pages means there are no records; the dialog closes and
						// SalesStatsTask still runs, so the list is redrawn empty.
						if (recordInfo.getPage().getTotal_page() == 0) {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								if (loadingDialog.isShowing()) {
									loadingDialog.cancel();
								}
							}
							thread = new Thread(new SalesStatsTask(this, startTimeStr, endTimeStr));
							thread.start();
						} else {
							// Paging example: with total_page 3, the reply to page 1 appends and
							// requests page 2, the reply to page 2 requests page 3, and the reply
							// to page 3 appends and starts the stats.
							if (pageNumber < recordInfo.getPage().getTotal_page()) {
								pageNumber++;
								appendRecords(recordInfo);
								// Later pages use the startTimeStr and endTimeStr fields and add
								// the day-start and day-end times by plain concatenation.
								serviceCallHelper.queryPagesByDate(handler, AppSettings.getInstance().serverLine, sharedPref.getToken(getActivity()), 200, pageNumber, startTimeStr + " 00:00:00",
										endTimeStr + " 23:59:59");
							} else {
								appendRecords(recordInfo);
								thread = new Thread(new SalesStatsTask(this, startTimeStr, endTimeStr));
								thread.start();
							}
						}
					} else {
						// A non-zero code closes the dialog and passes the code to ErrorNotifier;
						// no stats run.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.cancel();
						}
						errorHandleHelper.showError(recordInfo.getCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
				}
			}
			break;
		case 1023:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			toastHelper.showToast(getString(R.string.error_connt_server));
			break;
		case 1022:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			toastHelper.showToast(getString(R.string.error_networt));
			break;
		case 1020:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			toastHelper.showToast(getString(R.string.response_timeout));
			break;
		case 7:
			// Sums every group count; for example, counts 5, 3 and 1 give 9, and the header shows
			// the cut_num text followed by (9). An empty list or a zero sum leaves the header
			// unchanged.
			if (cutCounts.size() != 0) {
				int countResult = 0;
				for (int i = 0; i < cutCounts.size(); i++) {
					countResult = countResult + cutCounts.get(i);
				}
				if (countResult != 0) {
					TextHelper.appendAndSetText(new StringBuilder().append(getString(R.string.cut_num)).append("(").append(countResult), ")", mSales);
				}
			}
			// The adapter is rebuilt on each result from the three parallel lists, even when they
			// are empty.
			adapter = new ModelSalesAdapter(getActivity(), brandNames, membraneNames, cutCounts);
			mListView.setAdapter(adapter);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			break;
		}
	}

	/**
	 * Appends each record's create time, brand and membrane to three parallel lists in recordData,
	 * all at the same index. isEnglish selects the English names. A null info or empty page adds
	 * nothing. Exceptions are printed and swallowed.
	 */
	public final void appendRecords(RecordInfo info) {
		try {
			if (info != null) {
				if (info.getData().size() > 0) {
					for (int i = 0; i < info.getData().size(); i++) {
						recordData.getRecordCreadteTimeList().add(((RecordDataInfo) info.getData().get(i)).getCreate_time());
						if (AppSettings.getInstance().isEnglish) {
							recordData.getRecordBrandNameList().add(((RecordDataInfo) info.getData().get(i)).getBrand_en_name());
							recordData.getRecordMembrannNameList().add(((RecordDataInfo) info.getData().get(i)).getMembrane_en_name());
						} else {
							recordData.getRecordBrandNameList().add(((RecordDataInfo) info.getData().get(i)).getBrand_name());
							recordData.getRecordMembrannNameList().add(((RecordDataInfo) info.getData().get(i)).getMembrane_name());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// On destroy, the stats thread is interrupted, the dialog is closed and messages already
		// queued on the handler are removed.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
