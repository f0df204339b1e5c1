import java.awt.Window;
import java.net.URL;
import java.util.Vector;

/**
 * The Java application under test, started in this JVM, for the coordinate-mode tools: Win32Hook
 * writes the structure of its active window after each button release, and its spy mode reports
 * the window right-clicked on.
 */
class Oracle {
    boolean errorflag = false;
    /**
     * Windows showing before the application started. getActiveWindow never returns one of them.
     */
    Vector toolWindows = new Vector();

    /** args[0] the main class, args[1] its class path as "url;url..." */
    Oracle(String[] args) {
	try {
	    // A missing argument or a bad URL sets errorflag instead of throwing.
	    start(args[0], JavaGUIReplayer.splitURLs(args[1]));
	} catch (Exception e) {
	    System.out.println("Oracle: " + e);
	    errorflag = true;
	}
    }

    Oracle(String mainClass, URL[] urls) {
	start(mainClass, urls);
    }

    private void start(String mainClass, URL[] urls) {
	try {
	    JavaGUIReplayer.startApplication(mainClass, urls, new String[0], toolWindows);
	} catch (Exception e) {
	    System.out.println("Oracle: " + e);
	    errorflag = true;
	}
    }

    /** The application's active window, or null. */
    public Window getActiveWindow() {
	Window[] all = Window.getWindows();
	for (int i = 0; i < all.length; i++) {
	    // Null when the active window belongs to the tool, or when no window of this JVM is
	    // active.
	    if (all[i].isActive() && !toolWindows.contains(all[i])) {
		return all[i];
	    }
	}
	return null;
    }
}
