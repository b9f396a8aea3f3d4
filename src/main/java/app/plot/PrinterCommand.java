/*
 * Builds a plotter command string for a path that rises from the origin to height y and returns to
 * endX on the baseline. Coordinates are multiplied by 40 and cut to whole numbers. buildCommand
 * stores the text in result as well as returning it.
 */
package app.plot;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHelper;

public class PrinterCommand {

    public double startX;
    public double endX;
    public double y;
    public String result;

    public PrinterCommand(double st_x, double ed_x, double y_) {
        startX = st_x;
        endX = ed_x;
        y = y_;
    }

    public String buildCommand() {
        List<String> l = new ArrayList<>();
        double baseOffsetX = 0.0;
        double baseOffsetY = 0.0;
        // Every coordinate is multiplied by 40 and cast to long, which truncates: 0.33 * 40 = 13.2
        // becomes 13.
        long baseScale = 40L;

        //Start point
        l.add(TextHelper.build(0L, ",", 0L));
        //Point 1
        l.add(TextHelper.build((long) ((baseOffsetX + (endX - startX) / 2.0) * baseScale), ",", (long) ((baseOffsetY + y) * baseScale)));
        //Point 2
        l.add(TextHelper.build((long) ((endX - (endX - startX) / 2.0) * baseScale), ",", (long) ((baseOffsetY + y) * baseScale)));
        //Point 3
        l.add(TextHelper.build((long) (endX * baseScale), ",", 0L));
        // The last point lies 100 units left of the origin on the baseline.
        l.add(-100L + "," + 0L);

        String command = "";
        for (int i = 0; i < l.size(); i++) {
            if (i == 0) {
                // Only the first point gets the fixed PU0,0; PD0,-50; prefix. Each later point
                // gets just "PD", and every point is followed by "; ".
                command = TextHelper.newBuilder("PU0,0; PD0,-50; PD").append(l.get(0)).append("; ").toString();
            } else {
                command = TextHelper.concatBuilder(command, "PD").append(l.get(i)).append("; ").toString();
            }
        }
        result = TextHelper.concat("IN IN ", command);
        return result;
    }

}
