import java.io.File;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads an event-flow graph file:
 * <pre>
 * &lt;EFG&gt;
 *  &lt;Event&gt;&lt;Window&gt;title&lt;/Window&gt;&lt;Component&gt;title&lt;/Component&gt;&lt;Action&gt;doClick&lt;/Action&gt;&lt;/Event&gt;
 *  &lt;Edge&gt;&lt;From&gt;0&lt;/From&gt;&lt;To&gt;3&lt;/To&gt;&lt;Type&gt;1&lt;/Type&gt;&lt;/Edge&gt;
 * &lt;/EFG&gt;
 * </pre>
 * Events are numbered in order from 0; Action defaults to doClick and Type to 1. Each event
 * resolves to the first GUI object with that window title and title (a Component equal to the
 * window title names the window itself). An unknown event, a bad edge or an unreadable file
 * leaves isSuccess false.
 */
public class EventGraphReader {
    EventGraph eventGraph;
    boolean success = false;

    EventGraphReader(String filename, Vector guiObjects) {
	try {
	    Element root = new SAXBuilder().build(new File(filename)).getRootElement();
	    List events = root.getChildren("Event");
	    Vector eventVector = new Vector();
	    for (int i = 0; i < events.size(); i++) {
		Element e = (Element) events.get(i);
		GUIObject o = find(guiObjects, e.getChildTextTrim("Window"), e.getChildTextTrim("Component"));
		if (o == null) {
		    System.out.println("EventGraphReader: unknown event " + i + " "
				       + e.getChildTextTrim("Window") + "/" + e.getChildTextTrim("Component"));
		    return;
		}
		String action = e.getChildTextTrim("Action");
		eventVector.add(new GUIEvent(o, action == null || action.equals("") ? "doClick" : action));
	    }
	    eventGraph = new EventGraph(eventVector);
	    List edges = root.getChildren("Edge");
	    for (int i = 0; i < edges.size(); i++) {
		Element e = (Element) edges.get(i);
		String type = e.getChildTextTrim("Type");
		eventGraph.setEdge(Integer.parseInt(e.getChildTextTrim("From")),
				   Integer.parseInt(e.getChildTextTrim("To")),
				   type == null ? 1 : Integer.parseInt(type));
	    }
	    success = true;
	} catch (Exception e) {
	    System.out.println("EventGraphReader: " + e);
	}
    }

    private static GUIObject find(Vector guiObjects, String window, String title) {
	for (int i = 0; i < guiObjects.size(); i++) {
	    GUIObject o = (GUIObject) guiObjects.elementAt(i);
	    if (o.getWindow().getPropertyString("Title").equals(window)
		&& o.getPropertyString("Title").equals(title)) {
		return o;
	    }
	}
	return null;
    }

    public boolean isSuccess() { return success; }
    public EventGraph getEventGraph() { return eventGraph; }
}
