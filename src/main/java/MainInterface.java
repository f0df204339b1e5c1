import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The project window of the tool set: test projects as internal frames of a desktop, and a menu
 * bar read from config/menu.xml whose items call this window's public methods. The tools run on
 * the application of the active project's enabled configuration entry, and each run is logged in
 * the project's action log with the command line that repeats it.
 * <pre>
 * java MainInterface [project folder]
 * </pre>
 */
public class MainInterface extends JFrame {
    /** The folder of menu.xml and of the project template. */
    String defaultPath = new File("config").getAbsolutePath();
    JDesktopPane desktop = new JDesktopPane();
    boolean closing = false;
    /** The bar from menu.xml, shown while no project is active; an active project shows its own. */
    JDynamicMenuBar mainBar;

    public MainInterface() {
	super("GUI Testing Projects");
	getContentPane().add(desktop, BorderLayout.CENTER);
	// Menu items call public methods of this window by name, so renaming one breaks its item in
	// menu.xml.
	mainBar = new JDynamicMenuBar(new File(defaultPath, "menu.xml"), this);
	setJMenuBar(mainBar);
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	setSize(1000, 750);
	setVisible(true);
    }

    /** Opens a project folder; a folder without the project's admin files is refused. */
    public JGuitarProject openProject(String folder) {
	final JGuitarProject project = new JGuitarProject(defaultPath, folder, this);
	if (project.notValid) {
	    JOptionPane.showMessageDialog(this, folder + " is not a project folder.", "Open Project",
					  JOptionPane.ERROR_MESSAGE);
	    return null;
	}
	project.addInternalFrameListener(new InternalFrameAdapter() {
	    public void internalFrameActivated(InternalFrameEvent e) {
		project.setActive();
		showMenuBar(project.getProjectSpecificMenuBar());
	    }
	    public void internalFrameClosed(InternalFrameEvent e) {
		// The main bar returns only when no other project became active. Otherwise that project's
		// activation has already shown its own bar.
		if (desktop.getSelectedFrame() == null || desktop.getSelectedFrame() == project) {
		    showMenuBar(mainBar);
		}
	    }
	    public void internalFrameDeactivated(InternalFrameEvent e) { project.setInActive(); }
	    public void internalFrameClosing(InternalFrameEvent e) {
		// Closing goes through close() so the save question is asked once.
		close(project);
	    }
	});
	project.setClosable(true);
	desktop.add(project);
	project.setVisible(true);
	try {
	    // Selecting fires internalFrameActivated, which shows the project's menu bar.
	    project.setSelected(true);
	} catch (Exception e) {
	    // stays unselected
	}
	return project;
    }

    void showMenuBar(JDynamicMenuBar bar) {
	setJMenuBar(bar);
	getRootPane().revalidate();
	repaint();
    }

    JGuitarProject activeProject() {
	// Only projects are added to the desktop, so every selected frame casts to JGuitarProject.
	JGuitarProject p = (JGuitarProject) desktop.getSelectedFrame();
	if (p == null) {
	    JOptionPane.showMessageDialog(this, "Open a project first.", "GUI Testing Projects",
					  JOptionPane.INFORMATION_MESSAGE);
	}
	return p;
    }

    /** A new project folder, made from the template. */
    public void newProject() {
	JFileChooser chooser = new JFileChooser();
	chooser.setDialogTitle("New Project");
	if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
	    return;
	}
	File folder = chooser.getSelectedFile();
	try {
	    // An existing folder is refused so that the template never overwrites it.
	    if (folder.exists()) {
		throw new Exception(folder + " already exists.");
	    }
	    JGuitarFileHandler.copy(new File(defaultPath, "template"), folder);
	    openProject(folder.getPath());
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(this, e.getMessage(), "New Project", JOptionPane.ERROR_MESSAGE);
	}
    }

    public void openProject() {
	JFileChooser chooser = new JFileChooser();
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	chooser.setDialogTitle("Open Project");
	if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	    openProject(chooser.getSelectedFile().getPath());
	}
    }

    public void save() {
	JGuitarProject p = activeProject();
	if (p != null) {
	    p.save();
	}
    }

    public void closeProject() {
	JGuitarProject p = activeProject();
	if (p != null) {
	    close(p);
	}
    }

    /** Asks once to save changes; saveChanges itself fires the closing event again. */
    void close(JGuitarProject p) {
	if (!closing) {
	    closing = true;
	    p.saveChanges();
	    closing = false;
	}
    }

    public void exit() {
	System.exit(0);
    }

    /**
     * The enabled entry's main class, class path URLs and test folder (under the project when
     * relative), or null with a message when the project has no enabled entry.
     */
    Object[] application(JGuitarProject p) {
	String[][] entries = p.TConfigGetEnabledEntries();
	if (entries.length == 0) {
	    JOptionPane.showMessageDialog(this, "Enable an application in the configuration table.",
					  "GUI Testing Projects", JOptionPane.INFORMATION_MESSAGE);
	    return null;
	}
	HashMap index = p.getColumnHeaderIndexMap();
	int classpath = ((Integer) index.get("Classpath")).intValue();
	// When several entries are enabled, only the first is used.
	String[] row = entries[0];
	URL[] urls;
	try {
	    // The class path is split at that column's own separator.
	    urls = JavaGUIReplayer.splitURLs(row[classpath], p.getEntrySeparatorByColumn(classpath));
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(this, e.toString(), "GUI Testing Projects", JOptionPane.ERROR_MESSAGE);
	    return null;
	}
	File tests = new File(row[((Integer) index.get("Test Folder")).intValue()]);
	if (!tests.isAbsolute()) {
	    // A relative folder resolves under the project, e.g. "tests" becomes <project>/tests.
	    tests = new File(p.getPath(), tests.getPath());
	}
	// Created if missing, so that the chooser and the capture tool can open it.
	tests.mkdirs();
	// Slots: 0 the main class, 1 the URLs, 2 the test folder, 3 the class path text as configured.
	return new Object[] { row[((Integer) index.get("Main Class")).intValue()], urls, tests.getPath(),
			      row[classpath] };
    }

    /** The command that runs a tool's main as this program runs it. */
    static String command(String tool, String args) {
	// The class path is quoted so that paths with spaces survive when the logged line is run in a
	// shell.
	return "java -cp \"" + System.getProperty("java.class.path") + "\" " + tool + (args.length() > 0 ? " " + args : "");
    }

    static void log(JGuitarProject p, String tool, String commandLine) {
	p.getLogTree().addMajorAction(tool);
	p.getLogTree().addMinorAction(commandLine);
    }

    public void capture() {
	JGuitarProject p = activeProject();
	Object[] app = p == null ? null : application(p);
	if (app == null) {
	    return;
	}
	new WidgetCapture((String) app[2], (String) app[0], (URL[]) app[1], false);
	// This is logged only after WidgetCapture's constructor returns.
	log(p, "Capture", command("WidgetCapture", "-t \"" + app[2] + "\" -c " + app[0] + " -b false -u \"" + app[3] + "\""));
    }

    /** Replays a chosen test case in its own JVM, as the replayer's command line does. */
    public void replay() {
	JGuitarProject p = activeProject();
	Object[] app = p == null ? null : application(p);
	if (app == null) {
	    return;
	}
	JFileChooser chooser = new JFileChooser((String) app[2]);
	chooser.setDialogTitle("Replay Test Case");
	if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
	    return;
	}
	String tst = chooser.getSelectedFile().getPath();
	try {
	    // The replayer runs in its own JVM because it ends with System.exit, which in this JVM
	    // would close this window too. inheritIO shows its output and verdict on this console.
	    new ProcessBuilder(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
					      "-cp", System.getProperty("java.class.path"), "JavaGUIReplayer",
					      "-t", tst, "-c", (String) app[0], "-u", (String) app[3] }).inheritIO().start();
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(this, e.toString(), "Replay", JOptionPane.ERROR_MESSAGE);
	    return;
	}
	// Logged as soon as the process starts, without waiting for its verdict.
	log(p, "Replay", command("JavaGUIReplayer", "-t \"" + tst + "\" -c " + app[0] + " -u \"" + app[3] + "\""));
    }

    public void instrument() {
	JGuitarProject p = activeProject();
	if (p == null) {
	    return;
	}
	new JGuitarInstrumentor(false);
	log(p, "Instrument", command("JGuitarInstrumentor", ""));
    }

    public void coverage() {
	JGuitarProject p = activeProject();
	if (p == null) {
	    return;
	}
	JFileChooser chooser = new JFileChooser(p.getPath());
	chooser.addChoosableFileFilter(new ImageFilter());
	chooser.setMultiSelectionEnabled(true);
	if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	    // Logged before the files are processed.
	    log(p, "Coverage", command("JGuitarResultProcessor", ""));
	    new JGuitarResultProcessor(chooser.getSelectedFiles());
	}
    }

    public static void main(String[] args) {
	MainInterface m = new MainInterface();
	if (args.length > 0) {
	    m.openProject(args[0]);
	}
    }
}
