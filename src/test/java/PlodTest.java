/*
 * Tests the Plod applet as a page would run it. Each applet is built with name=value page
 * parameters in an AppletHost and then initialised. Its output is checked through the Drawn
 * helpers, which count or bound pixels of one exact colour within a range of columns, list the
 * strings it draws, or capture what the host prints for status and document requests. Unless a
 * test sets a width, the picture is 400 by 300, so the column ranges 0–133, 133–266 and 266–400
 * are its thirds.
 */
import static applethost.Drawn.bounds;
import static applethost.Drawn.count;
import static applethost.Drawn.picture;
import static applethost.Drawn.printed;
import static applethost.Drawn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import applethost.AppletHost;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;
import org.junit.Test;

public class PlodTest {
    /**
     * Pure colours, so that pixel counts match the colours the tests ask for by name exactly.
     */
    static final Color RED = new Color(0xff0000), GREEN = new Color(0x00ff00), BLUE = new Color(0x0000ff);

    /**
     * The host must come before init so that getParameter finds the page's values; the host also
     * packs its frame, which gives the applet the size that picture uses.
     */
    static Plod plod(String... parameters) {
        Plod plod = new Plod();
        new AppletHost(plod, parameters);
        plod.init();
        return plod;
    }

    @Test
    public void lineChartPeaksAtTheLargestValue() {
        BufferedImage image = picture(plod("label=A,B,C", "y=10,50,30", "color=red"));
        // Screen y grows downward, so a smaller top y for the middle third means the line rises
        // highest at its largest value.
        int middleTop = bounds(image, RED, 133, 266).y;
        assertTrue(count(image, RED, 133, 266) > 0);
        assertTrue(middleTop < bounds(image, RED, 0, 133).y);
        assertTrue(middleTop < bounds(image, RED, 266, 400).y);
    }

    @Test
    public void barChartDrawsOneBarPerSeriesInEachSlot() {
        BufferedImage image = picture(plod("plot=bar", "label=A,B", "y=10,20", "y1=20,10", "color=red,blue"));
        // In the left half red has the value 10 and blue 20, so blue fills more pixels; the right
        // half is the other way round.
        assertTrue(count(image, RED, 0, 200) < count(image, BLUE, 0, 200));
        assertTrue(count(image, RED, 200, 400) > count(image, BLUE, 200, 400));
        // Series 0 stands to the left of series 1 within a slot.
        assertTrue(bounds(image, RED, 0, 200).x < bounds(image, BLUE, 0, 200).x);
    }

    @Test
    public void pieSlicesAreSizedByTheirValues() {
        Plod plod = plod("plot=pie", "label=Small,Large", "y=1,3", "color=red,green");
        BufferedImage image = picture(plod);
        double ratio = count(image, GREEN, 0, 400) / (double) count(image, RED, 0, 400);
        // Values 1 and 3 should give an area ratio of 3; the margin allows for pixels at the slice
        // edges.
        assertTrue("ratio " + ratio, ratio > 2.8 && ratio < 3.2);
        assertTrue(strings(plod).containsAll(List.of("Small", "Large")));
    }

    @Test
    public void pieIsDrawnWithoutColorsWithoutSeriesZeroAndWithMissingLabels() {
        assertTrue(count(picture(plod("plot=pie", "label=A,B", "y=1,3")), Color.black, 0, 400) > 10000);
        // With data only in series 1, no red appears.
        assertEquals(0, count(picture(plod("plot=pie", "label=A,B", "y1=1,3", "color=red")), RED, 0, 400));
        // Two values but only one label: the pie is still drawn and prints the label it has.
        Plod plod = plod("plot=pie", "label=A", "y=1,3", "color=red,green");
        BufferedImage image = picture(plod);
        assertTrue(count(image, GREEN, 0, 400) > count(image, RED, 0, 400));
        assertTrue(strings(plod).contains("A"));
    }

    @Test
    public void lineChartWithOnePointAndBarChartWithNoneDrawTheirAxes() {
        assertTrue(strings(plod("label=Only", "y=5")).contains("Only"));
        // An empty y value still draws the axes in black.
        assertTrue(count(picture(plod("plot=bar", "y=")), Color.black, 0, 400) > 0);
    }

    @Test
    public void clickShowsTheVersionAndOpensClicktoInFramePp() throws Exception {
        Plod plod = plod("clickto=report.html");
        String out = printed(() -> plod.mouseUp(null, 1, 1));
        // AppletHost prints status and showDocument requests on their own lines; clickto is
        // resolved against the document base and opened in target "pp". Carriage returns are
        // removed so the check holds whichever line separator println writes.
        assertEquals("status: " + plod.getAppletInfo() + "\nshowDocument: "
                + new URL(plod.getDocumentBase(), "report.html") + " pp\n", out.replace("\r", ""));
    }

    @Test
    public void clickWithoutClicktoOpensTheBuiltInAddressAndOneCharacterOnlyShowsTheStatus() {
        Plod plain = plod(), oneChar = plod("clickto=x");
        assertTrue(printed(() -> plain.mouseUp(null, 1, 1))
                .contains("showDocument: http://www.charts.example/software/ pp"));
        // A one-character clickto gives only the status line.
        String out = printed(() -> oneChar.mouseUp(null, 1, 1));
        assertTrue(out.startsWith("status: Plod v3.3"));
        assertFalse(out.contains("showDocument"));
    }

    @Test
    public void appletInfoNamesTheVersionAndEveryParameter() {
        // No host is attached here, since info and parameter rows need no page.
        Plod plod = new Plod();
        assertTrue(plod.getAppletInfo().startsWith("Plod v3.3"));
        String[][] info = plod.getParameterInfo();
        // Seventeen rows of three strings each, beginning with plot and ending with prunelabel.
        assertEquals(17, info.length);
        for (String[] row : info)
            assertEquals(3, row.length);
        assertEquals("plot", info[0][0]);
        assertEquals("prunelabel", info[16][0]);
    }

    @Test
    public void parseRGBReadsNamesDarkAndLightNamesAndSixHexDigits() {
        assertEquals(new Color(0x0000ff), Plod.parseRGB("blue"));
        assertEquals(new Color(0x660000), Plod.parseRGB("darkred"));
        assertEquals(new Color(0xff9999), Plod.parseRGB("lightred"));
        assertEquals(new Color(0x12ab34), Plod.parseRGB("12ab34"));
        // Five hex digits, an unknown name and null all give null.
        assertNull(Plod.parseRGB("12ab3"));
        assertNull(Plod.parseRGB("orange"));
        assertNull(Plod.parseRGB(null));
    }

    @Test
    public void yscaleWordsLeaveThatBoundToTheData() {
        Plod minFromData = plod("yscale=min,100", "y=20,50");
        assertEquals(20, minFromData.ymin, 0);
        assertEquals(100, minFromData.ymax, 0);
        Plod maxFromData = plod("yscale=0,max", "y=20,50");
        assertEquals(0, maxFromData.ymin, 0);
        assertEquals(50, maxFromData.ymax, 0);
        // A given range narrower than the data is widened to it: 30 to 40 with values 20 and 50
        // becomes 20 to 50.
        Plod widened = plod("yscale=30,40", "y=20,50");
        assertEquals(20, widened.ymin, 0);
        assertEquals(50, widened.ymax, 0);
    }

    @Test
    public void emptyTokenLeavesAGap() {
        BufferedImage image = picture(plod("plot=bar", "y=10,,30", "color=red"));
        assertTrue(count(image, RED, 0, 133) > 0);
        // The middle range stops short of the thirds' edges, so pixels of neighbouring bars are
        // not counted.
        assertEquals(0, count(image, RED, 140, 260));
        assertTrue(count(image, RED, 266, 400) > 0);
    }

    @Test
    public void gridTicksDrawLessThanGridLines() {
        String[] data = { "label=A,B,C,D", "y=10,50,30,20" };
        int no = count(picture(plod(data)), Color.black, 0, 400);
        data = new String[] { data[0], data[1], "grid=tick,tick" };
        int tick = count(picture(plod(data)), Color.black, 0, 400);
        data[2] = "grid=line,line";
        int line = count(picture(plod(data)), Color.black, 0, 400);
        // Black pixels grow from no grid, to tick marks, to full grid lines.
        assertTrue(no + " " + tick + " " + line, no < tick && tick < line);
    }

    @Test
    public void prunelabelChoosesWhichXLabelsAreDrawn() {
        String labels = "label=First,Second,Third,Fourth,Fifth,Sixth,Seventh,Eighth,Ninth,Tenth";
        List<String> all = List.of(labels.substring(6).split(","));
        assertTrue(strings(plod(labels, "y=1", "prunelabel=no")).containsAll(all));
        // az draws the first and last labels but not the ones in between.
        List<String> az = strings(plod(labels, "y=1", "prunelabel=az"));
        assertTrue(az.containsAll(List.of("First", "Tenth")));
        assertFalse(az.contains("Second"));
        // At width 200, every other label is drawn so that the labels fit.
        List<String> fit = strings(plod(labels, "y=1", "width=200"));
        assertTrue(fit.toString(), fit.contains("First") && fit.contains("Third") && !fit.contains("Second"));
        // a first label wider than the y labels is moved to the left edge, and still drawn
        assertTrue(strings(plod("label=Wednesday,Thursday,Friday", "y=1,3,2")).contains("Wednesday"));
    }
}
