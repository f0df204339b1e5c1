/*
 * Panel with three columns: a left list of candidate file names, a middle column of Add and Remove
 * buttons and a right list of chosen names. The buttons call move_right and move_left by
 * reflection, moving selected names between the two list models without duplicating them on the
 * target side. One constructor fills the left list from a directory filtered by extension; the
 * other starts empty with "jar" as the extension and a right-side title picked by its flag,
 * leaving changeLeftView to fill the left list later. Callers read the chosen names from
 * getRightList.
 */
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class JGuitarSelector extends JPanel
 {

  private JList rightList, leftList;
  private JScrollPane left, right;
  private DefaultListModel leftModel, rightModel;
  private JPanel centerPanel, topCenterPanel, bottomCenterPanel;
  /**
   * Extension to match, without the dot; compared ignoring case.
   */
  private String extension;

  /**
   * Label and target method pairs; the targets must stay public and take no arguments for the
   * reflective call to find them.
   */
  private String[][] buttonArray = {{"Add >>", "move_right"}, {"<< Remove", "move_left"}};

  public JGuitarSelector(File directory, String extension) {
    System.out.println(extension);
    System.out.println(directory);
    this.extension = extension;
    setLayout(new GridLayout(0, 3));

    leftModel = new DefaultListModel();
    leftList = new JList(filterDir(directory, leftModel));

    leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    left = new JScrollPane(leftList);
    left.setBorder(new TitledBorder("Existing Files"));
    add(left);

    centerPanel = createButtonPanel();
    add(centerPanel);

    rightModel = new DefaultListModel();
    rightList = new JList(rightModel);
    rightList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    right = new JScrollPane(rightList);
    right.setBorder(new TitledBorder("Main File(s)"));
    add(right);
  }

  public JGuitarSelector(boolean notleft) {
    this.extension = "jar";

    setLayout(new GridLayout(0, 3));

    leftModel = new DefaultListModel();
    leftList = new JList(leftModel);

    leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    left = new JScrollPane(leftList);
    left.setBorder(new TitledBorder("Existing Files"));
    add(left);

    centerPanel = createButtonPanel();
    add(centerPanel);

    rightModel = new DefaultListModel();
    rightList = new JList(rightModel);
    rightList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    right = new JScrollPane(rightList);
    if (notleft)
      right.setBorder(new TitledBorder("Files to Instrument"));
    else
      right.setBorder(new TitledBorder("Main File(s)"));
    add(right);
  }

  /**
   * Adds names of plain files whose extension matches; the directory must exist and be readable,
   * or listFiles returns null and the loop throws.
   */
  protected DefaultListModel filterDir(File directory, DefaultListModel l) {
    File[] files = directory.listFiles();
    for (int i = 0; i < files.length; i++)
      if (files[i].isFile() && this.getExtension(files[i]).equalsIgnoreCase(extension))
        l.addElement(files[i].getName());
    return l;
  }

  protected String getExtension(File f) {
    // Files with no usable extension get " ", which matches no normal extension; e.g. "Foo.java"
    // gives "java", while ".bashrc" and "foo." give " ".
    String ext = " ";
    String s = f.getName();
    int i = s.lastIndexOf('.');

    if (i > 0 && i < s.length() - 1) {
      ext = s.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  protected JPanel createButtonPanel() {

    JPanel p = new JPanel();
    p.setLayout(new GridLayout(0, 1));
    for (int i = 0; i < buttonArray.length; i++) {
      JPanel p1 = new JPanel();
      JButton button = new JButton(buttonArray[i][0]);
      p1.setLayout(new FlowLayout(FlowLayout.CENTER));
      p1.add(button);

      final String methodName = buttonArray[i][1];

      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            JGuitarSelector.this.getClass().getMethod(methodName, null).invoke(JGuitarSelector.this, null);
          } catch (Exception event) {
            System.out.println("method invoke: " + event);
          }
        }
      }
      );

      p.add(p1);
    }
    return p;
  }

  public void move_left() {
    Object[] selected = rightList.getSelectedValues();

    for (int i = 0; i < selected.length; i++) {
      System.out.println(selected[i]);
      // Removing from the right always happens; the name goes back to the left only if it is not
      // already there.
      rightModel.removeElement(selected[i]);
      if (!leftModel.contains(selected[i]))
        leftModel.addElement(selected[i]);
    }

  }

  public void move_right() {
    Object[] selected = leftList.getSelectedValues();
    for (int i = 0; i < selected.length; i++) {
      // A name already on the right is skipped and also stays on the left.
      if (!rightModel.contains(selected[i])) {
        rightModel.addElement(selected[i]);
        leftModel.removeElement(selected[i]);
      }
    }
  }

  public DefaultListModel getLeftList() {
    return leftModel;
  }

  public DefaultListModel getRightList() {
    return rightModel;
  }

  /**
   * The new filter is always stored, but an empty directory string leaves both lists untouched;
   * otherwise both lists are cleared and the left is refilled.
   */
  public void changeLeftView(String directory, String filter) {
    extension = filter;
    if (!directory.equalsIgnoreCase("")) {
      rightModel.removeAllElements();
      leftModel.removeAllElements();
      filterDir(new File(directory), leftModel);
    }

  }

  /**
   * Adds without checking for names already on either side.
   */
  public void addRightSide(String[] newElements) {
    for (int i = 0; i < newElements.length; i++)
      rightModel.addElement(newElements[i]);
  }

}
