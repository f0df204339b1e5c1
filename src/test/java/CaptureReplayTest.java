import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;

public class CaptureReplayTest {

    static URL[] classes() throws Exception {
        // SampleApp is loaded from the test output directory.
        return new URL[] { new File("target/test-classes").toURI().toURL() };
    }

    static Point centre(Component c) {
        Point p = c.getLocationOnScreen();
        // The centre in screen coordinates: a field at (100, 50), 200 by 20, gives (200, 60).
        return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    }

    static Frame sample() {
        Frame[] frames = Frame.getFrames();
        // Searched from the end. Only a showing frame titled Sample counts.
        for (int i = frames.length - 1; i >= 0; i--)
            if ("Sample".equals(frames[i].getTitle()) && frames[i].isShowing())
                return frames[i];
        return null;
    }

    static void click(Robot robot, Point p, int button) {
        robot.mouseMove(p.x, p.y);
        robot.mousePress(button);
        robot.mouseRelease(button);
        // Waiting here lets each click be handled before the next input.
        robot.waitForIdle();
        robot.delay(300);
    }

    @Test
    public void recordsTheScreensEventsThroughTheHooksAndReadsThemBack() throws Exception {
        File tst = File.createTempFile("coordinate", ".tst");
        JavaCaptureReplay cr = new JavaCaptureReplay("SampleApp", classes(), tst.getPath());
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        // Gives the application window time to appear.
        robot.delay(1000);
        Point field = centre(SampleApp.text);
        click(robot, field, InputEvent.BUTTON1_DOWN_MASK); // the user brings the application to the front first
        robot.delay(700);
        // pressing Record takes the focus from the application: no Wait for that
        click(robot, centre(cr.display.record), InputEvent.BUTTON1_DOWN_MASK);
        click(robot, field, InputEvent.BUTTON1_DOWN_MASK);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyPress(KeyEvent.VK_QUOTE);
        robot.keyRelease(KeyEvent.VK_QUOTE);
        click(robot, field, InputEvent.BUTTON1_DOWN_MASK); // the application is active: a snapshot
        robot.delay(1000); // the recorder writes on its own thread
        cr.stop();
        // This assumes a keyboard layout where VK_QUOTE without shift types an apostrophe.
        assertEquals("a'", SampleApp.text.getText());
        String file = new String(java.nio.file.Files.readAllBytes(tst.toPath()));
        assertTrue(file, file.startsWith("<?xml"));

        Vector nodes = JavaCaptureReplay.read(tst.getPath());
        String names = "";
        xmlnode down = null, key = null;
        for (int i = 0; i < nodes.size(); i++) {
            xmlnode n = (xmlnode) nodes.get(i);
            if (!"MouseMove".equals(n.name))
                names += n.name + " ";
            if ("LButtonDown".equals(n.name))
                down = n;
            if ("KeyUp".equals(n.name) && key == null)
                key = n;
        }
        // The click on Record is not recorded, so the first event is the click on the field.
        assertTrue(names, names.startsWith("LButtonDown "));
        assertTrue(names, names.contains("KeyUp KeyUp ") && names.contains("Oracle")); // the Wait for Sample
        // Recorded coordinates are the screen point the robot clicked.
        assertEquals(field.x, down.x);
        assertEquals(field.y, down.y);
        assertTrue(down.time >= 0);
        assertEquals(KeyEvent.VK_A, key.keycode);
        assertTrue(file.contains("<Keycode>" + KeyEvent.VK_QUOTE + "</Keycode>"));
        assertTrue(file.contains("<Title>Sample</Title>"));
    }

    @Test
    public void spyModeReturnsTheWindowRightClickedOn() throws Exception {
        Win32Hook spy = new Win32Hook(true, "SampleApp", classes(), false);
        // This must report true before the hook is installed.
        assertTrue(spy.activateSpy(true));
        spy.install();
        Robot robot = new Robot();
        robot.delay(1000);
        Frame app = sample();
        // A right click is what the spy captures.
        click(robot, centre(app), InputEvent.BUTTON3_DOWN_MASK);
        robot.delay(500);
        assertSame(app, spy.getCapturedWindow());
        // The captured window is handed out once, then null.
        assertNull(spy.getCapturedWindow());
        spy.uninstall();
    }

    @Test
    public void snapshotsOfAnyWindowAreEscapedAndTitlesPastTenAreKept() throws Exception {
        Display display = new Display();
        Win32Hook hook = new Win32Hook(display, 0, null, true);
        java.io.StringWriter sw = new java.io.StringWriter();
        hook.setfile(new java.io.BufferedWriter(sw));
        // The ampersand must be escaped, or the wrapped output below does not parse.
        hook.WindowDetail(new Frame("Save & Exit"));
        javax.swing.JWindow borderless = new javax.swing.JWindow();
        borderless.getContentPane().add(new javax.swing.JButton("<< Back"));
        // A borderless window has no title. Its button's text is read from the component.
        hook.WindowDetail(borderless);
        hook.out.flush();
        // The hook writes several OracleInfo elements with no root, so they are wrapped in one.
        java.util.List guis = new org.jdom.input.SAXBuilder().build(new java.io.StringReader("<R>" + sw + "</R>"))
                .getRootElement().getChildren("OracleInfo");
        assertEquals("Save & Exit", ((org.jdom.Element) guis.get(0)).getChild("GUI").getChildText("Title"));
        assertEquals("<< Back", ((org.jdom.Element) guis.get(1)).getChild("GUI").getChild("Component").getChildText("Title"));

        Win32Hook1 hook1 = new Win32Hook1(display, null);
        hook1.setflag(false);
        hook1.setoutputflag(true);
        // Twelve titles, so index 11 shows that titles past the tenth are kept.
        for (int i = 0; i < 12; i++)
            hook1.focusEventHook("Window " + i);
        assertEquals("Window 11", hook1.titlevector(0)[11]);
        display.dispose();
    }

    @Test
    public void xmlnodeReadsEachLineKind() throws Exception {
        File f = File.createTempFile("lines", ".tst");
        FileWriter w = new FileWriter(f);
        w.write("<?xml version=\"1.0\" ?>\n<Testcase>\n<Mode>Coordinate-Mode</Mode>\n"
                + "\t<Event>\n\t\t<Name>RButtonUp</Name>\n\t\t<XLoc>12</XLoc>\n\t\t<YLoc>34</YLoc>\n\t\t<Time>56</Time>\n\t</Event>\n"
                + "\t<OracleInfo>\n\t\t<GUI>\n\t\t\t<Title>Main</Title>\n\t\t</GUI>\n\t</OracleInfo>\n"
                + "\t<OracleInfo>\n\t\t<Wait>Dialog</Wait>\n\t</OracleInfo>\n"
                + "\t<Event>\n\t\t<Name>KeyUp</Name>\n\t\t<Keycode>10</Keycode>\n\t\t<Time>7</Time>\n\t</Event>\n"
                + "</Testcase>\n");
        w.close();
        Vector nodes = JavaCaptureReplay.read(f.getPath());
        // The GUI snapshot and the Mode line give no node. Only the two events and the Wait become
        // nodes.
        assertEquals(3, nodes.size());
        xmlnode button = (xmlnode) nodes.get(0);
        assertEquals("RButtonUp", button.name);
        assertEquals(12, button.x);
        assertEquals(34, button.y);
        assertEquals(56, button.time);
        // Fields a line does not set stay -1.
        assertEquals(-1, button.keycode);
        xmlnode wait = (xmlnode) nodes.get(1);
        assertEquals("Oracle", wait.name);
        assertEquals("Dialog", wait.oracleinfo);
        xmlnode key = (xmlnode) nodes.get(2);
        assertEquals("KeyUp", key.name);
        assertEquals(10, key.keycode);
        assertEquals(-1, key.x);
        assertEquals(7, key.time);
    }
}
