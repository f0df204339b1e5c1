import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * Reads a label map file: "label|value" lines, split at the first '|'. A file that cannot be read
 * gives an empty map.
 */
class LabelParser {
    HashMap labels = new HashMap();

    LabelParser(File mapFile) {
	try {
	    BufferedReader reader = new BufferedReader(new FileReader(mapFile));
	    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
		int bar = line.indexOf('|');
		// A line without '|' or starting with it is skipped. Both sides are trimmed, and a
		// repeated label keeps its last value.
		if (bar > 0) {
		    labels.put(line.substring(0, bar).trim(), line.substring(bar + 1).trim());
		}
	    }
	    reader.close();
	} catch (Exception e) {
	    System.out.println("LabelParser: " + e);
	}
    }
}
