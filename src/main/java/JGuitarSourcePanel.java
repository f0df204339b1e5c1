/*
 * Panel for picking source files: a north row chooses the source folder, a south row the
 * destination folder, and a JGuitarSelector in the center moves file names onto its right-hand
 * list. Both path fields are read-only, filled only through one shared directory chooser. Choosing
 * the source folder refills the selector's left list with that folder's .java files and clears its
 * right list; callers then read the chosen names with getRightSide and the two folders with
 * getSourceLocation and getCopyLocation.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class JGuitarSourcePanel extends JPanel  {

  public JGuitarSelector selector;
  public final JFileChooser fc = new JFileChooser();
  public JTextField appPath;
  public JTextField copyPath;

  public JGuitarSourcePanel() {
    this.setLayout(new BorderLayout());

    // The true flag gives the right list the "Files to Instrument" title and an empty left list
    // until a source folder is chosen.
    selector = new JGuitarSelector(true);
    this.add(selector, BorderLayout.CENTER);

    copyPath = new JTextField(35);
    copyPath.setMaximumSize(copyPath.getPreferredSize());
    // The field names "copy" and "app" are how the shared button handler tells the two rows apart.
    copyPath.setName("copy");
    appPath = new JTextField(35);
    appPath.setMaximumSize(appPath.getPreferredSize());
    appPath.setName("app");

    add(createAPanel("Location to Copy Files to: ", "Destination Folder: ", copyPath), BorderLayout.SOUTH);
    add(createAPanel("Location of Source Files: ", "Source Folder: ", appPath), BorderLayout.NORTH);
  }

  public DefaultListModel getRightSide() {
    return selector.getRightList();
  }

  public String getSourceLocation() {
    System.out.println(appPath.getText());
    return appPath.getText();
  }

  public String getCopyLocation() {
    System.out.println(copyPath.getText());
    return copyPath.getText();
  }

  protected JPanel createAPanel(String wording1, String wording2, final JTextField t) {
    JPanel p = new JPanel();
    p.setBorder(new TitledBorder(wording1));
    p.setLayout(new FlowLayout(FlowLayout.CENTER));

    t.setBackground(Color.white);
    t.setEditable(false);

    JLabel l = new JLabel(wording2);
    JButton b = new JButton("...");

    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The one chooser instance is reset to directories-only and relabelled on every button
        // press, since both rows use it.
        fc.setFileSelectionMode(fc.DIRECTORIES_ONLY);
        File f = new File(" ");
        fc.setCurrentDirectory(f);
        fc.setApproveButtonText("OK");
        if (fc.showOpenDialog(JGuitarSourcePanel.this) == JFileChooser.APPROVE_OPTION) {
          f = fc.getSelectedFile();
          t.setText(f.toString());
          // Only the source row refills the selector; choosing the destination just stores the
          // path.
          if (t.getName().equalsIgnoreCase("app"))
            selector.changeLeftView(f.toString(), "java");
        }

      }
    }
    );

    p.add(l);
    p.add(t);
    p.add(b);

    return p;
  }


}
