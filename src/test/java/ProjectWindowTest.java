import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class ProjectWindowTest {

    static File project(String entries) throws Exception {
        File dir = new File(Files.createTempDirectory("prj").toFile(), "demo");
        // The project starts as a copy of the template, and its TConfig.xml is then replaced.
        JGuitarFileHandler.copy(new File("config/template"), dir);
        FileWriter w = new FileWriter(new File(dir, "admin/TConfig.xml"));
        // The separator attribute makes Classpath a list split at ";". Other columns have none,
        // which reads back as "".
        w.write("<TConfig><Column>Name</Column><Column>Main Class</Column><Column separator=\";\">Classpath</Column>"
                + "<Column>Test Folder</Column>" + entries + "</TConfig>");
        w.close();
        return dir;
    }

    static String entry(boolean enabled, String name, String classpath) {
        // Values come in the column order above: Name, Main Class, Classpath, Test Folder.
        return "<Entry enabled=\"" + enabled + "\"><Value>" + name + "</Value><Value>SampleApp</Value><Value>"
                + classpath + "</Value><Value>tests</Value></Entry>";
    }

    @Test
    public void aProjectFromTheTemplateLogsEachRunAsAScriptLine() throws Exception {
        String classes = new File("target/test-classes").toURI().toURL().toString();
        File dir = project(entry(true, "Sample", classes));
        MainInterface main = new MainInterface();
        JGuitarProject p = main.openProject(dir.getPath());
        assertNotNull(p);
        // The opened project becomes the selected frame, and its menu bar replaces the main one.
        assertSame(p, main.desktop.getSelectedFrame());
        assertSame(p.getProjectSpecificMenuBar(), main.getJMenuBar());
        assertEquals("Project", p.getJMenuBar().getMenu(0).getText());
        main.capture();
        main.instrument();
        // Capture makes the entry's Test Folder inside the project.
        assertTrue(new File(dir, "tests").isDirectory());
        String script = p.getLogTree().tree.writeScript("#", LogTree.unix);
        String cp = System.getProperty("java.class.path");
        // Each run logs a "#" title line and then its command, quoted, with this JVM's class path.
        assertEquals("#Capture\njava -cp \"" + cp + "\" WidgetCapture -t \"" + new File(dir, "tests").getPath()
                + "\" -c SampleApp -b false -u \"" + classes + "\"\n#Instrument\njava -cp \"" + cp
                + "\" JGuitarInstrumentor\n", script);

        p.view_dir(); // the configuration takes the folders' room at once
        // Waiting on an empty task lets the layout queued by view_dir finish first.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals(p.getContentPane().getWidth(), p.getTConfig().getWidth());
        JTable table = (JTable) ((JScrollPane) p.getTConfig().getComponent(0)).getViewport().getView();
        table.editCellAt(0, 1);
        table.setRowSelectionInterval(0, 0);
        ((JButton) WidgetCaptureTest.find(p.getTConfig(), "Remove Entry")).doClick();
        // The open edit ends with the row's removal.
        assertFalse(table.isEditing());
        assertEquals(0, table.getRowCount());
        p.save();
        main.closeProject();
        // Closing the project gives back the main menu bar.
        assertSame(main.mainBar, main.getJMenuBar());

        InstrumentorTest.closer(); // the refusal is a message box
        // A folder that is not a project is refused with null.
        assertNull(main.openProject(Files.createTempDirectory("notaproject").toString()));
        java.awt.Window[] all = java.awt.Window.getWindows();
        // All windows are disposed so none is left for the next test.
        for (int i = 0; i < all.length; i++)
            all[i].dispose();
    }

    public int calls;
    /**
     * The menu's cmd "count" calls this method on the target given to the bar.
     */
    public void count() { calls++; }

    @Test
    public void menuXmlItemsCallTheTargetsMethods() throws Exception {
        File xml = File.createTempFile("menu", ".xml");
        FileWriter w = new FileWriter(xml);
        w.write("<Menus><aMenu><name>Top</name><anItem><name>Count</name><cmd>count</cmd></anItem>"
                + "<aMenu><name>Sub</name><anItem><name>Again</name><cmd>count</cmd></anItem></aMenu></aMenu></Menus>");
        w.close();
        JDynamicMenuBar bar = new JDynamicMenuBar(xml, this);
        JMenu top = bar.getMenu(0);
        assertEquals("Top", top.getText());
        top.getItem(0).doClick();
        // A nested aMenu becomes a submenu placed after the items before it.
        JMenu sub = (JMenu) top.getItem(1);
        assertEquals("Sub", sub.getText());
        ((JMenuItem) sub.getItem(0)).doClick();
        assertEquals(2, calls);
    }

    @Test
    public void configurationEntriesAndSeparatorsRoundTrip() throws Exception {
        File dir = project(entry(false, "Off", "file:/a/") + entry(true, "On", "file:/b/;file:/c/"));
        MainInterface main = new MainInterface();
        JGuitarProject p = main.openProject(dir.getPath());
        String[][] enabled = p.TConfigGetEnabledEntries();
        // The disabled "Off" entry is left out.
        assertEquals(1, enabled.length);
        HashMap index = p.getColumnHeaderIndexMap();
        int classpath = ((Integer) index.get("Classpath")).intValue();
        assertEquals("file:/b/;file:/c/", enabled[0][classpath]);
        assertEquals(";", p.getEntrySeparatorByColumn(classpath));
        assertEquals("", p.getEntrySeparatorByColumn(((Integer) index.get("Name")).intValue()));
        Object[] app = main.application(p);
        // "file:/b/;file:/c/" splits into two URLs.
        assertEquals(2, ((java.net.URL[]) app[1]).length);

        assertFalse(p.getTConfig().hasChanged());
        p.getTConfig().model.setValueAt(Boolean.TRUE, 0, 0);
        // Editing the model marks the configuration changed until it is saved.
        assertTrue(p.getTConfig().hasChanged());
        p.save();
        assertFalse(p.getTConfig().hasChanged());
        JGuitarProject again = new JGuitarProject(main.defaultPath, dir.getPath(), main);
        // Reopened from the saved file, "Off" is now enabled too.
        assertEquals(2, again.TConfigGetEnabledEntries().length);

        new File(dir, "admin/TConfig.xml").delete();
        // Without TConfig.xml the project is not valid.
        assertTrue(new JGuitarProject(main.defaultPath, dir.getPath(), main).notValid);
        main.dispose();
    }

    @Test
    public void renamingOntoAnExistingFileIsRefusedAndTheLogAloneHasItsMenu() throws Exception {
        File dir = Files.createTempDirectory("tree").toFile();
        InstrumentorTest.write(dir, "a.tst", "a");
        InstrumentorTest.write(dir, "keep.tst", "keep");
        FileSystemModel model = new FileSystemModel(dir.getPath());
        InstrumentorTest.closer(); // the refusal is a message box
        // Renaming a.tst to keep.tst is refused because keep.tst exists, and both files stay as
        // they were.
        model.valueForPathChanged(new TreePath(new Object[] { model.getRoot(),
                new DefaultMutableTreeNode(new File(dir, "a.tst")) }), "keep.tst");
        assertEquals("keep", new String(Files.readAllBytes(new File(dir, "keep.tst").toPath())));
        assertTrue(new File(dir, "a.tst").exists());

        LogTree.main(new String[0]);
        // LogTree.main opens its own frame, and the wait lets it show before it is looked up.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        java.awt.Frame[] frames = java.awt.Frame.getFrames();
        JFrame log = (JFrame) frames[frames.length - 1];
        assertEquals("Action Log", log.getTitle());
        assertEquals(5, log.getJMenuBar().getMenu(0).getItemCount());
        log.dispose();
    }

    @Test
    public void checkTreePropagatesToParentsAndWritesCheckedNodes() throws Exception {
        JDynamicCheckTree tree = new JDynamicCheckTree();
        CheckNode major = tree.addTreeNode(null, "Major", false, false);
        CheckNode one = tree.addTreeNode(major, "cmd one", false, true);
        CheckNode two = tree.addTreeNode(major, "cmd two", false, false);
        // One checked child checks the parent. Mode is 0 with one of two children checked and 1
        // with both.
        assertTrue(major.isSelected());
        assertEquals(0, major.getSelectionMode());
        // The parent appears as a "#" line, then each checked child. Unchecked children are left
        // out.
        assertEquals("#Major\ncmd one\n", tree.writeScript("#", LogTree.unix));
        two.setSelected(true);
        tree.setSelectionMode(two);
        assertEquals(1, major.getSelectionMode());
        one.setSelected(false);
        two.setSelected(false);
        tree.setSelectionMode(two);
        assertFalse(major.isSelected());
        // With nothing checked the script is empty, parent line included.
        assertEquals("", tree.writeScript("#", LogTree.unix));
        tree.addTreeNode(major, "a & <b>", false, true);
        File f = File.createTempFile("tree", ".xml");
        tree.writeTree(f);
        tree.readTree(f);
        // The &, < and > survive writing the tree to XML and reading it back, and only the new
        // node is still checked.
        assertEquals("#Major\na & <b>\n", tree.writeScript("#", LogTree.unix));
    }

    /**
     * The timeout fails the test instead of letting it hang if a message box stays open.
     */
    @Test(timeout = 60000)
    public void treeNodesAreMadeOnceAndFailuresAreReported() throws Exception {
        InstrumentorTest.closer(); // the failures are message boxes
        File dir = Files.createTempDirectory("tree").toFile();
        new File(dir, "suite").mkdir();
        InstrumentorTest.write(new File(dir, "suite"), "t.tst", "t");
        FileSystemModel model = new FileSystemModel(dir.getPath());
        Jtree tree = new Jtree(model);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode suite = (DefaultMutableTreeNode) model.getChild(root, 0);
        // Asking twice for a child gives the same node, not a new one.
        assertSame(suite, model.getChild(root, 0));
        tree.setSelectionPath(new TreePath(new Object[] { root, suite }));
        model.removeCurrentNode(); // a folder that is not empty stays, and so does its node
        assertTrue(new File(dir, "suite").exists());
        assertEquals(1, root.getChildCount());
        // A file that does not exist adds no node and gives false.
        assertFalse(model.addnode(new File(dir, "missing.tst")));
        assertEquals(0, suite.getChildCount());
        // A missing folder gives no root.
        assertNull(new FileSystemModel1(new File(dir, "gone").getPath()).getRoot());

        Logger logger = new Logger();
        logger.addLogMessage("a", "b");
        logger.save(new File("/proc/sys/kernel/version")); // cannot be written: a message box
        logger.dispose();
    }
}
