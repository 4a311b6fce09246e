package applethost;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DebugGraphics;

/** What an applet's paint() draws, and what it prints, for the tests. */
public class Drawn {
    /** The applet painted in black on white into a picture of its size. */
    public static BufferedImage picture(Applet applet) {
        // A new TYPE_INT_RGB image is black, so paint fills it white first. Only what the applet
        // draws differs from white.
        BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        paint(applet, image.createGraphics());
        return image;
    }

    /** The strings that the applet's paint() draws, in order. */
    public static List<String> strings(Applet applet) {
        List<String> drawn = new ArrayList<>();
        BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Only drawString(String, int, int) is recorded. Text drawn through other overloads does
        // not appear in the list.
        paint(applet, new DebugGraphics(image.createGraphics()) {
            public void drawString(String s, int x, int y) {
                drawn.add(s);
                super.drawString(s, x, y);
            }
        });
        return drawn;
    }

    private static void paint(Applet applet, Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, applet.getWidth(), applet.getHeight());
        g.setColor(Color.black);
        applet.paint(g);
    }

    /** The bounds of the pixels of that colour with x0 <= x < x1; empty when there are none. */
    public static Rectangle bounds(BufferedImage image, Color color, int x0, int x1) {
        Rectangle r = null;
        for (int x = x0; x < x1; x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB()) {
                    if (r == null)
                        r = new Rectangle(x, y, 1, 1);
                    r.add(new Rectangle(x, y, 1, 1));
                }
        // With no pixels, x, y, width and height are all 0.
        return r == null ? new Rectangle() : r;
    }

    /** How many pixels of that colour there are with x0 <= x < x1. */
    public static int count(BufferedImage image, Color color, int x0, int x1) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    n++;
        return n;
    }

    /** What the action prints to standard output. */
    public static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush, and restored in finally even when the action throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
