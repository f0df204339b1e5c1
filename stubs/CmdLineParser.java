/*
 * STAND-IN for the small JArgs command-line library (class CmdLineParser), which no
 * package registry serves. Written from its callers (GUIDiREcTor, CompleteTestCaseGenerator,
 * OracleInfoVerifier); it holds only the members they call.
 *
 * Accepted forms: -x value, --long value, --long=value, and flags (-x, --long).
 * "--" ends the options. An unknown option, a missing value or a bad integer throws
 * OptionException. getOptionValue gives a String, an Integer or Boolean.TRUE, or null
 * when the option was not given. Arguments that are not options are kept in order for
 * getRemainingArgs.
 */
import java.util.HashMap;
import java.util.Vector;

public class CmdLineParser {

    public static class OptionException extends Exception {
        public OptionException(String msg) {
            super(msg);
        }
    }

    public static class Option {
        static final int BOOLEAN = 0, STRING = 1, INTEGER = 2;
        final char shortName;
        final String longName;
        final int kind;

        Option(char shortName, String longName, int kind) {
            this.shortName = shortName;
            this.longName = longName;
            this.kind = kind;
        }

        Object parseValue(String arg) throws OptionException {
            if (kind != INTEGER)
                return arg;
            try {
                return Integer.valueOf(arg);
            } catch (NumberFormatException e) {
                throw new OptionException("Illegal value '" + arg + "' for option --" + longName);
            }
        }
    }

    private final HashMap options = new HashMap();
    private final HashMap values = new HashMap();
    private String[] remainingArgs = new String[0];

    private Option addOption(Option opt) {
        options.put("-" + opt.shortName, opt);
        options.put("--" + opt.longName, opt);
        return opt;
    }

    public Option addBooleanOption(char shortName, String longName) {
        return addOption(new Option(shortName, longName, Option.BOOLEAN));
    }

    public Option addStringOption(char shortName, String longName) {
        return addOption(new Option(shortName, longName, Option.STRING));
    }

    public Option addIntegerOption(char shortName, String longName) {
        return addOption(new Option(shortName, longName, Option.INTEGER));
    }

    public void parse(String[] argv) throws OptionException {
        Vector rest = new Vector();
        int i = 0;
        while (i < argv.length) {
            String arg = argv[i++];
            if (arg.equals("--")) {
                while (i < argv.length)
                    rest.add(argv[i++]);
                break;
            }
            if (!arg.startsWith("-") || arg.equals("-")) {
                rest.add(arg);
                continue;
            }
            String value = null;
            int eq = arg.indexOf('=');
            if (arg.startsWith("--") && eq > 0) {
                value = arg.substring(eq + 1);
                arg = arg.substring(0, eq);
            }
            // A bundle of short flags such as -ab is looked up whole, so this stub throws it as
            // unknown, unlike JArgs, which splits it into -a and -b.
            Option opt = (Option) options.get(arg);
            if (opt == null)
                throw new OptionException("Unknown option '" + arg + "'");
            if (opt.kind == Option.BOOLEAN) {
                if (value != null)
                    throw new OptionException("Option " + arg + " takes no value");
                values.put(opt, Boolean.TRUE);
                continue;
            }
            if (value == null) {
                if (i >= argv.length)
                    throw new OptionException("Option " + arg + " needs a value");
                value = argv[i++];
            }
            values.put(opt, opt.parseValue(value));
        }
        remainingArgs = (String[]) rest.toArray(new String[rest.size()]);
    }

    public Object getOptionValue(Option opt) {
        return values.get(opt);
    }

    public String[] getRemainingArgs() {
        return remainingArgs;
    }
}
