import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * One node of a GUI structure: a window ("GUI"), a "Component" or a "Menu". Each property holds
 * one value, kept as a one-element Vector so that getHashedProperties has the name to values form
 * GUIEvent writes. Width and height are stored as the X and Y offsets.
 */
public class GUIObject {
    String type;
    HashMap properties = new HashMap();
    int x, y, xOffset, yOffset;
    GUIObject parent;
    Vector children = new Vector();
    Vector invokes = new Vector();
    GUIObject invokeeObject;
    GUIObject invokerObject;
    Vector outgoingEFG = new Vector();

    GUIObject(String type) {
	this.type = type;
    }

    public String getType() { return type; }

    /** Replaces any earlier value of the property. */
    public void setProperty(String name, String value) {
	Vector v = new Vector();
	v.add(value);
	properties.put(name, v);
    }
    public Object getProperty(String name) {
	Vector v = (Vector) properties.get(name);
	return v == null ? null : v.elementAt(0);
    }
    /** Never null: "" when the property is absent or has no value. */
    public String getPropertyString(String name) {
	Object value = getProperty(name);
	return value == null ? "" : value.toString();
    }
    public HashMap getHashedProperties() { return properties; }

    public void setX(int x) { this.x = x; }
    public int getX() { return x; }
    public void setY(int y) { this.y = y; }
    public int getY() { return y; }
    public void setXOffset(int xOffset) { this.xOffset = xOffset; }
    public int getXOffset() { return xOffset; }
    public void setYOffset(int yOffset) { this.yOffset = yOffset; }
    public int getYOffset() { return yOffset; }

    public void addChild(GUIObject child) { children.add(child); }
    public Vector getChildren() { return children; }
    public void setParent(GUIObject parent) { this.parent = parent; }
    public GUIObject getParent() { return parent; }

    /** The nearest enclosing window, or this object when it is a window. */
    public GUIObject getWindow() {
	GUIObject o = this;
	while (o != null && !o.type.equals("GUI")) {
	    o = o.parent;
	}
	return o;
    }
    public GUIObject getBaseWindow() { return getWindow(); }

    /** Records the title of a window this widget opens; XMLParser2 resolves it into links. */
    public void addInvoke(String windowTitle) { invokes.add(windowTitle); }
    public Vector getInvokes() { return invokes; }
    public void setInvokeeObject(GUIObject window) { invokeeObject = window; }
    public GUIObject getInvokeeObject() { return invokeeObject; }
    public void setInvokerObject(GUIObject widget) { invokerObject = widget; }
    public GUIObject getInvokerObject() { return invokerObject; }

    /** The objects whose events may follow this one's. */
    public Vector getOutgoingEFG() { return outgoingEFG; }
    public void addOutgoingEFG(GUIObject follower) {
	if (!outgoingEFG.contains(follower)) {
	    outgoingEFG.add(follower);
	}
    }

    public void print() {
	System.out.println(type + " " + getPropertyString("Title") + " (" + x + "," + y + " "
			   + xOffset + "x" + yOffset + ")");
	for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
	    String name = (String) it.next();
	    System.out.println("\t" + name + "=" + getPropertyString(name));
	}
	if (invokeeObject != null) {
	    System.out.println("\tinvokes " + invokeeObject.getPropertyString("Title"));
	}
    }
}
