package tormedor.chart;

/** The options of a bar chart's bars. */
public class Bar {
    boolean labelsOn = false;
    boolean useValueLabels = true;
    int labelAngle = 0;
    /**
     * draw always stretches the value axis to include this value.
     */
    double baseline = 0;
    /**
     * By default a fifth of each slot is left as gap, split on both sides. Above 1, neighbouring
     * clusters overlap.
     */
    double clusterWidth = 0.8;

    /** A label at the end of every bar. */
    public void setLabelsOn(boolean labelsOn) {
        this.labelsOn = labelsOn;
    }

    /** True: a bar's label is its value; false: its category label. */
    public void setUseValueLabels(boolean useValueLabels) {
        this.useValueLabels = useValueLabels;
    }

    /** Degrees counter-clockwise that the bar labels are turned. */
    public void setLabelAngle(int labelAngle) {
        this.labelAngle = labelAngle;
    }

    /** The value that bars grow from; a smaller value hangs down from it. */
    public void setBaseline(double baseline) {
        this.baseline = baseline;
    }

    /** The share of each category's slot that its cluster of bars fills. */
    public void setClusterWidth(double clusterWidth) {
        this.clusterWidth = clusterWidth;
    }
}
