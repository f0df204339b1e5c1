import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.JTable;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class WidgetCaptureTest {

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object call(Object o, String name, Class type, Object arg) throws Exception {
        // The method is always looked up on WidgetCapture with one parameter, whatever the class
        // of o.
        Method m = WidgetCapture.class.getDeclaredMethod(name, type);
        m.setAccessible(true);
        return m.invoke(o, arg);
    }

    static void click(final AbstractButton b) throws Exception {
        // Clicks on the event thread and waits until the listeners have run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
    }

    /** Clicks the middle of a component with the mouse, as a user does. */
    static void mouse(Robot robot, Component c) {
        java.awt.Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // A fixed pause after each click, on top of waiting for the event queue to empty.
        robot.delay(700);
    }

    static Component find(java.awt.Container c, String text) {
        // Depth first through nested containers; gives the first button with that text, or null.
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof AbstractButton && text.equals(((AbstractButton) all[i]).getText()))
                return all[i];
            if (all[i] instanceof java.awt.Container) {
                Component found = find((java.awt.Container) all[i], text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void launchRecordAndStopWritesTheSession() throws Exception {
        File folder = Files.createTempDirectory("rec").toFile();
        // SampleApp must already be compiled into target/test-classes, relative to the working
        // folder.
        URL classes = new File("target/test-classes").toURI().toURL();
        WidgetCapture capture = new WidgetCapture(folder.getPath(), "SampleApp", new URL[] { classes }, false);
        click((JButton) field(capture, "Launch_App_but"));
        Window app = null;
        // Polls up to 50 times 100 ms, about five seconds, for the frame to show.
        for (int i = 0; i < 50 && app == null; i++) {
            Thread.sleep(100);
            java.awt.Frame[] frames = java.awt.Frame.getFrames();
            for (int j = 0; j < frames.length; j++)
                if ("Sample".equals(frames[j].getTitle()) && frames[j].isShowing())
                    app = frames[j];
        }
        assertNotNull(app);
        click((JButton) field(capture, "Start_Rec_but"));
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        mouse(robot, app);            // makes the application's window the active one
        Thread.sleep(1000);          // the controller attaches its listeners on its next poll
        mouse(robot, SampleApp.text);
        robot.keyPress(java.awt.event.KeyEvent.VK_A);
        robot.keyRelease(java.awt.event.KeyEvent.VK_A);
        // Shift+7 types '&' on a US keyboard layout; the label check below expects "a&".
        robot.keyPress(java.awt.event.KeyEvent.VK_SHIFT);
        robot.keyPress(java.awt.event.KeyEvent.VK_7);
        robot.keyRelease(java.awt.event.KeyEvent.VK_7);
        robot.keyRelease(java.awt.event.KeyEvent.VK_SHIFT);
        // the text is recorded when the field loses the focus, here with the File menu open
        javax.swing.JMenu file = ((javax.swing.JFrame) app).getJMenuBar().getMenu(0);
        mouse(robot, file);
        // Item 1 is Clear, which sets the label to "cleared" before Change overwrites it.
        mouse(robot, file.getItem(1));
        mouse(robot, find(app, "Change"));
        assertEquals("changed:a&", SampleApp.label.getText());
        click((JButton) field(capture, "Stop_Rec_but"));

        File tst = new File(folder, "1.tst");
        Element testcase = new SAXBuilder().build(tst).getRootElement().getChild("Testcase");
        StringBuffer events = new StringBuffer();
        for (Object o : testcase.getChildren("Component")) {
            Element e = (Element) o;
            assertEquals("Sample", e.getChildText("Window"));
            events.append(e.getChildText("Nonterminal")).append(' ').append(e.getChildText("Eventtype"))
                  .append(' ').append(e.getChildText("Eventvalue")).append('\n');
        }
        // the text field is the 6th and the Change button the 7th component of the window's
        // pre-order list (index 5 and 6), in the first window (0)
        assertTrue(events.toString(), events.indexOf("TEXT-COMPONENT_5_0_2 SETTEXT a&\n") >= 0);
        assertTrue(events.toString(), events.indexOf("Change_6_0_1 LEFTCLICK UNKNOWN\n") >= 0);
        JTable table = capture.displayTable;
        // The table holds one row more than the recorded Component and Menu entries.
        assertEquals(testcase.getChildren("Component").size() + testcase.getChildren("Menu").size() + 1,
                     table.getRowCount());
        // the next recording goes to the next free name
        assertEquals(new File(folder, "2.tst").getPath(), field(capture, "testcasefile"));
        capture.dispose();
    }

    @Test
    public void nameUrlParameterAndManifestRules() throws Exception {
        File folder = Files.createTempDirectory("rules").toFile();
        // With 1.tst and 3.tst present, searching from 1 must give 2.tst, the first free number.
        new File(folder, "1.tst").createNewFile();
        new File(folder, "3.tst").createNewFile();
        WidgetCapture capture = new WidgetCapture(folder.getPath(), "SampleApp", new URL[0], false);
        Method name = WidgetCapture.class.getDeclaredMethod("getNewName", String.class, int.class);
        name.setAccessible(true);
        assertEquals(new File(folder, "2.tst").getPath(), name.invoke(capture, folder.getPath(), 1));

        // Spaces after the separator are trimmed, an entry that is not a URL is dropped, and an
        // empty string gives an empty array.
        URL[] urls = (URL[]) call(capture, "get_URL", String.class, "file:/a/; file:/b/");
        assertArrayEquals(new URL[] { new URL("file:/a/"), new URL("file:/b/") }, urls);
        assertEquals(1, ((URL[]) call(capture, "get_URL", String.class, "file:/a/;nourl")).length);
        assertEquals(0, ((URL[]) call(capture, "get_URL", String.class, "")).length);

        call(capture, "getParameters", String.class, "x;y");
        String[] arg = (String[]) field(capture, "arg");
        assertEquals(2, arg.length);
        assertEquals("x", arg[0]);
        assertEquals("y", arg[1]);
        call(capture, "getParameters", String.class, "");
        // An empty parameter string leaves arg null, not an empty array.
        assertNull(field(capture, "arg"));

        File jar = new File(folder, "app.jar");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "pkg.Main");
        new JarOutputStream(new FileOutputStream(jar), mf).close();
        assertEquals("pkg.Main", call(capture, "getMainClassFromJar", File[].class, new File[] { jar }));
        capture.dispose();

        // the parameters of the ripper's log stay, also when the defaults are restored
        File log = new File("JavaGUIRipper.log");
        Files.write(log.toPath(), "Params:a;b\n".getBytes());
        try {
            optionPanel panel = new optionPanel();
            panel.setDefault();
            assertEquals("a;b", panel.getparams());
        } finally {
            log.delete();
        }
    }
}
