import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class ManualReplayTest {

    /**
     * One recorded action as a test case file holds it, with Time and Memory given fixed values.
     */
    static String event(String window, String name, String type, String value) {
        return "<Component><Window>" + window + "</Window><Nonterminal>" + name + "</Nonterminal><Eventtype>" + type
                + "</Eventtype><Eventvalue>" + value + "</Eventvalue></Component>"
                + "<Miscellaneousinfo><Time>10:00:00</Time><Memory> 1</Memory></Miscellaneousinfo>";
    }

    static File manual(String events) throws Exception {
        File f = File.createTempFile("manual", ".tst");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<?xml version=\"1.0\" ?>\n<Testsuite><Mode>MANUAL</Mode><Testcase>" + events + "</Testcase></Testsuite>");
        w.close();
        return f;
    }

    static JavaGUIReplayer replayer(File tst) throws Exception {
        HashMap options = new HashMap();
        options.put("-t", tst.getPath());
        options.put("-c", "SampleApp");
        options.put("-u", new File("target/test-classes").toURI().toURL().toString());
        return new JavaGUIReplayer(options);
    }

    /** Replays the test case against SampleApp; the verdict, or null when the run does not end. */
    static Boolean verdict(File tst) throws Exception {
        JavaGUIReplayer r = replayer(tst);
        r.launch();
        r.replay();
        // Waits at most 30 s. Null means the replay had not ended by then.
        return r.waitForVerdict(30000);
    }

    @Test
    public void replaysARecordedSessionAndEndsWithTheVerdict() throws Exception {
        // the File menu (9) left open, text field (5), Change button (6), the File menu's first
        // item, then Cancel (4) in the second window: the indexes the recorder writes for SampleApp
        File tst = manual("<Menu><Window>Sample</Window><Nonterminal>COMPONENT_9_0_4</Nonterminal></Menu>"
                + event("Sample", "TEXT-COMPONENT_5_0_2", "SETTEXT", "hello")
                + event("Sample", "Change_6_0_1", "LEFTCLICK", "UNKNOWN")
                + "<Menu><Window>Sample</Window><Nonterminal>Open Settings_0_0_3</Nonterminal></Menu>"
                + event("Settings", "Cancel_4_1_1", "LEFTCLICK", "UNKNOWN"));
        assertEquals(Boolean.TRUE, verdict(tst));
        assertEquals("changed:hello", SampleApp.label.getText());
        assertEquals(0, JavaGUIReplayer.getVisibleWindows().size());
    }

    @Test
    public void eachActionIsTakenOnceWhateverEventsItsGestureFires() throws Exception {
        // setting the field's text again fires two caret updates: they end one action, not two
        File tst = manual(event("Sample", "TEXT-COMPONENT_5_0_2", "SETTEXT", "hello")
                + event("Sample", "TEXT-COMPONENT_5_0_2", "SETTEXT", "world")
                + event("Sample", "Change_6_0_1", "LEFTCLICK", "UNKNOWN"));
        assertEquals(Boolean.TRUE, verdict(tst));
        assertEquals("changed:world", SampleApp.label.getText());
    }

    static void pause(long millis) {
        try { Thread.sleep(millis); } catch (InterruptedException e) { }
    }

    @Test
    public void anActionTakenJustInTimeLeavesTheNextItsOwnTimeout() throws Exception {
        // Open Dialog (7) is clicked 1.8 s after it is armed and the dialog shows 0.5 s later,
        // past the click's 2 s: Cancel's 2 s count from the click
        File tst = manual(event("Sample", "Open Dialog_7_0_1", "LEFTCLICK", "UNKNOWN")
                + event("Settings", "Cancel_4_1_1", "LEFTCLICK", "UNKNOWN"));
        JavaGUIReplayer r = replayer(tst);
        r.launch();
        ((JButton) SampleApp.text.getParent().getComponent(3)).addActionListener(e -> pause(500));
        // Blocks the event thread for 1.8 s so the replayed click is taken late.
        SwingUtilities.invokeLater(() -> pause(1800));
        r.replay();
        assertEquals(Boolean.TRUE, r.waitForVerdict(30000));
    }

    @Test
    public void aWindowThatNeverAppearsFailsTheRun() throws Exception {
        File tst = manual(event("Sample", "Change_6_0_1", "LEFTCLICK", "UNKNOWN")
                + event("Nowhere", "OK_3_1_1", "LEFTCLICK", "UNKNOWN"));
        // A window that never shows gives FALSE, not null, because the run still ends.
        assertEquals(Boolean.FALSE, verdict(tst));
    }

    @Test
    public void readsEventsAndChoosesTheApplicationsWindows() throws Exception {
        Vector events = JavaGUIReplayer.readManualTestCase(new SAXBuilder().build(manual(
                event("Sample", "Change_6_0_1", "LEFTCLICK", "UNKNOWN")
                + "<Menu><Window>Sample</Window><Nonterminal>New_1_0_3</Nonterminal></Menu>")).getRootElement());
        assertEquals(2, events.size());
        TestCaseevent menu = (TestCaseevent) events.get(1);
        assertEquals("New_1_0_3", menu.name);
        // A Menu element is read as a left click on the named item.
        assertEquals("LEFTCLICK", menu.EventType);

        JFrame tool = new JFrame("tool");
        tool.setVisible(true);
        // Windows in toolWnd are left out of the counts below.
        JavaGUIReplayer.toolWnd.add(tool);
        JFrame app = new JFrame("app");
        app.setVisible(true);
        JDialog modal = new JDialog(app, "modal", false);
        modal.setModal(true);
        JDialog modeless = new JDialog(app, "modeless", false);
        modeless.setVisible(true);
        // setVisible on a modal dialog does not return until the dialog closes, so it is called
        // later on the event thread. The sleep lets it show.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { modal.setVisible(true); } });
        Thread.sleep(500);
        // app, modal and modeless: the tool frame is not counted.
        assertEquals(3, JavaGUIReplayer.getVisibleWindows().size());
        assertEquals(1, JavaGUIReplayer.getModalVisibleWindows().size());
        assertSame(modal, JavaGUIReplayer.getModalVisibleWindows().get(0));
        Vector modelessWindows = JavaGUIReplayer.getmodelessVisibleWindows();
        assertEquals(2, modelessWindows.size());
        assertTrue(modelessWindows.contains(app) && modelessWindows.contains(modeless));
        // Disposing ends the modal setVisible call still waiting on the event thread.
        modal.dispose();
    }
}
