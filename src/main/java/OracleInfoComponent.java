/*
 * Represents one node of a parsed GUI tree (a window, a component or a menu) whose named
 * properties each hold a list of strings. The parser fills properties with addProperty, then links
 * nodes by calling addChild on the window and addParent on the component. getPath and
 * getStrippedTitle both read the "Title" property, and getPath also reads the parent's title, so a
 * non-GUI node needs addParent to have run first. print walks the child list depth first.
 */
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class OracleInfoComponent {
    /**
     * Type codes passed to the constructor; the constant named Component is an int, not a class.
     */
    static final int GUI=1;
    static final int Component=2;
    static final int Menu=3;
    /**
     * One of GUI, Component or Menu; addParent and getPath treat GUI nodes as roots.
     */
    int type;
    /**
     * Maps a property name to a Vector of String values; adding the same name again replaces the
     * earlier list.
     */
    HashMap  propertiesMap;
    Vector  childrenVector;
    OracleInfoComponent parent=null;
    OracleInfoComponent(int type) {
	this.type=type;
	propertiesMap = new HashMap  ();
	childrenVector = new Vector  ();
    }

    public void addProperty(String name, Vector values) {
	propertiesMap.put (name, values);
    }
    public Vector  getPropertyValue(String name) {
	return (Vector  )propertiesMap.get(name);
    }
    /**
     * Joins the values with the separator, or "_" when it is null; e.g. ["a","b","c"] with a null
     * separator gives "a_b_c". Unlike the one-argument overload, an empty list gives "" rather
     * than null.
     */
    public String getPropertyValueString(String name, String separator) {
	String separatorString="_";
	if(separator!=null) {
	    separatorString=separator;
	}
	Vector  v = (Vector  )propertiesMap.get(name);
	if(v==null) { return null; }
	if(v.size()==0) { return ""; }
	String value=(String)v.elementAt(0);
	for(int i=1; i<v.size(); i++) {
	    value += separatorString+(String)v.elementAt(i);
	}
	return value;
    }
    public Set getPropertiesKeySet() {
	return propertiesMap.keySet();
    }
    public int getComponentType() {
	return type;
    }
    public Vector  getChildrenVector() {
	return childrenVector;
    }
    public boolean addChild(OracleInfoComponent child) {
	if(childrenVector==null) {
	    return false;
	}
	childrenVector.add(child);
	return true;
    }
    /**
     * A GUI node refuses a parent and returns false; other types store the given node, replacing
     * any earlier one.
     */
    public boolean addParent(OracleInfoComponent parent) {
	if(type==GUI) {
	    return false;
	}
	this.parent = parent;
	return true;
    }
    public OracleInfoComponent getParent() {
	return parent;
    }
    /**
     * Joins with ","; e.g. ["x","y"] gives "x,y". Both a missing and an empty list give null.
     */
    public String getPropertyValueString(String name) {
	Vector  v = (Vector  )propertiesMap.get(name);
	if(v==null || v.size()==0) { return null; }
	String value=(String)v.elementAt(0);
	for(int i=1; i<v.size(); i++) {
	    value += ","+(String)v.elementAt(i);
	}
	return value;
    }
    /**
     * A GUI node's path is its own title; any other node's path is its parent's title, "->", then
     * its own, e.g. "Main->OK". Only one level up is used.
     */
    public String getPath() {
	if(type==GUI) {
	    return getPropertyValueString("Title");
	}
	return getParent().getPropertyValueString("Title") +"->"+
	    getPropertyValueString("Title");
    }
    /**
     * Removes a trailing "_digits" suffix first, then a trailing "_N" or "_R"; e.g. "Save_N_12"
     * becomes "Save_N" and then "Save", while "Save_1a" is kept because 'a' is not a digit.
     */
    public String getStrippedTitle() {
	String title = getPropertyValueString("Title");
	boolean isStrippedFlag=false;
	int i = title.lastIndexOf("_");
	if(i!=-1) {
	    isStrippedFlag=true;
	    // Stops at the first non-digit; a bare trailing "_" runs no iterations, so the flag stays
	    // true and "Save_" becomes "Save".
	    for(int j=i+1; isStrippedFlag==true && j<title.length(); j++) {
		if(title.charAt(j)>'9' || title.charAt(j)<'0') {
		    isStrippedFlag=false;
		}
	    }
	    if(isStrippedFlag==true) {
		title = title.substring(0, i);
	    }
	}
	// Applied whether or not the digit suffix was removed, so "Open_R" becomes "Open".
	if(title.endsWith("_N") ||
	   title.endsWith("_R")) {
	    title = title.substring (0, title.length()-2);
	}
	return title;
    }
    /**
     * Prints a header by type (component lines indented by a tab, menus without a title), then
     * recurses into each child in order, then prints a blank line.
     */
    public void print() {
	switch(type) {
	case GUI: {
	    System.out.println ("GUI");
	    System.out.println("Title "+getPropertyValueString("Title"));
	    break;
	}
	case Component: {
	    System.out.println ("\tComponent");
	    System.out.println("\tTitle "+getPropertyValueString("Title"));
	    break;
	}
	case Menu: {
	    System.out.println ("Menu");
	    break;
	}
	}

	for(int i=0; i<childrenVector.size(); i++) {
	    ((OracleInfoComponent)childrenVector.elementAt(i)).print();
	}
	System.out.println ("");
    }
}
