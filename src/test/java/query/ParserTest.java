package query;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import org.junit.Test;

public class ParserTest implements Constants {

    static Parse parse(String source) throws Exception {
        // Parse takes a path, so the source goes through a temporary file.
        File f = File.createTempFile("Src", ".java");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(source);
        w.close();
        return new Parse(f.getPath());
    }

    static String print(Parse p) {
        StringWriter w = new StringWriter();
        p.getRoot().print(p.getCommentList(), w);
        return w.toString();
    }

    /**
     * Mixed \n and \r\n and the trailing spaces are deliberate: print must give this exact text
     * back.
     */
    static final String SOURCE = "// header\npackage p;\r\nimport java.util.*;\n"
            + "public final class A extends B implements C, D {\n"
            + "  /* field */ int[] xs = {1, 2}, y;\n"
            + "  public A(int a, final String b[]) throws Exception { super(a); int z = a; }\n"
            + "  abstract void none();\n"
            + "  int m(int n) { lbl: while (n > 0) n--; if (n == 0) return 1; else { return n > 1 ? 2 : 3; } }\n"
            + "  void s(int v) { switch (v) { case 1: int w = v; break; default: } }\n"
            + "  interface I { void f(); }\n"
            + "}\n  ";

    @Test
    public void nodeTypesTheToolsRelyOn() throws Exception {
        Parse p = parse(SOURCE);
        assertNull(p.getError());
        Node root = p.getRoot();
        Node cls = root.find(163);
        assertEquals("class", cls.getChild(0).getString());
        assertEquals("A", cls.getChild(1).getString());
        assertEquals(4, cls.getLn());

        Node ctor = root.find(180);
        assertEquals("A", ctor.find(68).getString());
        assertEquals(178, ctor.getChild(1).getType());
        assertEquals("super", ctor.find(181).getFirst().getString());
        assertEquals(";", ctor.find(181).getLast().getString());
        assertEquals(192, ctor.find(191).getChild(0).getType());
        // Gives the nodes of that type under the start node in order, then null.
        NodeWalker params = new NodeWalker(ctor.find(178), 173);
        assertEquals("a", params.getNext().getChild(0).getString());
        Node b = params.getNext();
        assertEquals("b", b.getChild(0).getString());
        assertEquals(3, b.getNumChildren());
        assertNull(params.getNext());

        NodeWalker methods = new NodeWalker(root, 176);
        Node none = methods.getNext();
        // An abstract method has no body node, so find gives null.
        assertNull(none.find(190));
        assertEquals("none", none.find(177).getChild(0).getString());
        assertEquals("()", none.find(178).getFirst().getString() + none.find(178).getLast().getString());
        Node m = methods.getNext();
        assertEquals(190, m.getChild(m.getNumChildren() - 1).getType());
        assertEquals(LBRACE, m.find(190).getChild(0).getType());
        Node stmts = m.find(191);
        Node labeled = stmts.getChild(0);
        assertEquals(188, labeled.getType());
        assertEquals(189, labeled.getChild(0).getType());
        assertEquals(188, labeled.getChild(0).getChild(2).getType());
        Node ifStmt = stmts.getChild(1);
        assertEquals("if", ifStmt.getFirst().getString());
        assertEquals("}", ifStmt.getLast().getString());
        NodeWalker branches = new NodeWalker(ifStmt, 188);
        assertEquals("return", branches.getNext().getFirst().getString());
        assertEquals(190, branches.getNext().getChild(0).getType());
        Node s = methods.getNext();
        assertEquals("w", s.find(192).find(68).getString());
        assertEquals("f", methods.getNext().find(177).getChild(0).getString());
        assertEquals("I", root.find(169).getChild(1).getString());
    }

    @Test
    public void printGivesTheFileBackWithTheAnnotationsNested() throws Exception {
        Parse p = parse(SOURCE);
        assertEquals(SOURCE, print(p));
        Node last = p.getRoot().find(176).getLast();
        // Annotations nest with the first set outermost and a null pair adds nothing: ";" prints
        // as "<(;)>".
        last.setAnnotation("<", ">");
        last.setAnnotation("(", ")");
        last.setAnnotation(null, null);
        assertTrue(print(p).contains("<(;)>"));
    }

    @Test
    public void syntaxErrorsNameTheirLine() throws Exception {
        Parse p = parse("class X {\n  void f() {\n    if (a) ;\n    x = ;\n  }\n}\n");
        // On a syntax error the message names the line of the offending token and no tree is kept.
        assertEquals("line 4: syntax error near ';'", p.getError());
        assertNull(p.getRoot());
        assertTrue(parse("class X { String s = \"open; }\n").getError().startsWith("line 1"));
        // Generic types are not accepted, so they also fail on the line where they appear.
        assertTrue(parse("class X { java.util.List<String> l; }").getError().startsWith("line 1"));
    }

    @Test
    public void fileWalkerFindsJavaFilesInFoldersInOrder() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("walk").toFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/B.java").createNewFile();
        new File(dir, "A.java").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        // Only .java files are given, so notes.txt is skipped; within the folder A.java comes
        // before sub/B.java.
        FileWalker fw = new FileWalker(new String[] { dir.getPath(), new File(dir, "A.java").getPath() });
        assertEquals(new File(dir, "A.java").getPath(), fw.getNext());
        assertEquals(new File(dir, "sub/B.java").getPath(), fw.getNext());
        // The explicitly listed A.java comes again, so duplicates are kept; an empty file parses
        // without error and prints as "".
        Parse again = fw.getNextParse();
        assertNull(again.getError());
        assertEquals("", print(again));
        assertNull(fw.getNext());
    }
}
