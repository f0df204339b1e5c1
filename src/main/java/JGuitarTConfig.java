import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The project's configuration table, one row per application under test, read from
 * admin/TConfig.xml and written back by writeFile:
 * <pre>
 * &lt;TConfig&gt;
 *  &lt;Column&gt;Name&lt;/Column&gt;&lt;Column&gt;Main Class&lt;/Column&gt;&lt;Column separator=";"&gt;Classpath&lt;/Column&gt;&lt;Column&gt;Test Folder&lt;/Column&gt;
 *  &lt;Entry enabled="true"&gt;&lt;Value&gt;Sample&lt;/Value&gt;...&lt;/Entry&gt;
 * &lt;/TConfig&gt;
 * </pre>
 * The first column of the table is Enabled; a column's separator splits the several values of one
 * cell (the URLs of a class path). notWorked is set when the file cannot be read.
 */
public class JGuitarTConfig extends JPanel {
    static final String FILE = "TConfig.xml";
    public boolean notWorked = false;
    File file;
    Vector columns = new Vector();
    Vector separators = new Vector();
    DefaultTableModel model;
    boolean changed = false;

    public JGuitarTConfig(JGuitarProject project, MainInterface main) {
	super(new BorderLayout());
	file = new File(project.getPath() + File.separator + "admin" + File.separator + FILE);
	Vector header = new Vector();
	header.add("Enabled");
	Vector rows = new Vector();
	try {
	    Element root = new SAXBuilder().build(file).getRootElement();
	    List cols = root.getChildren("Column");
	    for (int i = 0; i < cols.size(); i++) {
		Element c = (Element) cols.get(i);
		columns.add(c.getTextTrim());
		separators.add(c.getAttributeValue("separator", ""));
	    }
	    header.addAll(columns);
	    List entries = root.getChildren("Entry");
	    for (int i = 0; i < entries.size(); i++) {
		Element e = (Element) entries.get(i);
		Vector row = new Vector();
		row.add(Boolean.valueOf("true".equals(e.getAttributeValue("enabled"))));
		List values = e.getChildren("Value");
		for (int j = 0; j < columns.size(); j++) {
		    row.add(j < values.size() ? ((Element) values.get(j)).getText() : "");
		}
		rows.add(row);
	    }
	} catch (Exception e) {
	    System.out.println("JGuitarTConfig: " + e);
	    notWorked = true;
	    return;
	}
	model = new DefaultTableModel(rows, header) {
	    public Class getColumnClass(int c) {
		return c == 0 ? Boolean.class : String.class;
	    }
	};
	model.addTableModelListener(new TableModelListener() {
	    public void tableChanged(TableModelEvent e) {
		changed = true;
	    }
	});
	JButton add = new JButton("Add Entry");
	add.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		Vector row = new Vector();
		row.add(Boolean.FALSE);
		for (int j = 0; j < columns.size(); j++) {
		    row.add("");
		}
		model.addRow(row);
	    }
	});
	final JTable table = new JTable(model);
	JButton remove = new JButton("Remove Entry");
	remove.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (table.isEditing()) {
		    table.getCellEditor().stopCellEditing(); // the typed text is kept, the editor ends
		}
		if (table.getSelectedRow() >= 0) {
		    model.removeRow(table.getSelectedRow());
		}
	    }
	});
	JPanel buttons = new JPanel();
	buttons.add(add);
	buttons.add(remove);
	setBorder(new TitledBorder("Applications under test"));
	add(new JScrollPane(table), BorderLayout.CENTER);
	add(buttons, BorderLayout.SOUTH);
	setPreferredSize(new java.awt.Dimension(520, 200));
    }

    public boolean hasChanged() {
	return changed;
    }

    /** The values of the enabled rows, without the Enabled column. */
    public String[][] getEnabledEntries() {
	Vector v = new Vector();
	for (int i = 0; i < model.getRowCount(); i++) {
	    if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
		String[] row = new String[columns.size()];
		for (int j = 0; j < row.length; j++) {
		    row[j] = String.valueOf(model.getValueAt(i, j + 1));
		}
		v.add(row);
	    }
	}
	return (String[][]) v.toArray(new String[v.size()][]);
    }

    /** Column name to its index in the rows of getEnabledEntries. */
    public HashMap getColumnHeaderIndexMap() {
	HashMap map = new HashMap();
	for (int i = 0; i < columns.size(); i++) {
	    map.put(columns.get(i), Integer.valueOf(i));
	}
	return map;
    }

    public String getEntrySeparatorByColumn(int index) {
	return (String) separators.get(index);
    }

    public void writeFile() {
	Element root = new Element("TConfig");
	for (int i = 0; i < columns.size(); i++) {
	    Element c = new Element("Column").setText((String) columns.get(i));
	    if (!separators.get(i).equals("")) {
		c.setAttribute("separator", (String) separators.get(i));
	    }
	    root.addContent(c);
	}
	for (int i = 0; i < model.getRowCount(); i++) {
	    Element e = new Element("Entry").setAttribute("enabled", String.valueOf(model.getValueAt(i, 0)));
	    for (int j = 1; j < model.getColumnCount(); j++) {
		e.addContent(new Element("Value").setText(String.valueOf(model.getValueAt(i, j))));
	    }
	    root.addContent(e);
	}
	try {
	    FileOutputStream out = new FileOutputStream(file);
	    new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
	    out.close();
	    changed = false;
	} catch (Exception e) {
	    System.out.println("JGuitarTConfig: " + e);
	}
    }
}
