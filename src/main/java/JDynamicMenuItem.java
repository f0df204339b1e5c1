import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jdom.Element;

/**
 * The menu of one "aMenu" element: its "name", its "anItem" children as items and its "aMenu"
 * children as submenus. An item's command (read by CommandStructure from its "cmd") names a
 * public no-argument method of the target, which the item calls.
 * <pre>
 * &lt;aMenu&gt;&lt;name&gt;File&lt;/name&gt;&lt;anItem&gt;&lt;name&gt;Save&lt;/name&gt;&lt;cmd&gt;save&lt;/cmd&gt;&lt;/anItem&gt;&lt;/aMenu&gt;
 * </pre>
 */
public class JDynamicMenuItem extends JMenu {
    Object target;

    public JDynamicMenuItem(Element aMenu, Object target, JDynamicMenuItem parent) {
	super(aMenu.getChildText("name"));
	this.target = target;
	List children = aMenu.getChildren();
	for (int i = 0; i < children.size(); i++) {
	    Element e = (Element) children.get(i);
	    if (e.getName().equals("aMenu")) {
		add(new JDynamicMenuItem(e, target, this));
	    } else if (e.getName().equals("anItem")) {
		add(item(e));
	    }
	}
    }

    private JMenuItem item(Element anItem) {
	JMenuItem item = new JMenuItem(anItem.getChildText("name"));
	final String command = new CommandStructure(anItem).getCommand();
	item.setEnabled(command != null);
	item.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    target.getClass().getMethod(command, new Class[0]).invoke(target, new Object[0]);
		} catch (Exception ex) {
		    System.out.println("JDynamicMenuItem: " + command + ": " + ex);
		}
	    }
	});
	return item;
    }
}
