import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Compares the windows of two oracle entries. Windows are paired by their stripped titles, and
 * the components of a pair of windows likewise; a window or component on one side only is a
 * structural difference (-2), a property whose values differ a value difference (-4). Properties
 * named in ignoreNames are not compared. A value of oracle 1 found as a key of replaceMap compares
 * as its mapped value. With the two directories set, a value that is a path inside them compares
 * as the path relative to its directory.
 */
public class OracleInfoComparerSimple {
    String [] ignoreNames;
    File referenceDir;
    File candidateDir;
    HashMap replaceMap;
    OracleInfoComparerSimple(String [] ignoreNames, File referenceDir,
			     File candidateDir) {
	this.ignoreNames=ignoreNames;
	this.referenceDir=referenceDir;
	this.candidateDir=candidateDir;
    }
    public Vector checkSameContainer(Vector windows1, Vector windows2,
				     int stage, int level) {
	Vector result=new Vector();
	// Windows with equal stripped titles share a partition. Windows without a Title share the
	// partition of the empty title.
	Vector partitions=partition(windows1, windows2);
	for(int i=0; i<partitions.size(); i++) {
	    OracleInfoPartition p=(OracleInfoPartition)partitions.elementAt(i);
	    // A count that differs gives one -2 for the whole partition, and nothing inside it is
	    // compared.
	    if(p.getLeftVector().size()!=p.getRightVector().size()) {
		result.add(new ErrorStatus(-2, stage, level));
		continue;
	    }
	    // Within a partition windows pair by position, so windows with the same title must keep
	    // their order.
	    for(int j=0; j<p.getLeftVector().size(); j++) {
		OracleInfoComponent left=p.getLeftNode(j);
		OracleInfoComponent right=p.getRightNode(j);
		compareProperties(left, right, stage, level, result);
		// Only GUI nodes recurse. Their children are partitioned the same way, at the same level.
		if(left.getComponentType()==OracleInfoComponent.GUI) {
		    result.addAll(checkSameContainer(left.getChildrenVector(),
						     right.getChildrenVector(),
						     stage, level));
		}
	    }
	}
	return result;
    }
    private Vector partition(Vector left, Vector right) {
	Vector partitions=new Vector();
	HashMap byTitle=new HashMap();
	for(int side=0; side<2; side++) {
	    Vector v=side==0 ? left : right;
	    for(int i=0; v!=null && i<v.size(); i++) {
		OracleInfoComponent c=(OracleInfoComponent)v.elementAt(i);
		String title=c.getPropertyValue("Title")==null ? "" : c.getStrippedTitle();
		OracleInfoPartition p=(OracleInfoPartition)byTitle.get(title);
		if(p==null) {
		    p=new OracleInfoPartition(title);
		    byTitle.put(title, p);
		    partitions.add(p);
		}
		if(side==0) { p.addLeft(c); } else { p.addRight(c); }
	    }
	}
	return partitions;
    }
    private void compareProperties(OracleInfoComponent left, OracleInfoComponent right,
				   int stage, int level, Vector result) {
	// The union of both sides' names, so a property present on one side only gives -4.
	TreeSet names=new TreeSet(left.getPropertiesKeySet());
	names.addAll(right.getPropertiesKeySet());
	for(Iterator it=names.iterator(); it.hasNext();) {
	    String name=(String)it.next();
	    if(isIgnored(name)) { continue; }
	    Vector v1=left.getPropertyValue(name);
	    Vector v2=right.getPropertyValue(name);
	    if(v1==null || v2==null || v1.size()!=v2.size()) {
		result.add(new ErrorStatus(-4, stage, level));
		continue;
	    }
	    for(int i=0; i<v1.size(); i++) {
		String value1=(String)v1.elementAt(i);
		// Only oracle 1's value is mapped; oracle 2's value is compared as it stands.
		if(replaceMap!=null && replaceMap.containsKey(value1)) {
		    value1=(String)replaceMap.get(value1);
		}
		if(!relative(value1, referenceDir).equals(relative((String)v2.elementAt(i), candidateDir))) {
		    result.add(new ErrorStatus(-4, stage, level));
		    // At most one -4 is recorded per property.
		    break;
		}
	    }
	}
    }
    private boolean isIgnored(String name) {
	for(int i=0; ignoreNames!=null && i<ignoreNames.length; i++) {
	    if(ignoreNames[i].equals(name)) { return true; }
	}
	return false;
    }
    private static String relative(String value, File dir) {
	if(dir==null) { return value; }
	// The separator is appended so that a directory /r does not strip /r2. With dir /r, the value
	// /r/x/y.png compares as x/y.png.
	String base=dir.getAbsolutePath()+File.separator;
	return value.startsWith(base) ? value.substring(base.length()) : value;
    }
}
