import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Replays a test case against a Swing application started in this JVM, the counterpart of
 * WidgetCapture:
 * <pre>
 * java JavaGUIReplayer -t &lt;test case .tst&gt; -c &lt;main class&gt; -u &lt;url;url...&gt; [-p &lt;arg;arg...&gt;] [-m &lt;map file&gt;]
 *                      [-o &lt;oracle file&gt;] [-s &lt;step pause ms&gt;] [-w &lt;time per step ms&gt;]
 * </pre>
 * A MANUAL test case (as WidgetCapture records it) is replayed by ControllerforManualReplayer, a
 * generated one (&lt;Testcase&gt; of &lt;Step&gt;s) by RController, which writes the oracle of
 * each step to the oracle file. The run ends in disposeAllWindow with the verdict; the program
 * prints it and exits with 0 when the replay completed, 1 otherwise (a test case that cannot be
 * read, or a run the watchdog ends, fails). The map file holds "live title|recorded title" lines.
 */
public class JavaGUIReplayer {
    /** The modeless windows RController has seen. */
    static Vector pending = new Vector();
    static SyncObject pushFlag = new SyncObject();
    static boolean DEBUG = false;
    /** Windows that were showing before the application started: never the application's. */
    static Vector toolWnd = new Vector();

    String testcaseFile;
    String mainClass;
    URL[] urls;
    String[] appArgs = new String[0];
    HashMap translateMap;
    URLClassLoader loader;
    Vector events = new Vector();
    ControllerforManualReplayer manualController;
    Boolean verdict;
    String oracleFile;
    int stepPause = 500;
    int stepTime = 5000;

    /**
     * Options come from options(), so -t, -c and -u are present. -s and -w must be decimal
     * integers, or parseInt throws before the application starts.
     */
    JavaGUIReplayer(HashMap options) throws Exception {
	testcaseFile = (String) options.get("-t");
	mainClass = (String) options.get("-c");
	urls = splitURLs((String) options.get("-u"));
	if (options.get("-p") != null) {
	    appArgs = ((String) options.get("-p")).split(";");
	}
	if (options.get("-m") != null) {
	    // A map file that cannot be read leaves an empty map here, not null.
	    translateMap = new LabelParser(new File((String) options.get("-m"))).labels;
	}
	oracleFile = (String) options.get("-o");
	if (options.get("-s") != null) {
	    stepPause = Integer.parseInt((String) options.get("-s"));
	}
	if (options.get("-w") != null) {
	    stepTime = Integer.parseInt((String) options.get("-w"));
	}
    }

    static URL[] splitURLs(String list) throws Exception {
	return splitURLs(list, ";");
    }

    static URL[] splitURLs(String list, String separator) throws Exception {
	// The separator is quoted, so ';' or '|' splits literally rather than as a regex. A null list
	// gives no URLs. split drops trailing separators, and each part is trimmed before it becomes a
	// URL.
	String[] parts = list == null ? new String[0] : list.split(java.util.regex.Pattern.quote(separator));
	URL[] urls = new URL[parts.length];
	for (int i = 0; i < parts.length; i++) {
	    urls[i] = new URL(parts[i].trim());
	}
	return urls;
    }

    public HashMap getTranslateMap() {
	return translateMap;
    }

    /**
     * Starts the application as WidgetCapture.loadclass does: its main(String[]) if it has one,
     * else a new instance. Windows showing before are remembered as not the application's.
     */
    void launch() throws Exception {
	loader = startApplication(mainClass, urls, appArgs, toolWnd);
    }

    /** Starts an application in this JVM; the windows showing before go into toolWindows. */
    static URLClassLoader startApplication(String mainClass, URL[] urls, String[] args, Vector toolWindows)
	throws Exception {
	// The snapshot is taken before the class loads, since main may show windows at once. What is
	// showing now is left out of every later window list.
	Window[] before = Window.getWindows();
	for (int i = 0; i < before.length; i++) {
	    if (before[i].isShowing()) {
		toolWindows.add(before[i]);
	    }
	}
	// The parent loader is asked first, so classes on this JVM's class path take precedence over
	// the URLs.
	URLClassLoader loader = new URLClassLoader(urls);
	Class c = loader.loadClass(mainClass);
	Method main = null;
	try {
	    // getMethod finds only a public main(String[]). Without one, the no-argument constructor
	    // runs instead.
	    main = c.getMethod("main", new Class[] { String[].class });
	} catch (NoSuchMethodException e) {
	    c.getDeclaredConstructor().newInstance();
	}
	if (main != null) {
	    // The array is wrapped in Object[] so it is passed as the single argument.
	    main.invoke(null, new Object[] { args });
	}
	return loader;
    }

    /** The actions of a MANUAL test case, one per Component or Menu element, in order. */
    static Vector readManualTestCase(Element root) {
	Vector events = new Vector();
	List children = root.getChild("Testcase").getChildren();
	for (int i = 0; i < children.size(); i++) {
	    Element e = (Element) children.get(i);
	    if (e.getName().equals("Component")) {
		// Eventvalue is not trimmed, so the spaces around typed text are kept. Elements other than
		// Component and Menu are skipped.
		events.add(new TestCaseevent(e.getChildTextTrim("Nonterminal"), e.getChildTextTrim("Eventtype"),
					     e.getChildText("Eventvalue")));
	    } else if (e.getName().equals("Menu")) {
		// menus are recorded without type or value: they are clicked
		events.add(new TestCaseevent(e.getChildTextTrim("Nonterminal"), "LEFTCLICK", "UNKNOWN"));
	    }
	}
	return events;
    }

    /** Reads the test case and hands it to its controller; the run ends in disposeAllWindow. */
    void replay() throws Exception {
	Element root = new SAXBuilder().build(new File(testcaseFile)).getRootElement();
	// Anything but a Mode of exactly MANUAL, including no Mode element, is replayed as a generated
	// test case.
	if ("MANUAL".equals(root.getChildTextTrim("Mode"))) {
	    events = readManualTestCase(root);
	    manualController = new ControllerforManualReplayer();
	    // The controller gets its own copy. events stays as read, and disposeAllWindow checks it.
	    manualController.setControllerforManualReplayer(this, new Vector(events), 1, true, getVisibleWindows());
	} else {
	    replayGenerated(root);
	}
    }

    /** The steps of a generated test case, in order. */
    static Vector readSteps(Element root) {
	Vector steps = new Vector();
	List children = root.getChildren("Step");
	for (int i = 0; i < children.size(); i++) {
	    steps.add(new TestStep((Element) children.get(i)));
	}
	return steps;
    }

    /**
     * Hands the steps to RController once the application shows a window, with the oracle file
     * open and the watchdog running: the run may take stepTime per step, plus 20 s.
     */
    void replayGenerated(Element root) throws Exception {
	Vector steps = readSteps(root);
	// This waits up to 100 × 50 ms = 5 s for the application's first window, then starts anyway.
	for (int i = 0; i < 100 && getVisibleWindows().isEmpty(); i++) {
	    Thread.sleep(50);
	}
	if (oracleFile != null) {
	    // The writer is opened before the controller starts, because steps write their oracles
	    // through it. disposeAllWindow closes it.
	    RAnalyseGUI.oracleWriter = new BufferedWriter(new FileWriter(oracleFile));
	    RAnalyseGUI.oracleWriter.write("<Oracle>\n<Testcase>\n");
	}
	// For example, 10 steps at the default 5000 ms give the watchdog 50 s + 20 s = 70 s.
	new CounterforTimeout(new File(testcaseFile).getAbsoluteFile(), testcaseFile, oracleFile != null, steps.size(), stepTime, 20000);
	RController controller = new RController(stepPause);
	// The controller's own limit is stepTime per step, without the extra 20 s.
	controller.setRController(this, getModalVisibleWindows(), getmodelessVisibleWindows(), steps, true, true,
				stepTime * steps.size(), new Vector());
    }

    /**
     * Ends the run: disposes the application's windows and records the verdict, slot 2 of the
     * generated-test controller's seven slots or the only slot of the manual one. A manual run
     * passes only when every button, text and menu action was performed (a mouse event of type 4
     * may be dropped: the recorder writes one for each press and release).
     */
    public synchronized void disposeAllWindow(boolean[] result) {
	boolean passed = result.length > 2 ? result[2] : result[0];
	// In a generated run events is empty, so the controller's verdict stands as reported.
	for (int i = 0; i < events.size(); i++) {
	    TestCaseevent e = (TestCaseevent) events.elementAt(i);
	    passed = passed && (e.performed || manualController.getCompType(e.name) == 4);
	}
	if (manualController != null) {
	    manualController.continuerun = false;
	}
	// Coverage is written while the application's classes are still loaded, before its windows go.
	writeCoverage();
	Vector windows = getVisibleWindows();
	for (int i = 0; i < windows.size(); i++) {
	    ((Window) windows.elementAt(i)).dispose();
	}
	try {
	    if (RAnalyseGUI.oracleWriter != null) {
		RAnalyseGUI.oracleWriter.write("</Testcase>\n</Oracle>\n");
		RAnalyseGUI.oracleWriter.close();
		// Cleared so that a second call cannot write the closing tags again.
		RAnalyseGUI.oracleWriter = null;
	    }
	} catch (Exception e) {
	    System.out.println("JavaGUIReplayer: " + e);
	}
	// The verdict is set last and under the lock, so waitForVerdict wakes only once everything
	// above is done.
	verdict = Boolean.valueOf(passed);
	notifyAll();
    }

    /**
     * An application instrumented by JGuitarInstrumentor counts into _prof.prof: its counts go to
     * the test case's name with .out (1.tst gives 1.out).
     */
    void writeCoverage() {
	try {
	    Class prof = loader == null ? null : loader.loadClass("_prof.prof");
	    String name = testcaseFile.endsWith(".tst") ? testcaseFile.substring(0, testcaseFile.length() - 4) : testcaseFile;
	    prof.getMethod("write", new Class[] { String.class }).invoke(null, new Object[] { name + ".out" });
	} catch (Exception e) {
	    // not instrumented
	}
    }

    /** Waits for the end of the run; null when it did not end in time. */
    synchronized Boolean waitForVerdict(long millis) throws InterruptedException {
	long end = System.currentTimeMillis() + millis;
	while (verdict == null && System.currentTimeMillis() < end) {
	    // wait(0) would wait with no limit, hence the minimum of 1 ms.
	    wait(Math.max(1, end - System.currentTimeMillis()));
	}
	return verdict;
    }

    /** The application's visible windows: never those showing before it started. */
    public static Vector getVisibleWindows() {
	Vector v = new Vector();
	Window[] all = Window.getWindows();
	for (int i = 0; i < all.length; i++) {
	    if (all[i].isShowing() && !toolWnd.contains(all[i])) {
		v.add(all[i]);
	    }
	}
	return v;
    }

    public static Vector getModalVisibleWindows() {
	return visibleWindows(true);
    }

    public static Vector getmodelessVisibleWindows() {
	return visibleWindows(false);
    }

    private static Vector visibleWindows(boolean modal) {
	Vector v = getVisibleWindows();
	for (int i = v.size() - 1; i >= 0; i--) {
	    Object w = v.elementAt(i);
	    // Frames, plain windows and modeless dialogs all go to the modeless list.
	    if ((w instanceof Dialog && ((Dialog) w).isModal()) != modal) {
		v.removeElementAt(i);
	    }
	}
	return v;
    }

    /** The "-x value" pairs of a command line; null when a value or a required option is missing. */
    static HashMap options(String[] args, String[] required) {
	HashMap options = new HashMap();
	// Pairs are read in order, and a repeated option keeps its last value.
	for (int i = 0; i + 1 < args.length; i += 2) {
	    options.put(args[i].trim(), args[i + 1].trim());
	}
	for (int i = 0; i < required.length; i++) {
	    if (!options.containsKey(required[i])) {
		return null;
	    }
	}
	// An odd count means a trailing option without a value.
	return args.length % 2 != 0 ? null : options;
    }

    public static void main(String[] args) throws Exception {
	HashMap options = options(args, new String[] { "-t", "-c", "-u" });
	if (options == null) {
	    System.out.println("Usage: java JavaGUIReplayer -t <test case .tst> -c <main class> -u <url;url...>"
			       + " [-p <arg;arg...>] [-m <map file>] [-o <oracle file>] [-s <step pause ms>]"
			       + " [-w <time per step ms>]");
	    System.exit(2);
	}
	JavaGUIReplayer replayer = new JavaGUIReplayer(options);
	replayer.launch();
	Boolean verdict = Boolean.FALSE;
	try {
	    replayer.replay();
	    // Half of Long.MAX_VALUE, so that adding the current time in waitForVerdict cannot
	    // overflow.
	    verdict = replayer.waitForVerdict(Long.MAX_VALUE / 2);
	} catch (Exception e) {
	    System.out.println("JavaGUIReplayer: " + e);
	}
	// An exception in replay leaves the verdict FALSE, giving exit code 1.
	exit(verdict.booleanValue());
    }

    /** Prints the verdict and ends the program: 0 when the replay completed, 1 otherwise. */
    static void exit(boolean passed) {
	System.out.println("Replay " + (passed ? "completed: PASS" : "failed: FAIL"));
	System.exit(passed ? 0 : 1);
    }
}
