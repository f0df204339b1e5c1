/*
 * Turns one Oracleinfo XML element, read with JDOM, into OracleInfoComponent trees. The
 * constructor checks the root name, then builds one GUI node per GUI child with parseGUI. parseGUI
 * reads the window's properties and builds one Component node per Component child through
 * parseComponent. Windows collect in windowVector and the components of every window in one flat
 * componentVector. Both are handed out only when isValid is set, which happens only after every
 * GUI has parsed. main loads a file, picks one numbered Oracleinfo under Testcase and prints each
 * window tree.
 */
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class OracleInfoParser {
    /**
     * Stays false on a null root, a wrong root name, no GUI child or a failed GUI parse; the
     * getters then return null.
     */
    boolean isValid=false;
    Vector  windowVector;
    Vector  componentVector;

    /**
     * A null root returns silently, leaving both vectors null.
     */
    OracleInfoParser(Element oracleInfoRoot) {
	if(oracleInfoRoot==null) { return; }
	String rootName = oracleInfoRoot.getName();
	if(!rootName.equals("Oracleinfo")) {
	    System.out.println ("Error:"+rootName+" is not legal");
	    return;
	}

	// getChildren returns a List in document order; the name does not mean it is a Vector.
	List guiVector =oracleInfoRoot.getChildren("GUI");
	if(guiVector.size()<1) {
	    System.out.println ("Error: no GUI in oracleInfo");
	    return;
	}
	// The vectors are created only after the root name and GUI count checks pass.
	windowVector = new Vector  ();
	componentVector = new Vector  ();
	for(int i=0; i<guiVector.size(); i++) {
	    OracleInfoComponent guiComponent
		= new OracleInfoComponent(OracleInfoComponent.GUI);
	    // Stops at the first failing GUI; windows already added stay in windowVector, but isValid
	    // remains false, so the getters hide them.
	    if(parseGUI(guiComponent, (Element)guiVector.get(i))==false) {
		System.out.println ("Error: parsing GUI number "+i);
		return;
	    }
	    windowVector.add(guiComponent);
	}
	isValid = true;
    }
    /**
     * Without a Window child the GUI gets the title "NULL_TITLE", so later title lookups find a
     * value. Otherwise each Property under Window/Attributes becomes one entry: its Name text is
     * the key and the text of each Value, in order, forms the list.
     */
    private boolean parseGUI(OracleInfoComponent guiComponent, Element oracleInfoGUIRoot) {
	Element window=oracleInfoGUIRoot.getChild("Window");
	if(window==null) {
	    Vector  title = new Vector  ();
	    title.add("NULL_TITLE");
	    guiComponent.addProperty("Title", title);
	} else {
	    Element attributes=window.getChild("Attributes");
	    List properties=attributes.getChildren("Property");
	    for(int i=0; i<properties.size(); i++) {
		Element property = (Element)properties.get(i);
		String name = property.getChildText("Name");
		List values = property.getChildren("Value");
		Vector  valueString=new Vector  ();
		for(int j=0; j<values.size(); j++) {
		    Element value = (Element)values.get(j);
		    valueString.add(value.getValue());
		}
		guiComponent.addProperty(name, valueString);
	    }
	}

	// This local list shadows the componentVector field, hence the explicit this. below.
	List componentVector=oracleInfoGUIRoot.getChildren("Component");
	for(int i=0; i<componentVector.size(); i++) {
	    OracleInfoComponent component
		= new OracleInfoComponent(OracleInfoComponent.Component);
	    if(parseComponent(component, (Element)componentVector.get(i))==false) {
		System.out.println ("Error: parseing component number "+i);
		System.out.println ("\t from "+
				    guiComponent.getPropertyValueString("Title"));
		return false;
	    }
	    // Each component goes both into the flat list shared across windows and into its window's
	    // children, and it gets the window as parent, which getPath relies on.
	    this.componentVector.add(component);
	    guiComponent.addChild(component);
	    component.addParent(guiComponent);
	}
	return true;
    }
    /**
     * Component properties sit directly under the component element, not under an Attributes child
     * as a window's do.
     */
    private boolean parseComponent(OracleInfoComponent component, Element componentRoot) {
	List properties = componentRoot.getChildren("Property");
	for(int i=0; i<properties.size(); i++) {
	    Element property = (Element)properties.get(i);
	    String name = property.getChildText("Name");
	    List values = property.getChildren("Value");
	    Vector  valueString=new Vector  ();
	    for(int j=0; j<values.size(); j++) {
		Element value = (Element)values.get(j);
		valueString.add(value.getValue());
	    }
	    component.addProperty(name, valueString);
	}
	return true;
    }
    public boolean isValid() {
	return isValid;
    }
    /**
     * Returns the internal Vector itself, so changes through it affect this parser.
     */
    public Vector  getWindows() {
	if(isValid) {
	    return windowVector;
	}
	return null;
    }
    public Vector  getComponent() {
	if(isValid) {
	    return componentVector;
	}
	return null;
    }
    /**
     * Exits with status 0, even after a bad argument.
     */
    public static void usage() {
	System.out.println ("Usage: java OracleInfoParser <oracle file> <oracle number>");
	System.out.println ("\t<oracle number> is between 0 and # of oralceInfo in the oracle file");
	System.exit(0);
    }
    /**
     * Expects the file path and a zero-based index into the Oracleinfo children of the root's
     * Testcase element; e.g. with 3 entries, indexes 0 to 2 are accepted and 3 prints the total
     * and the usage.
     */
    public static void main(String [] args) {
	if(args.length!=2) { usage(); }
	try {
	    SAXBuilder saxBuilder = new SAXBuilder();
	    Document document =  saxBuilder.build(new File(args[0]));
	    Element root = document.getRootElement();
	    List oracleVector =
		root.getChild("Testcase").getChildren("Oracleinfo");
	    // A non-numeric index throws NumberFormatException, which the catch below prints as a
	    // stack trace.
	    int num=Integer.parseInt(args[1]);
	    if(num<0) {
		usage();
	    } else if(oracleVector.size()<=num) {
		System.out.println ("Total OralceInfo "+oracleVector.size());
		usage();
	    } else {
		Element oracleIR=(Element)oracleVector.get(num);
		OracleInfoParser parser=new OracleInfoParser(oracleIR);
		if(parser.isValid()==false) {
		    System.out.println ("Error: Parsing requested oracleInfo");
		    System.exit(0);
		}
		Vector  windowVector=parser.getWindows();
		for(int i=0; i<windowVector.size(); i++) {
		    OracleInfoComponent window
			=(OracleInfoComponent)windowVector.elementAt(i);
		    window.print();
		}
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
}
