/*
 * Builds a plotter command string that traces a circle of the given radius as a 100-segment
 * polygon. The constructor fixes the 0 to 360 degree range and precomputes the per-step angle;
 * buildPath samples 101 points, shifts them by the radius, scales them by 40 to integers and joins
 * them as HP-GL style IN, PU and PD commands.
 */
package app.plot;

import app.util.TextHelper;

import java.util.ArrayList;

public class ArcPathBuilder {
    public double radius;
    public double startAngle = 0.0;
    public double endAngle = 360.0;

    public double segments;
    public double startArc;
    public double angleStepDeg;
    public double angleStepRad;
    /**
     * 2π is approximated with 3.14159, and every angle below is in radians based on this value.
     */
    public double fullTurn = 2 * 3.14159;

    public ArcPathBuilder(double radius) {
        this.radius = radius;
        this.segments = 100.0;
        this.startArc = this.fullTurn * this.startAngle / 360.0;
        this.angleStepDeg = (this.endAngle - this.startAngle) / 100.0;
        // With the defaults, startArc is 0, angleStepDeg is 360 / 100 = 3.6 and angleStepRad is
        // about 0.0628.
        this.angleStepRad = this.fullTurn * this.angleStepDeg / 360.0;
        double delta = Math.cos(this.angleStepRad / 2.0);
    }

    public String buildPath() {
        double delta_a = (this.endAngle - this.startAngle) / this.segments;
        System.out.println("delta_a" + delta_a);
        double delta_arc_a = this.fullTurn * delta_a / 360.0;
        System.out.println("delta_arc_a" + delta_arc_a);
        double cur_arc_a = this.startArc + delta_arc_a;
        System.out.println("cur_arc_a" + cur_arc_a);
        double a = Math.cos(delta_arc_a / 2.0);
        for (int i = 0; i < this.segments; i++) {
            cur_arc_a = cur_arc_a + delta_arc_a;
            System.out.println("cur_arc_a:" + cur_arc_a);
        }
        String instruction = "";

        ArrayList<String> points = new ArrayList<>();

        delta_a = (this.endAngle - this.startAngle) / this.segments;
        System.out.println("delta_a" + delta_a);
        delta_arc_a = this.fullTurn * delta_a / 360.0;
        System.out.println("delta_arc_a" + delta_arc_a);
        // Sampling starts one step past startArc, so the 101st point lands one step past a full
        // turn, on the first point, and closes the outline.
        cur_arc_a = this.startArc + delta_arc_a;
        System.out.println("cur_arc_a" + cur_arc_a);

        double origin = this.radius;
        String px0 = "";
        String py0 = "";
        for (int i = 0; i < this.segments + 1; i++) {
            // Adding the radius keeps coordinates between 0 and 2r before scaling; e.g. radius 10
            // at the first angle gives px = (9.98 + 10) * 40 → 799 and py = (0.63 + 10) * 40 →
            // 425.
            long px = (long) ((this.radius * Math.cos(cur_arc_a) + origin) * 40.0);
            long py = (long) ((this.radius * Math.sin(cur_arc_a) + origin) * 40.0);

            if (i == 0) {
                px0 = String.valueOf((long) ((this.radius * Math.cos(cur_arc_a) + origin) * 40.0));
                // The entry point sits half a radius below the first sample: 425 - 200 = 225 in
                // the example, so the pen lifts to (799,225), lowers and draws a lead-in to
                // (799,425).
                py0 = String.valueOf((long) ((this.radius * Math.sin(cur_arc_a) + origin) * 40.0 - (this.radius / 2.0) * 40.0));
            }
            cur_arc_a = cur_arc_a + delta_arc_a;

            points.add(i, TextHelper.a(px, ",", py));
        }

        StringBuilder segmentBuilder = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                instruction = "PU" + px0 + "," + py0 + "; PD" + px0 + "," + py0 + "; PD" + points.get(0).toString() + "; ";
            } else {
                segmentBuilder.append("PD").append(points.get(i).toString()).append("; ");
            }
        }
        String instructions = segmentBuilder.toString();
        instructions = TextHelper.a(instruction, instructions);
        String header = "IN IN PU0,0; ";
        instruction = TextHelper.a(header, instructions);
        return instruction;
    }
}
