/*
 * Draws a clustered column chart from the labels and series held by Chart, using the options in
 * its Bar. draw works in a fixed order: it scans the non-null series for the value range, chooses
 * a tick step and rounds the axis ends to it, and reserves room for tick and bar labels. It then
 * maps values to pixels through yOf and draws, for each category, its bars, their optional turned
 * labels and its category label. The baseline is drawn last.
 */
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.text.NumberFormat;
import java.util.function.DoubleToIntFunction;

/**
 * A column chart: a value axis with numbered ticks on the left, the category labels along the
 * bottom, and in each category's slot a cluster of bars, one for each series that has data.
 */
public class BarChart extends Chart {
    /** Series s is drawn in COLORS[s]. */
    static final Color[] COLORS = {
        new Color(0x3366cc), new Color(0xdc3912), new Color(0x109618),
        new Color(0xff9900), new Color(0x990099), new Color(0x0099c6) };
    /**
     * Gap in pixels between text, axes and the edges of the area.
     */
    private static final int PAD = 4;
    /**
     * Callers set options through getBar; draw reads them on every call, so a change shows at the
     * next paint.
     */
    private final Bar bar = new Bar();

    public BarChart(String name) {
        super(name);
    }

    public Bar getBar() {
        return bar;
    }

    public void draw(Graphics g, int width, int height) {
        FontMetrics fm = g.getFontMetrics();
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        int categories = labels.length, shown = 0;
        // Starting both ends at the baseline keeps it inside the axis range, so every bar has
        // somewhere to grow from.
        double lo = bar.baseline, hi = bar.baseline;
        for (double[] values : series) {
            if (values == null)
                continue;
            shown++;
            categories = Math.max(categories, values.length);
            for (double v : values) { // NaN, a missing value, is neither
                if (v < lo)
                    lo = v;
                if (v > hi)
                    hi = v;
            }
        }
        // Equal ends, as when there is no data, would make the step zero and perValue divide by
        // zero.
        if (hi == lo)
            hi = lo + 1;
        // About five ticks, a step of 1, 2 or 5 times a power of ten.
        double step = Math.pow(10, Math.floor(Math.log10((hi - lo) / 5)));
        // Example: values from 0 to 1234.5 give a fifth of 246.9 and a power of ten of 100, which
        // is 12.3 steps, so the step doubles to 200, the axis runs from 0 to 1400 and ticks is 7.
        if ((hi - lo) / step > 25)
            step *= 5;
        else if ((hi - lo) / step > 10)
            step *= 2;
        // Rounding the ends outward to whole steps puts the first and last ticks at the ends of
        // the plot.
        double bottom = Math.floor(lo / step) * step, top = Math.ceil(hi / step) * step;
        int ticks = (int) Math.round((top - bottom) / step);

        int tickWidth = 0, labelRoom = 0;
        for (int k = 0; k <= ticks; k++)
            tickWidth = Math.max(tickWidth, fm.stringWidth(format.format(bottom + k * step)));
        // labelRoom is the height of the tallest turned bar label plus a gap, and stays zero when
        // labels are off.
        for (int s = 0; s < series.length && bar.labelsOn; s++)
            for (int i = 0; series[s] != null && i < series[s].length; i++)
                labelRoom = Math.max(labelRoom, 2 * halfHeight(fm, barLabel(format, s, i)) + PAD);
        int left = tickWidth + 2 * PAD, right = width - PAD;
        int plotTop = fm.getHeight() / 2 + labelRoom;
        // Room below is kept only when a value hangs below the baseline, because only those labels
        // go under their bar.
        int plotBottom = height - fm.getHeight() - PAD - (lo < bar.baseline ? labelRoom : 0);
        double perValue = (plotBottom - plotTop) / (top - bottom);
        // bottom maps to plotBottom and top to plotTop; a larger value gets a smaller y because
        // screen y grows downward.
        DoubleToIntFunction yOf = v -> plotBottom - (int) Math.round((v - bottom) * perValue);

        for (int k = 0; k <= ticks; k++) {
            int y = yOf.applyAsInt(bottom + k * step);
            String tick = format.format(bottom + k * step);
            g.drawLine(left - PAD, y, left, y);
            g.drawString(tick, left - PAD - fm.stringWidth(tick), y + fm.getAscent() / 2);
        }
        g.drawLine(left, plotTop, left, plotBottom);

        // The caller's colour is kept so that labels and axes go back to it after each bar is
        // filled.
        Color axisColor = g.getColor();
        int base = yOf.applyAsInt(bar.baseline);
        double slot = (right - left) / (double) categories;
        // Each shown series gets an equal share of the cluster; with two series and a cluster
        // width of 0.8, a bar is 0.4 of a slot wide.
        double barWidth = slot * bar.clusterWidth / shown;
        for (int i = 0; i < categories; i++) {
            double clusterLeft = left + i * slot + slot * (1 - bar.clusterWidth) / 2;
            int k = 0;
            for (int s = 0; s < series.length; s++) {
                if (series[s] == null)
                    continue;
                // Positions are taken before a missing value is skipped, so each series keeps its
                // place in every cluster and a missing value leaves a gap.
                int x0 = (int) Math.round(clusterLeft + k * barWidth);
                int x1 = (int) Math.round(clusterLeft + ++k * barWidth);
                if (i >= series[s].length || Double.isNaN(series[s][i]))
                    continue;
                int end = yOf.applyAsInt(series[s][i]);
                g.setColor(COLORS[s]);
                // The top edge is the higher of end and base on screen, so a value below the
                // baseline draws downward from it.
                g.fillRect(x0, Math.min(end, base), x1 - x0, Math.abs(end - base));
                g.setColor(axisColor);
                if (bar.labelsOn) {
                    String text = barLabel(format, s, i);
                    int offset = halfHeight(fm, text) + PAD;
                    boolean up = series[s][i] >= bar.baseline;
                    // Labels of rising bars go above the bar's end and labels of hanging bars
                    // below it, each half its turned height plus PAD away.
                    drawTurned(g, text, (x0 + x1) / 2, up ? end - offset : end + offset);
                }
            }
            String category = label(i);
            g.drawString(category, (int) (left + (i + 0.5) * slot) - fm.stringWidth(category) / 2,
                    height - PAD - fm.getDescent());
        }
        // Drawing the baseline after the bars keeps it visible over their ends.
        g.drawLine(left, base, right, base);
    }

    private String label(int i) {
        // Categories past the last label print as empty strings.
        return i < labels.length ? labels[i] : "";
    }

    private String barLabel(NumberFormat format, int s, int i) {
        return bar.useValueLabels ? format.format(series[s][i]) : label(i);
    }

    /** Half the height of the text turned to the label angle. */
    private int halfHeight(FontMetrics fm, String text) {
        double a = Math.toRadians(bar.labelAngle);
        // Vertical extent of the text's box turned by the angle: the font's height at 0 degrees,
        // the text's width at 90.
        return (int) Math.ceil((fm.stringWidth(text) * Math.abs(Math.sin(a))
                + (fm.getAscent() + fm.getDescent()) * Math.abs(Math.cos(a))) / 2);
    }

    /** Draws the text turned counter-clockwise by the label angle, centred on (cx, cy). */
    private void drawTurned(Graphics g, String text, int cx, int cy) {
        Font font = g.getFont();
        FontMetrics fm = g.getFontMetrics();
        double a = Math.toRadians(bar.labelAngle);
        // dx and dy lead from the centre to the start of the baseline of the unturned text.
        double dx = -fm.stringWidth(text) / 2.0, dy = (fm.getAscent() - fm.getDescent()) / 2.0;
        // A rotation of -a turns the glyphs counter-clockwise on screen, because y grows downward.
        g.setFont(font.deriveFont(AffineTransform.getRotateInstance(-a)));
        // The start offset is turned by the same angle; at 90 degrees the text starts half its
        // width below the centre and reads upward.
        g.drawString(text, (int) Math.round(cx + dx * Math.cos(a) + dy * Math.sin(a)),
                (int) Math.round(cy - dx * Math.sin(a) + dy * Math.cos(a)));
        // The font is put back so that later text is drawn flat.
        g.setFont(font);
    }
}
