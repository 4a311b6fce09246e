package tormedor.applet;

import java.applet.Applet;
import java.awt.Graphics;
import java.util.Locale;
import tormedor.chart.Chart;

/**
 * The frame of a chart applet: the subclass's init creates the chart, then getOptions reads the
 * page's data into it and getMyOptions the options of that chart type; paint draws it.
 */
public abstract class ChartAppShell extends Applet {
    /**
     * Suffixes of the series parameters: series 0 is "y", then "y1" to "y5". The six entries match
     * Chart's six series slots.
     */
    static final String[] SERIES = { "", "1", "2", "3", "4", "5" };

    protected Chart chart;

    /** Makes the locale parameter, "de" or "de_DE", the applet's locale. */
    public void initLocale() {
        String locale = getParameter("locale");
        if (locale != null) {
            String[] parts = locale.split("_");
            // Without "_" the locale gets no country.
            setLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
        }
    }

    /**
     * Reads the category labels from "label" and series s from "y" + SERIES[s], both
     * comma-separated; an empty value is missing.
     */
    public void getOptions() {
        chart.setLocale(getLocale());
        String labels = getParameter("label");
        if (labels != null)
            chart.setLabels(labels.split(","));
        for (int s = 0; s < SERIES.length; s++) {
            String values = getParameter("y" + SERIES[s]);
            if (values == null)
                continue;
            String[] tokens = values.split(",");
            double[] data = new double[tokens.length];
            for (int i = 0; i < tokens.length; i++)
                data[i] = tokens[i].isEmpty() ? Double.NaN : Double.parseDouble(tokens[i]);
            chart.setSeries(s, data);
        }
        getMyOptions();
    }

    /** Reads the options of the subclass's chart type. */
    public abstract void getMyOptions();

    public void paint(Graphics g) {
        chart.draw(g, getWidth(), getHeight());
    }
}
