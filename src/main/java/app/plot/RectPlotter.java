/*
 * Builds a plotter command string that traces a rectangle of the given width and height at 40 plot
 * units per input unit. Corners are collected in one order, then emitted in reverse: pen up to 0,0
 * and to the last point, pen down through the rest, then a pen-down back to 0,0.
 */
package app.plot;

import app.util.TextHelper;

import java.util.ArrayList;

public class RectPlotter {
    public double width, height;

    public String plotCommands;

    public RectPlotter(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public String buildPlotCommands() {
        ArrayList<String> pointList = TextHelper.createList();
        long startX = 0;
        long startY = 80;

        pointList.add(TextHelper.coordPair(startX, ",", startY));

        // y runs from 80 to (height + 2) · 40, so the side is height · 40 long; height 5 gives 80
        // to 280.
        long y2Coord = (long) ((height + 2.0) * 40);
        pointList.add(TextHelper.coordPair(startX, ",", y2Coord));

        long x2Y2Coord = (long) ((width + 0) * 40);
        pointList.add(TextHelper.coordPair(x2Y2Coord, ",", y2Coord));

        pointList.add(TextHelper.coordPair(x2Y2Coord, ",", startY));

        long x4Coord = -80;
        pointList.add(x4Coord + "," + startY);

        String pd = "";
        for (int i = (pointList.size() - 1); i >= 0; i--) {
            if (i == pointList.size() - 1) {
                pd = TextHelper.startBuilder("PU0,0; PU").append(pointList.get(i)).append("; PD").append(pointList.get(i)).append("; ").toString();
            } else {
                pd = TextHelper.builder(pd, "PD").append(pointList.get(i)).append("; ").toString();
                if (i == 0) {
                    pd = TextHelper.concat(pd, "PD0,0; ");
                }
            }
        }
        return plotCommands = TextHelper.wrap("IN IN ", pd, "U0,0; @;");
    }

}
