import java.util.Vector;

/**
 * Builds the event-flow graph from the GUI structure alone: one doClick event per Component or
 * Menu object; an edge of type 1 between two objects of the same window, and of type 2 from a
 * widget to each object of the window it opens.
 */
public class EIG {
    EventGraph eventGraph;

    public void generateEG(Vector guiObjects) {
	Vector events = new Vector();
	for (int i = 0; i < guiObjects.size(); i++) {
	    GUIObject o = (GUIObject) guiObjects.elementAt(i);
	    if (!o.getType().equals("GUI")) {
		events.add(new GUIEvent(o, "doClick"));
	    }
	}
	eventGraph = new EventGraph(events);
	for (int i = 0; i < events.size(); i++) {
	    GUIObject from = eventGraph.getEvent(i).getEventObject();
	    for (int j = 0; j < events.size(); j++) {
		GUIObject to = eventGraph.getEvent(j).getEventObject();
		if (from.getInvokeeObject() != null && from.getInvokeeObject() == to.getWindow()) {
		    eventGraph.setEdge(i, j, 2);
		} else if (i != j && from.getWindow() == to.getWindow()) {
		    eventGraph.setEdge(i, j, 1);
		}
	    }
	}
    }

    public EventGraph getEventGraph() { return eventGraph; }
}
