package app.datepicker;

import android.graphics.Color;
import android.net.ParseException;
import android.view.View;

import app.ui.listener.SalesRecordFragment;
import app.ui.listener.SalesRecordFragment.DateChangeListener;

import com.ixderex.pt4cut.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmClickListener implements View.OnClickListener {
    public final DatePickerDialog dialog;
    public final DatePickerDialog.DatePickerBuilder builder;

    public ConfirmClickListener(DatePickerDialog.DatePickerBuilder builder, DatePickerDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The spinners are still read after the dialog is dismissed.
        this.dialog.dismiss();
        DatePickerDialog.DatePickerViews views = builder.views;
        DatePickerDialog.OnDateChangeListener changeListener = views.changeListener;
        int year = Integer.parseInt(builder.views.yearView.getCurrentItemValue());
        int month = Integer. parseInt (builder.views.monthView.getCurrentItemValue());
        int day = Integer. parseInt (builder.views.dayView.getCurrentItemValue());
        // Throws ClassCastException unless the listener is a
        // SalesRecordFragment.DateChangeListener.
        DateChangeListener dateChangeListener = (DateChangeListener)changeListener;
        if (dateChangeListener.isStartDate) {
            // Month and day are zero-padded to two digits, e.g. 4 and 7 become "04" and "07", so
            // the string matches the yyyy-MM-dd pattern parsed below.
            dateChangeListener.fragment.startDate = year + "-" + (month > 9 ? month : new StringBuilder().append("0").append(month).toString()) + "-" + (day > 9 ? day : new StringBuilder().append("0").append(day).toString());
            SalesRecordFragment page = dateChangeListener.fragment;
            page.startTimeText.setText(page.startDate);
            // Choosing a start date highlights only the start field and clears the 30-day, 90-day
            // and year presets. Records are not reloaded until an end date is confirmed.
            page.day30Text.setTextColor(Color.parseColor("#000000"));
            page.day90Text.setTextColor(Color.parseColor("#000000"));
            page.yearText.setTextColor(Color.parseColor("#000000"));
            page.startTimeText.setTextColor(Color.parseColor("#47D1AF"));
            page.endTimeText.setTextColor(Color.parseColor("#000000"));
        } else {
            // endDate is stored before the order check. On rejection only the text update and the
            // reload are skipped.
            dateChangeListener.fragment.endDate = year + "-" + (month > 9 ? month : new StringBuilder().append("0").append(month).toString()) + "-" + (day > 9 ? day : new StringBuilder().append("0").append(day).toString());
            SalesRecordFragment page = dateChangeListener.fragment;
            String dateStr1 = page.startDate;
            String dateStr2 = page.endDate;
            // Parsing both strings compares whole calendar dates, including across months and
            // years.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                Date parsedStartDate = format.parse(dateStr1);
                date1 = parsedStartDate;
                Date parsedEndDate = format.parse(dateStr2);
                date2 = parsedEndDate;
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e2) {
                e2.printStackTrace();
            }
            // Only accept an end date that is not before the start date
            boolean inOrder = false;
            if (date1.getTime() <= date2.getTime() && (date1.getTime() < date2.getTime() || date1.getTime() == date2.getTime())) {
                inOrder = true;
            }
            if (inOrder) {
                page.endTimeText.setText(page.endDate);
                page.day30Text.setTextColor(Color.parseColor("#000000"));
                page.day90Text.setTextColor(Color.parseColor("#000000"));
                page.yearText.setTextColor(Color.parseColor("#000000"));
                page.startTimeText.setTextColor(Color.parseColor("#000000"));
                page.endTimeText.setTextColor(Color.parseColor("#47D1AF"));
                // Reloads using the start and end dates stored on the fragment.
                page.loadRecords(page.startDate, page.endDate);
            } else {
                page.toastHelper.show(page.getString(R.string.show_state41));
            }
        }
    }
}
