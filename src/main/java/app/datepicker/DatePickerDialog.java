package app.datepicker;

import android.app.Dialog;
import android.content.Context;

import com.ixderex.date.LoopView;

import java.util.Arrays;
import java.util.List;

public class DatePickerDialog extends Dialog {
    /**
     * Year of index 0 in the year spinner. Listeners turn a year into an index by subtracting it,
     * e.g. 2000 gives index 100.
     */
    public static int getMinYear() {
        return 1900;
    }

    public DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds references to the loop views in the date picker layout.
     */
    public static final class DatePickerViews {
        public LoopView yearView; // The year spinner
        public boolean yearCyclic;
        public LoopView monthView; // The month spinner
        public boolean monthCyclic;
        public LoopView dayView; // The day spinner
        public OnDateChangeListener onDateChangeListener; // The listener for date selection
        public boolean isCenterLabel = true; // Whether back and a tap outside close the picker

        private DatePickerViews() {
            // Year and month spinners wrap around by default.
            this.yearCyclic = true;
            this.monthCyclic = true;
        }
    }

    /**
     * Holds the date range limits and the views of the date picker.
     */
    public static class DatePickerBuilder {
        public final Context context;
        public final DatePickerViews pvCustomOptions;

        /**
         * A null limit means no bound on that side. Months and days are 1-based values, one more
         * than their spinner index.
         */
        public Integer minYear;
        public Integer maxYear;
        public Integer initYear;
        public Integer minMonth;
        public Integer maxMonth;
        public Integer initMonth;
        public Integer minDay;
        public Integer maxDay;
        public Integer initDay;

        public DatePickerBuilder(Context context) {
            this.context = context;
            this.pvCustomOptions = new DatePickerViews();
        }

        /**
         * Creates a list of formatted number strings within a range.
         *
         * @param start The starting number
         * @param count Number of elements to generate
         * @return List of formatted number strings
         */
        public static List<String> numberRange(int start, int count) {
            // Example: numberRange(1, 12) gives "01" to "12". Only values below 10 get the leading
            // zero. A count of 0 gives an empty list. The list is fixed-size, so add and remove
            // throw.
            String[] range = new String[count];

            for (int i = start; i < start + count; i++) {
                range[i - start] = "" + (i < 10 ? "0" : "") + i;
            }
            return Arrays.asList(range);
        }
    }

    /**
     * Receives the date picked in the dialog.
     */
    public interface OnDateChangeListener {
    }

}
