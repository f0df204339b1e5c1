import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class ProjectWindowTest {

    static File project(String entries) throws Exception {
        File dir = new File(Files.createTempDirectory("prj").toFile(), "demo");
        JGuitarFileHandler.copy(new File("config/template"), dir);
        FileWriter w = new FileWriter(new File(dir, "admin/TConfig.xml"));
        w.write("<TConfig><Column>Name</Column><Column>Main Class</Column><Column separator=\";\">Classpath</Column>"
                + "<Column>Test Folder</Column>" + entries + "</TConfig>");
        w.close();
        return dir;
    }

    static String entry(boolean enabled, String name, String classpath) {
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
        assertSame(p, main.desktop.getSelectedFrame());
        assertEquals("Project", p.getJMenuBar().getMenu(0).getText());
        main.capture();
        main.instrument();
        assertTrue(new File(dir, "tests").isDirectory());
        String script = p.getLogTree().tree.writeScript("#", LogTree.unix);
        String cp = System.getProperty("java.class.path");
        assertEquals("#Capture\njava -cp \"" + cp + "\" WidgetCapture -t \"" + new File(dir, "tests").getPath()
                + "\" -c SampleApp -b false -u \"" + classes + "\"\n#Instrument\njava -cp \"" + cp
                + "\" JGuitarInstrumentor\n", script);

        InstrumentorTest.closer(); // the refusal is a message box
        assertNull(main.openProject(Files.createTempDirectory("notaproject").toString()));
        java.awt.Window[] all = java.awt.Window.getWindows();
        for (int i = 0; i < all.length; i++)
            all[i].dispose();
    }

    public int calls;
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
        assertEquals(1, enabled.length);
        HashMap index = p.getColumnHeaderIndexMap();
        int classpath = ((Integer) index.get("Classpath")).intValue();
        assertEquals("file:/b/;file:/c/", enabled[0][classpath]);
        assertEquals(";", p.getEntrySeparatorByColumn(classpath));
        assertEquals("", p.getEntrySeparatorByColumn(((Integer) index.get("Name")).intValue()));
        Object[] app = main.application(p);
        assertEquals(2, ((java.net.URL[]) app[1]).length);

        assertFalse(p.getTConfig().hasChanged());
        p.getTConfig().model.setValueAt(Boolean.TRUE, 0, 0);
        assertTrue(p.getTConfig().hasChanged());
        p.save();
        assertFalse(p.getTConfig().hasChanged());
        JGuitarProject again = new JGuitarProject(main.defaultPath, dir.getPath(), main);
        assertEquals(2, again.TConfigGetEnabledEntries().length);

        new File(dir, "admin/TConfig.xml").delete();
        assertTrue(new JGuitarProject(main.defaultPath, dir.getPath(), main).notValid);
        main.dispose();
    }

    @Test
    public void checkTreePropagatesToParentsAndWritesCheckedNodes() {
        JDynamicCheckTree tree = new JDynamicCheckTree();
        CheckNode major = tree.addTreeNode(null, "Major", false, false);
        CheckNode one = tree.addTreeNode(major, "cmd one", false, true);
        CheckNode two = tree.addTreeNode(major, "cmd two", false, false);
        assertTrue(major.isSelected());
        assertEquals(0, major.getSelectionMode());
        assertEquals("#Major\ncmd one\n", tree.writeScript("#", LogTree.unix));
        two.setSelected(true);
        tree.setSelectionMode(two);
        assertEquals(1, major.getSelectionMode());
        one.setSelected(false);
        two.setSelected(false);
        tree.setSelectionMode(two);
        assertFalse(major.isSelected());
        assertEquals("", tree.writeScript("#", LogTree.unix));
    }
}
