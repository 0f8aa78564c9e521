/*
 * Stand-in for a browser's applet plug-in, the host that starts an applet from an HTML page.
 * It does the host's part and no more: reads the page's first APPLET tag and its PARAM tags,
 * hands the applet an AppletStub and AppletContext, and runs it in a window with a status line.
 * showDocument stands for the browser's navigation and prints the URL on standard output.
 *
 *   java -cp target/classes AppletViewer examples/Exploder.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

    private static final String ATTRIBUTES = "((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>";
    private static final Pattern APPLET = Pattern.compile("<applet\\b" + ATTRIBUTES + "(.*?)</applet\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b" + ATTRIBUTES, Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final URL documentBase;
    final URL codeBase;
    final Applet applet;
    final Frame frame;
    final Label status = new Label(" ");

    /** Reads the page, creates its applet in a window (not yet shown), and calls init() and start(). */
    public AppletViewer(Path page) throws Exception {
        Matcher tag = APPLET.matcher(Files.readString(page));
        if (!tag.find()) {
            throw new IllegalArgumentException("no <APPLET> tag in " + page);
        }
        Map<String, String> attributes = attributes(tag.group(1));
        Matcher param = PARAM.matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            parameters.put(p.get("name"), p.get("value"));
        }
        documentBase = page.toAbsolutePath().toUri().toURL();
        codeBase = new URL(documentBase, ".");

        String code = attributes.get("code").replaceFirst("\\.class$", "");
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                Integer.parseInt(attributes.get("height"))));

        frame = new Frame(code);
        frame.add(applet, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.pack();
        applet.init();
        applet.start();
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attributes.put(m.group(1), value);
        }
        return attributes;
    }

    public static void main(String[] args) throws Exception {
        new AppletViewer(Path.of(args[0])).frame.setVisible(true);
    }

    // AppletStub

    public boolean isActive() {
        // Always true here, whereas a browser host marks an applet active only from just before
        // start() until just before stop().
        return true;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * The requested size is ignored, whereas a browser host may resize the applet.
     */
    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Gives null for every name, whereas a browser's context looks up the page's applet with that
     * name.
     */
    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        // Returns null, whereas a browser's context returns an enumeration of the page's applets,
        // this one included.
        return null;
    }

    public void showDocument(URL url) {
        System.out.println(url);
    }

    public void showDocument(URL url, String target) {
        System.out.println(url + " " + target);
    }

    public void showStatus(String text) {
        status.setText(text == null ? "" : text);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return null;
    }
}
