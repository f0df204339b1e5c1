import java.util.Arrays;
import java.util.Vector;

/**
 * The event sequences generated so far, each kept as its own copy.
 */
public class EventSequenceRecord {
    Vector sequences = new Vector();

    public void addEventSequence(int[] sequence) {
	sequences.add(sequence.clone());
    }

    public boolean isExist(int[] sequence) {
	for (int i = 0; i < sequences.size(); i++) {
	    if (Arrays.equals((int[]) sequences.elementAt(i), sequence)) {
		return true;
	    }
	}
	return false;
    }
}
