/*
 * Feeds pen-up and pen-down plot command strings to PlotCommandSet.parseCommands and checks the
 * point groups left in splistlist.
 */
package app.plot;

import static org.junit.Assert.assertEquals;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;

import java.util.List;

import org.junit.Test;

/** The parser that turns a downloaded model file into the pen paths that are cut. */
public class PlotCommandSetTest {

    /**
     * Renders a group as each point's pen flag followed by x,y, space separated, for example U0,0
     * D0,0.
     */
    private static String path(SpClassPoint group) {
        StringBuilder sb = new StringBuilder();
        for (PltDataPoint p : group.getPointList()) {
            sb.append(p.getPD()).append(p.getX()).append(',').append(p.getY()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void eachPenUpStartsAGroupThatBeginsWithAPenDownAtThatPoint() {
        PlotCommandSet set = new PlotCommandSet();
        set.parseCommands("IN;SP1;PU0,0;PD100,0;PD100,0;PD100,100;PU200,200;PD300,200;SP0;@");
        List<SpClassPoint> groups = set.splistlist;
        assertEquals(2, groups.size());
        // The repeated PD100,0 appears only once in the expected path. Each group's opening pen-up
        // point is followed by a pen-down at the same spot.
        assertEquals("U0,0 D0,0 D100,0 D100,100", path(groups.get(0)));
        assertEquals("U200,200 D200,200 D300,200", path(groups.get(1)));
        assertEquals(1, groups.get(1).getType());
    }

    @Test
    public void aSpaceSeparatedFileEndsAtTheFirstEndMark() {
        PlotCommandSet set = new PlotCommandSet();
        // The run of @ marks ends parsing, so the pen moves after it produce no group.
        set.parseCommands("IN;SP1;PU10 20;PD30 20;@@@@@@@;PU0 0;PD5 5;");
        assertEquals(1, set.splistlist.size());
        assertEquals("U10,20 D10,20 D30,20", path(set.splistlist.get(0)));
    }
}
