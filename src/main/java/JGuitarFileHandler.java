import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * Copies a project to a new folder the user picks.
 */
public class JGuitarFileHandler {
    public void saveAsPrj(JTree tree, String projectPath) {
	JFileChooser chooser = new JFileChooser(new File(projectPath).getParentFile());
	chooser.setDialogTitle("Save Project As");
	if (chooser.showSaveDialog(tree) != JFileChooser.APPROVE_OPTION) {
	    return;
	}
	File target = chooser.getSelectedFile();
	if (target.exists()) {
	    JOptionPane.showMessageDialog(tree, target + " already exists.", "Save Project As",
					  JOptionPane.ERROR_MESSAGE);
	    return;
	}
	try {
	    copy(new File(projectPath), target);
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(tree, e.toString(), "Save Project As", JOptionPane.ERROR_MESSAGE);
	}
    }

    /** Copies a folder with everything in it. */
    static void copy(File from, File to) throws Exception {
	if (from.isDirectory()) {
	    to.mkdirs();
	    String[] names = from.list();
	    for (int i = 0; i < names.length; i++) {
		copy(new File(from, names[i]), new File(to, names[i]));
	    }
	} else {
	    Files.copy(from.toPath(), to.toPath());
	}
    }
}
