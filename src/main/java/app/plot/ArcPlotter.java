/*
 * Turns a radius and two offsets into a plotter command string made of four quarter arcs, each cut
 * into segmentCount straight steps. For each quarter, buildArcPlot first traces an android Path
 * fitted to a 100-unit square. Then, continuing from the angle that tracing ended on, it computes
 * integer points at 40 units per radius unit, shifts them by offsetX and/or offsetY, and writes
 * them in reverse as pen-down commands. The four strings are joined between a pen-up prefix and an
 * end sequence, kept in resultPlot and returned.
 */
package app.plot;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.util.TextHelper;

import java.util.ArrayList;

public class ArcPlotter {


    public Paint bluePaint;
    public Paint textPaint;
    public Paint thickBlackPaint;
    public Paint blackStrokePaint;
    public Paint greenPaint;
    public Paint thinBlackPaint;
    public Paint redPaint;
    public double    radius = 10; // 半径
    public int       rectWidth;
    public int       rectHeight;
    public double    startAngle;
    public double    endAngle;
    public double    scale;
    public double    minSide;
    /**
     * Number of straight steps per quarter arc, and each point list gets segmentCount + 1 entries.
     * With 0 the angle step becomes infinite and every angle NaN, so the single point casts to
     * 0,0.
     */
    public double    segmentCount = 100;
    /**
     * Degree-to-radian conversions below use this five-decimal value of 2π rather than Math.PI, so
     * 180 degrees becomes 3.14159 radians.
     */
    public double    twoPi = 6.28318;
    public String    resultPlot = "";
    public float originX;
    public float originY;
    public float startX = 200;
    public float startY = 200;
    /**
     * Default offsets in plot units; the constructor replaces both with its arguments times 40.
     */
    public double offsetX = 2000;
    public double offsetY = 4000;


    /**
     * Stores the radius doubled and both offsets times 40, the same factor that turns radius units
     * into plot units in buildArcPlot, so offsetX 10 becomes 400.
     */
    public ArcPlotter(double radius, double sideCount, double offsetX, double offsetY) {
        this.radius = 2 * radius;
        this.segmentCount = sideCount;
        this.offsetX = offsetX * 40;

        this.offsetY = offsetY * 40;

    }


    /**
     * Each call recreates all paints and overwrites every geometry field, so after it returns the
     * rect-derived fields reflect only the last quarter computed.
     */
    public String buildArcPlot() {
        double cur_arc_a;
        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setColor(android.graphics.Color.BLUE);
        bluePaint.setStrokeWidth(1.f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(50.f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(android.graphics.Color.BLACK);

        thickBlackPaint = new Paint();
        thickBlackPaint.setAntiAlias(true);
        thickBlackPaint.setColor(android.graphics.Color.BLACK);
        thickBlackPaint.setStrokeWidth(5.f);

        blackStrokePaint = new Paint();
        blackStrokePaint.setStyle(Paint.Style.STROKE);
        blackStrokePaint.setColor(android.graphics.Color.BLACK);
        blackStrokePaint.setStrokeWidth(5.f);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setColor(android.graphics.Color.GREEN);
        greenPaint.setStrokeWidth(5.f);

        thinBlackPaint = new Paint();
        thinBlackPaint.setAntiAlias(true);
        thinBlackPaint.setStyle(Paint.Style.STROKE);
        thinBlackPaint.setColor(android.graphics.Color.BLACK);
        thinBlackPaint.setStrokeWidth(1.f);

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(android.graphics.Color.RED);
        redPaint.setStrokeWidth(1f);

        originX = -150;
        originY = -500;


        System.out.println(TextHelper.startBuilder("top").append(startX).toString());
        originX = -200;
        originY = -400;

        RectF rect = new RectF(startX, startY, originX, originY); // 圆形的边界矩形
        startAngle = 180;
        endAngle = 270;

        // Bounding square for the 180 to 270 degree quarter, 100 by 100 at startX, startY, so
        // minSide is 100.
        rect = new RectF(startX, startY, startX + 100, startY + 100); // 圆形的边界矩形
        rectWidth = (int) Math.abs(rect.right - rect.left);
        System.out.println(TextHelper.startBuilder("rectx.right").append(rect.right).append("rectx.left").append(rect.left).toString());
        rectHeight = (int) Math.abs(rect.bottom - rect.top);

        System.out.println(rectWidth + "," + rectHeight);
        if (rectWidth < rectHeight) {
            minSide = rectWidth;
        } else {
            minSide = rectHeight;
        }

        // Scale fits the circle's diameter to the shorter side: a constructor radius of 5 is
        // stored as 10, so scale = 100 / 20 = 5 and the Path radius is 50.
        scale = minSide / (2 * radius);
        double start_arc_a = twoPi * startAngle / 360;

        // Angle step per segment in degrees: a 90-degree quarter over 100 segments gives 0.9
        // degrees, about 0.015708 radians.
        double delta_a = (endAngle - startAngle) / (double) segmentCount;
        System.out.println("delta_a" + delta_a);
        double delta_arc_a = twoPi * delta_a / 360;
        System.out.println("delta_arc_a" + delta_arc_a);
        // moveTo already covers the start angle, so lineTo begins one step further on.
        cur_arc_a = start_arc_a + delta_arc_a;
        System.out.println("cur_arc_a" + cur_arc_a);
        double b_ang = Math.cos(delta_arc_a / (double) 2);

        String pd = "";

        Path arcPath = new Path();
        arcPath.moveTo(
                (float) TextHelper.arcX(start_arc_a, radius * scale, (rect.right + rect.left) / 2),
                (float) TextHelper.arcY(start_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
        );
        // After this loop cur_arc_a has advanced segmentCount + 1 steps, one quarter plus one step
        // past the start, and the point loop below picks up from there.
        for (int i = 0; i < segmentCount; i++) {

            arcPath.lineTo(
                    (float) TextHelper.arcX(cur_arc_a, radius * scale, (rect.right + rect.left) / 2),
                    (float) TextHelper.arcY(cur_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
            );

            cur_arc_a += delta_arc_a;
            System.out.println("cur_arc_a:" + cur_arc_a);
            System.out.println(TextHelper.startBuilder("x:").append((rect.right / 2) + radius * scale * Math.cos(cur_arc_a)).append("y:").append((rect.bottom / 2) + radius * scale * -Math.sin(cur_arc_a)).toString());

        }


        ArrayList<String> pointList = new ArrayList<String>();
        String arcx1 = "";
        String arcy1 = "";
        String arcx2 = "";
        String arcy2 = "";
        // Continues from the Path's end angle rather than resetting it: for startAngle 180 and 100
        // segments the first point sits near 270.9 degrees, and each further point adds 0.9
        // degrees.
        for (int i = 0; i < segmentCount + 1; i++) {
            // x = (r - cos a · r) · 40 and y = (r + sin a · r) · 40 keep every coordinate within 0
            // to 2r · 40, truncated toward zero by the long cast; r here is the doubled radius.
            long x1Coord = (long) ((radius + -Math.cos(cur_arc_a) * radius) * 40);
            long y1Coord = (long) ((radius + Math.sin(cur_arc_a) * radius) * 40);
            // Only the first point's angle sets the entry and exit positions, which use +cos
            // unlike the points: entry is x minus 160, and exit is x plus 100 with y minus 40.
            if (i == 0) {
                arcx1 = String.valueOf((long) ((radius + Math.cos(cur_arc_a) * radius) * 40) - 160);
                arcy1 = String.valueOf((long) ((radius + Math.sin(cur_arc_a) * radius) * 40));

                arcx2 = String.valueOf((long) ((radius + Math.cos(cur_arc_a) * radius) * 40) + 100);
                arcy2 = String.valueOf((long) ((radius + Math.sin(cur_arc_a) * radius) * 40) - 40);
            }


            cur_arc_a += delta_arc_a;
            pointList.add(i, TextHelper.coordPair(x1Coord, ",", y1Coord));
        }

        // Initialises the plotter twice, lifts the pen to 0,0, moves to the entry point and lowers
        // the pen there.
        pd = "IN IN PU0,0; PU" + arcx1 + "," + arcy1 + "; PD" + arcx1 + "," + arcy1 + "; ";
        String arc180Pd = "";
        // Walks the list backwards, so the points are emitted from the last angle computed to the
        // first.
        for (int i = (pointList.size() - 1); i >= 0; i--) {
            arc180Pd = TextHelper.builder(arc180Pd, "PD").append(pointList.get(i)).append("; ").toString();
        }
        // Second quarter, 90 to 180 degrees, in a square just above originY; unlike the first
        // quarter, cur_arc_a is reset to this quarter's start before tracing.
        rect = new RectF(startX, originY - 100, startX + 100, originY); // 圆形的边界矩形
        startAngle = 90;
        endAngle = 180;
        rectWidth = (int) Math.abs(rect.right - rect.left);
        rectHeight = (int) Math.abs(rect.bottom - rect.top);
        if (rectWidth < rectHeight) {
            minSide = rectWidth;
        } else {
            minSide = rectHeight;
        }
        scale = minSide / (2 * radius);
        start_arc_a = twoPi * startAngle / 360;

        delta_a = (endAngle - startAngle) / (double) segmentCount;
        delta_arc_a = twoPi * delta_a / 360;
        b_ang = Math.cos(delta_arc_a / (double) 2);
        arcPath = new Path();
        arcPath.moveTo(
                (float) TextHelper.arcX(start_arc_a, radius * scale, (rect.right + rect.left) / 2),
                (float) TextHelper.arcY(start_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
        );
        cur_arc_a = start_arc_a;
        cur_arc_a += delta_arc_a;
        for (int i = 0; i < segmentCount; i++) {

            arcPath.lineTo(
                    (float) TextHelper.arcX(cur_arc_a, radius * scale, (rect.right + rect.left) / 2),
                    (float) TextHelper.arcY(cur_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
            );

            cur_arc_a += delta_arc_a;

        }

        pointList = new ArrayList<String>();

        for (int i = 0; i < segmentCount + 1; i++) {
            long x2 = (long) ((radius + Math.cos(cur_arc_a) * radius) * 40);
            // Raw y is mirrored with -sin and shifted by offsetY less one diameter (2r · 40),
            // which places this quarter's points in the box ending at offsetY; x is not shifted.
            long y2 = (long) (offsetY - radius * 2 * 40 + (radius + -Math.sin(cur_arc_a) * radius) * 40);
            cur_arc_a += delta_arc_a;
            pointList.add(i, TextHelper.coordPair(x2, ",", y2));
        }
        String arc90Pd = "";
        for (int i = (pointList.size() - 1); i >= 0; i--) {
            arc90Pd = TextHelper.builder(arc90Pd, "PD").append(pointList.get(i)).append("; ").toString();
        }

        rect = new RectF(originX - 100, originY - 100, originX, originY); // 圆形的边界矩形
        startAngle = 0;
        endAngle = 90;

        rectWidth = (int) Math.abs(rect.right - rect.left);
        rectHeight = (int) Math.abs(rect.bottom - rect.top);

        if (rectWidth < rectHeight) {
            minSide = rectWidth;
        } else {
            minSide = rectHeight;
        }
        scale = minSide / (2 * radius);

        start_arc_a = twoPi * startAngle / 360;
        delta_a = (endAngle - startAngle) / (double) segmentCount;
        delta_arc_a = twoPi * delta_a / 360;

        b_ang = Math.cos(delta_arc_a / (double) 2);
        arcPath = new Path();
        arcPath.moveTo(
                (float) TextHelper.arcX(start_arc_a, radius * scale, (rect.right + rect.left) / 2),
                (float) TextHelper.arcY(start_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
        );
        cur_arc_a = start_arc_a;
        cur_arc_a += delta_arc_a;
        for (int i = 0; i < segmentCount; i++) {
            arcPath.lineTo(

                    (float) TextHelper.arcX(cur_arc_a, radius * scale, (rect.right + rect.left) / 2),
                    (float) TextHelper.arcY(cur_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
            );

            cur_arc_a += delta_arc_a;
        }

        pointList = new ArrayList<String>();

        for (int i = 0; i < segmentCount + 1; i++) {
            // Both coordinates are shifted by their offset less one diameter, putting these points
            // in the box whose far corner is offsetX, offsetY.
            long x2 = (long) (offsetX - radius * 2 * 40 + (radius + -Math.cos(cur_arc_a) * radius) * 40);
            long y2 = (long) (offsetY - radius * 2 * 40 + (radius + Math.sin(cur_arc_a) * radius) * 40);
            cur_arc_a += delta_arc_a;
            pointList.add(i, TextHelper.coordPair(x2, ",", y2));
        }
        String arc0Pd = "";
        for (int i = (pointList.size() - 1); i >= 0; i--) {
            arc0Pd = TextHelper.builder(arc0Pd, "PD").append(pointList.get(i)).append("; ").toString();
        }
        rect = new RectF(originX - 100, startY, originX, startY + 100); // 圆形的边界矩形
        startAngle = 270;
        endAngle = 360;
        rectWidth = (int) Math.abs(rect.right - rect.left);
        rectHeight = (int) Math.abs(rect.bottom - rect.top);
        if (rectWidth < rectHeight) {
            minSide = rectWidth;
        } else {
            minSide = rectHeight;
        }
        scale = minSide / (2 * radius);

        start_arc_a = twoPi * startAngle / 360;

        delta_a = (endAngle - startAngle) / (double) segmentCount;
        delta_arc_a = twoPi * delta_a / 360;
        b_ang = Math.cos(delta_arc_a / (double) 2);
        arcPath = new Path();
        arcPath.moveTo(
                (float) TextHelper.arcX(start_arc_a, radius * scale, (rect.right + rect.left) / 2),
                (float) TextHelper.arcY(start_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
        );
        cur_arc_a = start_arc_a;
        cur_arc_a += delta_arc_a;
        for (int i = 0; i < segmentCount; i++) {
            arcPath.lineTo(
                    (float) TextHelper.arcX(cur_arc_a, radius * scale, (rect.right + rect.left) / 2),
                    (float) TextHelper.arcY(cur_arc_a, radius * scale, (rect.bottom + rect.top) / 2)
            );

            cur_arc_a += delta_arc_a;
        }

        pointList = new ArrayList<String>();
        for (int i = 0; i < segmentCount + 1; i++) {
            // Only x is shifted here, so this quarter lands in the box ending at offsetX along x
            // and starting at 0 along y.
            long x2 = (long) (offsetX - 2 * radius * 40 + (radius + Math.cos(cur_arc_a) * radius) * 40);
            long y2 = (long) ((radius + -Math.sin(cur_arc_a) * radius) * 40);

            cur_arc_a += delta_arc_a;
            pointList.add(i, TextHelper.coordPair(x2, ",", y2));
        }
        String arc270Pd = "";
        for (int i = (pointList.size() - 1); i >= 0; i--) {
            arc270Pd = TextHelper.builder(arc270Pd, "PD").append(pointList.get(i)).append("; ").toString();
        }

        // Closing command: lowers the pen to the exit point taken from the first quarter, then
        // ends with U0,0 and @.
        String endPd = "PD" + arcx2 + "," + arcy2 + "; U0,0; @;";

        // the arcs are joined in reverse order of their computation
        pd = pd + arc270Pd + arc0Pd + arc90Pd + arc180Pd + endPd;
        // Keeps the command string in resultPlot and puts the angle fields back to the first
        // quarter's range.
        resultPlot = pd;
        startAngle = 180;
        endAngle = 270;
        return pd;

    }

}
