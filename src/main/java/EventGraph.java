import java.util.Vector;

/**
 * The event-flow graph: the GUIEvents in index order and, for each pair, the status of the edge
 * from event i to event j: 0 no edge, 1 j may follow i in the same window, 2 i opens the window
 * of j.
 */
public class EventGraph {
    Vector eventVector;
    int[][] status;

    EventGraph(Vector eventVector) {
	this.eventVector = eventVector;
	status = new int[eventVector.size()][eventVector.size()];
    }

    /** Sets the edge and adds the follower to the outgoing EFG of the first event's object. */
    void setEdge(int i, int j, int type) {
	status[i][j] = type;
	getEvent(i).getEventObject().addOutgoingEFG(getEvent(j).getEventObject());
    }

    public int getEGSize() { return eventVector.size(); }
    public int getEventGraphStatus(int i, int j) { return status[i][j]; }
    public GUIEvent getEvent(int i) { return (GUIEvent) eventVector.elementAt(i); }
    public Vector getEventVector() { return eventVector; }
}
