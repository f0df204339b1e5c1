import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.Test;

public class InstrumentorTest {

    /** Closes the message boxes and the stats dialog, which are modal, as a user would. */
    static Thread closer() {
        // Runs until the JVM ends, disposing every showing JDialog every 200 ms.
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    // a modal dialog disposed before its show() entered its loop would wait there
                    // for ever: disposing it again ends the loop
                    for (int i = 0; i < all.length; i++)
                        if (all[i] instanceof JDialog && (all[i].isShowing()
                                || ((JDialog) all[i]).isModal() && !all[i].isDisplayable()))
                            all[i].dispose();
                    try { Thread.sleep(200); } catch (InterruptedException e) { return; }
                }
            }
        };
        // A daemon, so the endless loop does not keep the JVM alive. Each test starts another one.
        t.setDaemon(true);
        t.start();
        return t;
    }

    static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Chooses the folders and Demo.java in the window, and clicks Instrument. */
    static JGuitarInstrumentor instrument(File src, File dest) {
        JGuitarInstrumentor ji = new JGuitarInstrumentor(false);
        // Depends on the window's layout, where the source panel is the content pane's first
        // component.
        JGuitarSourcePanel panel = (JGuitarSourcePanel) ji.getContentPane().getComponent(0);
        panel.appPath.setText(src.getPath());
        panel.copyPath.setText(dest.getPath());
        panel.getRightSide().addElement("Demo.java");
        ji.instr_instr();
        return ji;
    }

    @Test
    public void instrumentsCompilesAndTheRunsCoverageIsCounted() throws Exception {
        closer();
        File src = Files.createTempDirectory("src").toFile();
        File dest = Files.createTempDirectory("dest").toFile();
        String source = "public class Demo {\n  public static int f(int n) {\n    if (n > 0)\n      return 1;\n    return 2;\n  }\n}\n";
        write(src, "Demo.java", source);
        JGuitarInstrumentor ji = instrument(src, dest);
        assertTrue(new File(dest, "Demo.class").exists());
        assertTrue(new File(dest, "_prof/prof.class").exists());
        assertEquals("-2\n3\n4\n5\n", new String(Files.readAllBytes(new File(dest, "_prof/lns.txt").toPath())));

        // the replayer's part: run the instrumented class, then write its counts
        URLClassLoader loader = new URLClassLoader(new URL[] { dest.toURI().toURL() });
        Class demo = loader.loadClass("Demo");
        demo.getMethod("f", new Class[] { int.class }).invoke(null, new Object[] { Integer.valueOf(1) });
        File out1 = new File(dest, "1.out");
        loader.loadClass("_prof.prof").getMethod("write", new Class[] { String.class }).invoke(null, new Object[] { out1.getPath() });
        String path = new File(dest, "Demo.java").getPath();
        assertEquals(path + " 2 1\n" + path + " 3 1\n" + path + " 4 1\n" + path + " 5 0\n",
                new String(Files.readAllBytes(out1.toPath())));
        demo.getMethod("f", new Class[] { int.class }).invoke(null, new Object[] { Integer.valueOf(0) });
        File out2 = new File(dest, "2.out");
        loader.loadClass("_prof.prof").getMethod("write", new Class[] { String.class }).invoke(null, new Object[] { out2.getPath() });

        JGuitarResultProcessor one = new JGuitarResultProcessor(new File[] { out1 });
        // Lines with a nonzero count: 3 of the 4 rows of 1.out.
        assertEquals(3.0, one.totalExe, 0);
        assertEquals(4.0, one.totalLines, 0);
        JGuitarResultProcessor both = new JGuitarResultProcessor(new File[] { out1, out2 });
        assertEquals(4.0, both.totalExe, 0);

        // Uninstrumenting works on the copy in dest.
        ji.instr_unInstr();
        assertEquals(source, new String(Files.readAllBytes(new File(dest, "Demo.java").toPath())));
        ji.dispose();
    }

    @Test
    public void theDestinationMayNotBeInsideTheSource() throws Exception {
        closer();
        File src = Files.createTempDirectory("src").toFile();
        File dest = new File(src, "inside");
        dest.mkdir();
        write(src, "Demo.java", "class Demo {}\n");
        JGuitarInstrumentor ji = instrument(src, dest);
        // A destination inside the source is refused before anything is copied, and so is the
        // source folder itself.
        assertEquals(0, dest.list().length);
        ji.dispose();
        instrument(src, src).dispose();
        assertEquals("class Demo {}\n", new String(Files.readAllBytes(new File(src, "Demo.java").toPath())));
    }

    @Test
    public void withoutAGeneratedProfNothingIsWritten() throws Exception {
        closer();
        File dest = Files.createTempDirectory("dest").toFile();
        JGuitarInstrumentor ji = new JGuitarInstrumentor(false);
        ((JGuitarSourcePanel) ji.getContentPane().getComponent(0)).copyPath.setText(dest.getPath());
        // step3 runs with no earlier step, so no prof has been generated.
        ji.step3();
        assertFalse(new File(dest, "_prof/prof.java").exists());
        ji.dispose();
    }

    @Test
    public void coverageMergeKeepsTheFirstFilesRowsAndTheLargerCount() throws Exception {
        closer();
        File dir = Files.createTempDirectory("cov").toFile();
        File a = write(dir, "a.out", "X.java 1 0\nX.java 2 5\nX.java 3 0\n");
        File b = write(dir, "b.out", "x.java 1 2\nX.java 2 1\nY.java 9 7\n");
        JGuitarResultProcessor r = new JGuitarResultProcessor(new File[] { a, b });
        // Only the first file's rows count as lines, which gives 3.
        assertEquals(3.0, r.totalLines, 0);
        assertEquals(2.0, r.totalExe, 0);
        r.getWindowListeners()[0].windowClosing(null); // closes the statistics alone: the tests go on
        assertFalse(r.isDisplayable());
        // The filter takes .out files and folders, not .txt files.
        assertTrue(new ImageFilter().accept(b));
        assertTrue(new ImageFilter().accept(dir));
        assertFalse(new ImageFilter().accept(new File(dir, "a.txt")));
    }
}
