/*
 * Holds one action on a GUI object and writes it as indented XML. The output is either a short
 * window/component/action record or the full chain of steps needed to reach that object. The step
 * writer recurses through parent menus and through the invoker of a non-root window. When the
 * invoker has no direct edge to the target, a shared random generator picks a bridging object.
 * Each step is filled from the object's properties.
 */
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class GUIEvent {
    GUIObject eventObject;
    String event;
    /**
     * Shared by all instances and unseeded, so the bridging choices can differ from one run to the
     * next.
     */
    private static Random rand = new Random();

    GUIEvent(GUIObject eventObject){
	// The action defaults to an empty string.
	this(eventObject, "");
    }

    GUIEvent(GUIObject eventObject, String event){
	this.eventObject = eventObject;
	this.event = event;
    }
    
    public void setEvent(String event) {
	this.event = event;
    }

    /**
     * Returns null when there is no event object. Otherwise the output is wrapped in Event at
     * outerLevel, and full steps come out one level deeper because the step writer indents at its
     * level plus one. In the short form, the titles go through Util.formatAsXML but the action
     * string is written as it is.
     */
    public String toStringWithIndentation(int outerLevel, GUIObject expectedWindow, boolean all) {
            String logEventString = ""; 
	    String eIndent;
	    String iIndent;
	    GUIObject window;

            if (eventObject == null) return null;

	    eIndent = Util.getIndentation(outerLevel);
            logEventString += eIndent + "<Event>\n";
	    if(all) {
		logEventString += 
		    stepToStringWithIndentation(eventObject, outerLevel, expectedWindow);
	    } else {
		iIndent = Util.getIndentation(outerLevel+1);
		window = eventObject.getWindow();
		logEventString += iIndent+"<Window>";
		logEventString += (Util.formatAsXML(window.getPropertyString("Title")));
		logEventString += "</Window>\n";
		logEventString += iIndent+"<Component>";
		logEventString += (Util.formatAsXML(eventObject.getPropertyString("Title")));
		logEventString += "</Component>\n";
		logEventString += iIndent+"<Action>";
		logEventString += (event);
		logEventString += "</Action>\n";
	    }
            logEventString += eIndent + "</Event>\n";
	    return logEventString;
    }

    public GUIObject getWindow() {
	if(eventObject != null) {
	    return eventObject.getWindow();
	} else {
	    return null;
	}
    }

    public String getEvent() {
	return event;
    }

    public GUIObject getEventObject() {
	return eventObject;
    }

    public String stepToStringWithIndentation(GUIObject stepObject, int i, GUIObject expectedWindow) {
	// Non-debug form of the step writer.
	return stepToStringWithIndentation(stepObject, i, expectedWindow, false);
    }

    /**
     * Steps for any prerequisites are written first and this object's Step last, so the XML lists
     * actions in the order they are to be performed.
     */
    public String stepToStringWithIndentation(GUIObject stepObject, int i, GUIObject expectedWindow, boolean debug) {
	String returnString;
	String eIndent;
	GUIObject invokingObject;
	GUIObject landingObject;
	GUIObject window;
	returnString = "";
	
	eIndent = Util.getIndentation(i+1);
	window = stepObject.getWindow();

	if(debug) {
	    System.out.println("Step to string "+window.getProperty("Title") + " " + stepObject.getProperty("Title"));
	}

	// Menu items inside a menu are reached by first stepping to the parent menu
	if(((stepObject.getPropertyString("Class").equals("javax.swing.JMenuItem")) ||
	    ((stepObject.getPropertyString("Class").equals("javax.swing.JMenu")))) 
	   && (stepObject.getParent().getPropertyString("Class").equals("javax.swing.JMenu"))) 
	{
	    // A JMenu or JMenuItem whose parent is a JMenu writes its parent's steps first; this
	    // climbs the menu chain until a parent is not a JMenu, and that topmost menu then takes
	    // the window branch.
	    returnString += stepToStringWithIndentation(stepObject.getParent(),
							i, expectedWindow, debug);
	} 
	else {
	    // Non-root window with no expected window: first step to its invoker
	    if(!((expectedWindow != null) ||  (window.getPropertyString("RootWindow").equals("TRUE"))) ) {
		// Reached only when expectedWindow is null and the window's RootWindow property is not
		// "TRUE"; the invoker's own steps come first, with expectedWindow still null in that
		// recursion.
		invokingObject = window.getInvokerObject();
		returnString += stepToStringWithIndentation(invokingObject,
							      i, expectedWindow, debug);
		// If the invoker has no direct edge to this object, one of its outgoing EFG targets is
		// picked at random and written with its own window as the expected window, which stops
		// invoker recursion for it; nextInt throws IllegalArgumentException when that list is
		// empty.
		Vector outgoingEdges = invokingObject.getOutgoingEFG();
		if(!outgoingEdges.contains(stepObject)) {
		    // Pick a random intermediate step reachable from the invoker
		    landingObject =
		      (GUIObject) outgoingEdges.get(rand.nextInt(outgoingEdges.size()));
		    returnString += stepToStringWithIndentation(landingObject,
							      i, landingObject.getWindow(), debug);
		    // If the bridging object does not reach this object either, a PROBLEM comment is
		    // placed in the XML and output carries on.
		    if(!(landingObject.getOutgoingEFG().contains(stepObject))) {
			System.out.println("Problem with a test case-- check files for 'PROBLEM'");
			returnString += "<!-- PROBLEM -->\n";
		    }
		} //outgoing Edge
	    }
	}

	returnString += eIndent+"<Step>\n";
	returnString += Util.getIndentation(i+2)+"<Window>";
	returnString += Util.formatAsXML(window.getPropertyString("Title"));
	returnString += "</Window>\n";
	returnString += Util.getIndentation(i+2)+"<Component>";
	returnString += Util.formatAsXML(stepObject.getPropertyString("Title"));
	returnString += "</Component>\n";
	returnString += Util.getIndentation(i+2)+"<Action>";
	// Only the step for the event's own object carries the stored action; every earlier step is
	// written as doClick.
	if (stepObject == eventObject)	
	    returnString += (event);
	else returnString += "doClick";
	returnString += "</Action>\n";
	returnString += Util.getIndentation(i+2)+"<WindowFlag>";
	// WindowFlag is TRUE exactly when the object's type is "GUI".
	if (stepObject.getType().equals("GUI"))
	    returnString += "TRUE";
	else
	    returnString += "FALSE";
	returnString += "</WindowFlag>\n";

	returnString += Util.getIndentation(i+2)+"<Attributes>\n";
	HashMap m = stepObject.getHashedProperties();
	// Writes every property name with each of its values escaped; HashMap order is not defined, so
	// the order of properties can vary between runs.
	for (Object key : m.keySet()) {
	    returnString += "\t"+Util.getIndentation(i+2)+"<Property>\n";
	    returnString += "\t\t"+Util.getIndentation(i+2)+
		"<Name>"+ (key) +"</Name>\n";
	    Vector v = (Vector) m.get(key);
	    for (int j=0; j<v.size(); j++) 
		returnString += "\t\t"+Util.getIndentation(i+2)+
		    "<Value>"+Util.formatAsXML(String.valueOf(v.elementAt(j)))+"</Value>\n";
	    returnString += "\t"+Util.getIndentation(i+2)+"</Property>\n";
	}
	// X and Y
	returnString += "\t"+Util.getIndentation(i+2)+"<Property>\n";
	returnString += "\t\t"+Util.getIndentation(i+2)+"<Name>Width</Name>\n";
	returnString += "\t\t"+Util.getIndentation(i+2)+"<Value>"+stepObject.getXOffset()+"</Value>\n";
	returnString += "\t"+Util.getIndentation(i+2)+"</Property>\n";
	returnString += "\t"+Util.getIndentation(i+2)+"<Property>\n";
	returnString += "\t\t"+Util.getIndentation(i+2)+"<Name>Height</Name>\n";
	returnString += "\t\t"+Util.getIndentation(i+2)+"<Value>"+stepObject.getYOffset()+"</Value>\n";
	returnString += "\t"+Util.getIndentation(i+2)+"</Property>\n";
	returnString += Util.getIndentation(i+2)+"</Attributes>\n";

	returnString += eIndent + "</Step>\n";
	return returnString;
    }
}
