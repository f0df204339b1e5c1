import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

/**
 * Coordinate-mode capture and replay of a Java application started in this JVM:
 * <pre>
 * java -Djava.library.path=lib JavaCaptureReplay -c &lt;main class&gt; -u &lt;url;url...&gt; -t &lt;test case file&gt;
 * </pre>
 * Record installs the two hooks, which write the screen's mouse and key events, a snapshot of the
 * application's active window after each button release and the title of each newly activated
 * window into the test case file; Stop uninstalls them and closes the file. Replay reads the file
 * and plays each event after its recorded delay with java.awt.Robot, and for each Wait waits until
 * the hook has seen a window with that title.
 */
public class JavaCaptureReplay {
    static final long WAIT_TIMEOUT = 10000;

    /** Set while a hook writes, so that the two take turns. */
    boolean writeflag = false;

    String testcaseFile;
    Display display;
    Oracle oracle;
    Win32Hook hook;
    Win32Hook1 hook1;
    BufferedWriter out;
    int titlesSeen = 0;

    JavaCaptureReplay(String mainClass, URL[] urls, String testcaseFile) {
	this.testcaseFile = testcaseFile;
	display = new Display();
	oracle = new Oracle(mainClass, urls);
	hook = new Win32Hook(display, System.currentTimeMillis(), this, true);
	hook1 = new Win32Hook1(display, this);
	hook.orc = oracle;
	hook.setflag(false);
	hook1.setflag(false);
	display.record.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) { record(); }
	});
	display.stop.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) { stop(); }
	});
	display.replay.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		new Thread() {
		    public void run() { replay(); }
		}.start();
	    }
	});
    }

    synchronized void record() {
	if (out != null) {
	    return;
	}
	try {
	    out = new BufferedWriter(new FileWriter(testcaseFile));
	    hook.setfile(out);
	    hook1.setfile(out);
	    hook.firstentry = true;
	    hook.setflag(true);
	    hook1.setflag(true);
	    hook.install();
	    hook1.install();
	    display.ja2.append("Recording to " + testcaseFile + "\n");
	} catch (Exception e) {
	    display.ja2.append(e + "\n");
	}
    }

    synchronized void stop() {
	if (out == null) {
	    return;
	}
	hook.uninstall();
	hook1.uninstall();
	hook.setflag(false);
	hook1.setflag(false);
	try {
	    out.write("</Testcase>");
	    out.newLine();
	    out.close();
	} catch (Exception e) {
	    display.ja2.append(e + "\n");
	}
	out = null;
	display.ja2.append("Recorded " + testcaseFile + "\n");
    }

    /** The events and waits of a coordinate-mode test case, in order. */
    static Vector read(String file) throws Exception {
	Vector nodes = new Vector();
	BufferedReader in = new BufferedReader(new FileReader(file));
	xmlnode node = null;
	boolean key = false;
	for (String line = in.readLine(); line != null; line = in.readLine()) {
	    if (line.indexOf("<Event>") >= 0) {
		node = new xmlnode();
	    } else if (line.indexOf("<Wait>") >= 0) {
		xmlnode wait = new xmlnode();
		wait.putwait(line);
		nodes.add(wait);
	    } else if (node != null && line.indexOf("<Name>") >= 0) {
		key = !node.putname(line);
	    } else if (node != null && line.indexOf("</Event>") >= 0) {
		nodes.add(node);
		node = null;
	    } else if (node != null) {
		node.puttime(line);
		if (key) {
		    node.putkeycode(line);
		} else {
		    node.putx(line);
		    node.puty(line);
		}
	    }
	}
	in.close();
	return nodes;
    }

    void replay() {
	try {
	    Vector nodes = read(testcaseFile);
	    hook1.setflag(false);
	    hook1.windowtext();
	    titlesSeen = 0;
	    hook1.setoutputflag(true);
	    hook1.install();
	    Robot robot = new Robot();
	    for (int i = 0; i < nodes.size(); i++) {
		xmlnode n = (xmlnode) nodes.elementAt(i);
		if ("Oracle".equals(n.name)) {
		    boolean seen = waitForTitle(n.oracleinfo);
		    display.ja2.append((seen ? "Saw " : "Did not see ") + n.oracleinfo + "\n");
		} else {
		    robot.delay(Math.max(0, n.time));
		    play(robot, n);
		}
	    }
	    hook1.uninstall();
	    hook1.setoutputflag(false);
	    display.ja2.append("Replayed " + testcaseFile + "\n");
	} catch (Exception e) {
	    display.ja2.append(e + "\n");
	}
    }

    static void play(Robot robot, xmlnode n) {
	if ("KeyUp".equals(n.name)) {
	    robot.keyPress(n.keycode);
	    robot.keyRelease(n.keycode);
	    return;
	}
	robot.mouseMove(n.x, n.y);
	int button = n.name.startsWith("L") ? InputEvent.BUTTON1_DOWN_MASK
	    : n.name.startsWith("R") ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON2_DOWN_MASK;
	if (n.name.endsWith("ButtonDown")) {
	    robot.mousePress(button);
	} else if (n.name.endsWith("ButtonUp")) {
	    robot.mouseRelease(button);
	}
    }

    /** Waits until the hook has seen a window with this title since the last one waited for. */
    boolean waitForTitle(String title) throws InterruptedException {
	long end = System.currentTimeMillis() + WAIT_TIMEOUT;
	while (System.currentTimeMillis() < end) {
	    int size = hook1.vectsize();
	    while (titlesSeen < size) {
		String[] titles = hook1.titlevector(titlesSeen);
		titlesSeen++;
		if (title.equals(titles[0])) {
		    return true;
		}
	    }
	    Thread.sleep(100);
	}
	return false;
    }

    public static void main(String[] args) throws Exception {
	HashMap options = JavaGUIReplayer.options(args, new String[] { "-c", "-u", "-t" });
	if (options == null) {
	    System.out.println("Usage: java -Djava.library.path=lib JavaCaptureReplay -c <main class> -u <url;url...>"
			       + " -t <test case file>");
	    System.exit(2);
	}
	new JavaCaptureReplay((String) options.get("-c"), JavaGUIReplayer.splitURLs((String) options.get("-u")),
			      (String) options.get("-t"));
    }
}
