import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class OracleInfoVerifierTest {

    static String oracle(String entries) {
        return "<Oracle><Testcase>" + entries + "</Testcase></Oracle>";
    }

    static String entry(String windowTitle, String components) {
        return "<Oracleinfo><GUI><Window><Attributes><Property><Name>Title</Name><Value>" + windowTitle
                + "</Value></Property></Attributes></Window>" + components + "</GUI></Oracleinfo>";
    }

    static String comp(String title, String text) {
        return "<Component><Property><Name>Title</Name><Value>" + title + "</Value></Property>"
                + "<Property><Name>Text</Name><Value>" + text + "</Value></Property></Component>";
    }

    static Element root(String xml) throws Exception {
        return new SAXBuilder().build(new java.io.StringReader(xml)).getRootElement();
    }

    static Vector windows(String entryXml) throws Exception {
        return new OracleInfoParser(root(entryXml)).getWindows();
    }

    @Test
    public void verifyPrintsOneLinePerDifferenceByStageAndLevel() throws Exception {
        String same = entry("Main", comp("OK", "a"));
        // Eight identical entries. The second oracle differs only in the sixth entry's OK text.
        String one = oracle(same + same + same + same + same + same + same + same);
        String two = oracle(same + same + same + same + same + entry("Main", comp("OK", "b")) + same + same);
        OracleInfoVerifier v = new OracleInfoVerifier();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            v.printResultSimple(v.verify(root(one), root(one), 0));
            v.printResultSimple(v.verify(root(one), root(two), 0));
            v.printResultSimple(v.verify(root(oracle(same)), root(one), 0));
        } finally {
            System.setOut(old);
        }
        // One line per verify call: 0 when equal, -4 for a changed value, and -6 when the first
        // oracle has fewer entries than the second.
        assertEquals("0,\n-4,1,2,Value Difference.\n-6,0,0,Oracle 1 is imcomplete\n",
                out.toString().replace("\r", ""));
    }

    @Test
    public void comparerTellsStructureFromValueAndSkipsIgnoredNames() throws Exception {
        Vector w1 = windows(entry("Main", comp("OK", "a") + comp("Cancel", "c")));
        OracleInfoComparerSimple plain = new OracleInfoComparerSimple(null, null, null);
        // pairing is by title, not by order
        assertEquals(0, plain.checkSameContainer(w1, windows(entry("Main", comp("Cancel", "c") + comp("OK", "a"))), 0, 1).size());
        // Cancel is missing, which gives -2, and the stage is the third argument, 2.
        Vector missing = plain.checkSameContainer(w1, windows(entry("Main", comp("OK", "a"))), 2, 3);
        assertEquals(1, missing.size());
        assertEquals(-2, ((ErrorStatus) missing.get(0)).getErrorCode());
        assertEquals(2, ((ErrorStatus) missing.get(0)).getErrorStage());
        Vector changed = windows(entry("Main", comp("OK", "b") + comp("Cancel", "c")));
        assertEquals(-4, ((ErrorStatus) plain.checkSameContainer(w1, changed, 0, 1).get(0)).getErrorCode());
        // With "Text" ignored, the changed text makes no difference.
        OracleInfoComparerSimple ignoring = new OracleInfoComparerSimple(new String[] { "Text" }, null, null);
        assertEquals(0, ignoring.checkSameContainer(w1, changed, 0, 1).size());
        // A window whose title has no match is reported like a missing component, -2.
        assertEquals(-2, ((ErrorStatus) plain.checkSameContainer(w1, windows(entry("Other", "")), 0, 1).get(0)).getErrorCode());
    }

    @Test
    public void replaceMapFromTheFileAndRelativePathsReachTheComparison() throws Exception {
        File map = File.createTempFile("replace", ".txt");
        map.deleteOnExit();
        FileWriter w = new FileWriter(map);
        // One pair per line, separated by |.
        w.write("a|b\n");
        w.close();
        File dir = map.getParentFile();
        String[] names = { "a", "b" };
        for (int i = 0; i < 2; i++) {
            w = new FileWriter(new File(dir, names[i] + ".xml"));
            w.write(oracle(entry("Main", comp("OK", names[i]))));
            w.close();
        }
        // The verifier runs in a JVM of its own in the map's folder, so a.xml and b.xml resolve
        // there.
        String cp = InstrToolsTest.programs();
        Object[] same = InstrToolsTest.run(dir, cp, "OracleInfoVerifier", "--replaceMap", map.getPath(), "-q", "-l", "1", "a.xml", "b.xml");
        assertEquals("0,\n", same[1]);
        // -m is --replaceMap. The map works one way: a.xml against b.xml is equal, but b.xml
        // against a.xml differs.
        Object[] other = InstrToolsTest.run(dir, cp, "OracleInfoVerifier", "-m", map.getPath(), "-q", "-l", "1", "b.xml", "a.xml");
        assertEquals("-4,0,1,Value Difference.\n", other[1]);

        File ref = new File("/r"), cand = new File("/c");
        OracleInfoComparerSimple rel = new OracleInfoComparerSimple(null, ref, cand);
        Vector p1 = windows(entry("Main", comp("Icon", ref.getAbsolutePath() + File.separator + "x.png")));
        Vector p2 = windows(entry("Main", comp("Icon", cand.getAbsolutePath() + File.separator + "x.png")));
        // Given the two roots, a path under /r and the same path under /c compare equal. Without
        // the roots they are one difference.
        assertEquals(0, rel.checkSameContainer(p1, p2, 0, 1).size());
        assertEquals(1, new OracleInfoComparerSimple(null, null, null).checkSameContainer(p1, p2, 0, 1).size());
    }
}
