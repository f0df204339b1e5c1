import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.List;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/** The instr tools run through their mains, each in its own JVM as a user runs them. */
public class InstrToolsTest {

    /**
     * The asserted line numbers count from this text: 5 is the statement after super(s), 12 the
     * inner if, 13 the switch, 18 r.run() and 22 class Base. Adding or removing a line here moves
     * every one of them.
     */
    static final String SOURCE = "package demo;\n"
            + "public class Main extends Base {\n"
            + "\tMain(int s) {\n\t\tsuper(s);\n\t\tint k = s;\n\t}\n"
            + "\tstatic int f(int n) {\n"
            + "\t\tint c = 0;\n"
            + "\t\touter:\n"
            + "\t\tfor (int i = 0; i < n; i++)\n"
            + "\t\t\tfor (int j = 0; j < n; j++)\n"
            + "\t\t\t\tif (j == i) continue outer; else c++;\n"
            + "\t\tswitch (c) { case 3: c = 30; break; default: c = -1; }\n"
            + "\t\treturn c;\n"
            + "\t}\n"
            + "\tpublic static void main(String[] args) {\n"
            + "\t\tRunnable r = new Runnable() { public void run() { System.out.println(\"run\"); } };\n"
            + "\t\tr.run();\n"
            + "\t\tSystem.out.println(f(3) + \" \" + new Main(2).b);\n"
            + "\t}\n"
            + "}\n"
            + "class Base { int b; Base(int x) { b = x; } }\n";

    static File project() throws Exception {
        File dir = Files.createTempDirectory("instr").toFile();
        new File(dir, "demo").mkdir();
        write(new File(dir, "demo/Main.java"), SOURCE);
        return dir;
    }

    static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static String classes() {
        return new File("JavaClassFiles").getAbsolutePath();
    }

    /** The programs' class path as the README gives it, usable from any folder. */
    static String programs() {
        return classes() + File.pathSeparator + new File("lib").getAbsolutePath() + "/*";
    }

    /** Runs a main class in dir; returns the exit code and output. */
    static Object[] run(File dir, String cp, String... args) throws Exception {
        String[] cmd = new String[args.length + 3];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = cp;
        System.arraycopy(args, 0, cmd, 3, args.length);
        // Standard error is merged into the output, so parse errors reach the returned text. The
        // working folder is dir, so relative names such as "demo" and "_prof.out" resolve inside
        // the project.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a child that writes a lot cannot block
        // on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        return new Object[] { Integer.valueOf(p.waitFor()), out };
    }

    static void compile(File dir, String... files) {
        String[] args = new String[files.length + 4];
        args[0] = "-cp";
        args[1] = classes();
        args[2] = "-d";
        args[3] = new File(dir, "classes").getPath();
        for (int i = 0; i < files.length; i++)
            args[i + 4] = new File(dir, files[i]).getPath();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    }

    @Test
    public void instrStmtCountsEachStatementAndAddCountsAndUninstrFollow() throws Exception {
        File dir = project();
        assertEquals(0, run(dir, classes(), "instr.instr_stmt", "demo")[0]);
        assertTrue(read(new File(dir, "demo/Main.java")).contains("/*_I*/"));
        compile(dir, "demo/Main.java", "_prof/prof.java");
        Object[] r = run(dir, new File(dir, "classes").getPath() + File.pathSeparator + classes(), "demo.Main");
        // f(3) ends with c = 0 + 1 + 2 = 3, so the switch gives 30, and Main(2) stores 2 in b.
        // Carriage returns are dropped for platforms whose println writes them.
        assertEquals("run\n30 2\n", ((String) r[1]).replace("\r", ""));
        String prof = read(new File(dir, "_prof.out"));
        // the inner if runs 1 + 2 + 3 times, the switch once, each constructor once
        assertTrue(prof, prof.contains("demo/Main.java 12 6\n"));
        assertTrue(prof, prof.contains("demo/Main.java 13 1\n"));
        assertTrue(prof, prof.contains("demo/Main.java 5 1\n"));
        assertTrue(prof, prof.contains("demo/Main.java 22 1\n"));

        assertEquals(0, run(dir, classes(), "instr.uninstr", "demo")[0]);
        assertEquals(SOURCE, read(new File(dir, "demo/Main.java")));

        // add_counts gets no folder and works from what the run left in the working folder.
        assertEquals(0, run(dir, classes(), "instr.add_counts")[0]);
        String counted = read(new File(dir, "demo/Main.java"));
        assertTrue(counted, counted.contains("if (j == i) continue outer; else c++;/*_I*/ 12 /*I_*/\n"));
        assertEquals(0, run(dir, classes(), "instr.uninstr", "demo")[0]);
        assertEquals(SOURCE, read(new File(dir, "demo/Main.java")));
    }

    @Test
    public void instrMethAndInstrTraceOutputCompilesAndPrintsAsItRuns() throws Exception {
        File dir = project();
        assertEquals(0, run(dir, classes(), "instr.instr_meth", "demo")[0]);
        compile(dir, "demo/Main.java");
        // Only the project's classes are on this class path, so the instr_meth output needs
        // nothing from JavaClassFiles at run time.
        String out = (String) run(dir, new File(dir, "classes").getPath(), "demo.Main")[1];
        assertTrue(out, out.startsWith("Main.main(args="));
        // A constructor's trace cannot come before its super call, so Base's line prints before
        // Main's.
        assertTrue(out, out.contains("Main.f(n=3)\n") && out.contains("Base.Base(x=2)\nMain.Main(s=2)\n"));
        assertTrue(out, out.contains("Main.main.run()\nrun\n"));

        File dir2 = project();
        assertEquals(0, run(dir2, classes(), "instr.instr_trace", "demo")[0]);
        compile(dir2, "demo/Main.java");
        out = (String) run(dir2, new File(dir2, "classes").getPath() + File.pathSeparator + classes(), "demo.Main")[1];
        // Each trace line is "[file line] " followed by that source line as instrumented, markers
        // included.
        assertTrue(out, out.contains("[demo/Main.java 18] \t\t/*_I*/{instr.InstrUtil.showLine(\"demo/Main.java\", 18);/*I_*/r.run();"));
    }

    @Test
    public void aFileThatDoesNotParseIsReportedAndLeftAlone() throws Exception {
        File dir = project();
        String bad = "class Bad {\n  void f() {\n    int x = ;\n  }\n}\n";
        write(new File(dir, "demo/Bad.java"), bad);
        Object[] r = run(dir, classes(), "instr.instr_stmt", "demo");
        assertEquals(1, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("line 3"));
        assertEquals(bad, read(new File(dir, "demo/Bad.java")));
        assertTrue(read(new File(dir, "demo/Main.java")).contains("/*_I*/"));
        // uninstr on a file that does not exist must not create it. Its exit code is not checked.
        run(dir, classes(), "instr.uninstr", "demo/Gone.java");
        assertFalse(new File(dir, "demo/Gone.java").exists());
    }

    @Test
    public void profviewListsTheFilesOfARunAndOpensOne() throws Exception {
        File dir = project();
        write(new File(dir, "run.out"), new File(dir, "demo/Main.java").getPath() + " 3 2\n");
        instr.profview.main(new String[] { "-profdata", new File(dir, "run.out").getPath() });
        Frame view = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if ("profview".equals(frames[i].getTitle()))
                view = frames[i];
        List list = (List) ((java.awt.Container) view.getComponent(0)).getComponent(0);
        assertEquals(1, list.getItemCount());
        assertEquals(new File(dir, "demo/Main.java").getPath(), list.getItem(0));
        view.dispose();
        // a viewer another program opens closes alone
        new instr.Scroller(new File(dir, "run.out").getPath());
        frames = Frame.getFrames();
        // The listener is called with a null event, so it must not read the event.
        frames[frames.length - 1].getWindowListeners()[0].windowClosing(null);
        assertFalse(frames[frames.length - 1].isDisplayable());
    }
}
