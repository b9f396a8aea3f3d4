/*
 * Typed page list that copies the given list's elements when it is constructed.
 */
package app.print.job;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one print job, in print order.
 */
public class JobItemList extends ArrayList<JobItem> {
    public JobItemList(List<JobItem> items) {
        super(items);
    }
}
