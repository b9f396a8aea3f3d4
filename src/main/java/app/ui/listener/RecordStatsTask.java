/*
 * Background task that prepares seven days of data for the DayChartFragment. It fills date label
 * lists for six days ago through today and counts the fragment's records created on each of those
 * days. It then sends message 7 to the fragment's handler to signal that the lists are filled;
 * onPostExecute does nothing.
 */
package app.ui.listener;

import android.os.AsyncTask;

import app.base.common.util.NetUtil;

import com.ixderex.data.RecordListDataInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordStatsTask extends AsyncTask<Void, Void, Void> {
    public final DayChartFragment state;

    public RecordStatsTask(DayChartFragment state) {
        this.state = state;
    }

    @Override
    public Void doInBackground(Void... params) {
        state.brandNameList.clear();
        state.itemDateNameList.clear();
        state.countList.clear();

        // itemDateNameList gets month-day labels and brandNameList yyyy-MM-dd dates, both oldest
        // first, so index 0 is six days ago and index 6 is today.
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-6));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-5));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-4));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-3));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-2));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(-1));
        state.itemDateNameList.add(NetUtil.getMonthDayAfterDays(0));

        state.brandNameList.add(NetUtil.getDateAfterDays(-6));
        state.brandNameList.add(NetUtil.getDateAfterDays(-5));
        state.brandNameList.add(NetUtil.getDateAfterDays(-4));
        state.brandNameList.add(NetUtil.getDateAfterDays(-3));
        state.brandNameList.add(NetUtil.getDateAfterDays(-2));
        state.brandNameList.add(NetUtil.getDateAfterDays(-1));
        state.brandNameList.add(NetUtil.getDateAfterDays(0));

        state.countList.clear();
        RecordListDataInfo recordList = state.recordInfo;
        if (recordList != null && recordList.getRecordBrandNameList().size() > 0) {
            // One count per day, from six days ago up to today
            for (int i = -6; i < 1; i++) {
                int dataCount = 0;
                try {
                    // Start and end are the same day, so each pass counts the records created on
                    // that one date; for example, i = -1 counts yesterday's records.
                    state.endDate = NetUtil.getDateAfterDays(i);
                    state.startDate = NetUtil.getDateAfterDays(i);
                    Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(state.startDate);
                    Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(state.endDate);
                    for (int j = 0; j < state.recordInfo.getRecordBrandNameList().size(); j++) {
                        // Creation times are parsed with the same yyyy-MM-dd pattern; the loop is
                        // bounded by the brand name list, so the two lists are read as parallel.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(state.recordInfo.getRecordCreadteTimeList().get(j));
                        if (NetUtil.isDateInRange(date, beginDate, endDate)) {
                            dataCount++;
                        }
                    }
                    state.countList.add(dataCount);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A parse failure stops counting, leaving countList with fewer than seven
                    // entries.
                    break;
                }
            }
        } else {
            // With no records, seven zeros keep countList aligned with the two date lists.
            for (int i = -6; i < 1; i++) {
                state.countList.add(0);
            }
        }
        state.mHandler.sendEmptyMessage(7);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }
}
