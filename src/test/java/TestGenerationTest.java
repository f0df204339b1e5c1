import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class TestGenerationTest {

    /**
     * Relative to the working folder, so these tests must run from the project root.
     */
    static String gui() { return new File("src/test/resources/sample.GUI").getAbsolutePath(); }
    static String efg() { return new File("src/test/resources/sample.EFG").getAbsolutePath(); }

    static File tempDir() throws Exception {
        return Files.createTempDirectory("gen").toFile();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * Gives the first object with that exact Title, or null when none matches.
     */
    static GUIObject byTitle(Vector objects, String title) {
        for (int i = 0; i < objects.size(); i++)
            if (((GUIObject) objects.get(i)).getPropertyString("Title").equals(title))
                return (GUIObject) objects.get(i);
        return null;
    }

    @Test
    public void sequentialGenerationWritesNFilesWithTheDialogOpenedThroughItsInvoker() throws Exception {
        File dir = tempDir();
        // With -n 0 the test expects all 26 cases; the run with -n 3 below must write exactly
        // three.
        CompleteTestCaseGenerator.main(new String[] { "-s", "-n", "0", "-l", "2", "-g", gui(), "-d", dir.getPath() });
        File[] all = new File(dir, "TC").listFiles();
        assertEquals(26, all.length);
        boolean sawDialog = false;
        for (int i = 0; i < all.length; i++) {
            String text = read(all[i]);
            int ok = text.indexOf("<Window>Settings</Window>");
            if (ok >= 0) {
                sawDialog = true;
                // Only one invoker normally appears and the other gives -1; if both appear, the
                // later one must still come before the Settings step.
                int invoker = Math.max(text.indexOf("<Component>Open Dialog</Component>"),
                                       text.indexOf("<Component>Open Settings</Component>"));
                assertTrue(invoker >= 0 && invoker < ok);
            }
        }
        assertTrue(sawDialog);
        File dir2 = tempDir();
        CompleteTestCaseGenerator.main(new String[] { "-s", "-n", "3", "-l", "2", "-g", gui(), "-d", dir2.getPath() });
        assertEquals(3, new File(dir2, "TC").list().length);
    }

    @Test
    public void randomGenerationWithTheEfgFollowsItsEdges() throws Exception {
        File dir = tempDir();
        CompleteTestCaseGenerator.main(new String[] { "-r", "-n", "5", "-l", "3", "-g", gui(), "-e", efg(), "-d", dir.getPath(), "-v" });
        File[] all = new File(dir, "TC").listFiles();
        assertEquals(5, all.length);
        HashSet distinct = new HashSet();
        for (int i = 0; i < all.length; i++) {
            String text = read(all[i]);
            // Whitespace is removed so that layout alone can't make two cases count as distinct;
            // five entries means no walk was written twice.
            distinct.add(text.replaceAll("\\s", ""));
            // Change and Open Settings have no event in the EFG file
            assertFalse(text.contains("<Component>Change</Component>"));
            assertFalse(text.contains("<Component>Open Settings</Component>"));
        }
        assertEquals(5, distinct.size());
    }

    /**
     * The timeout catches a generator that keeps drawing when fewer distinct walks exist than -n
     * asks for.
     */
    @Test(timeout = 60000)
    public void randomGenerationStopsAtTheDistinctWalksAndDrawsAgainAtADeadEnd() throws Exception {
        File dir = tempDir();
        File efg = new File(dir, "dead.EFG");
        // OK (3) has no follower: 0-1-2, 1-2-3, 1-2-4, 2-4-2, 4-2-3 and 4-2-4 are all the walks
        Files.write(efg.toPath(), read(new File(efg())).replace("<Edge><From>3</From><To>0</To></Edge>", "").getBytes());
        CompleteTestCaseGenerator.main(new String[] { "-r", "-n", "10", "-l", "3", "-g", gui(), "-e", efg.getPath(), "-d", dir.getPath() });
        // Ten are asked for, but only the six walks listed above exist.
        assertEquals(6, new File(dir, "TC").list().length);
    }

    @Test
    public void titlesAndValuesAreEscapedInTheTestCases() throws Exception {
        File dir = tempDir();
        FileWriter w = new FileWriter(new File(dir, "t.GUI"));
        // The entities must come back unescaped when parsed and escaped again in the written file.
        w.write("<R><GUI><Title>Save &amp; Exit</Title><RootWindow>TRUE</RootWindow><Width>9</Width><Height>9</Height>"
                + "<X>0</X><Y>0</Y><Component><Title>&lt;&lt; Back</Title><Class>javax.swing.JButton</Class></Component></GUI></R>");
        w.close();
        CompleteTestCaseGenerator.main(new String[] { "-s", "-n", "0", "-l", "1", "-g", new File(dir, "t.GUI").getPath(), "-d", dir.getPath() });
        Element step = new SAXBuilder().build(new File(dir, "TC/0.tst")).getRootElement().getChild("Step");
        assertEquals("Save & Exit", step.getChildText("Window"));
        assertEquals("<< Back", step.getChildText("Component"));
        assertTrue(read(new File(dir, "TC/0.tst")).contains("<Value>&lt;&lt; Back</Value>"));
    }

    @Test
    public void permutedGeneratorWritesLegalPermutationsOfEachSeed() throws Exception {
        File dir = tempDir();
        PermutedTestCaseGenerator.main(new String[] { "2", "3", gui(), efg(), dir.getPath() });
        String[] names = dir.list();
        assertTrue(names.length >= 1);
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i].matches("\\d+-\\d+\\.tst"));
            assertTrue(read(new File(dir, names[i])).startsWith("<Testcase>"));
        }
    }

    @Test
    public void parserKeepsRelativeOrSubtractsTheWindowOriginAndResolvesInvokes() throws Exception {
        XMLParser2 relative = new XMLParser2(gui(), false, null);
        assertTrue(relative.isValid());
        Vector objs = relative.getGUIObjects();
        GUIObject ok = byTitle(objs, "OK");
        // With false the file's X of 180 is kept; with true the window origin is subtracted, 180 -
        // 30 giving an origin of 150, where SampleApp places the dialog.
        assertEquals(180, ok.getX());
        assertEquals(54, ok.getXOffset());
        Vector abs = new XMLParser2(gui(), true, null).getGUIObjects();
        assertEquals(30, byTitle(abs, "OK").getX());
        assertEquals(5, byTitle(abs, "OK").getY());

        GUIObject open = byTitle(objs, "Open Dialog");
        GUIObject settings = byTitle(objs, "Settings");
        assertSame(settings, open.getInvokeeObject());
        assertSame(open, settings.getInvokerObject());
        assertSame(settings, ok.getWindow());
        assertEquals("javax.swing.JMenu", byTitle(objs, "File").getPropertyString("Class"));
        // A missing property gives an empty string, not null.
        assertEquals("", ok.getPropertyString("NoSuchProperty"));
        assertFalse(new XMLParser2("/no/such/file.GUI", false, null).isValid());
        File empty = File.createTempFile("empty", ".GUI");
        empty.deleteOnExit();
        Files.write(empty.toPath(), read(new File(gui())).replace("<Title>Change</Title>", "<Title></Title>").getBytes());
        // A component with an empty title is found under the generated name Component0.
        assertNotNull(byTitle(new XMLParser2(empty.getPath(), false, null).getGUIObjects(), "Component0"));
    }

    @Test
    public void eventGraphFromFileOrStructure() throws Exception {
        Vector objs = new XMLParser2(gui(), false, null).getGUIObjects();
        EventGraphReader reader = new EventGraphReader(efg(), objs);
        assertTrue(reader.isSuccess());
        EventGraph g = reader.getEventGraph();
        assertEquals(5, g.getEGSize());
        assertEquals(2, g.getEventGraphStatus(2, 3));
        assertEquals(0, g.getEventGraphStatus(3, 4));
        assertTrue(byTitle(objs, "Open Dialog").getOutgoingEFG().contains(byTitle(objs, "OK")));

        File bad = File.createTempFile("bad", ".EFG");
        bad.deleteOnExit();
        FileWriter w = new FileWriter(bad);
        w.write("<EFG><Event><Window>Sample</Window><Component>Nothing</Component></Event></EFG>");
        w.close();
        // An event whose component is not in the GUI makes the whole read fail.
        assertFalse(new EventGraphReader(bad.getPath(), objs).isSuccess());

        EIG eig = new EIG();
        eig.generateEG(new XMLParser2(gui(), false, null).getGUIObjects());
        EventGraph e = eig.getEventGraph();
        // File, Open Settings, Clear, Change, Open Dialog, OK, Cancel
        assertEquals(7, e.getEGSize());
        assertEquals(1, e.getEventGraphStatus(0, 1));
        // Indices follow the list above: 1 to 5 is Open Settings to OK, 4 to 6 is Open Dialog to
        // Cancel.
        assertEquals(2, e.getEventGraphStatus(1, 5));
        assertEquals(2, e.getEventGraphStatus(4, 6));
        assertEquals(0, e.getEventGraphStatus(5, 0));
        assertEquals(0, e.getEventGraphStatus(1, 1));
    }

    @Test
    public void sequenceRecordKeepsItsOwnCopy() {
        EventSequenceRecord rec = new EventSequenceRecord();
        int[] walk = { 1, 2 };
        rec.addEventSequence(walk);
        // Changing the caller's array after adding must leave the stored walk { 1, 2 } as it was.
        walk[1] = 3;
        assertFalse(rec.isExist(walk));
        assertTrue(rec.isExist(new int[] { 1, 2 }));
    }
}
