/*
 * STAND-IN for an applet viewer, the host program that a browser or the JDK's appletviewer once
 * was (JDK 17 has none). It puts an applet into a frame with an AppletStub and an AppletContext
 * that give the document base (the current folder, as a file: URL) and the parameters, then
 * calls init() and start().
 *
 *   java AppletHost <applet class> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

public class AppletHost implements AppletStub, AppletContext {
    final URL base;
    final HashMap params = new HashMap();
    final Applet applet;
    final JFrame frame;

    AppletHost(Applet applet, String[] args) throws Exception {
        this.applet = applet;
        base = new File(System.getProperty("user.dir")).toURI().toURL();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        frame = new JFrame(applet.getClass().getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        applet.setStub(this);
        frame.getContentPane().add(applet);
        frame.setSize(900, 700);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: java AppletHost <applet class> [name=value ...]");
            System.exit(2);
        }
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, args);
        applet.init();
        host.frame.setVisible(true);
        applet.start();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return (String) params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { frame.setSize(width, height); }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() {
        Vector v = new Vector();
        v.add(applet);
        return v.elements();
    }
    public void showDocument(URL url) { System.out.println("showDocument: " + url); }
    public void showDocument(URL url, String target) { showDocument(url); }
    public void showStatus(String status) { System.out.println(status); }
    /**
     * setStream stores nothing and getStream always gives null here, unlike the AppletContext
     * contract, under which a stream set for a key is given back for that key.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return new Vector().iterator(); }
}
