/*
 * Fetches the cut records from seven days back through today from ServerRequests, page by page,
 * with replies arriving on DayChartHandler. reloadData resets the accumulated data, shows a
 * loading dialog and asks for page 1. Each successful reply with more pages is appended, and the
 * next page is requested. The last page is appended and RecordStatsTask is started. Message 7 then
 * fills the total label, the list adapter and the line chart from countList, brandNameList and
 * itemDateNameList, and closes the dialog. Timeout and network messages close the dialog and show
 * a toast instead.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.common.util.NetUtil;
import ui.adapter.ModelDateAdapter;
import app.plot.ErrorNotifier;
import app.plot.AppSettings;
import app.plot.PrefsStore;
import app.plot.ServerRequests;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.ixderex.data.RecordInfo;
import com.ixderex.data.RecordListDataInfo;
import com.ixderex.pt4cut.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cut records of the last seven days page by page and shows the
 * counts in a list and a line chart.
 *
 * <p>{@code DayChartHandler} re-issues the query until the last page is fetched,
 * accumulating records into {@link #recordInfo}. {@code ChartFromGetDataTask}
 * then turns those records into the list and chart data.
 */
@SuppressLint("SimpleDateFormat")
public class DayChartFragment extends Fragment {

	public View layoutView;
	
	/**
	 * Both dates come from NetUtil.formatDate and are extended in every query with " 00:00:00" and
	 * " 23:59:59", so the range covers whole days.
	 */
	public String startDate;
	public String endDate;
	public LineChart mLineChart;
	public TextView tvSales;
	
	public ServerRequests sr = new ServerRequests();
	/**
	 * Created in onCreateView and used by every query as the reply target; onDestroy dereferences
	 * it.
	 */
	public DayChartHandler mHandler;
	
	public int currentPageNo = 1; // current page (1..total_page)
	/**
	 * Replaced by a fresh instance on each reload, so records from an earlier load are never mixed
	 * with a new one.
	 */
	public RecordListDataInfo recordInfo = new RecordListDataInfo();
	public ListView lvListView;
	public ModelDateAdapter tdAdapter;
	public PrefsStore phoneInfo = new PrefsStore();
	/**
	 * errorPopup shows plain toasts, while mErrorHandler is given the server's non-zero result
	 * codes.
	 */
	public ErrorNotifier errorPopup;
	public ErrorNotifier mErrorHandler;
	public Dialog loadingDialog;
	/**
	 * countList pairs with brandNameList by index for the list rows. itemDateNameList supplies the
	 * x-axis label for each chart index.
	 */
	public List<Integer> countList = new ArrayList<>();
	public List<String> brandNameList = new ArrayList<>();
	public List<String> itemDateNameList = new ArrayList<>();
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all pending messages stops late replies from being handled after the fragment
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again, the whole query restarts from page 1.
		if(!hidden){
			reloadData();
		}
	}
	
	public final void reloadData(){
		// The three display lists are cleared along with the records, so a reload never shows
		// leftovers from the previous one.
		recordInfo = new RecordListDataInfo();
		countList.clear();
		brandNameList.clear();
		this.itemDateNameList.clear();
		loadingDialog = NetUtil.showLoadingDialog(
				getActivity(),
				getString(R.string.tip_resource_loading) + "...",true);
		loadingDialog.show();
		// These are day offsets handed to NetUtil.formatDate for the start and end of the range.
		final int lastWeekDay = -7;
		final int todayDay = 0;
		int startIndex = lastWeekDay;
		int endIndex = todayDay;
		startDate = NetUtil.formatDate(startIndex);
		endDate = NetUtil.formatDate(endIndex);
		
		// Every page asks for 200 results; later pages are requested with the same size by the
		// handler.
		final int resultPerPage = 200;
		currentPageNo = 1;
		// DayChartHandler treats message 1037 as a page result, and it repeats this same query
		// with currentPageNo raised for later pages.
		sr.queryPagesByDate(mHandler, AppSettings.getInstance().serverLine, phoneInfo.getToken(getActivity()), resultPerPage, currentPageNo, startDate + " 00:00:00", endDate +" 23:59:59");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NetUtil.initDisplay(getActivity());
        layoutView = inflater.inflate(R.layout.tab_day, container, false);
        
        errorPopup = new ErrorNotifier(getActivity());
        mHandler = new DayChartHandler(this);
        mErrorHandler = new ErrorNotifier(getActivity());
        lvListView = (ListView)layoutView.findViewById(R.id.model_list);
		mLineChart = (LineChart) layoutView.findViewById(R.id.chart);
		tvSales = (TextView)layoutView.findViewById(R.id.tv_sales);
		
		reloadData();
		
        return layoutView;
    }
    
    /**
     * Appends one page of records to the accumulated lists. The names are taken in the English
     * form when AppSettings.isEnglish is set. A null or empty page adds nothing.
     */
    public final void addRecords(RecordInfo recordInfo) {
        try{
            // Each record adds one entry to each of the three lists, so the create times, brand
            // names and membrane names stay aligned by index. A null data list throws inside the
            // try and adds nothing.
            if((null!=recordInfo)&&(recordInfo.getData().size()>0)) {
                for (int j = 0; j < recordInfo.getData().size(); j++) {
                	this.recordInfo.getRecordCreadteTimeList().add(recordInfo.getData().get(j).getCreate_time());
                	if(!AppSettings.getInstance().isEnglish) {
                		this.recordInfo.getRecordBrandNameList().add(recordInfo.getData().get(j).getBrand_name());
                		this.recordInfo.getRecordMembrannNameList().add(recordInfo.getData().get(j).getMembrane_name());
                	} else {
                		this.recordInfo.getRecordBrandNameList().add(recordInfo.getData().get(j).getBrand_en_name());
                		this.recordInfo.getRecordMembrannNameList().add(recordInfo.getData().get(j).getMembrane_en_name());
                	}
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressLint("HandlerLeak")
    public static class DayChartHandler extends Handler {
		public WeakReference<DayChartFragment> dc;
		public DayChartHandler(DayChartFragment d) {
			dc = new WeakReference<>(d);}
        @Override
        public void handleMessage(Message msg) {
			DayChartFragment d = dc.get();
            if (d == null) { return; }

            switch (msg.what) {
				case 1037:
					String resultStr = (String)msg.obj;
					if(resultStr != null) {
						try {
							RecordInfo recordInfo = JSON.parseObject(resultStr, RecordInfo.class);
							if(recordInfo.getCode()== 0) {
								// With zero total pages there is nothing to append. The dialog is
								// closed here, and the stats task still runs on the empty record
								// set.
								if (recordInfo.getPage().getTotal_page() == 0) {
                                    if (d.loadingDialog != null && d.loadingDialog.isShowing()) {
										if (d.loadingDialog.isShowing()) {
											d.loadingDialog.cancel();
										}
									}
									(new RecordStatsTask(d)).execute();
								} else {
                                    // Example with 3 pages: the replies for pages 1 and 2 are
                                    // appended and request pages 2 and 3. The reply for page 3 is
                                    // appended and starts the stats task. currentPageNo is raised
                                    // before the request so the next reply matches it.
                                    if (d.currentPageNo < recordInfo.getPage().getTotal_page()) {
										// continue to next pages
										d.currentPageNo++;
										d.addRecords(recordInfo);
										final int resultPerPage = 200;
										d.sr.queryPagesByDate(d.mHandler, AppSettings.getInstance().serverLine, d.phoneInfo.getToken(d.getActivity()), resultPerPage, d.currentPageNo, d.startDate +" 00:00:00", d.endDate +" 23:59:59");
									} else {
										d.addRecords(recordInfo);
                                        (new RecordStatsTask(d)).execute();
									}
								}
							} else {
								// A non-zero result code stops paging; pages already appended stay
								// in recordInfo, but no stats task is started.
								if (d.loadingDialog != null && d.loadingDialog.isShowing()) {
									d.loadingDialog.cancel();
								}
								d.mErrorHandler.showError(recordInfo.getCode());
							}
	    				} catch (Exception e) {
							// A parse error or a missing page object ends the load with only the
							// dialog closed and no message to the user.
							e.printStackTrace();
							if (d.loadingDialog != null && d.loadingDialog.isShowing()) {
								d.loadingDialog.cancel();
							}
						}
					}

					break;
				// Codes 1020, 1022 and 1023 each end the load the same way, differing only in the
				// toast text: response timeout, network error or server connection error.
				case 1020:
					if(d.loadingDialog != null && d.loadingDialog.isShowing()) {
						d.loadingDialog.cancel();
					}
					d.errorPopup.showToast(d.getString(R.string.response_timeout));
					break;
				case 1022:
					if(d.loadingDialog != null && d.loadingDialog.isShowing()) {
						d.loadingDialog.cancel();
					}
					d.errorPopup.showToast(d.getString(R.string.error_networt));
					break;
				case 1023:
	    			if(d.loadingDialog != null && d.loadingDialog.isShowing()) {
						d.loadingDialog.cancel();
					}
	    			d.errorPopup.showToast(d.getString(R.string.error_connt_server));
					break;
				case 7:

				    // Example: counts 3, 0 and 5 give "(8)" after the cut_num text. A zero total
				    // leaves the label text unchanged.
				    if(d.countList.size() != 0) {
                        int total = 0;
						for (int i = 0; i < d.countList.size(); i++) {
							total += d.countList.get(i);
						}
						if(total != 0) {
							d.tvSales.setText(d.getString(R.string.cut_num) + "(" + total + ")");
						}
					}
					d.tdAdapter = new ModelDateAdapter(d.getActivity(), d.brandNameList, d.countList);
					d.lvListView.setAdapter(d.tdAdapter);

					LineDataSet chartLineDataSet;
					ArrayList<Entry> valuesLine = new ArrayList<>();
					
					for (int i = 0; i < d.countList.size(); i++) {
						// Each x value is the list index, so point i lines up with
						// itemDateNameList entry i through IndexAxisValueFormatter.
						valuesLine.add(new Entry(i, d.countList.get(i)));
					}

					chartLineDataSet = new LineDataSet(valuesLine, "");
					int lineColor = Color.parseColor("#47D1AF");
					chartLineDataSet.setColor(lineColor);
					chartLineDataSet.setValueTextColor(Color.BLACK);
					chartLineDataSet.setLineWidth( 2f);
					chartLineDataSet.setCircleColor(Color.BLUE);
					chartLineDataSet.setCircleRadius( 3f);
					chartLineDataSet.setDrawValues(false);

					LineData lineData = new LineData(chartLineDataSet);
					d.mLineChart.setData(lineData);
					//设置X轴
					XAxis xAxis = d.mLineChart.getXAxis();
					//自定义的显示格式
					IndexAxisValueFormatter axisLabel = new IndexAxisValueFormatter(d.itemDateNameList);
					xAxis.setValueFormatter(axisLabel);
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setGranularity(1);
					xAxis.setGranularityEnabled(true);
					// The label count comes from the brand list size, clamped to 2..25; for
					// example, 40 brands give 25 labels and 1 brand gives 2.
					int chartSize = d.brandNameList.size();
					if(chartSize > 25) {
						chartSize = 25;
					}
					xAxis.setLabelCount(chartSize < 2 ? 2 : chartSize);
					xAxis.setTextSize(12);
					YAxis leftAxis = d.mLineChart.getAxisLeft();
					
					// The y range is fixed at 0 to 50 in steps of 10 and is not fitted to the
					// counts.
					leftAxis.setAxisMinimum(0);
					leftAxis.setAxisMaxValue(50);
					leftAxis.setGranularity(10);
					leftAxis.setGranularityEnabled(true);

					YAxis rightYAxis = d.mLineChart.getAxisRight();
					rightYAxis.setEnabled(false);

					Description description = d.mLineChart.getDescription();
					description.setEnabled(false);
					//隐藏图例
					d.mLineChart.getLegend().setEnabled(false);
					d.mLineChart.invalidate();
					
					// The dialog kept open during paging and the stats task is closed only once
					// the chart is drawn.
					if(d.loadingDialog !=null && d.loadingDialog.isShowing()) {
						d.loadingDialog.cancel();
					};
					break;
				default:
					break;
            }
        }
    }
    
}
