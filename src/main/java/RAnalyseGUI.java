import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.Writer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Replays the head step of RController's test case in a window: finds the step's component by
 * its title, performs the action (doClick, or another public no-argument method of the component
 * named by the action), waits stepPause and until the event queue has run what the action queued,
 * writes the step's four oracle entries and removes the step, except when the action opened a
 * modal dialog and more steps follow: RController removes that step itself.
 * <p>
 * The oracle entries, from narrowest to widest:
 * 1 the component acted on, in its window; 2 its window with all its components; 3 every window
 * of the application with all their components; 4 every window with its menus and menu items.
 * A window's attributes are RWindowDetails' (Title, Class, Modal, Visible, X, Y, Width, Height,
 * Resizable); a component's properties are Title (its text, or its class name), Class, Enabled,
 * Visible, X, Y, Width, Height, and Text for a text component.
 */
class RAnalyseGUI {
    /** Where the oracle entries go; null writes none. Set by the replayer. */
    static Writer oracleWriter;
    /** One step at a time, so that the entries of each step stay together and in order. */
    static final Object STEP_LOCK = new Object();

    int stepPause;

    RAnalyseGUI(int stepPause) {
	this.stepPause = stepPause;
    }

    public void spyWindow(Window w) throws Exception {
	synchronized (STEP_LOCK) {
	    try {
		if (!RController.maptestcase.isEmpty()) {
		    replayStep(w, (TestStep) RController.maptestcase.elementAt(0));
		}
	    } finally {
		// Incremented in finally, so whoever waits on pushFlag goes on even when there is no step
		// or the step fails.
		JavaGUIReplayer.pushFlag.increment();
	    }
	}
    }

    private void replayStep(Window w, TestStep step) throws Exception {
	// A windowFlag step acts on the window itself and needs no lookup by title.
	final Component c = step.windowFlag ? w : find(w, step.component);
	if (c == null) {
	    System.out.println("RAnalyseGUI: no component " + step.component + " in " + step.getWindow());
	    // A missing component clears donewithsuccess[2] and signals finishedwriting so that its
	    // waiter goes on. The step is not removed.
	    RController.donewithsuccess[2] = false;
	    RController.finishedwriting.increment();
	    return;
	}
	// Taken before the action so that the modal windows the action opens can be told apart
	// afterwards.
	Vector modalBefore = JavaGUIReplayer.getModalVisibleWindows();
	final String action = step.action;
	// Queued, not waited for: an action that opens a modal dialog does not return until the dialog
	// closes.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		perform(c, action);
	    }
	});
	Thread.sleep(stepPause);
	// runs once the action and what it queued have run, or inside the loop of the modal dialog it opened
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
	    }
	});
	writeOracle(w, c);
	Vector modalAfter = JavaGUIReplayer.getModalVisibleWindows();
	// This leaves only the modal windows this step opened.
	modalAfter.removeAll(modalBefore);
	// The step is removed only while it is still the head, and only if it opened no modal window
	// or is the last step.
	if ((modalAfter.isEmpty() || RController.maptestcase.size() == 1) && !RController.maptestcase.isEmpty()
	    && RController.maptestcase.elementAt(0) == step) {
	    RController.maptestcase.removeElementAt(0);
	}
	if (RController.maptestcase.isEmpty()) {
	    RController.finishedwriting.increment();
	}
    }

    static void perform(Component c, String action) {
	try {
	    if (c instanceof Window) {
		((Window) c).toFront();
	    } else if (action == null || action.equals("") || action.equals("doClick")) {
		if (c instanceof AbstractButton) {
		    ((AbstractButton) c).doClick();
		} else {
		    c.requestFocus();
		}
	    } else {
		// Only a public method without arguments can be named. A failure is printed, not thrown.
		c.getClass().getMethod(action, new Class[0]).invoke(c, new Object[0]);
	    }
	} catch (Exception e) {
	    System.out.println("RAnalyseGUI: " + action + " on " + title(c) + ": " + e);
	}
    }

    /** The component's title: its text, or its class name. */
    static String title(Component c) {
	String t = null;
	if (c instanceof AbstractButton) {
	    t = ((AbstractButton) c).getText();
	} else if (c instanceof JLabel) {
	    t = ((JLabel) c).getText();
	}
	// Empty text counts as no text.
	return t == null || t.equals("") ? c.getClass().getName() : t;
    }

    /** The components under c in pre-order, menus' items included. */
    static void collect(Component c, Vector into) {
	// A menu's items are reached through getMenuComponents, not through its children.
	Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
	    : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
	for (int i = 0; i < children.length; i++) {
	    into.add(children[i]);
	    collect(children[i], into);
	}
    }

    static Component find(Window w, String title) {
	Vector all = new Vector();
	collect(w, all);
	for (int i = 0; i < all.size(); i++) {
	    // When titles repeat, the first match in pre-order wins.
	    if (title(((Component) all.elementAt(i))).equals(title)) {
		return (Component) all.elementAt(i);
	    }
	}
	return null;
    }

    void writeOracle(Window w, Component acted) throws Exception {
	if (oracleWriter == null) {
	    return;
	}
	Vector one = new Vector();
	one.add(acted);
	// Read once so that entries 3 and 4 list the same windows.
	Vector windows = JavaGUIReplayer.getVisibleWindows();
	StringBuffer sb = new StringBuffer();
	sb.append("<Oracleinfo>\n").append(gui(w, one)).append("</Oracleinfo>\n");
	sb.append("<Oracleinfo>\n").append(gui(w, components(w, false))).append("</Oracleinfo>\n");
	for (int level = 3; level <= 4; level++) {
	    sb.append("<Oracleinfo>\n");
	    for (int i = 0; i < windows.size(); i++) {
		Window win = (Window) windows.elementAt(i);
		sb.append(gui(win, components(win, level == 4)));
	    }
	    sb.append("</Oracleinfo>\n");
	}
	oracleWriter.write(sb.toString());
	oracleWriter.flush();
    }

    /** All components of a window, or only its menus and menu items. */
    static Vector components(Window w, boolean menus) {
	Vector all = new Vector();
	collect(w, all);
	Vector v = new Vector();
	for (int i = 0; i < all.size(); i++) {
	    Object c = all.elementAt(i);
	    // JMenu is a JMenuItem, so the menus themselves are kept along with bars and items.
	    if (!menus || c instanceof JMenuItem || c instanceof JMenuBar) {
		v.add(c);
	    }
	}
	return v;
    }

    static String gui(Window w, Vector components) {
	RWindowDetails d = new RWindowDetails();
	d.setValue(w);
	StringBuffer sb = new StringBuffer("<GUI>\n<Window><Attributes>\n");
	sb.append(property("Title", d.title)).append(property("Class", d.clsname));
	sb.append(property("Modal", "" + d.modal)).append(property("Visible", "" + d.visible));
	sb.append(property("X", "" + d.x)).append(property("Y", "" + d.y));
	sb.append(property("Width", "" + d.width)).append(property("Height", "" + d.height));
	sb.append(property("Resizable", "" + d.isResizable)).append("</Attributes></Window>\n");
	for (int i = 0; i < components.size(); i++) {
	    Component c = (Component) components.elementAt(i);
	    sb.append("<Component>\n").append(property("Title", title(c)));
	    sb.append(property("Class", c.getClass().getName()));
	    sb.append(property("Enabled", "" + c.isEnabled())).append(property("Visible", "" + c.isVisible()));
	    sb.append(property("X", "" + c.getX())).append(property("Y", "" + c.getY()));
	    sb.append(property("Width", "" + c.getWidth())).append(property("Height", "" + c.getHeight()));
	    if (c instanceof JTextComponent) {
		sb.append(property("Text", ((JTextComponent) c).getText()));
	    }
	    sb.append("</Component>\n");
	}
	return sb.append("</GUI>\n").toString();
    }

    static String property(String name, String value) {
	return "<Property><Name>" + name + "</Name><Value>" + Util.formatAsXML(value) + "</Value></Property>\n";
    }
}
