/*
 * Turns the fragment's collected sales records into per-model counts on a worker thread. Only
 * records whose create date lies between the start and end dates are kept. They are grouped by
 * membrane and brand and sorted by count, highest first, and the groups refill the fragment's
 * three parallel lists. The finally block always clears the fragment's thread, closes the loading
 * dialog and posts message 7, so the fragment redraws even after a failure.
 */
package app.ui.listener;

import android.os.Message;
import android.util.Log;

import app.model.NamedValue;
import app.base.common.util.NetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SalesStatsTask implements Runnable {

	public final SalesRecordFragment fragment;
	public final String startDate;
	public final String endDate;

	public SalesStatsTask(SalesRecordFragment fragment, String startTimeStr, String endTimeStr) {
		this.fragment = fragment;
		this.startDate = startTimeStr;
		this.endDate = endTimeStr;
	}

	@Override
	public void run() {
		Message msg;
		try {
			Log.e("startTimeStr==", startDate);
			Log.e("endTimeStr==", endDate);
			// 根据时段进行筛选数据
			fragment.membraneNames.clear();
			fragment.cutCounts.clear();
			fragment.brandNames.clear();

			Map<String, NamedValue> recordGrouping = new LinkedHashMap<>();

			if (fragment.recordData != null && fragment.recordData.getRecordBrandNameList().size() > 0) {
				// 计算数量
				Date serverDate = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
				Date beginTime = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
				for (int i = 0; i < fragment.recordData.getRecordBrandNameList().size(); i++) {
					Date sourceTime = new SimpleDateFormat("yyyy-MM-dd").parse((String) fragment.recordData.getRecordCreadteTimeList().get(i));
					boolean rangeCheck = NetUtil.isDateInRange(sourceTime, serverDate, beginTime);
					if (rangeCheck) {
						// The key joins membrane and brand with |, so one membrane under two
						// brands forms two groups; the first record creates a NamedValue and later
						// ones increment its kind.
						String name = (String) fragment.recordData.getRecordMembrannNameList().get(i) + "|" + (String) fragment.recordData.getRecordBrandNameList().get(i);
						NamedValue record = recordGrouping.get(name);
						if (record != null) {
							record.kind++;
						} else
							recordGrouping.put(name, new NamedValue((String) fragment.recordData.getRecordMembrannNameList().get(i), (String) fragment.recordData.getRecordBrandNameList().get(i)));
					}
				}
				ArrayList<NamedValue> recordList = new ArrayList<>(recordGrouping.values());
				// Equal counts keep first-seen order, because the map keeps insertion order and
				// Collections.sort is stable.
				Collections.sort(recordList, new Comparator<NamedValue>() {
					@Override
					public int compare(NamedValue lhs, NamedValue rhs) {
						int rval = Integer.compare(rhs.kind, lhs.kind);
						return rval;
					}
				});
				fragment.membraneNames.clear();
				fragment.brandNames.clear();
				fragment.cutCounts.clear();
				for (NamedValue item : recordList) {
					fragment.membraneNames.add(item.name);
					fragment.brandNames.add(item.value);
					fragment.cutCounts.add(item.kind);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			if (fragment.thread != null) {
				fragment.thread.interrupt();
				fragment.thread = null;
			}
			if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.cancel();
			}
			msg = new Message();
			msg.what = 7;
			fragment.handler.sendMessage(msg);
		}
	}
}
