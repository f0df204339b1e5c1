/*
 * Reads one or more line-count files, merges them into a single row list and shows in a modal
 * dialog how many lines ran, how many there are and their ratio, with a Save button that writes
 * the first two numbers to a text file. Each line is split into three space-separated columns; the
 * first file fills the list and later files can only raise the count of rows already in it. The
 * constructor does all the work before show, and since the dialog is modal, main's System.exit
 * runs only after it closes.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class JGuitarResultProcessor extends JDialog {

  private String[][] firstFileTable;
  private String[][] allOtherTable;
  private List thisList;
  /**
   * Each pair is a button label and the name of a public no-argument method the button calls by
   * reflection.
   */
  private String[][] buttonArray = {{"Save", "do_Save"}};
  double totalLines, totalExe;

  public JGuitarResultProcessor(File[] files) {
    this.setModal(true);
    this.setTitle("GUITAR Statement Coverage Stats");

    JPanel p1 = createButtonPanel();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(p1, BorderLayout.NORTH);

    thisList = new Vector();

    // File order matters: index 0 seeds the list, every later file only merges into it.
    for (int i = 0; i < files.length; i++)
      readFile(files[i], i);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {

        // Closing the dialog closes this window only; run alone, main then ends the program.
        dispose();
      }
    }
    );

    // Totals are computed once, after every file is read, and kept in fields for do_Save.
    totalLines = thisList.size();
    totalExe = calculateTotalRan();
    JPanel p2 = displayInfo(totalLines, totalExe);
    getContentPane().add(p2, BorderLayout.CENTER);

    setSize(350, 350);
    show();

  }

  public JPanel displayInfo(double totalLines, double totalExe) {
    JPanel info = new JPanel();
    info.setBorder(new TitledBorder("The Stats"));
    info.setLayout(new GridLayout(0, 1));

    JPanel totalExeP = createStatPanel("Total Lines Executed", totalExe);
    JPanel totalLinesP = createStatPanel("Total Numer of Lines", totalLines);
    // Shown as a fraction, not multiplied by 100; e.g. 30 of 40 lines shows 0.75, and with no rows
    // 0.0/0.0 shows NaN.
    JPanel cover = createStatPanel("Coverage Percentage ", totalExe / totalLines);

    info.add(totalExeP);
    info.add(totalLinesP);
    info.add(cover);
    return info;
  }

  public JPanel createStatPanel(String title, double value) {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER));
    JLabel t = new JLabel(title);
    JLabel v = new JLabel(String.valueOf(value));
    p.add(t);
    p.add(v);
    return p;
  }

  public void do_Save() {
    JFileChooser fc = new JFileChooser();
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      // ".txt" is always appended, so choosing "stats" writes "stats.txt" and "stats.txt" writes
      // "stats.txt.txt".
      File fileToBeSave = new File(fc.getSelectedFile().getAbsolutePath() + ".txt");

      FileWriter fw = null;
      try {
        fw = new FileWriter(fileToBeSave);
        PrintWriter pw = new PrintWriter(fw);
        pw.println("Total lines that executed:\t" + totalExe);
        pw.println("Total number of lines:\t" + totalLines);
        fw.close();
      } catch (Exception e) {
        System.out.println("writingFile error: " + e);
      }
    }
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
            // getMethod only finds public methods, so each target named in buttonArray must be
            // public and take no arguments; failures are printed, not shown.
            JGuitarResultProcessor.this.getClass().getMethod(methodName, null).invoke(JGuitarResultProcessor.this, null);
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

  /**
   * Counts rows whose third column is above zero, e.g. counts 3, 0, 5 give 2; a non-numeric count
   * throws NumberFormatException out of the constructor.
   */
  public int calculateTotalRan() {
    int total = 0;
    for (int i = 0; i < thisList.size(); i++) {
      if (Integer.parseInt(((String[]) thisList.get(i))[2]) > 0)
        total++;
    }
    return total;
  }

  public void readFile(File f, int x) {
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(f));
      String line = null;

      String[] text = null;

      // Column 1 runs to the first space, column 2 to the second, column 3 is the rest of the
      // line, so "A.java 12 3" gives {"A.java","12","3"}; a line with fewer than two spaces
      // throws, ending the read of that file.
      while ((line = br.readLine()) != null) {
        int p = line.indexOf(" ");
        String col1 = line.substring(0, p);
        int p2 = line.indexOf(" ", p + 1);
        String col2 = line.substring(p + 1, p2);
        String col3 = line.substring(p2 + 1, line.length());

        text = new String[]{col1, col2, col3};
        if (x == 0)
          thisList.add(text);
        else toAddOrNotToAdd(text);
      }
      br.close();

    } catch (Exception _e) {
      System.out.println("readFile error: " + _e);
      try { if (br != null) br.close(); } catch (IOException e) {}
    }
  }

  /**
   * A row from a later file replaces a matching row (first two columns equal, ignoring case) only
   * when its count is higher; rows with no match are dropped, so the line total stays that of the
   * first file.
   */
  public void toAddOrNotToAdd(String[] row) {
    for (int i = 0; i < thisList.size(); i++) {
      String[] fromThisList = (String[]) thisList.get(i);
      if (fromThisList[0].equalsIgnoreCase(row[0]) && fromThisList[1].equalsIgnoreCase(row[1])) {
        int largestNum = Integer.parseInt(fromThisList[2]);
        int newNum = Integer.parseInt(row[2]);
        if (newNum > largestNum) {
          thisList.remove(i);
          thisList.add(i, row);
        }
      }
    }
  }

  public static void main(String[] args) {
    JFileChooser fc = new JFileChooser();
    fc.addChoosableFileFilter(new ImageFilter());
    fc.setMultiSelectionEnabled(true);
    if (fc.showDialog(null, "Open") == JFileChooser.APPROVE_OPTION) {
      File[] f = fc.getSelectedFiles();
      new JGuitarResultProcessor(f);
    }
    System.exit(0);
  }

}
