/*
 * Holds the sales-record fragment and a flag saying whether a picked date sets the start or the
 * end of the range; both are fixed at construction.
 */
package app.ui.listener;

import app.datepicker.DatePickerDialog;

/**
 * Date-picker listener of the sales-record page: tells the picker's confirm button which page it
 * fills and whether the picked date is the start or the end of the range.
 */
public class DateChangeListener implements DatePickerDialog.OnDateChangeListener {
    public final SalesRecordFragment fragment;
    public final boolean isStartDate;

    public DateChangeListener(SalesRecordFragment fragment, boolean isStartDate) {
        this.fragment = fragment;
        this.isStartDate = isStartDate;
    }
}
