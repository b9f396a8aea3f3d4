/*
 * Runs when a wheel selection changes. It first pulls the year and month back inside the builder's
 * minimum and maximum, then rebuilds the day wheel for the resulting month. Clamping comes before
 * the day count, so the number of days matches the corrected year and month.
 */
package app.datepicker;

import com.ixderex.date.LoopView;

import java.util.Calendar;

/**
 Keeps the year and month within the limits and refreshes the list of days.
 */
public class MonthChangeListener implements OnItemSelectedListener {
    public final LoopView yearView;
    public final LoopView monthView;
    public final LoopView dayView;
    public final DatePickerDialog.DatePickerBuilder builder;

    public MonthChangeListener(DatePickerDialog.DatePickerBuilder builder, LoopView yearView, LoopView monthView, LoopView dayView) {
        this.builder = builder;
        this.yearView = yearView;
        this.monthView = monthView;
        this.dayView = dayView;
    }

    @Override
    public void onItemSelected(int index) {
        Calendar calendar = Calendar.getInstance();

        if (builder.minYear != null) {
            if (Integer.parseInt(yearView.getCurrentItemValue()) == builder.minYear) {
                if (builder.minMonth != null && Integer.parseInt(monthView.getCurrentItemValue()) < builder.minMonth) {
                    monthView.setCurrentItem(builder.minMonth - 1);
                }
            } else if (Integer.parseInt(yearView.getCurrentItemValue()) < builder.minYear) {
                // Year items start at getMinYear, so minYear 2000 maps to index 100. Month items
                // sit at index month minus 1.
                yearView.setCurrentItem(builder.minYear - DatePickerDialog.getMinYear());
                if (builder.minMonth != null && Integer.parseInt(monthView.getCurrentItemValue()) < builder.minMonth) {
                    monthView.setCurrentItem(builder.minMonth - 1);
                }
            }
        }

        if (builder.maxYear != null) {
            if (Integer.parseInt(yearView.getCurrentItemValue()) == builder.maxYear) {
                if (builder.maxMonth != null && Integer.parseInt(monthView.getCurrentItemValue()) > builder.maxMonth) {
                    monthView.setCurrentItem(builder.maxMonth - 1);
                }
            } else if (Integer.parseInt(yearView.getCurrentItemValue()) > builder.maxYear) {
                yearView.setCurrentItem(builder.maxYear - DatePickerDialog.getMinYear());
                if (builder.maxMonth != null && Integer.parseInt(monthView.getCurrentItemValue()) > builder.maxMonth) {
                    monthView.setCurrentItem(builder.maxMonth - 1);
                }
            }
        }
        calendar.set(Integer.parseInt(yearView.getCurrentItemValue()), Integer.parseInt(monthView.getCurrentItemValue()) - 1, 1);
        // Rolling the 1st back one day wraps within the same month to its last day, so DATE then
        // holds the month's length, e.g. 29 for February in a leap year.
        calendar.roll(Calendar.DATE, false);
        int month = calendar.get(Calendar.DATE);

        // The old index is read before the list is replaced. If it no longer fits, it drops to the
        // last day, so day 31 moving to a 30-day month becomes day 30.
        int cur = dayView.getCurrentItem();
        dayView.setArrayList(DatePickerDialog.DatePickerBuilder.numberRange(1, month));
        if (cur >= month) {
            cur = month - 1;
        }
        dayView.setCurrentItem(cur);
    }
}
