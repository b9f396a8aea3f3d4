/*
 * Applies the date picked in the dialog to a SalesRecordFragment when confirm is tapped. The three
 * wheel values are read as integers, zero-padded into a yyyy-MM-dd string and stored as the
 * fragment's start or end text, depending on the DateChangeListener attached to the picker views.
 * An end pick is compared with the stored start and either reloads records for the range or shows
 * a message.
 */
package app.datepicker;

import android.app.Dialog;
import android.graphics.Color;
import android.net.ParseException;
import android.view.View;

import app.ui.listener.SalesRecordFragment;
import app.ui.listener.DateChangeListener;

import com.ixderex.pt4cut.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DatePickerDialog.DatePickerBuilder builder;

    public ConfirmClickListener(DatePickerDialog.DatePickerBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is already closed even if a later step throws.
        this.dialog.dismiss();
        DatePickerDialog.DatePickerViews views = builder.pvCustomOptions;
        DatePickerDialog.OnDateChangeListener changeListener = views.onDateChangeListener;
        int year = Integer.parseInt(builder.pvCustomOptions.yearView.getCurrentItemValue());
        int month = Integer. parseInt (builder.pvCustomOptions.monthView.getCurrentItemValue());
        int day = Integer. parseInt (builder.pvCustomOptions.dayView.getCurrentItemValue());
        // The cast requires the picker's listener to be a DateChangeListener; its isStartDate flag
        // picks which end of the range this confirm sets.
        DateChangeListener dateChangeListener = (DateChangeListener)changeListener;
        if (dateChangeListener.isStartDate) {
            // Values under 10 get a leading zero, so month 3 and day 7 end in "-03-07", the form
            // the yyyy-MM-dd parser below expects.
            dateChangeListener.fragment.startTimeStr = year + "-" + (month > 9 ? month : new StringBuilder().append("0").append(month).toString()) + "-" + (day > 9 ? day : new StringBuilder().append("0").append(day).toString());
            SalesRecordFragment page = dateChangeListener.fragment;
            page.mStartTimeText.setText(page.startTimeStr);
            // A custom start pick turns mDay30Text, mDay90Text, mYearText and the end field black
            // and colors the start field #47D1AF.
            page.mDay30Text.setTextColor(Color.parseColor("#000000"));
            page.mDay90Text.setTextColor(Color.parseColor("#000000"));
            page.mYearText.setTextColor(Color.parseColor("#000000"));
            page.mStartTimeText.setTextColor(Color.parseColor("#47D1AF"));
            page.mEndTimeText.setTextColor(Color.parseColor("#000000"));
        } else {
            dateChangeListener.fragment.endTimeStr = year + "-" + (month > 9 ? month : new StringBuilder().append("0").append(month).toString()) + "-" + (day > 9 ? day : new StringBuilder().append("0").append(day).toString());
            SalesRecordFragment page = dateChangeListener.fragment;
            String dateStr1 = page.startTimeStr;
            String dateStr2 = page.endTimeStr;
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
            // Equal dates count as in order, so a start and end on the same day are accepted.
            if (date1.getTime() <= date2.getTime() && (date1.getTime() < date2.getTime() || date1.getTime() == date2.getTime())) {
                inOrder = true;
            }
            if (inOrder) {
                page.mEndTimeText.setText(page.endTimeStr);
                page.mDay30Text.setTextColor(Color.parseColor("#000000"));
                page.mDay90Text.setTextColor(Color.parseColor("#000000"));
                page.mYearText.setTextColor(Color.parseColor("#000000"));
                page.mStartTimeText.setTextColor(Color.parseColor("#000000"));
                page.mEndTimeText.setTextColor(Color.parseColor("#47D1AF"));
                // Records are loaded only here, after both ends are known and in order.
                page.loadRecords(page.startTimeStr, page.endTimeStr);
            } else {
                // When the end is before the start, endTimeStr already holds the new value, but
                // the label is not updated and nothing is loaded.
                page.toastHelper.showToast(page.getString(R.string.show_state41));
            }
        }
    }
}
