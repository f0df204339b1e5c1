import static org.junit.Assert.*;

import org.junit.Test;

public class CmdLineParserTest {

    @Test
    public void parsesTheFormsTheCallersUse() throws Exception {
        CmdLineParser p = new CmdLineParser();
        CmdLineParser.Option flag = p.addBooleanOption('r', "relative");
        CmdLineParser.Option gui = p.addStringOption('g', "gui");
        CmdLineParser.Option num = p.addIntegerOption('n', "number");
        CmdLineParser.Option level = p.addIntegerOption('l', "level");
        CmdLineParser.Option absent = p.addStringOption('e', "efg");
        // Covers a short flag, a long option with a separate value, a long option with "=", and a
        // short option with a separate value. Other arguments are kept in order.
        p.parse(new String[] { "-r", "--gui", "a.GUI", "one", "--number=3", "-l", "4", "two" });
        assertEquals(Boolean.TRUE, p.getOptionValue(flag));
        assertEquals("a.GUI", p.getOptionValue(gui));
        assertEquals(Integer.valueOf(3), p.getOptionValue(num));
        assertEquals(Integer.valueOf(4), p.getOptionValue(level));
        // An option that was not given reads as null.
        assertNull(p.getOptionValue(absent));
        assertArrayEquals(new String[] { "one", "two" }, p.getRemainingArgs());
    }

    @Test
    public void badIntegerUnknownOptionAndMissingValueThrow() {
        // A value that is not an integer, an option never added, and a string option with no value
        // after it.
        String[][] bad = { { "-n", "x" }, { "-q" }, { "--gui" } };
        for (int i = 0; i < bad.length; i++) {
            CmdLineParser p = new CmdLineParser();
            p.addIntegerOption('n', "number");
            p.addStringOption('g', "gui");
            try {
                p.parse(bad[i]);
                fail("accepted " + bad[i][0]);
            } catch (CmdLineParser.OptionException e) {
                // expected
            }
        }
    }
}
