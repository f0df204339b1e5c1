/**
 * One recorded action of a MANUAL test case: the Nonterminal name (label_compLoc_winLoc_type),
 * the event type and value. performed is set once the action has been carried out.
 */
class TestCaseevent {
    String name;
    String EventType;
    String EventValue;
    boolean performed = false;

    /**
     * The three values are stored as given; none is checked or split.
     */
    TestCaseevent(String name, String EventType, String EventValue) {
	this.name = name;
	this.EventType = EventType;
	this.EventValue = EventValue;
    }
}
