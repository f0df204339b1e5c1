import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Performs one recorded action on its component, on the event thread: type 1 clicks a button,
 * 2 sets the text, 3 selects a menu item, 4 presses, releases or drags the mouse at the recorded
 * "x, y" as the event type says (a component event of another type is a click).
 */
class ClickOnComp implements Runnable {
    Component comp;
    int type;
    String eventValue;
    TestCaseevent event;

    ClickOnComp(Component comp, int type, String eventValue, TestCaseevent event, Window win, boolean last) {
	this.comp = comp;
	this.type = type;
	this.eventValue = eventValue;
	this.event = event;
	SwingUtilities.invokeLater(this);
    }

    public void run() {
	System.out.println("ClickOnComp: " + event.name + " " + event.EventType + " " + eventValue);
	// set first: the action's own listener may end the run
	event.performed = true;
	if (type == 2) {
	    ((JTextComponent) comp).setText(eventValue);
	} else if (type == 4 && event.EventType.equals("MOUSEPRESSED")) {
	    mouse(MouseEvent.MOUSE_PRESSED);
	} else if (type == 4 && event.EventType.equals("MOUSERELEASED")) {
	    mouse(MouseEvent.MOUSE_RELEASED);
	} else if (type == 4 && event.EventType.equals("MOUSEDRAG")) {
	    mouse(MouseEvent.MOUSE_DRAGGED);
	} else if (comp instanceof AbstractButton) {
	    ((AbstractButton) comp).doClick();
	} else {
	    mouse(MouseEvent.MOUSE_PRESSED);
	    mouse(MouseEvent.MOUSE_RELEASED);
	}
    }

    private void mouse(int id) {
	int x = comp.getWidth() / 2, y = comp.getHeight() / 2;
	int comma = eventValue == null ? -1 : eventValue.indexOf(',');
	if (comma > 0) {
	    x = Integer.parseInt(eventValue.substring(0, comma).trim());
	    y = Integer.parseInt(eventValue.substring(comma + 1).trim());
	}
	int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
	comp.dispatchEvent(new MouseEvent(comp, id, System.currentTimeMillis(), modifiers, x, y, 1,
					  false, MouseEvent.BUTTON1));
    }
}
