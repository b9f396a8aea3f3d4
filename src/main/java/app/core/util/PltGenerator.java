/*
 * Turns PLT text into cutter commands through a sequence the screens drive. They parse the text,
 * normalize to measure it, and shift by the measured corner. Then they optionally flip, reorder or
 * close the paths, fit them to a frame and export. Every step works in place on the inherited path
 * list splistlist. The statics are where normalize leaves the bounds for the next step, so all
 * instances share them and each measurement overwrites them. The aliases add no behaviour, so the
 * result depends only on the order of the inherited and local steps the screen calls.
 */
package app.core.util;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.PltParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the cut file (HP-GL-like text, 40 units per mm) of the film and shape screens from a PLT
 * model: parse, measure, move to the origin, mirror, order the paths, place on the paper and write.
 * The point work is app.plot.PlotCommandSet's (through PltParser); the screens call the steps by
 * different names, which are all declared here.
 * measure() (also reset()/prepare()/begin()) publishes the bounds in the statics: the corner to
 * move to (originX/originY = pageWidth/pageHeight = marginX/marginY = areaWidth/areaHeight =
 * paperWidth/paperHeight = endX/endY) and the size used for placement, x first as the screens
 * pass it to fitToSize (pathHeight = initX = startX = width, pathWidth = initY = startY = height).
 */
public class PltGenerator extends PltParser {
    /**
     * After normalize or resetOrigin, every X name here and on the next line holds the same value,
     * and so does every Y name. Setting one of them directly does not change the others.
     */
    public static long originX, originY, pageWidth, pageHeight, marginX, marginY;
    public static long areaWidth, areaHeight, paperWidth, paperHeight, endX, endY;
    public static long pathHeight, pathWidth, initX, initY, startX, startY;

    /** Parses PLT text (a whole model or an exported piece). */
    public void append(String plt) {
        parseCommands(plt);
    }

    @Override
    public void normalize() {
        // The parser's normalize must run first, because the lines below copy the minX, minY,
        // width and height it leaves.
        super.normalize();
        originX = pageWidth = marginX = areaWidth = paperWidth = endX = minX;
        originY = pageHeight = marginY = areaHeight = paperHeight = endY = minY;
        pathHeight = initX = startX = width;
        pathWidth = initY = startY = height;
    }

    /** Measures the shape (statics above) and returns its paths in cutting order. */
    @Override
    public List<SpClassPoint> measure() {
        // optimizedPath builds a new ordered list; splistlist keeps its order until that list is
        // passed to usePath.
        normalize();
        return optimizedPath();
    }

    public void reset() {
        normalize();
    }

    public void prepare() {
        normalize();
    }

    /** Moves the shape so that the given corner becomes 0,0. */
    public void moveTo(long x, long y) {
        // Both values are narrowed to int before the shift.
        shiftPoints((int) x, (int) y);
    }

    public void setPage(long x, long y) {
        moveTo(x, y);
    }

    public void setMargin(long x, long y) {
        moveTo(x, y);
    }

    /** Clears the stored corner, so the next moveTo keeps the points where they are. */
    public void resetOrigin() {
        // Only the corner names are cleared; the size fields keep the last measurement.
        originX = pageWidth = marginX = areaWidth = paperWidth = endX = 0;
        originY = pageHeight = marginY = areaHeight = paperHeight = endY = 0;
    }

    public void start() {
        resetOrigin();
    }

    /**
     * The paths ordered for cutting: starting at 0,0, each next path is the one whose first point
     * is nearest to the end of the previous one, so the pen travels least between cuts.
     */
    public List<SpClassPoint> optimizedPath() {
        // Works on a copy so the parser's list keeps its order. One path is removed per round, so
        // n paths take about n² distance checks.
        List<SpClassPoint> left = new ArrayList<>(splistlist);
        List<SpClassPoint> out = new ArrayList<>();
        // The pen starts at 0,0, which after moveTo is the measured corner of the shape.
        long cx = 0, cy = 0;
        while (!left.isEmpty()) {
            int best = 0;
            long bestD = Long.MAX_VALUE;
            for (int i = 0; i < left.size(); i++) {
                List<PltDataPoint> pts = left.get(i).getPointList();
                // A path without points has no start to measure, so it is taken at once, ahead of
                // any nearer path.
                if (pts.isEmpty()) {
                    best = i;
                    break;
                }
                long dx = pts.get(0).getX() - cx, dy = pts.get(0).getY() - cy;
                // The squared distance is enough for comparing. Example: from 0,0 a start at 3,4
                // and a start at 5,0 both give 25. The earlier path wins the tie, because only a
                // strictly smaller value replaces best.
                long d = dx * dx + dy * dy;
                if (d < bestD) {
                    bestD = d;
                    best = i;
                }
            }
            SpClassPoint next = left.remove(best);
            List<PltDataPoint> pts = next.getPointList();
            if (!pts.isEmpty()) {
                // The pen moves to this path's last point; after an empty path it stays where it
                // was.
                cx = pts.get(pts.size() - 1).getX();
                cy = pts.get(pts.size() - 1).getY();
            }
            out.add(next);
        }
        return out;
    }

    public List<SpClassPoint> getHeader() {
        return optimizedPath();
    }

    /** The paths with each one closed (ends where it starts); lone points are left out. */
    public List<SpClassPoint> closedPath() {
        List<SpClassPoint> out = new ArrayList<>();
        for (SpClassPoint group : splistlist) {
            List<PltDataPoint> pts = group.getPointList();
            // Paths of zero or one point are dropped from the result, not just left open.
            if (pts.size() < 2) {
                continue;
            }
            PltDataPoint first = pts.get(0), last = pts.get(pts.size() - 1);
            // Example: the path 0,0 to 400,0 to 400,400 gets a fourth pen-down point at 0,0. A
            // path that already ends at 0,0 is left alone.
            if (first.getX() != last.getX() || first.getY() != last.getY()) {
                PltDataPoint close = new PltDataPoint();
                close.setPD('D');
                close.setX(first.getX());
                close.setY(first.getY());
                pts.add(close);
            }
            out.add(group);
        }
        return out;
    }

    public List<SpClassPoint> getFooter() {
        return closedPath();
    }

    /** Replaces the paths with the given list (e.g. optimizedPath() or closedPath()). */
    public void usePath(List<SpClassPoint> paths) {
        // The copy matters when paths is splistlist itself, because clear would otherwise empty
        // the source before addAll.
        List<SpClassPoint> copy = new ArrayList<>(paths);
        splistlist.clear();
        splistlist.addAll(copy);
    }

    public void append(List<SpClassPoint> paths) {
        usePath(paths);
    }

    public void resize(List<SpClassPoint> paths) {
        usePath(paths);
    }

    /** "Sort" option: the paths are cut in reverse order. */
    public void invertOrder() {
        // Only the order of the paths changes; the points in each path keep their direction.
        Collections.reverse(splistlist);
    }

    public void appendTail() {
        invertOrder();
    }

    public void optimize() {
        invertOrder();
    }

    /** Places the shape in an areaW x areaH frame and then moves it by dx, dy (mark alignment). */
    public void placeWithOffset(long w, long h, int areaW, int areaH, int dx, int dy) {
        // The frame fit runs first, so dx and dy move the shape after it has been placed.
        fitToSize(w, h, areaW, areaH);
        shiftPoints(-dx, -dy);
    }

    public void centerWithOffset(long w, long h, int areaW, int areaH, int dx, int dy) {
        placeWithOffset(w, h, areaW, areaH, dx, dy);
    }

    /** Puts the (measured, moved to 0,0) first alignment mark centred at the start of the frame. */
    public void placeFirstMark(int areaW, int areaH) {
        // Example: areaW 4000 and a mark width of 800 give (4000 - 800) / 2 + 120 = 1720 along x,
        // with integer division, and no change in y.
        shiftPoints(-((areaW - width) / 2 + 120), 0);
    }

    public void leftCalibration(int areaW, int areaH) {
        placeFirstMark(areaW, areaH);
    }

    /** Puts the second alignment mark centred at the far end of the frame. */
    public void placeSecondMark(int areaW, int areaH) {
        // x moves as in placeFirstMark, and y moves by areaH - height. Example: areaH 6000 and
        // height 800 move it 5200, so the mark spans 5200 to 6000.
        shiftPoints(-((areaW - width) / 2 + 120), -(areaH - height));
    }

    public void rightCalibration(int areaW, int areaH) {
        placeSecondMark(areaW, areaH);
    }

    /** The whole job text ("IN;" + paths, axes as the cutter takes them + end move). */
    public String exportCommand() {
        // exportCommand, finish, build and toPlt differ only in the first flag; the second flag is
        // always false here.
        return toCommandString(false, false);
    }

    public String finish(boolean widthFirst) {
        return toCommandString(widthFirst, false);
    }

    public String build(boolean widthFirst) {
        return toCommandString(widthFirst, false);
    }

    /**
     * The paths only, written as parsed (no "IN;", no end move), to be joined into a job; used for
     * pieces that were already exported once (and so are in the cutter's axes).
     */
    public String getBody() {
        StringBuilder sb = new StringBuilder();
        for (SpClassPoint group : splistlist) {
            for (PltDataPoint p : group.getPointList()) {
                // Pen-up points are written as U and any other pen code as D, each followed by
                // x,y;. Example: U0,0;D400,0; for a two-point path.
                sb.append(p.getPD() == 'U' ? "U" : "D").append(p.getX()).append(",").append(p.getY()).append(";");
            }
        }
        return sb.toString();
    }

    public String outputBody() {
        return getBody();
    }

    // The shape screens' names for the same steps.

    public void setSize(String plt) {
        parseCommands(plt);
    }

    public void begin(String plt) {
        parseCommands(plt);
    }

    public void loadData(String plt) {
        parseCommands(plt);
    }

    public void setData(String plt) {
        parseCommands(plt);
    }

    public void setInput(String plt) {
        parseCommands(plt);
    }

    public void begin() {
        normalize();
    }

    public void setArea(long x, long y) {
        moveTo(x, y);
    }

    public void setOffset(long x, long y) {
        moveTo(x, y);
    }

    public void setEndPoint(long x, long y) {
        moveTo(x, y);
    }

    public void setOrigin(long x, long y) {
        moveTo(x, y);
    }

    public void setParam(int h, int v) {
        flipPoints(h, v);
    }

    public void setPoint(int h, int v) {
        flipPoints(h, v);
    }

    public void setMode(int h, int v) {
        flipPoints(h, v);
    }

    public void setDirection(int h, int v) {
        flipPoints(h, v);
    }

    public void drawTemplate(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void addShape(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void addSpecial(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void fitToPreset(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void scaleToPaper(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void drawFrame(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void addRect(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void addTemplate(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void fitToArea(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void fitToPaper(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void scaleToSize(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    /**
     * Each of these five names runs only shiftXBy120.
     */
    public void drawCircle() {
        shiftXBy120();
    }

    public void addEmpty() {
        shiftXBy120();
    }

    public void addDefault() {
        shiftXBy120();
    }

    public void fitDefault() {
        shiftXBy120();
    }

    public void keepSize() {
        shiftXBy120();
    }

    public List<SpClassPoint> getPoints() {
        return optimizedPath();
    }

    public void applyPoints(List<SpClassPoint> paths) {
        usePath(paths);
    }

    public String toPlt(boolean widthFirst) {
        return toCommandString(widthFirst, false);
    }
}
