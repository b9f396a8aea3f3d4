package app.ui.listener;

import android.os.AsyncTask;

import b.b.a.m.g_2;

import com.ixderex.data.RecordListDataInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the last seven days of labels and cut counts in the fragment's lists for the day chart,
 * then tells its handler.
 */
public class RecordStatsTask extends AsyncTask<Void, Void, Void> {
    public final DayChartFragment state;

    public RecordStatsTask(DayChartFragment state) {
        this.state = state;
    }

    @Override
    public Void doInBackground(Void... params) {
        // The lists are cleared first, so running the task again never leaves more than seven
        // entries in each list.
        state.modelNames.clear();
        state.dateLabels.clear();
        state.cutCounts.clear();

        // Offsets go from -6 up to 0, so index 6 is today in every list.
        state.dateLabels.add(g_2.f(-6));
        state.dateLabels.add(g_2.f(-5));
        state.dateLabels.add(g_2.f(-4));
        state.dateLabels.add(g_2.f(-3));
        state.dateLabels.add(g_2.f(-2));
        state.dateLabels.add(g_2.f(-1));
        state.dateLabels.add(g_2.f(0));

        state.modelNames.add(g_2.g(-6));
        state.modelNames.add(g_2.g(-5));
        state.modelNames.add(g_2.g(-4));
        state.modelNames.add(g_2.g(-3));
        state.modelNames.add(g_2.g(-2));
        state.modelNames.add(g_2.g(-1));
        state.modelNames.add(g_2.g(0));

        state.cutCounts.clear();
        RecordListDataInfo recordList = state.recordList;
        if (recordList != null && recordList.getRecordBrandNameList().size() > 0) {
            // One count per day, from six days ago up to today
            for (int i = -6; i < 1; i++) {
                int dataCount = 0;
                try {
                    state.endDate = g_2.g(i);
                    state.startDate = g_2.g(i);
                    Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(state.startDate);
                    Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(state.endDate);
                    // Walks the name list's length but reads the creation time list, so the two
                    // lists must be the same length.
                    for (int j = 0; j < state.recordList.getRecordBrandNameList().size(); j++) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(state.recordList.getRecordCreadteTimeList().get(j));
                        if (g_2.a(date, beginDate, endDate)) {
                            dataCount++;
                        }
                    }
                    state.cutCounts.add(dataCount);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A date that fails to parse stops the loop, leaving fewer than seven counts.
                    break;
                }
            }
        } else {
            // With no records, seven zeros keep the chart's lists lined up.
            for (int i = -6; i < 1; i++) {
                state.cutCounts.add(0);
            }
        }
        state.handler.sendEmptyMessage(7);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }
}
