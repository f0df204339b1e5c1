/*
 * Holds a title and two ordered lists of OracleInfoComponent nodes, a left side and a right side,
 * filled by addLeft and addRight and read back either by index or as whole lists.
 */
import java.util.Vector;

public class OracleInfoPartition {
    Vector  leftNodeVector;
    Vector  rightNodeVector;
    String titleString;
    OracleInfoPartition(String titleString) {
	this.titleString = titleString;
	leftNodeVector  = new Vector  ();
	rightNodeVector = new Vector  ();
    }
    public void addLeft(OracleInfoComponent component) {
	leftNodeVector.add(component);
    }
    /**
     * A negative index or one at or past the size returns null instead of throwing; e.g. with two
     * nodes, index 2 gives null.
     */
    public OracleInfoComponent getLeftNode(int number) {
	if(leftNodeVector==null || number>=leftNodeVector.size()
	   || number<0) { return null; }
	return (OracleInfoComponent)leftNodeVector.elementAt(number);
    }
    /**
     * Returns the internal list itself, so changes made through it alter this partition.
     */
    public Vector getLeftVector() { return leftNodeVector; }
    public void addRight(OracleInfoComponent component) {
	rightNodeVector.add(component);
    }
    public OracleInfoComponent getRightNode(int number) {
	if(rightNodeVector==null || number>=rightNodeVector.size()
	   || number<0) { return null; }
	return (OracleInfoComponent)rightNodeVector.elementAt(number);
    }
    public Vector getRightVector() { return rightNodeVector; }
    public String getTitle() { return titleString; }
}
