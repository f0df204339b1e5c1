import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class OracleInfoParserTest {

    @Test
    public void mainPrintsTheTreeOfTheChosenEntry() throws Exception {
        File f = File.createTempFile("oracle", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<Oracle><Testcase>"
                + "<Oracleinfo><GUI><Window><Attributes><Property><Name>Title</Name><Value>First</Value></Property>"
                + "</Attributes></Window></GUI></Oracleinfo>"
                + "<Oracleinfo><GUI><Window><Attributes><Property><Name>Title</Name><Value>Main</Value></Property>"
                + "</Attributes></Window>"
                + "<Component><Property><Name>Title</Name><Value>OK</Value></Property></Component>"
                + "</GUI><GUI><Component/></GUI></Oracleinfo>"
                + "</Testcase></Oracle>");
        w.close();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped to capture main's printing and put back even when main throws.
        System.setOut(new PrintStream(out, true));
        try {
            // Entries count from 0, so 1 is the second Oracleinfo and "First" never prints.
            OracleInfoParser.main(new String[] { f.getPath(), "1" });
        } finally {
            System.setOut(old);
        }
        // Splits on either line ending.
        String[] lines = out.toString().split("\r?\n");
        assertEquals("GUI", lines[0]);
        assertEquals("Title Main", lines[1]);
        assertEquals("\tComponent", lines[2]);
        assertEquals("\tTitle OK", lines[3]);
        // The second GUI's Component has no Title and prints as NULL_TITLE.
        assertTrue(out.toString().contains("Title NULL_TITLE"));
        assertFalse(out.toString().contains("First"));
    }
}
