import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The capture tool's options: the test case folder (in guistruct), the parameters of the
 * application and the oracle to record (1 none, 2 the component acted on, 3 the active window,
 * 4 all windows). Prefilled from WidgetCapture.log in the working directory, which WidgetCapture
 * writes on exit (TestCaseLoc, Params, Apps lines).
 */
class WidgetoptionPanel extends optionPanel {

    static final String[] ORACLES = { "No oracle", "Component acted on", "Active window", "All windows" };
    JRadioButton[] oracleButtons = new JRadioButton[ORACLES.length];

    WidgetoptionPanel() {
	super();
	// The defaults are set before the log is read, so its lines replace them.
	guiFile = "";
	params = "";
	currDir = " ";
	readWidgetLogFile();
	// The fields show the values as they stand after the log has been read.
	guistruct.setText(guiFile);
	classfile.setText(params);
	jp.setBorder(BorderFactory.createTitledBorder("Set Test Case Folder"));
	// jp1 is emptied and reused for the oracle choices.
	jp1.removeAll();
	jp1.setBorder(BorderFactory.createTitledBorder("Oracle"));
	JPanel choices = new JPanel(new java.awt.GridLayout(0, 1));
	ButtonGroup group = new ButtonGroup();
	for (int i = 0; i < ORACLES.length; i++) {
	    oracleButtons[i] = new JRadioButton(ORACLES[i]);
	    group.add(oracleButtons[i]);
	    choices.add(oracleButtons[i]);
	}
	// "No oracle" is the default, which getSelectedOracle reports as 1.
	oracleButtons[0].setSelected(true);
	jp1.add(choices, BorderLayout.NORTH);
    }

    /** Later lines win; the value is everything after the first colon. */
    private void readWidgetLogFile() {
	File logFile = new File(System.getProperty("user.dir"), "WidgetCapture.log");
	if (!logFile.exists()) {
	    return;
	}
	try {
	    BufferedReader reader = new BufferedReader(new FileReader(logFile));
	    for (String d = reader.readLine(); d != null; d = reader.readLine()) {
		d = d.trim();
		// A line without a colon is taken whole. The value is not trimmed, so "Params: -x" gives "
		// -x".
		String value = d.substring(d.indexOf(':') + 1);
		if (d.startsWith("TestCaseLoc")) {
		    guiFile = value;
		}
		if (d.startsWith("Params")) {
		    params = value;
		}
		if (d.startsWith("Apps")) {
		    currDir = value;
		}
	    }
	    reader.close();
	} catch (Exception e) {
	    System.out.println("readWidgetLogFile(): " + e);
	}
    }

    /** The test case folder; also kept for setDefault, as getGuiStructFile does. */
    public String getTestcaseLoc() {
	return getGuiStructFile();
    }

    public void setTestFolder(String folder) {
	guistruct.setText(folder);
	guiFile = folder;
    }

    public int getSelectedOracle() {
	for (int i = 0; i < oracleButtons.length; i++) {
	    if (oracleButtons[i].isSelected()) {
		// Button i gives oracle i + 1, the numbering 1 to 4 of the class comment.
		return i + 1;
	    }
	}
	return 1;
    }

    /** Puts back the values last accepted, and the given oracle. */
    public void setDefault(int oracle) {
	setDefault();
	// Only oracles 1 to 4 are valid; any other number throws ArrayIndexOutOfBoundsException.
	oracleButtons[oracle - 1].setSelected(true);
    }

    /** The folder's Change button chooses a folder. */
    public void actionPerformed(ActionEvent event) {
	if (event.getSource() != change1) {
	    super.actionPerformed(event);
	    return;
	}
	// The chooser opens at the folder in the field, and a cancel leaves the field unchanged. Only
	// the field is set here, not guiFile.
	JFileChooser chooser = new JFileChooser(guistruct.getText());
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	if (chooser.showDialog(this, "Change") == JFileChooser.APPROVE_OPTION) {
	    guistruct.setText(chooser.getSelectedFile().getPath());
	}
    }
}
