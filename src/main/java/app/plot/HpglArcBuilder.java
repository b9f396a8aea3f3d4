/*
 * Builds an HP-GL pen-down route for a rounded rectangle plotWidth by plotHeight with a
 * round-cornered notch cut into its y = 0 edge, running from (plotWidth - notchWidth) / 2 to
 * (plotWidth + notchWidth) / 2. The constructor multiplies width, height and notch width by 40 and
 * derives topArcOffset; the three radii stay unscaled and each point formula multiplies them by
 * 40. buildPlotCommands computes eight quarter-arcs as point lists (four outer corners with
 * radius, four notch corners with bottomRadius or topRadius), turns each into PD commands, and
 * joins them behind a header into commands. Each run overwrites the shared fields startAngle,
 * endAngle, scale, minSide and the bounds sizes.
 */
package app.plot;

import android.graphics.Path;
import android.graphics.RectF;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.Collections;

public class HpglArcBuilder {

    /**
     * Size of the RectF of the arc being worked on; every arc in buildPlotCommands rewrites these,
     * minSide and scale.
     */
    public int boundsWidth;
    public int boundsHeight;
    public double minSide;
    public double scale;
    /**
     * Each arc sets a 90-degree span here before gamma (start in radians) and delta (one segment's
     * step) are derived from it.
     */
    public double startAngle;               // degrees
    public double endAngle;                 // degrees
    public float offsetX;
    public float offsetY;
    /**
     * Kept in input units, not multiplied by 40; each pen formula scales it, so radius 5 gives
     * corners 200 units across.
     */
    public double radius = 5.0;             // corner radius
    public double segments = 150.0;         // number of polygon segments per arc
    /**
     * Notch corner radii, also unscaled: topRadius shapes Arcs 6 and 7 at the notch's inner end,
     * bottomRadius shapes Arcs 5 and 8 on the y = 0 edge.
     */
    public double topRadius = 3.0;
    public double bottomRadius = 3.0;
    public double twoPi = 6.28318;
    /**
     * Replaced whole on each buildPlotCommands call with the string that call returns.
     */
    public String commands = "";            // accumulated HP-GL command string
    /**
     * These only position the RectF bounds built per arc; no emitted coordinate depends on them.
     */
    public float originX = 200.0F;
    public float originY = 200.0F;
    public double plotWidth = 2000.0;       // in HP-GL units (scaled x40)
    public double plotHeight = 4000.0;
    /**
     * The constructor overwrites both defaults from its arguments.
     */
    public double notchWidth = 240.0;
    public double topArcOffset = 240.0;

    /**
     * All size arguments share one unit; only width, height and notch width are scaled here, so
     * the radii must be passed in that same unit.
     */
    public HpglArcBuilder(double p_radius,
                          double p_topRadius,
                          double p_bottomRadius,
                          double p_width,
                          double p_height,
                          double p_notchWidth,
                          double p_notchTop) {

        radius = p_radius;
        topRadius = p_topRadius;
        bottomRadius = p_bottomRadius;
        // A width of 50 gives 50 * 40 = 2000, the default plotWidth.
        plotWidth = p_width * 40.0;
        plotHeight = p_height * 40.0;
        notchWidth = p_notchWidth * 40.0;
        // Subtracting one top-arc diameter makes the top of Arcs 6 and 7, at 2 * topRadius * 40 +
        // topArcOffset, land on p_notchTop * 40; e.g. p_notchTop 10 and p_topRadius 3 give (10 -
        // 6) * 40 = 160 and a notch top at 160 + 240 = 400.
        topArcOffset = (p_notchTop - p_topRadius * 2.0) * 40.0;
    }

    /**
     * Builds the HP-GL plot command string for the outline made of four corner
     * arcs and four notch arcs, and stores it in {@link #commands}.
     */
    public String buildPlotCommands() {
        this.offsetY = this.offsetX = (float) (0 * 0.7);
        // Only these final values count, -200 and -400, and they only place RectF bounds for later
        // arcs.
        this.offsetX = -200;
        this.offsetY = -400;

        // --- Arc 1: 180..270 degrees, corner radius ---
        this.startAngle = 180.0;
        endAngle = 270.0;
        RectF bounds1 = new RectF(originX, originY, originX + 100.0F, 100.0F + originY);
        this.boundsWidth = (int) Math.abs(bounds1.right - bounds1.left);
        int height1 = (int) Math.abs(bounds1.bottom - bounds1.top);
        boundsHeight = height1;
        int width1 = this.boundsWidth;
        double side1;
        if (width1 < height1) {
            side1 = width1;
        } else {
            side1 = height1;
        }
        minSide = side1;
        this.scale = side1 / (this.radius * 2.0);
        // gamma1 is 180 degrees in radians; delta1 is (270 - 180) / 150 = 0.6 degrees per segment,
        // about 0.010472 rad.
        double gamma1 = twoPi * startAngle / 360.0;
        double delta1 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta1 / 2.0);
        Path q1Path = new Path();
        double angle1 = gamma1 + delta1;
        q1Path.moveTo((float) TextHelper.pointX(gamma1, this.scale * this.radius, (bounds1.right + bounds1.left) / 2.0F),
                      (float) TextHelper.pointY(gamma1, this.radius * this.scale, (bounds1.bottom + bounds1.top) / 2.0F));
        // This loop also advances angle1, so on exit it equals gamma1 + 151 * delta1, about 270.6
        // degrees; the pen loop below continues from that angle rather than from gamma1.
        for (int i = 0; i < segments; i++) {
            q1Path.lineTo((float) TextHelper.pointX(angle1, this.scale * this.radius, (bounds1.right + bounds1.left) / 2.0F),
                          (float) TextHelper.pointY(angle1, this.scale * this.radius, (bounds1.bottom + bounds1.top) / 2.0F));
            angle1 += delta1;
        }

        ArrayList<String> q1Pts = new ArrayList<>();
        // Adding the radius as the centre keeps each arc's coordinates between 0 and 2r before the
        // factor of 40.
        double center1 = this.radius;
        String penEndX = "";
        String penEndY = "";
        String penStartX = "";
        String penStartY = "";
        // 151 points (segments + 1) with angles from about 270.6 to 360.6 degrees; for radius 5, x
        // = (r - r cos a) * 40 falls from 202 to 0 and y = (r + r sin a) * 40 rises from 0 to 202,
        // the corner at the origin.
        for (int i = 0; i < segments + 1.0; i++) {
            long penX = (long) ((this.radius * -Math.cos(angle1) + center1) * 40.0);
            long penY = (long) ((Math.sin(angle1) * this.radius + center1) * 40.0);
            // The first point fixes where the cut begins and ends: for radius 5, (cos a * r + r) *
            // 40 truncates to 202, so penStart is (102, 0) and penEnd is (302, -40), 100 units
            // either side of the corner's lower end, the end 40 below y = 0.
            if (i == 0) {
                penStartX = String.valueOf((long) ((Math.cos(angle1) * this.radius + center1) * 40.0) - 100L);
                penStartY = String.valueOf((long) ((Math.sin(angle1) * this.radius + center1) * 40.0));
                penEndX = String.valueOf((long) ((Math.cos(angle1) * this.radius + center1) * 40.0) + 100L);
                penEndY = String.valueOf((long) ((Math.sin(angle1) * this.radius + center1) * 40.0) - 40L);
            }
            angle1 += delta1;
            q1Pts.add(i, TextHelper.joinPair(penX, ",", penY));
        }
        // IN is the HP-GL initialise command; the pen lifts to the origin, moves up to penStart
        // and lowers there, so every PD that follows is a cut starting from penStart.
        String header = "IN IN PU0,0; PU" + penStartX + "," + penStartY + "; PD" + penStartX + "," + penStartY + "; ";
        String q1Cmds = "";
        // Walking the list backwards emits the corner from its last computed point, (0, 202) for
        // radius 5, to its first, (202, 0).
        for (int i = q1Pts.size() - 1; i >= 0; i--) {
            q1Cmds = TextHelper.joinToBuilder(q1Cmds, "PD").append(q1Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 2: 90..180 degrees, corner radius ---
        RectF bounds2 = new RectF(originX, offsetY - 100.0F, 100.0F + originX, offsetY);
        this.startAngle = 90.0;
        endAngle = 180.0;
        this.boundsWidth = (int) Math.abs(bounds2.right - bounds2.left);
        int height2 = (int) Math.abs(bounds2.bottom - bounds2.top);
        boundsHeight = height2;
        int width2 = this.boundsWidth;
        double side2;
        if (width2 < height2) {
            side2 = width2;
        } else {
            side2 = height2;
        }
        minSide = side2;
        this.scale = side2 / (this.radius * 2.0);
        // Arc 2 works the same way with a 90..180 span, so its pen loop starts near 180.6 degrees.
        double gamma2 = twoPi * startAngle / 360.0;
        double delta2 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta2 / 2.0);
        Path q2Path = new Path();
        q2Path.moveTo((float) TextHelper.pointX(gamma2, this.radius * this.scale, (bounds2.right + bounds2.left) / 2.0F),
                      (float) TextHelper.pointY(gamma2, this.radius * this.scale, (bounds2.bottom + bounds2.top) / 2.0F));
        double angle2 = gamma2 + delta2;
        for (int i = 0; i < segments; i++) {
            q2Path.lineTo((float) TextHelper.pointX(angle2, this.radius * this.scale, (bounds2.right + bounds2.left) / 2.0F),
                          (float) TextHelper.pointY(angle2, this.radius * this.scale, (bounds2.bottom + bounds2.top) / 2.0F));
            angle2 += delta2;
        }

        ArrayList<String> q2Pts = new ArrayList<>();
        double center2 = this.radius;
        // Angles run about 180.6 to 270.6 degrees; y is shifted by plotHeight - 2r * 40, so for
        // radius 5 and height 4000 the points go from (0, 3802) to (202, 3999), the corner at (0,
        // plotHeight).
        for (int i = 0; i < segments + 1.0; i++) {
            long penX = (long) ((Math.cos(angle2) * this.radius + center2) * 40.0);
            double rawY = (this.radius * -Math.sin(angle2) + center2) * 40.0;
            long penY = (long) (plotHeight - this.radius * 2.0 * 40.0 + rawY);
            angle2 += delta2;
            q2Pts.add(i, TextHelper.joinPair(penX, ",", penY));
        }
        String q2Cmds = "";
        // Emitted backwards, from the plotHeight end down toward the x = 0 side.
        for (int i = q2Pts.size() - 1; i >= 0; i--) {
            q2Cmds = TextHelper.joinToBuilder(q2Cmds, "PD").append(q2Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 3: 0..90 degrees, corner radius ---
        RectF bounds3 = new RectF(offsetX - 100.0F, offsetY - 100.0F, offsetX, offsetY);
        this.startAngle = 0.0;
        endAngle = 90.0;
        this.boundsWidth = (int) Math.abs(bounds3.right - bounds3.left);
        int height3 = (int) Math.abs(bounds3.bottom - bounds3.top);
        boundsHeight = height3;
        int width3 = this.boundsWidth;
        double side3;
        if (width3 < height3) {
            side3 = width3;
        } else {
            side3 = height3;
        }
        minSide = side3;
        this.scale = side3 / (this.radius * 2.0);
        double gamma3 = twoPi * startAngle / 360.0;
        double delta3 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta3 / 2.0);
        Path q3Path = new Path();
        q3Path.moveTo((float) TextHelper.pointX(gamma3, this.radius * this.scale, (bounds3.right + bounds3.left) / 2.0F),
                      (float) TextHelper.pointY(gamma3, this.radius * this.scale, (bounds3.bottom + bounds3.top) / 2.0F));
        double angle3 = gamma3 + delta3;
        for (int i = 0; i < segments; i++) {
            q3Path.lineTo((float) TextHelper.pointX(angle3, this.radius * this.scale, (bounds3.right + bounds3.left) / 2.0F),
                          (float) TextHelper.pointY(angle3, this.radius * this.scale, (bounds3.bottom + bounds3.top) / 2.0F));
            angle3 += delta3;
        }

        ArrayList<String> q3Pts = new ArrayList<>();
        double center3 = this.radius;
        // Angles run about 90.6 to 180.6 degrees; both axes are shifted by 2r * 40 back from
        // plotWidth and plotHeight, so the points go from (plotWidth - r * 40, plotHeight) to
        // (plotWidth, plotHeight - r * 40), roughly.
        for (int i = 0; i < segments + 1.0; i++) {
            double rawX = (this.radius * -Math.cos(angle3) + center3) * 40.0;
            double rawY = (Math.sin(angle3) * this.radius + center3) * 40.0;
            long penY = (long) (plotHeight - this.radius * 2.0 * 40.0 + rawY);
            angle3 += delta3;
            q3Pts.add(i, TextHelper.joinPair((long) (plotWidth - this.radius * 2.0 * 40.0 + rawX), ",", penY));
        }
        String q3Cmds = "";
        // Emitted backwards: from the x = plotWidth side over to the plotHeight edge.
        for (int i = q3Pts.size() - 1; i >= 0; i--) {
            q3Cmds = TextHelper.joinToBuilder(q3Cmds, "PD").append(q3Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 4: 270..360 degrees, corner radius ---
        RectF bounds4 = new RectF(offsetX - 100.0F, originY, offsetX, 100.0F + originY);
        this.startAngle = 270.0;
        endAngle = 360.0;
        this.boundsWidth = (int) Math.abs(bounds4.right - bounds4.left);
        int height4 = (int) Math.abs(bounds4.bottom - bounds4.top);
        boundsHeight = height4;
        int width4 = this.boundsWidth;
        double side4;
        if (width4 < height4) {
            side4 = width4;
        } else {
            side4 = height4;
        }
        minSide = side4;
        this.scale = side4 / (this.radius * 2.0);
        double gamma4 = twoPi * startAngle / 360.0;
        double delta4 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta4 / 2.0);
        Path q4Path = new Path();
        double angle4 = gamma4 + delta4;
        q4Path.moveTo((float) TextHelper.pointX(gamma4, this.radius * this.scale, (bounds4.right + bounds4.left) / 2.0F),
                      (float) TextHelper.pointY(gamma4, this.radius * this.scale, (bounds4.bottom + bounds4.top) / 2.0F));
        for (int i = 0; i < segments; i++) {
            q4Path.lineTo((float) TextHelper.pointX(angle4, this.scale * this.radius, (bounds4.right + bounds4.left) / 2.0F),
                          (float) TextHelper.pointY(angle4, this.scale * this.radius, (bounds4.bottom + bounds4.top) / 2.0F));
            angle4 += delta4;
        }

        ArrayList<String> q4Pts = new ArrayList<>();
        double center4 = this.radius;
        // Angles run about 360.6 to 450.6 degrees, the same points as 0.6 to 90.6; with x shifted
        // by plotWidth - 2r * 40 this is the corner at (plotWidth, 0), from (plotWidth, r * 40)
        // down to (plotWidth - r * 40, 0).
        for (int i = 0; i < segments + 1.0; i++) {
            double rawX = (Math.cos(angle4) * this.radius + center4) * 40.0;
            long penY = (long) ((this.radius * -Math.sin(angle4) + center4) * 40.0);
            angle4 += delta4;
            q4Pts.add(i, TextHelper.joinPair((long) (plotWidth - 2.0 * this.radius * 40.0 + rawX), ",", penY));
        }
        String q4Cmds = "";
        // Emitted backwards, so the cut climbs from y = 0 onto the x = plotWidth side.
        for (int i = q4Pts.size() - 1; i >= 0; i--) {
            q4Cmds = TextHelper.joinToBuilder(q4Cmds, "PD").append(q4Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 5: 180..270 degrees, bottom notch radius ---
        this.startAngle = 180.0;
        endAngle = 270.0;
        new RectF(originX, originY, originX + 100.0F, 100.0F + originY);
        this.boundsWidth = (int) Math.abs(bounds1.right - bounds1.left);
        int height5 = (int) Math.abs(bounds1.bottom - bounds1.top);
        boundsHeight = height5;
        int width5 = this.boundsWidth;
        double side5;
        if (width5 < height5) {
            side5 = width5;
        } else {
            side5 = height5;
        }
        minSide = side5;
        // From here on the notch radii replace radius in both the scale and the pen formulas.
        this.scale = side5 / (this.bottomRadius * 2.0);
        double gamma5 = twoPi * startAngle / 360.0;
        double delta5 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta5 / 2.0);
        Path q5Path = new Path();
        double angle5 = gamma5 + delta5;
        q5Path.moveTo((float) TextHelper.pointX(gamma5, this.bottomRadius * this.scale, (bounds1.right + bounds1.left) / 2.0F),
                      (float) TextHelper.pointY(gamma5, this.bottomRadius * this.scale, (bounds1.bottom + bounds1.top) / 2.0F));
        for (int i = 0; i < segments; i++) {
            q5Path.lineTo((float) TextHelper.pointX(angle5, this.scale * this.bottomRadius, (bounds1.right + bounds1.left) / 2.0F),
                          (float) TextHelper.pointY(angle5, this.scale * this.bottomRadius, (bounds1.bottom + bounds1.top) / 2.0F));
            angle5 += delta5;
        }

        ArrayList<String> q5Pts = new ArrayList<>();
        double center5 = this.bottomRadius;
        // Uses the same angle as the loop's first pass, so this extra entry has that point's x
        // with y forced to 0; q5Pts holds 152 entries and, after the backward walk, this one is
        // the last PD of Arc 5.
        double firstRawX = (this.bottomRadius * -Math.cos(angle5) + center5) * 40.0;
        q5Pts.add(TextHelper.joinPair((long) ((plotWidth + notchWidth) / 2.0 + firstRawX), ",", 0L));
        // Angles run about 270.6 to 360.6 degrees around x = (plotWidth + notchWidth) / 2: x falls
        // from that edge plus bottomRadius * 40 back to the edge while y rises from 0 to
        // bottomRadius * 40.
        for (int i = 0; i < segments + 1.0; i++) {
            double rawX = (this.bottomRadius * -Math.cos(angle5) + center5) * 40.0;
            long penX = (long) ((plotWidth + notchWidth) / 2.0 + rawX);
            long penY = (long) ((Math.sin(angle5) * this.bottomRadius + center5) * 40.0);
            angle5 += delta5;
            q5Pts.add(TextHelper.joinPair(penX, ",", penY));
        }
        String q5Cmds = "";
        // Emitted backwards, so the cut comes down the notch side and out along y = 0.
        for (int i = q5Pts.size() - 1; i >= 0; i--) {
            q5Cmds = TextHelper.joinToBuilder(q5Cmds, "PD").append(q5Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 6: 0..90 degrees, top notch radius ---
        new RectF(offsetX - 100.0F, offsetY - 100.0F, offsetX, offsetY);
        this.startAngle = 0.0;
        endAngle = 90.0;
        this.boundsWidth = (int) Math.abs(bounds3.right - bounds3.left);
        int height6 = (int) Math.abs(bounds3.bottom - bounds3.top);
        boundsHeight = height6;
        int width6 = this.boundsWidth;
        double side6;
        if (width6 < height6) {
            side6 = width6;
        } else {
            side6 = height6;
        }
        minSide = side6;
        this.scale = side6 / (this.topRadius * 2.0);
        double gamma6 = twoPi * startAngle / 360.0;
        double delta6 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta6 / 2.0);
        Path q6Path = new Path();
        double angle6 = gamma6 + delta6;
        q6Path.moveTo((float) TextHelper.pointX(gamma6, this.topRadius * this.scale, (bounds3.right + bounds3.left) / 2.0F),
                      (float) TextHelper.pointY(gamma6, this.topRadius * this.scale, (bounds3.bottom + bounds3.top) / 2.0F));
        for (int i = 0; i < segments; i++) {
            q6Path.lineTo((float) TextHelper.pointX(angle6, this.topRadius * this.scale, (bounds3.right + bounds3.left) / 2.0F),
                          (float) TextHelper.pointY(angle6, this.topRadius * this.scale, (bounds3.bottom + bounds3.top) / 2.0F));
            angle6 += delta6;
        }

        ArrayList<String> q6Pts = new ArrayList<>();
        double center6 = this.topRadius;
        // Angles run about 90.6 to 180.6 degrees; subtracting 80 * topRadius, which is 2 *
        // topRadius * 40, puts x between (plotWidth + notchWidth) / 2 - topRadius * 40 and
        // (plotWidth + notchWidth) / 2, while y falls from p_notchTop * 40 to topRadius * 40 +
        // topArcOffset.
        for (int i = 0; i < segments + 1.0; i++) {
            double rawX = (this.topRadius * -Math.cos(angle6) + center6) * 40.0;
            double centeredX = (plotWidth + notchWidth) / 2.0 + rawX;
            double notchRadius = this.topRadius;
            long penY = (long) ((Math.sin(angle6) * notchRadius + center6) * 40.0 + topArcOffset);
            angle6 += delta6;
            q6Pts.add(i, TextHelper.joinPair((long) (centeredX - 80.0 * notchRadius), ",", penY));
        }
        // Reversing here and then walking the list backwards cancel out, so Arc 6 is emitted in
        // computed order, from the notch top down to the notch side.
        Collections.reverse(q6Pts);
        String q6Cmds = "";
        for (int i = q6Pts.size() - 1; i >= 0; i--) {
            q6Cmds = TextHelper.joinToBuilder(q6Cmds, "PD").append(q6Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 7: 90..180 degrees, top notch radius ---
        RectF bounds7 = new RectF(originX, offsetY - 100.0F, 100.0F + originX, offsetY);
        this.startAngle = 90.0;
        endAngle = 180.0;
        this.boundsWidth = (int) Math.abs(bounds7.right - bounds7.left);
        int height7 = (int) Math.abs(bounds7.bottom - bounds7.top);
        boundsHeight = height7;
        int width7 = this.boundsWidth;
        double side7;
        if (width7 < height7) {
            side7 = width7;
        } else {
            side7 = height7;
        }
        minSide = side7;
        this.scale = side7 / (this.topRadius * 2.0);
        double gamma7 = twoPi * startAngle / 360.0;
        double delta7 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta7 / 2.0);
        Path q7Path = new Path();
        double angle7 = gamma7 + delta7;
        q7Path.moveTo((float) TextHelper.pointX(gamma7, this.topRadius * this.scale, (bounds2.right + bounds2.left) / 2.0F),
                      (float) TextHelper.pointY(gamma7, this.topRadius * this.scale, (bounds2.bottom + bounds2.top) / 2.0F));
        for (int i = 0; i < segments; i++) {
            q7Path.lineTo((float) TextHelper.pointX(angle7, this.topRadius * this.scale, (bounds2.right + bounds2.left) / 2.0F),
                          (float) TextHelper.pointY(angle7, this.topRadius * this.scale, (bounds2.bottom + bounds2.top) / 2.0F));
            angle7 += delta7;
        }

        ArrayList<String> q7Pts = new ArrayList<>();
        double center7 = this.topRadius;
        // Runs segments times, not segments + 1, so Arc 7 has 150 points; the last angle is 180.6
        // + 149 * 0.6 = 270 degrees, and y rises from topRadius * 40 + topArcOffset to p_notchTop
        // * 40 as x moves from (plotWidth - notchWidth) / 2 to that plus topRadius * 40.
        for (int i = 0; i < segments; i++) {
            double rawX = (Math.cos(angle7) * this.topRadius + center7) * 40.0;
            long penX = (long) ((plotWidth - notchWidth) / 2.0 + rawX);
            long penY = (long) ((this.topRadius * -Math.sin(angle7) + center7) * 40.0 + topArcOffset);
            angle7 += delta7;
            q7Pts.add(i, TextHelper.joinPair(penX, ",", penY));
        }
        // Same double reversal as Arc 6: emitted in computed order, up the notch side to its top.
        Collections.reverse(q7Pts);
        String q7Cmds = "";
        for (int i = q7Pts.size() - 1; i >= 0; i--) {
            q7Cmds = TextHelper.joinToBuilder(q7Cmds, "PD").append(q7Pts.get(i).toString()).append("; ").toString();
        }

        // --- Arc 8: 270..360 degrees, bottom notch radius ---
        new RectF(offsetX - 100.0F, originY, offsetX, 100.0F + originY);
        this.startAngle = 270.0;
        endAngle = 360.0;
        this.boundsWidth = (int) Math.abs(bounds4.right - bounds4.left);
        int height8 = (int) Math.abs(bounds4.bottom - bounds4.top);
        boundsHeight = height8;
        int width8 = this.boundsWidth;
        double side8;
        if (width8 < height8) {
            side8 = width8;
        } else {
            side8 = height8;
        }
        minSide = side8;
        this.scale = side8 / (this.bottomRadius * 2.0);
        double gamma8 = twoPi * startAngle / 360.0;
        double delta8 = (endAngle - startAngle) / segments * twoPi / 360.0;
        Math.cos(delta8 / 2.0);
        Path q8Path = new Path();
        double angle8 = gamma8 + delta8;
        q8Path.moveTo((float) TextHelper.pointX(gamma8, this.bottomRadius * this.scale, (bounds4.right + bounds4.left) / 2.0F),
                      (float) TextHelper.pointY(gamma8, this.bottomRadius * this.scale, (bounds4.bottom + bounds4.top) / 2.0F));
        for (int i = 0; i < segments; i++) {
            q8Path.lineTo((float) TextHelper.pointX(angle8, this.bottomRadius * this.scale, (bounds4.right + bounds4.left) / 2.0F),
                          (float) TextHelper.pointY(angle8, this.bottomRadius * this.scale, (bounds4.bottom + bounds4.top) / 2.0F));
            angle8 += delta8;
        }

        ArrayList<String> q8Pts = new ArrayList<>();
        double center8 = this.bottomRadius;
        // Angles run about 360.6 to 450.6 degrees; subtracting 2 * bottomRadius * 40 moves x from
        // (plotWidth - notchWidth) / 2 out to that minus bottomRadius * 40, while y falls from
        // bottomRadius * 40 to 0.
        for (int i = 0; i < segments + 1.0; i++) {
            double rawX = (Math.cos(angle8) * this.bottomRadius + center8) * 40.0;
            double centeredX = (plotWidth - notchWidth) / 2.0 + rawX;
            double notchRadius = this.bottomRadius;
            long penY = (long) ((notchRadius * -Math.sin(angle8) + center8) * 40.0);
            angle8 += delta8;
            q8Pts.add(i, TextHelper.joinPair((long) (centeredX - notchRadius * 40.0 * 2.0), ",", penY));
        }
        String q8Cmds = "";
        // Emitted backwards, so after the header this is the first cut: along y = 0 to the notch
        // and up its first corner.
        for (int i = q8Pts.size() - 1; i >= 0; i--) {
            q8Cmds = TextHelper.joinToBuilder(q8Cmds, "PD").append(q8Pts.get(i).toString()).append("; ").toString();
        }

        // Assemble final command string
        String endCmd = "PD" + penEndX + "," + penEndY + "; U0,0; @;";
        // Order sets the route: from penStart along y = 0 through the notch (Arcs 8, 7, 6, 5),
        // then the corners 4, 3, 2, 1 up the x = plotWidth side, back along plotHeight and down x
        // = 0 to the start.
        String result = this.commands = header + q8Cmds + q7Cmds + q6Cmds + q5Cmds + q4Cmds + q3Cmds + q2Cmds + q1Cmds + endCmd;

        // Leaves the angle fields at Arc 1's range, the values they held when Arc 1 began.
        this.startAngle = 180.0;
        endAngle = 270.0;

        return result;
    }
}
