/*
 * Stand-in for the browser, not part of the charts. Browsers no longer run applets, so this class
 * does the host's part and no more: it hands the page's parameters to the applet through its
 * AppletStub, shows the applet in a Frame, and prints what the applet asks of its AppletContext.
 *
 *   java -cp target/classes applethost.AppletHost <applet class> [name=value ...]
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {
    private final Applet applet;
    private final Frame frame;
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private boolean active;

    /**
     * Gives the applet this host as its stub and puts it in a Frame, not yet shown, as a page
     * holds it; each pair is a page parameter, "name=value".
     */
    public AppletHost(Applet applet, String... pairs) {
        this.applet = applet;
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            parameters.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(size("width", 400), size("height", 300)));
        frame = new Frame(applet.getClass().getName());
        frame.add(applet);
        frame.pack();
    }

    private int size(String name, int otherwise) {
        String value = parameters.get(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        String[] pairs = new String[args.length - 1];
        System.arraycopy(args, 1, pairs, 0, pairs.length);
        AppletHost host = new AppletHost(applet, pairs);
        Frame frame = host.frame;
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                host.active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        applet.init();
        applet.start();
        host.active = true;
        frame.setVisible(true);

        if (applet.getAppletInfo() != null)
            System.out.println(applet.getAppletInfo());
        if (applet.getParameterInfo() != null)
            for (String[] row : applet.getParameterInfo())
                System.out.println(String.join("\t", row));
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        try {
            // The document base is the working directory here, not the page's address as in a
            // browser.
            return Paths.get("").toAbsolutePath().toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    /**
     * Gives null for every name, even this applet's own, unlike a browser, which returns the named
     * applet on the page.
     */
    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument: " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
