/*
 * Tests BarChart through the columnApp applet, built from page parameters in an AppletHost and
 * then initialised. Bars are found by the exact colours of series 0 and 1, and labels from the
 * list of strings that paint draws.
 */
package tormedor.chart;

import static applethost.Drawn.bounds;
import static applethost.Drawn.count;
import static applethost.Drawn.picture;
import static applethost.Drawn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import applethost.AppletHost;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import tormedor.applet.columnApp;

public class BarChartTest {
    /**
     * Series 0 is filled in FIRST and series 1 in SECOND.
     */
    static final Color FIRST = BarChart.COLORS[0], SECOND = BarChart.COLORS[1];

    static columnApp app(String... parameters) {
        columnApp app = new columnApp();
        new AppletHost(app, parameters);
        app.init();
        return app;
    }

    @Test
    public void columnChartDrawsEachSeriesWhereTheDataPutsIt() {
        BufferedImage image = picture(app("width=400", "label=A,B,C", "y=10,20,30", "y1=30,,10"));
        // The left edge of the first bar stands in for the plot's left edge, so thirds of the
        // remaining width roughly match the three category slots.
        int left = bounds(image, FIRST, 0, 400).x, third = (400 - left) / 3;
        int[] first = new int[3], second = new int[3];
        for (int i = 0; i < 3; i++) {
            first[i] = bounds(image, FIRST, left + i * third, left + (i + 1) * third).height;
            second[i] = bounds(image, SECOND, left + i * third, left + (i + 1) * third).height;
        }
        assertTrue(first[0] > 0 && first[0] < first[1] && first[1] < first[2]);
        // The empty middle token of y1 leaves no bar in slot B.
        assertEquals(0, second[1]);
        assertTrue(second[0] > second[2] && second[2] > 0);
        // Both series hold 30 on the same axis, so those bars are equally tall.
        assertEquals(second[0], first[2]);
    }

    @Test
    public void valueBelowTheBaselineHangsDownFromIt() {
        BufferedImage image = picture(app("label=A,B", "y=5,20", "barBaseline=10"));
        Rectangle low = bounds(image, FIRST, 0, 200), high = bounds(image, FIRST, 200, 400);
        // both meet at the baseline, where the axis line covers one row
        assertEquals(high.y + high.height, low.y, 1);
        // The axis here runs from 4 to 20 in steps of 2, so 5 hangs 5 units below the baseline of
        // 10 while 20 rises 10 units above it.
        assertTrue(low.height > 0 && high.height > low.height);
    }

    @Test
    public void narrowerClusterWidthGivesNarrowerBars() {
        int wide = bounds(picture(app("y=10,20", "y1=20,10")), FIRST, 0, 400).width;
        int narrow = bounds(picture(app("y=10,20", "y1=20,10", "barClusterWidth=0.4")), FIRST, 0, 400).width;
        // Bar width is the slot times the cluster width, divided among the shown series, so 0.4
        // gives bars half the width of the default 0.8.
        assertTrue(wide + " " + narrow, narrow < wide && narrow > 0);
    }

    @Test
    public void labelsAreValuesInTheLocalesFormatOrCategoriesWhenOn() {
        // Bar labels are off by default, so the value is not printed.
        assertFalse(strings(app("label=A", "y=1234.5", "locale=de_DE")).contains("1.234,5"));
        List<String> german = strings(app("label=A", "y=1234.5", "locale=de_DE", "barLabelsOn=true"));
        // "1.200" is the top tick but one: the axis runs from 0 to 1400 in steps of 200.
        assertTrue(german.toString(), german.containsAll(List.of("1.234,5", "1.200")));
        // A language without a country also sets the locale.
        assertTrue(strings(app("label=A", "y=1234.5", "locale=de", "barLabelsOn=true")).contains("1.234,5"));
        List<String> english = strings(app("label=A", "y=1234.5", "locale=en_US", "barLabelsOn=true"));
        assertTrue(english.toString(), english.containsAll(List.of("1,234.5", "1,200")));
        List<String> categories = strings(app("label=A", "y=1234.5", "barLabelsOn=true", "useValueLabels=false"));
        // "A" appears once under its slot and once as the bar's label, and no printed text holds
        // the value's digits; the ticks only reach 1400.
        assertEquals(2, Collections.frequency(categories, "A"));
        assertFalse(categories.toString(), categories.stream().anyMatch(s -> s.contains("234")));
    }

    @Test
    public void labelAngleTurnsTheLabels() {
        Rectangle flat = labelAboveTheBar("barLabelAngle=0"), upright = labelAboveTheBar("barLabelAngle=90");
        assertTrue(flat.toString(), flat.width > flat.height);
        // A flat label is wider than tall, and one turned by 90 degrees is taller than wide.
        assertTrue(upright.toString(), upright.height > upright.width);
    }

    /** The bounds of the black text drawn above the one bar, in its columns. */
    static Rectangle labelAboveTheBar(String angle) {
        // A long value makes the difference between width and height clear.
        BufferedImage image = picture(app("width=400", "label=A", "y=123456", "barLabelsOn=true", angle));
        Rectangle bar = bounds(image, FIRST, 0, 400);
        // Only the columns above the bar's top are searched, which leaves out the tick labels on
        // the left and the category label below.
        return bounds(image.getSubimage(bar.x, 0, bar.width, bar.y), Color.black, 0, bar.width);
    }
}
