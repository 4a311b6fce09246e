package tormedor.chart;

import java.awt.Graphics;
import java.util.Locale;

/**
 * A named chart of labelled categories and up to six series of values; a missing value is NaN.
 * How the data is drawn is up to the chart type.
 */
public abstract class Chart {
    protected final String name;
    protected String[] labels = new String[0];
    /**
     * Six fixed slots. A series index of 6 or more makes setSeries throw
     * ArrayIndexOutOfBoundsException.
     */
    protected double[][] series = new double[6][];
    protected Locale locale = Locale.getDefault();

    protected Chart(String name) {
        this.name = name;
    }

    public void setLabels(String[] labels) {
        // The array is kept as given, so later changes to it show in the chart.
        this.labels = labels;
    }

    /** A null series has no data. */
    public void setSeries(int s, double[] values) {
        series[s] = values;
    }

    /** The locale that every number the chart prints is formatted for. */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /** Draws the chart into a width by height area at the origin of g. */
    public abstract void draw(Graphics g, int width, int height);
}
