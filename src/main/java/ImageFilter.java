import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The coverage files of a run for the file choosers: folders and .out files.
 */
public class ImageFilter extends FileFilter {
    public boolean accept(File f) {
	return f.isDirectory() || f.getName().endsWith(".out");
    }

    public String getDescription() {
	return "Coverage files (*.out)";
    }
}
