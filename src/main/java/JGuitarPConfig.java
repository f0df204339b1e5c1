import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The project's folder tree. Its popup offers the file system model's operations, and New Test
 * Suite, which makes a "Test Suite" folder with a first test case in the selected folder.
 */
public class JGuitarPConfig extends JPanel {
    Jtree tree;
    FileSystemModel model;

    public JGuitarPConfig(JGuitarProject project) {
	super(new BorderLayout());
	model = new FileSystemModel(project.getPath());
	tree = new Jtree(model);
	JMenuItem suite = new JMenuItem("New Test Suite");
	suite.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newTestSuite();
	    }
	});
	tree.popup.add(suite);
	setBorder(new TitledBorder("Project folder"));
	JScrollPane pane = new JScrollPane(tree);
	pane.setPreferredSize(new Dimension(220, 200));
	add(pane, BorderLayout.CENTER);
    }

    public JTree getJTree() {
	return tree;
    }

    void newTestSuite() {
	TreePath path = tree.getSelectionPath();
	File folder = path == null ? (File) ((DefaultMutableTreeNode) model.getRoot()).getUserObject()
	    : (File) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	if (!folder.isDirectory()) {
	    folder = folder.getParentFile();
	}
	FileSystemModel1 suite = new FileSystemModel1(folder.getPath());
	model.refresh();
	JOptionPane.showMessageDialog(this, new JScrollPane(new Jtree1(suite)), "New Test Suite",
				      JOptionPane.PLAIN_MESSAGE);
    }
}
