/*
 * Draws a line, bar or pie chart in an applet from its page parameters. init first runs
 * doConfigParms, which reads plot type, colors, font, grid, label pruning, legends and the yscale
 * bounds into the *Parm fields. It then runs doDataParms, which copies those bounds into
 * ymin/ymax/ystep and fills label and the per-series y arrays, widening ymin and ymax to cover
 * each point. Every parameter list is split by one shared comma tokenizer (setTokenString,
 * moreTokens, nextToken), so only one list can be read at a time. paint then picks paintLineBar or
 * paintPie from plot and lays everything out again from the component size and font metrics on
 * each call.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

public class Plod extends Applet {
    String version = "Plod v3.3 Copyright 2000-2002 by Jordan Sample.";

    String[] label;
    /**
     * Indexed [series][point]. A null row means that series parameter was absent, and within a row
     * NaN marks a point that was not given.
     */
    float[][] y;
    /**
     * Working y range and step used by paintLineBar. initData seeds them from the *Parm fields,
     * and setPoint only ever widens ymin and ymax.
     */
    float ymin,ymax,ystep;
    /**
     * Bounds read from yscale. With no yscale all three are zero, so the axis always reaches zero.
     * With yscale, unparsed bounds keep Float.MAX_VALUE and -Float.MAX_VALUE, so the data alone
     * decide them.
     */
    float yminParm,ymaxParm,ystepParm;

    /**
     * One past the highest point index given by setLabel or setPoint. It is shared by all series
     * and sets how many x positions are laid out.
     */
    int points;
    Color bgcolor;
    /**
     * Line and bar charts index this by series, the pie by point index, which is why it is sized
     * maxpoints rather than maxseries.
     */
    Color linecolor[];
    String legend[];
    Font f1;
    String clickTo; // show this page on click

    final static int PL_LINE = 0;
    final static int PL_BAR = 1;
    final static int PL_PIE = 2;
    int plot;               // how to plot data

    final static int GR_NO = 0;
    final static int GR_TICK = 1;
    final static int GR_LINE = 2;
    int gridX,gridY;        // how to grid X,Y axis
    
    final static int PR_NO = 0;
    final static int PR_AZ = 1;
    final static int PR_FIT = 2;
    int pruneLabel;         // how to prune overlapping x labels
    
    /**
     * colorName and colorRgb are parallel: parseRGB maps the name at an index to the RGB value at
     * the same index.
     */
    static final String[] colorName =
	{ "red", "green", "blue", "yellow", "purple", "cyan",
	  "white", "gray", "black" };
    static final int[] colorRgb = {
        0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff,
	0xffffff, 0xcccccc, 0x000000 };
    /**
     * Parameter-name suffix per series. Series zero has the empty suffix, so it reads "y", "color"
     * and "legend".
     */
    static final String[] series = { "", "1", "2", "3", "4", "5" };

    /**
     * Allocates linecolor and legend here, so it must run before doDataParms and before any
     * setColor or setLegend call.
     */
    public void doConfigParms () {
        linecolor = new Color[maxpoints];
        legend = new String[maxseries];
        setPlot (getParameter ("plot"));
        setBgcolor (getParameter ("bgcolor"));
        setFont (parseFont (getParameter ("font")));
        setGrid (getParameter ("grid"));
        setPruneLabel (getParameter ("prunelabel"));
        clickTo = getParameter ("clickto");

        String pStr;
        pStr = getParameter ("yscale");
        if (pStr == null) {
            setYMin (0);
            setYMax (0);
            setYStep (0);
        } else {
            setYMin (Float.MAX_VALUE);
            setYMax (-Float.MAX_VALUE);
            setYStep (0);
            setTokenString (pStr);
            // Reads at most min, max and step, in that order. A word such as "min" or an empty
            // token fails to parse and leaves that slot at its sentinel, so "min,100,10" lets the
            // data set the minimum.
            for (int i = 0; moreTokens() && i < 3; i++) {
                String t1 = nextToken();
                try {
                    float f = (new Float (t1)).floatValue();
                    if (i == 0)
                        setYMin (f);
                    else if (i == 1)
                        setYMax (f);
                    else
                        setYStep (f);
                } catch (NumberFormatException nfe) {
                }
            }
        }

        // Runs from the highest series down because one color parameter may list several colors,
        // which fill consecutive slots from its own series on. With color1=green and
        // color=red,blue, slot 1 ends blue, since the lower series is read last and overwrites it.
        for (int s = maxseries-1; s >= 0; s--) {
            pStr = getParameter ("color"+series[s]);
            if (pStr != null) {
                setTokenString (pStr);
                int i = s;
                while (moreTokens())
                    setColor (i++, nextToken());
            }
            setLegend (s, getParameter ("legend"+series[s]));
        }
    }

    /**
     * Must follow doConfigParms, because initData copies the yscale bounds into ymin/ymax before
     * setPoint widens them.
     */
    public void doDataParms () {
        initData ();
        String pStr = getParameter ("label");
        if (pStr != null) {
            setTokenString (pStr);
            // Every token, even an empty one, is stored and extends points, so "Jan,,Mar" gives
            // three x positions with an empty middle label.
            for (int i = 0; moreTokens(); i++)
                setLabel (i, nextToken());
        }
        
        for (int s = 0; s < maxseries; s++) {
            pStr = getParameter ("y"+series[s]);
            if (pStr != null) {
                // The row is created only for series given on the page; absent series stay null
                // and are skipped by painting.
                initSeries (s);
                setTokenString (pStr);
                // An empty token, as in "3,,5", or one that is not a number is skipped and leaves
                // that point NaN, which shows as a gap.
                for (int i = 0; moreTokens(); i++) {
                    String t1 = nextToken();
                    try {
                        if (t1.length() > 0)
                            setPoint (s, i, (new Float (t1)).floatValue());
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
        }
    }

    public String getAppletInfo () {
        return version;
    }
    
    public String[][] getParameterInfo () {
        String[][] pInfo = {
            { "plot",     "bar|line|pie", "type of plot (default: line)" },
            { "font",     "name,style,size", "(style is presently ignored)" },
            { "bgcolor",  "rrggbb", "background color, name or six-hex rgb value" },
            { "label",    "string1,string2,...", "x-axis labels" },
            { "yscale",   "min,max,step", "min and max values for y-axis (number or words 'min' or 'max')" },
            { "y",        "float1,float2,...", "numeric values for y-axis, series zero" },
            { "y1",       "float1,float2,...", "series one" },
            { "y2",       "float1,float2,...", "series two" },
            { "y3",       "float1,float2,...", "series three" },
            { "y4",       "float1,float2,...", "series four" },
            { "y5",       "float1,float2,...", "series five" },
            { "color",    "rrggbb", "color for series zero" },
            { "color1",   "rrggbb", "color for series one, etc" },
            { "legend",   "text", "legend text for series zero" },
            { "legend1",  "text", "legend text for series one, etc" },
            { "grid",     "no|tick|line,no|tick|line", "x grid, y grid" },
            { "prunelabel", "no|az|fit", "method for pruning overlapping x labels" }
        };
        return pInfo;
    }

    /**
     * Order matters: configuration allocates the arrays and sets the yscale bounds that data
     * loading reads.
     */
    public void init () {
        doConfigParms ();
        doDataParms ();
    }
    
    /**
     * Fixed capacities for series and points. These initializers run before init, so doConfigParms
     * sees them when sizing arrays.
     */
    int maxseries = 6;
    int maxpoints = 150;
    /**
     * Clears labels and all series and restores the working range to the yscale bounds, so a
     * reload starts from the configured scale rather than from the previous data.
     */
    public void initData () {
        label = new String[maxpoints];
        y = new float[maxseries][];
        points = 0;
        ymin = yminParm;
        ymax = ymaxParm;
        ystep = ystepParm;
    }
	
    public void initSeries (int s) {
        y[s] = new float[maxpoints];
        for (int i = 0; i < maxpoints; i++)
            y[s][i] = Float.NaN;     // NaN marks a missing point
    }

    /**
     * Cursor over the current comma list. setTokenString rewinds it, so interleaved lists would
     * overwrite each other's position.
     */
    String tokenString; int tokenStart;
    public boolean moreTokens () {
        return tokenStart < tokenString.length();
    }

    /**
     * Shows the version text in the status bar and opens clickTo, resolved against the document
     * base, in the window named "pp". A clickto of one character or none shows only the status
     * text, and a malformed URL is ignored. Returning true marks the event handled.
     */
    public boolean mouseUp(Event e,int x, int y) {
        showStatus(version);
	try {
            if (clickTo == null)
                clickTo = "http://www.charts.example/software/";
            if (clickTo.length() > 1)
                getAppletContext().showDocument( new URL(getDocumentBase(),clickTo),"pp");
	} catch (MalformedURLException me) { }
	return true;
    }

    /**
     * Returns the text up to the next comma and moves the cursor past it, or null once the list is
     * exhausted. "a,,b" yields "a", "" and "b". A trailing comma adds nothing, since the cursor
     * then equals the length.
     */
    public String nextToken () {
        if (tokenStart >= tokenString.length())
            return null;
        int off = tokenString.indexOf(',',tokenStart);
        if (off == -1)
            off = tokenString.length();
        String s = tokenString.substring(tokenStart,off);
        tokenStart = off + 1;
        return s;
    }

    public void paint (Graphics g) {
        if (plot == PL_LINE || plot == PL_BAR)
            paintLineBar (g);
        else if (plot == PL_PIE)
            paintPie (g);
    }

    /**
     * Lays out the y labels first, because the widest one fixes where the x axis starts. Next
     * comes the legend, which fixes where the axis ends, then x labels, axes and grid, and finally
     * lines or bars over them.
     */
    void paintLineBar (Graphics g) {
        FontMetrics fm = getFontMetrics (f1);
        int leading = fm.getHeight();
        int internalLeading = leading/2;
        Dimension d = size();

        g.setFont (f1);
        Color saveColor = g.getColor();

        // Unset series colors take the current drawing color, so the legend and series loops never
        // set a null color.
        for (int s = 0; s < maxseries; s++)
            if (linecolor[s] == null)
                linecolor[s] = saveColor;
        
        int magnitude;

        final float ln10 = (float)Math.log(10);
        float step;
        // Without a given step, the range is split into about five steps and magnitude is that
        // step's power of ten. A given step gets one power lower so two significant digits survive
        // the rounding below; for example, 25 keeps mantissa 25 at magnitude 0.
        if (ystep == 0) {
            step = (ymax-ymin)/5;
            magnitude = (int)Math.floor(Math.log(step)/ln10);
        } else {
            step = ystep;
            magnitude = (int)Math.floor(Math.log(step)/ln10)-1;
        }
        // When the step cannot move ymin, as when ymin equals ymax and the step is zero, ymin
        // itself becomes the step; data all at 50 with yscale min unset gives steps of 50.
        if (ymin+step == ymin) { // step too small to move ymin
            step = ymin;
            magnitude = (int)Math.floor(Math.log(step)/ln10);
        }

        float mantissa;
        // Rounds step down to a whole multiple of 10^magnitude: range 0..87 gives 17.4, magnitude
        // 1 and mantissa 1, so the step is 10.
        float magnitude_step = (float)Math.exp(magnitude * ln10);
        mantissa = (float)Math.floor(step/magnitude_step);
        step = mantissa * magnitude_step;
        
        float ystart;
        // ystart is ymin rounded down to a step multiple. yend is ymax rounded up, but at least
        // two steps above ystart, so 0..87 with step 10 gives 0..90.
        mantissa = (float)Math.floor(ymin/step);
        ystart = mantissa * step;
        float yend;
        if (ymax < ystart+step+step)
            yend = ystart + step + step;
        else
            yend = (float)Math.ceil(ymax/step) * step;
        
        g.setColor(saveColor);

	int YLblWid = 0;
        int y_top = internalLeading;
        // The bottom line plus a half line are left for x labels; yscale_by is pixels per y unit
        // between y_top and y_bot.
        int y_bot = d.height - leading - internalLeading;
        float yscale_by = (y_bot-y_top)/(yend-ystart);
        int xAxisEnd = d.width;
        // Labels go at each step above ystart, not at ystart itself, and are formatted to the
        // step's magnitude. The half-line shift puts each baseline below its grid line so the text
        // sits roughly level with it. Drawing them here also measures the widest one.
        for (float ynext = ystart + step; ynext <= yend; ynext += step) {
            int ycoord = y_bot - (int)((ynext-ystart)*yscale_by) + internalLeading;
            String lbl = toStringMag (ynext, magnitude);
            g.drawString (lbl, 0, ycoord);
            int w = fm.stringWidth (lbl);
            if (YLblWid < w)
		YLblWid = w;
        }
        int xAxisBegin = YLblWid; // y labels sit left of the axis

        // Legend entries are measured over every series slot, including series with no data.
        int legendLen = 0;
	for (int l = 0; l < y.length; l++) {
            if (legend[l] != null) {
                int w = fm.stringWidth (legend[l]);
                if (legendLen < w)
                    legendLen = w;
            }
        }
        // The legend sits at the right edge, one line below the top, and xAxisEnd moves left of it
        // so the plot never overlaps it. Each entry is a sample line two M's wide in the series
        // color, followed by its text.
        if (legendLen > 0) {
            int MMw = fm.stringWidth ("MM");
            int spacew = fm.stringWidth ("  ");
            int legendX = d.width - legendLen - MMw - spacew;
            xAxisEnd = legendX - spacew;
            int y_legend = y_top + leading;
            g.drawString ("Legend", legendX, y_legend);
            y_legend += leading;
	    for (int l = 0; l < y.length; l++) {
                if (legend[l] != null) {
                    g.setColor(linecolor[l]);
                    g.drawLine(legendX, y_legend-internalLeading,
                               legendX+MMw, y_legend-internalLeading);
                    g.drawString (legend[l], legendX+MMw+spacew, y_legend);
                    y_legend += leading;
		}
	    }
	}

        // Bars give each point its own slot of width xscale_by, with labels centered in it. Lines
        // put the first point on the axis and spread the rest over points-1 gaps. The division is
        // integer, so 401 pixels over two gaps gives 200.
        float xscale_by;
        int x_beg;
        if (plot == PL_BAR) {
            xscale_by = (xAxisEnd-xAxisBegin)/Math.max (points, 1);
            x_beg = xAxisBegin + (int)xscale_by/2;
        } else {
            xscale_by = (xAxisEnd-xAxisBegin)/Math.max (points-1, 1);
            x_beg = xAxisBegin;
        }
        g.setColor(saveColor);
        // With "az" only the first and last labels are drawn, by stepping from index 0 straight to
        // points-1.
        int xStep = 1;
        if (pruneLabel == PR_AZ && points > 1)
            xStep = points-1;
        // Right edge of the last drawn label. Labels are clamped inside the width. With "fit", a
        // label starting at or before that edge is skipped, so crowded labels thin out from left
        // to right.
        int hlimit = -1; // no label drawn yet
	for (int xnext = 0; xnext < points; xnext += xStep) {
            if (label[xnext] != null) {
                int w = fm.stringWidth (label[xnext]);
		int xcoord = x_beg + (int)(xnext*xscale_by) - w/2;
                if (xcoord < 0)
                    xcoord = 0;
                else if (xcoord+w > d.width)
                    xcoord = d.width - w;
                if (xcoord > hlimit || pruneLabel != PR_FIT) {
                    g.drawString (label[xnext], xcoord, d.height-internalLeading);
                    hlimit = xcoord + w;
                }
            }
	}
        
        g.drawLine (xAxisBegin,0, xAxisBegin,y_bot);
        g.drawLine (xAxisBegin,y_bot, xAxisEnd,y_bot);
        // Vertical marks at each point index after the first, measured from xAxisBegin, so in bar
        // charts they fall on slot boundaries. Lines run to the top; ticks are half a line tall.
        if (gridX != GR_NO) {
            int gridBot;
            if (gridX == GR_LINE)
                gridBot = y_top;
            else 
                gridBot = y_bot - internalLeading;
            for (int xnext = 1; xnext < points; xnext++) {
                int xcoord = xAxisBegin + (int)(xnext*xscale_by);
                g.drawLine(xcoord, y_bot,  xcoord, gridBot);
            }
        }
        // Horizontal marks at the same steps as the y labels. Lines cross the plot to xAxisEnd;
        // ticks stick out half a line.
        if (gridY != GR_NO) {
            int grR;
            if (gridY == GR_LINE)
                grR = xAxisEnd;
            else
                grR = xAxisBegin + internalLeading;
            for (float ynext = ystart + step; ynext <= yend; ynext += step) {
                int ycoord = y_bot - (int)((ynext-ystart)*yscale_by);
                g.drawLine (xAxisBegin, ycoord, grR, ycoord);
            }
        }

	// A pt_y of -1 means no earlier point yet. A NaN point is skipped, so the line joins the valid
	// points on either side of it.
	if (plot == PL_LINE) {
	    for (int s = 0; s < y.length; s++) {
                if (y[s] != null) {
                    g.setColor(linecolor[s]);
                    int pt_x, pt_y = -1;
                    pt_x = xAxisBegin;
                    for (int xnext = 0; xnext < points; xnext++) {
                        if (! Float.isNaN (y[s][xnext])) {
                            int next_x = xAxisBegin + (int)(xnext*xscale_by);
                            int next_y = y_bot - (int)((y[s][xnext]-ystart)*yscale_by);
                            if (pt_y != -1)
                                g.drawLine (pt_x, pt_y, next_x, next_y);
                            pt_x = next_x;
                            pt_y = next_y;
                        }
                    }
                }
            }
        } else {
            // Each slot is split into one width per present series plus one, and the first bar
            // starts half a width in, leaving half-width margins. A 60-pixel slot with two series
            // gives 20-pixel bars at offsets 10 and 30.
            int nonnullseries = 0;
            for (int s = 0; s < y.length; s++)
                if (y[s] != null)
                    nonnullseries++;
            int BarW = (int)xscale_by/(nonnullseries+1);
            int x_offset = BarW/2;
	    for (int s = 0; s < y.length; s++) {
                if (y[s] != null) {
                    g.setColor(linecolor[s]);
                    for (int xnext = 0; xnext < points; xnext++) {
                        if (! Float.isNaN (y[s][xnext])) {
                            int bar_x = xAxisBegin + (int)(xnext*xscale_by) + x_offset;
                            // Bar height is measured from ystart, the bottom of the scale, not
                            // from zero.
                            int bar_h = (int)((y[s][xnext]-ystart)*yscale_by);
                            g.fillRect(bar_x, y_bot - bar_h, BarW,bar_h);
                        }
                    }
                    x_offset += BarW;
                }
            }
	}
    }
    
    /**
     * The pie uses only series 0. Each slice uses the color at its point index, cycling over the
     * colors set before the first unset slot, or the drawing color when none is set.
     */
    void paintPie (Graphics g) {
        g.setFont (f1);
        FontMetrics fm = getFontMetrics (f1);
        int leading = fm.getHeight();
        int internalLeading = leading/2;
        int externalLeading = leading/3;
	Dimension d = size();
	int pie_left = 0, pie_right = d.width;
	int pie_top = 0, pie_bot = d.height;
	int width = 0;
        int px;
	// The widest label is reserved on both sides, and two lines above and below. The longer side
	// is then trimmed equally so the pie is a square of side h_wid.
	for (int i = 0; i < points; i++) {
	    int sl = (label[i] == null)? 0 : fm.stringWidth (label[i]);
	    if (width < sl)
		width = sl;
	}
        px = leading;
	pie_left += width + px;
	pie_right -= width + px;
	pie_top += px + px;
	pie_bot -= px + px;
        int h_wid = pie_bot - pie_top;
	int v_wid = pie_right - pie_left;
	if (h_wid > v_wid) {
	    pie_top += (h_wid - v_wid)/2;
	    pie_bot -= (h_wid - v_wid)/2;
	    h_wid = v_wid;
	} else {
	    pie_left += (v_wid - h_wid)/2;
	    pie_right -= (v_wid - h_wid)/2;
	}
        // Layout runs before this check, but with no series zero nothing is drawn.
        if (y[0] == null)
            return;
	float total = 0;
	for (int i = 0; i < points; i++) {
            if (! Float.isNaN (y[0][i]))
                total += y[0][i];
	}
	// Degrees per data unit over all non-NaN values: 1,1,2 gives total 4, scale 90 and slice ends
	// at 90, 180 and 360.
	float scale_slice = 360/total;
	if (linecolor[0] == null) // no color given: all slices in the drawing color
	    linecolor[0] = g.getColor();
	// colors is at least one, because slot 0 was just filled, so the modulo below never divides by
	// zero.
	int colors = maxpoints;
	for (int i = 0; i < maxpoints; i++) { // count colors set before the first gap
	    if (linecolor[i] == null) {
		colors = i;
		break;
	    }
	}
	int prev_degree_to = 0;
	double degree;
	float dCos, dSin;
	int labelCornerX, labelCornerY;
	int dashX0, dashY0;
	int dashX1, dashY1;
	float slice_total = 0;
	for (int i = 0; i < points; i++) {
            if (! Float.isNaN (y[0][i])) {
                slice_total += y[0][i];
                // Each end angle is taken from the running total, so rounding errors do not add up
                // across slices. fillArc angles count counterclockwise from three o'clock.
                int degree_to = (int)(slice_total*scale_slice);
                g.setColor(linecolor[i%colors]);
                g.fillArc(pie_left, pie_top, h_wid,h_wid,
                          prev_degree_to, degree_to - prev_degree_to);
                g.setColor(Color.black);
                // The sum is halved in integer arithmetic before conversion, so the mid-angle is
                // truncated to whole degrees.
                degree = ((prev_degree_to + degree_to)/2) * Math.PI/180; // av radians
                dCos = (float)Math.cos(degree);
                dSin = (float)-Math.sin(degree); // Java AWT's y-axis moves down
                
                // The dash runs from two thirds of the radius, inside the slice, to one line
                // beyond the rim; its outer end anchors the label.
                dashX0 = (int)(pie_left + h_wid/2 + dCos * h_wid / 3.0f);
                dashX1 = (int)(pie_left + h_wid/2 + dCos * (h_wid/2+leading));
                dashY0 = (int)(pie_top + h_wid/2 + dSin * h_wid / 3.0f);
                dashY1 = (int)(pie_top + h_wid/2 + dSin * (h_wid/2+leading));
                g.drawLine(dashX0,dashY0,dashX1,dashY1);
                String lbl = (label[i] == null)? "" : label[i];
                labelCornerX = dashX1;
                // Labels on the left half are right-aligned to the dash end, so they grow away
                // from the pie.
                if (dCos < 0)
                    labelCornerX -= fm.stringWidth(lbl) + externalLeading;
                else
                    labelCornerX += externalLeading;
                labelCornerY = dashY1 + externalLeading;
                g.drawString(lbl, labelCornerX, labelCornerY);
                prev_degree_to = degree_to;
            }
	}
    }

    /**
     * Reads "name,style,size" through the shared tokenizer. With no parameter it returns 12-point
     * TimesRoman, and a missing size token also means 12.
     */
    public Font parseFont (String pStr) {
        if (pStr == null)
            return new Font ("TimesRoman",Font.PLAIN,12);
        setTokenString(pStr);
        String font_name = nextToken();
        nextToken(); // style is ignored
        String font_size = nextToken();
        int size = 12;
        if (font_size != null)
            size = Integer.parseInt(font_size);
        
        return new Font (font_name, Font.PLAIN, size);
    }
    
    /**
     * Accepts a listed name, optionally prefixed "dark" or "light", or six hex digits; anything
     * else gives null.
     */
    public static Color parseRGB (String s) {
        if (s == null)
            return null;

        final int BRIGHTEN = 0x999999, DARKEN = 0x666666;
        int mode = 0, c, i;
        if (s.startsWith ("dark")) {
            mode = 1;
            s = s.substring (4);
        } else if (s.startsWith ("light")) {
	    mode = -1;
            s = s.substring(5);
        }

        // A dark prefix masks the RGB value and a light prefix sets bits: darkred is 0xff0000 &
        // 0x666666 = 0x660000, and lightblue is 0x0000ff | 0x999999 = 0x9999ff. The prefix is also
        // stripped before hex input, which then parses unchanged.
        for (i = 0; i < colorName.length; i++)
            if (s.equals (colorName[i])) {
                c = colorRgb[i];
                if (mode == +1)
                    c = c & DARKEN;
                else if (mode == -1)
                    c = c | BRIGHTEN;
                return new Color (c);
            }

	int red, grn, blu;
	// Only the first six characters are read, so any trailing text is ignored.
	if (s.length() < 6)
            return null;
	try {
	    red = Integer.parseInt(s.substring(0,2), 16);
	    grn = Integer.parseInt(s.substring(2,4), 16);
	    blu = Integer.parseInt(s.substring(4,6), 16);
	} catch (NumberFormatException nfe) { // neither a listed name nor six hex digits
	    return null;
	}
        return new Color (red, grn, blu);
    }
    /**
     * A null color, as from an unreadable parameter, leaves the applet background unchanged.
     */
    public void setBgcolor (Color bgc) {
        bgcolor = bgc;
        if (bgcolor != null)
            setBackground (bgcolor);
    }
    public void setBgcolor (String bgc) {
        setBgcolor (parseRGB(bgc));
    }
    public void setColor (int i, Color c) {
        // An unreadable color becomes black here, but an unset slot stays null until paintLineBar
        // (or paintPie, for slot 0) fills it with the current drawing color.
        linecolor[i] = (c == null)? Color.black : c;
    }
    public void setColor (int i, String rgb) {
        setColor (i, parseRGB(rgb));
    }
    public void setFont (Font fontToUse) {
        f1 = fontToUse;
    }
    /**
     * Reads the "x,y" grid words; a missing or unknown word leaves that axis at GR_NO.
     */
    public void setGrid (String pStr) {
        int i, grid[] = { GR_NO, GR_NO };
        if (pStr != null) {
            setTokenString (pStr);
            for (i=0; moreTokens() && i < grid.length; i++) {
                String t1 = nextToken();
                if (t1.equals("tick"))
                    grid[i] = GR_TICK;
                else if (t1.equals("line"))
                    grid[i] = GR_LINE;
            }
        }
        gridX = grid[0];
        gridY = grid[1];
    }
    /**
     * Also grows points, so labels alone can set how many x positions there are.
     */
    public void setLabel (int i, String label) {
        this.label[i] = label;
        if (points < i+1)
            points = i+1;
    }
    public void setLegend (int i, String legend) {
        this.legend[i] = legend;
    }
    public void setPlot (String pStr) {
        if (pStr == null)
            plot = PL_LINE;
        else if (pStr.equals ("bar"))
            plot = PL_BAR;
        else if (pStr.equals ("pie"))
            plot = PL_PIE;
        else
            plot = PL_LINE;
    }
    /**
     * Widens the working range to include the value, which is why initData must copy the yscale
     * bounds first.
     */
    public void setPoint (int s, int i, float yvalue) {
        if (yvalue < ymin)
            ymin = yvalue;
        if (yvalue > ymax)
            ymax = yvalue;
        y[s][i] = yvalue;
        if (points < i+1)
            points = i+1;
    }
    /**
     * "fit" is the default, and any unknown word also keeps it.
     */
    public void setPruneLabel (String pStr) {
        pruneLabel = PR_FIT;
        if (pStr == null)
            ;
        else if (pStr.equals ("az"))
            pruneLabel = PR_AZ;
        else if (pStr.equals ("no"))
            pruneLabel = PR_NO;
    }
    public void setTokenString (String pStr) {
        tokenString = pStr;
        tokenStart = 0;
    }
    /**
     * These set only the *Parm fields, which take effect at the next initData.
     */
    public void setYMax (float f) {
        ymaxParm = f;
    }
    public void setYMin (float f) {
        yminParm = f;
    }
    public void setYStep (float f) {
        ystepParm = f;
    }

    // formats n down to the 10^power digit, grouping thousands with commas
    private static String toStringMag (float n, int power) {
        // (1234.5, 0) gives "1,235". (12345, 2) writes two zeros, divides to 123 and gives
        // "12,300". (0.25, -2) scales to 25, then writes "25", the point and a leading zero for
        // "0.25". Digits fill buf from the right, and ncnt counts down to each comma across both
        // phases.
        int digit;
        char[] buf = new char[20];
        int exp = 10, ncnt = 3;
        boolean neg = false;
        if (!(n >= 0)) {
            neg = true;
            n = -n;
        }
        int bp = buf.length;
        
        if (power < 0) {
            for (int p = power; p < 0; p++)
                n *= exp;
            digit = (int)(n+0.5f);
            for (int p = power; p < 0 && bp >= 0; p++) {
                buf[--bp] = (char)((digit % exp) + '0');
                digit /= exp;
            }
            buf[--bp] = '.';
        } else {
            for (; power > 0; power--) {
                buf[--bp] = '0';
                if (--ncnt == 0) {
                    buf[--bp] = ',';
                    ncnt = 3;
                }
                n /= exp;
            }
            digit = (int)(n+0.5f);
            // A value that rounds to zero at this magnitude returns "0", with no sign or trailing
            // zeros.
            if (digit == 0)
                return "0";
        }
        while (bp >= 0) {
            buf[--bp] = (char)((digit % exp) + '0');
            digit /= exp;
            if (digit == 0)
                break;
            if (--ncnt == 0) {
                buf[--bp] = ',';
                ncnt = 3;
            }
        }       
        if (neg)
            buf[--bp] = '-';
        return new String (buf, bp, buf.length-bp);
    }
}
