import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The JTree of a FileSystemModel, with a popup for the model's operations on the selected node:
 * New Test Case, Delete, Rename, Refresh and Add File.
 */
class Jtree extends JTree {
    /**
     * Kept as Object: the popup reaches the model's operations only by reflection, by name.
     */
    Object model;
    JPopupMenu popup = new JPopupMenu();

    Jtree(FileSystemModel model) {
	// settree runs after the whole tree, popup included, is built.
	this((TreeModel) model);
	model.settree(this);
    }

    protected Jtree(TreeModel model) {
	super(model);
	this.model = model;
	item("New Test Case", "addfilenode");
	item("Delete", "removeCurrentNode");
	item("Rename", "rename");
	item("Refresh", "refresh");
	JMenuItem add = new JMenuItem("Add File...");
	add.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(Jtree.this) == JFileChooser.APPROVE_OPTION) {
		    call("addnode", chooser.getSelectedFile());
		}
	    }
	});
	popup.add(add);
	addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) { showPopup(e); }
	    // Both press and release are checked, since the popup trigger comes on press on some
	    // platforms and on release on others.
	    public void mouseReleased(MouseEvent e) { showPopup(e); }
	});
    }

    private void showPopup(MouseEvent e) {
	if (e.isPopupTrigger()) {
	    int row = getRowForLocation(e.getX(), e.getY());
	    if (row >= 0) {
		// A popup click on a row selects it first, so the operation applies to that node. On empty
		// space the selection stays.
		setSelectionRow(row);
	    }
	    popup.show(this, e.getX(), e.getY());
	}
    }

    void item(String label, final String method) {
	JMenuItem item = new JMenuItem(label);
	item.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		call(method, null);
	    }
	});
	popup.add(item);
    }

    /** Calls the model's method of that name, with the file when one is given. */
    void call(String method, File file) {
	try {
	    if (file == null) {
		// Operations must be public no-argument methods of the model. Add File needs a public
		// method taking one Object.
		model.getClass().getMethod(method, new Class[0]).invoke(model, new Object[0]);
	    } else {
		model.getClass().getMethod(method, new Class[] { Object.class }).invoke(model, new Object[] { file });
	    }
	} catch (Exception e) {
	    // A missing method, or one that throws, is only printed.
	    System.out.println("Jtree: " + method + ": " + e);
	}
    }
}
