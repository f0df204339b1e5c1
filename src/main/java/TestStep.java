import java.util.HashMap;
import java.util.List;

import org.jdom.Element;

/**
 * One &lt;Step&gt; of a generated test case: the window and component titles, the action, whether
 * the step acts on the window itself, and the component's recorded properties.
 */
class TestStep extends TestCaseWithMap {
    String window;
    String component;
    String action;
    boolean windowFlag;
    HashMap attributes = new HashMap();

    TestStep(Element step) {
	window = step.getChildText("Window");
	component = step.getChildText("Component");
	// Only the action is trimmed; the window and component titles keep their white space for
	// matching.
	action = step.getChildTextTrim("Action");
	// Only the exact text TRUE sets the flag. "true" or a missing element give false.
	windowFlag = "TRUE".equals(step.getChildTextTrim("WindowFlag"));
	Element attr = step.getChild("Attributes");
	// No Attributes element gives an empty map. A repeated name keeps its last value.
	List properties = attr == null ? new java.util.Vector() : attr.getChildren("Property");
	for (int i = 0; i < properties.size(); i++) {
	    Element p = (Element) properties.get(i);
	    attributes.put(p.getChildText("Name"), p.getChildText("Value"));
	}
    }

    public String getWindow() {
	return window;
    }
}
