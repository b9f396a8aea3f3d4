/*
 * Adapts the plot command set to the names the film screens call, with every public method
 * forwarding to one PlotCommandSet operation and several names sharing each call. Callers parse
 * the PLT text first, then transform the points (shift, flip, swap, scale, fit), then call
 * normalize() or measure() so the bound fields catch up, and finally produce the command string.
 * The groups list is the state every transform works on. The int bound fields change only in
 * normalize(), so after any transform they hold the old bounds until it runs again.
 */
package com.ixderex.pt4cut;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;

import app.plot.PlotCommandSet;

import java.util.List;

/**
 * The PLT point set of the film screens (also named PltDocument there). The work is done by
 * app.plot.PlotCommandSet; this class only adds the names the screens call it by, and the bound
 * aliases they read (left/top/right/bottom, originX/originY, widthDots/heightDots), which
 * normalize()/measure() refresh.
 */
public class PltParser extends PlotCommandSet {
    /** The parsed groups: the same list as splistlist, under the callers' names. */
    public final List<SpClassPoint> points = splistlist, groups = splistlist, classPoints = splistlist;
    /**
     * Written only by normalize(); shift, flip, swap, scale and fit calls leave them stale until
     * normalize() or measure() runs again.
     */
    public int left, top, right, bottom, originX, originY, widthDots, heightDots;

    /**
     * Same as parse(); both read the whole PLT text into the inherited groups.
     */
    public void load(String plt) {
        parseCommands(plt);
    }

    public void parse(String plt) {
        parseCommands(plt);
    }

    /** Recomputes the bounds and copies them into the alias fields. */
    public void normalize() {
        updateBounds();
        // The origin is the top-left bound, so left equals originX and top equals originY.
        left = originX = minX;
        top = originY = minY;
        right = maxX;
        bottom = maxY;
        widthDots = width;
        heightDots = height;
    }

    /** Recomputes the bounds (see normalize) and returns the groups. */
    public List<SpClassPoint> measure() {
        normalize();
        return splistlist;
    }

    public void shift(int x, int y) {
        shiftPoints(x, y);
    }

    public void moveBy(int x, int y) {
        shiftPoints(x, y);
    }

    public void translate(int x, int y) {
        shiftPoints(x, y);
    }

    public void setAxis(int h, int v) {
        flipPoints(h, v);
    }

    public void flip(int h, int v) {
        flipPoints(h, v);
    }

    public void reverse() {
        swapXY();
    }

    public void rotate() {
        swapXY();
    }

    /** Scales every point by ratio (the "peel parameter"); 0 or less leaves the points as they are. */
    public void setScale(double ratio) {
        scalePoints(splistlist, ratio);
    }

    public void scale(double ratio) {
        scalePoints(splistlist, ratio);
    }

    /**
     * The three placement names below all pass their arguments unchanged to the same fitToScreen
     * call.
     */
    public void placeByMode(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void centerByType(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    public void centerInPaper(long w, long h, int type, int variant) {
        fitToScreen(w, h, type, variant);
    }

    /**
     * Same forwarding as above, but to fitToSize with an explicit area width and height.
     */
    public void place(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void center(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    public void centerInSize(long w, long h, int areaW, int areaH) {
        fitToSize(w, h, areaW, areaH);
    }

    /** No centring: the shape keeps its place, moved right by the fixed cutter margin. */
    public void clearOffset() {
        shiftXBy120();
    }

    public void alignToOrigin() {
        shiftXBy120();
    }

    public void alignDefault() {
        shiftXBy120();
    }

    /**
     * All three output names produce the same string with both flags false.
     */
    public String toCommand() {
        return toCommandString(false, false);
    }

    public String output() {
        return toCommandString(false, false);
    }

    public String build() {
        return toCommandString(false, false);
    }

    /**
     * Scales in place through each point's setters and does not refresh the bound fields, so call
     * normalize() afterwards. Math.round sends halves toward positive infinity: at ratio 0.5, x 15
     * gives 7.5 and becomes 8, while y -15 gives -7.5 and becomes -7.
     */
    static void scalePoints(List<SpClassPoint> groups, double ratio) {
        // A null list is skipped the same way as a non-positive ratio, so nothing is changed and
        // no exception is thrown.
        if (ratio <= 0 || groups == null) {
            return;
        }
        for (SpClassPoint group : groups) {
            for (PltDataPoint p : group.getPointList()) {
                p.setX((int) Math.round(p.getX() * ratio));
                p.setY((int) Math.round(p.getY() * ratio));
            }
        }
    }
}
