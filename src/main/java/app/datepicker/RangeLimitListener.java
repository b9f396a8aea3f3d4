/*
 * Pulls the day wheel back to the minimum or maximum day when the selected year and month equal
 * that limit's year and month. The year and month themselves are not changed here.
 */
package app.datepicker;

import com.ixderex.date.LoopView;

/**
 Keeps the selected day within the limits.
 */
public class RangeLimitListener implements OnItemSelectedListener {
    public final LoopView yearView;
    public final LoopView monthView;
    public final LoopView dayView;
    public final DatePickerDialog.DatePickerBuilder builder;

    public RangeLimitListener(DatePickerDialog.DatePickerBuilder builder, LoopView yearView, LoopView monthView, LoopView dayView) {
        this.builder = builder;
        this.yearView = yearView;
        this.monthView = monthView;
        this.dayView = dayView;
    }

    @Override
    public void onItemSelected(int index) {
        // Each bound applies only when its year, month and day are all set. For example, minDay 5
        // with day 03 selected moves the wheel to index 4, which shows 05.
        if (builder.minYear != null && builder.minMonth != null && builder.minDay != null) {
            if (Integer.parseInt(yearView.getCurrentItemValue()) == builder.minYear && Integer.parseInt(monthView.getCurrentItemValue()) == builder.minMonth && Integer.parseInt(dayView.getCurrentItemValue()) < builder.minDay) {
                dayView.setCurrentItem(builder.minDay - 1);
            }
        }

        // The maximum works the same way, e.g. maxDay 20 moves a selected day 25 to index 19.
        if (builder.maxYear != null && builder.maxMonth != null && builder.maxDay != null) {
            if (Integer.parseInt(yearView.getCurrentItemValue()) == builder.maxYear && Integer.parseInt(monthView.getCurrentItemValue()) == builder.maxMonth && Integer.parseInt(dayView.getCurrentItemValue()) > builder.maxDay) {
                dayView.setCurrentItem(builder.maxDay - 1);
            }
        }
    }
}
