import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class GeneratedReplayTest {

    static String step(String window, String component) {
        // One doClick step on a button, found by window title and component title.
        return "<Step><Window>" + window + "</Window><Component>" + component + "</Component><Action>doClick</Action>"
                + "<WindowFlag>FALSE</WindowFlag><Attributes><Property><Name>Class</Name><Value>javax.swing.JButton</Value>"
                + "</Property></Attributes></Step>";
    }

    @Test
    public void replaysAGeneratedTestCaseAndWritesFourOracleEntriesPerStep() throws Exception {
        // no pause after a step: the dialog step is still seen as one; the last step opens the dialog
        File tst = File.createTempFile("generated", ".tst");
        File oracle = File.createTempFile("oracle", ".xml");
        FileWriter w = new FileWriter(tst);
        w.write("<Testcase>\n" + step("Sample", "Open Dialog") + step("Settings", "OK") + step("Sample", "Change")
                + step("Sample", "Open Dialog") + "</Testcase>\n");
        w.close();
        HashMap options = new HashMap();
        options.put("-t", tst.getPath());
        options.put("-c", "SampleApp");
        options.put("-u", new File("target/test-classes").toURI().toURL().toString());
        options.put("-o", oracle.getPath());
        options.put("-s", "0");
        options.put("-w", "60000");
        JavaGUIReplayer r = new JavaGUIReplayer(options);
        r.launch();
        r.replay();
        assertEquals(Boolean.TRUE, r.waitForVerdict(60000));
        assertEquals("changed:", SampleApp.label.getText());

        Element testcase = new SAXBuilder().build(oracle).getRootElement().getChild("Testcase");
        List entries = testcase.getChildren("Oracleinfo");
        // Four steps with four entries each give 16.
        assertEquals(16, entries.size());
        for (int i = 0; i < entries.size(); i++)
            assertTrue(new OracleInfoParser((Element) entries.get(i)).isValid());
        // step 1, level 1: the button acted on, in the main window
        OracleInfoComponent acted = (OracleInfoComponent) ((OracleInfoComponent) new OracleInfoParser(
                (Element) entries.get(0)).getWindows().get(0)).getChildrenVector().get(0);
        assertEquals("Open Dialog", acted.getPropertyValueString("Title"));
        // the dialog opened by step 1 is in its level 3; step 2 acts in the dialog
        assertEquals(2, new OracleInfoParser((Element) entries.get(2)).getWindows().size());
        // Entry 5 is step 2 at level 2, counting four entries per step.
        assertEquals("Settings", ((OracleInfoComponent) new OracleInfoParser((Element) entries.get(5))
                .getWindows().get(0)).getPropertyValueString("Title"));
    }

    /** The application of the watchdog test: its button blocks the event thread. */
    public static class HangingApp {
        public static void main(String[] args) {
            JFrame f = new JFrame("Hang");
            JButton b = new JButton("Hang");
            // Blocks the event thread until interrupted, and the interrupt is ignored.
            b.addActionListener(e -> { try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException x) { } });
            f.getContentPane().add(b);
            f.pack();
            f.setVisible(true);
        }
    }

    @Test
    public void aTestCaseThatCannotBeReadOrARunThatHangsFails() throws Exception {
        File dir = Files.createTempDirectory("hung").toFile();
        FileWriter w = new FileWriter(new File(dir, "h.tst"));
        w.write("<Testcase>" + step("Hang", "Hang") + "</Testcase>");
        w.close();
        String cp = InstrToolsTest.programs();
        String url = new File("target/test-classes").toURI().toURL().toString();
        Object[] missing = InstrToolsTest.run(dir, cp, "JavaGUIReplayer", "-t", "missing.tst", "-c", "SampleApp", "-u", url);
        // The run is expected to exit with 1 and print the failure line last.
        assertEquals(1, missing[0]);
        assertTrue((String) missing[1], ((String) missing[1]).endsWith("Replay failed: FAIL\n"));
        // the watchdog ends the hung run: it checks the clock every 20 s
        Object[] hung = InstrToolsTest.run(dir, cp, "JavaGUIReplayer", "-t", "h.tst", "-c", "GeneratedReplayTest$HangingApp", "-u", url, "-w", "0");
        assertEquals(1, hung[0]);
        assertTrue((String) hung[1], ((String) hung[1]).endsWith("Replay failed: FAIL\n"));
        // The failed test case is kept under FailedTestcases, named after its file and an
        // underscore.
        assertTrue(new File(dir, "FailedTestcases").list()[0].startsWith("h.tst_"));
    }

    @Test
    public void stepsParseAndWindowsMatchByTitleOrTranslateMap() throws Exception {
        Element root = new SAXBuilder().build(new java.io.StringReader(
                "<Testcase>" + step("Main Window - doc", "Save") + "</Testcase>")).getRootElement();
        Vector steps = JavaGUIReplayer.readSteps(root);
        TestStep s = (TestStep) steps.get(0);
        assertEquals("Main Window - doc", s.getWindow());
        assertEquals("Save", s.component);
        assertEquals("doClick", s.action);
        // FALSE reads as false.
        assertFalse(s.windowFlag);
        // Each Property becomes a map entry from Name to Value.
        assertEquals("javax.swing.JButton", s.attributes.get("Class"));

        HashMap options = new HashMap();
        options.put("-u", "file:/x/");
        JavaGUIReplayer replayer = new JavaGUIReplayer(options);
        RController c = new RController(0);
        // This list is static, so the step stays for anything later in the same run.
        RController.maptestcase.add(s);
        c.Replayer = replayer;
        JFrame main = new JFrame("Main Window");
        JFrame other = new JFrame("Other");
        JDialog renamed = new JDialog(other, "Hauptfenster", true);
        Vector modeless = new Vector();
        modeless.add(other);
        modeless.add(main);
        // The step's window "Main Window - doc" matches the frame titled Main Window but not
        // Other.
        assertSame(main, c.getwindowforspy(new Vector(), modeless));
        Vector modal = new Vector();
        modal.add(renamed);
        replayer.translateMap = new HashMap();
        // The dialog's title is translated before matching.
        replayer.translateMap.put("Hauptfenster", "Main Window");
        // modal windows are tried first
        assertSame(renamed, c.getwindowforspy(modal, modeless));
        modeless.remove(main);
        replayer.translateMap = null;
        // With no translation and the main frame gone, nothing matches.
        assertNull(c.getwindowforspy(modal, modeless));
    }

    @Test
    public void syncObjectDecrementWaitsForAnIncrement() throws Exception {
        final SyncObject sync = new SyncObject();
        final long[] done = new long[1];
        Thread t = new Thread() {
            public void run() {
                sync.decrement();
                done[0] = System.currentTimeMillis();
            }
        };
        t.start();
        // Long enough that the thread would have finished if decrement did not block.
        Thread.sleep(300);
        assertEquals(0, done[0]);
        long incremented = System.currentTimeMillis();
        sync.increment();
        t.join(2000);
        assertTrue(done[0] >= incremented);
        sync.increment();
        sync.decrement(); // a count already there is taken at once
    }
}
