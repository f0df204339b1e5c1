/*
 * Keeps every valid log entry in memory and shows it in a read-only text area, one line per entry:
 * the label in brackets followed by the message. addLogMessage stores each entry and appends it as
 * it arrives. repaint rebuilds the area from the stored entries, keeping only labels that pass the
 * comma-separated filter set from the Filter menu. Save writes all stored entries, unfiltered, to
 * a file that is chosen once and reused until Save As picks another. Closing the window exits the
 * program.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Logger extends JFrame
{
  /**
   * Only addLogMessage adds to it, and only valid entries, so the save loop needs no validity
   * check.
   */
  private Vector logVector;
  private JMenuBar jMenubar;
  private JTextArea jTextArea;
  Vector filterList;
  File file = null;
  /**
   * Empty means no filtering; otherwise it holds one label or a comma-separated list of labels.
   */
  String filterString;

  Logger()
  {
    super("Logger");
    logVector = new Vector();

    filterString = "";

    setSize(200,200);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        try
        {
          System.exit(0);
        }
        catch (Exception e)
        {
          System.exit(0);
        }
      }
    });

    jMenubar = new JMenuBar();
    JMenu jMenu  = new JMenu("File");
    JMenu jMenu1 = new JMenu("Filter");

    JMenuItem jSaveMenuItem = new JMenuItem("Save");
    jSaveMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        saveMenuAction();
      }
    });

    JMenuItem jSaveAsMenuItem = new JMenuItem("Save As");
    jSaveAsMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        saveAsMenuAction();
      }
    });

    JMenuItem jInputMenuItem = new JMenuItem("Input");
    jInputMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        filterInputMenuAction();
      }
    });

    jMenubar.add(jMenu);
    jMenubar.add(jMenu1);
    jMenu.add(jSaveMenuItem);
    jMenu.add(jSaveAsMenuItem);
    jMenu1.add(jInputMenuItem);

    jTextArea  = new JTextArea();
    jTextArea.setEditable(false);

    JScrollPane jscrollpane = new JScrollPane(jTextArea);

    getContentPane().add(jscrollpane);
    setJMenuBar(jMenubar);

    show();
  }

  public void finalize()
  {
  }

  public void addLogMessage(String label, String message)
  {
    addLogMessage(label, message, Color.black);
  }

  /**
   * Invalid entries (null or empty label, or null message) are dropped silently. New entries are
   * appended unfiltered; the filter only applies when repaint rebuilds the area.
   */
  public synchronized void addLogMessage(String label, String message, Color color)
  {
    LoggerEntry logEntry = new LoggerEntry(label, message, color);
    if (logEntry.isValid())
    {
      logVector.add(logEntry);
      append(logEntry);
    }
  }

  public void append(LoggerEntry logEntry)
  {
    if (logEntry != null && logEntry.isValid())
    {
      jTextArea.append(new StringBuffer().append("[").append(logEntry.getLabel()).append("]").
                       append(logEntry.getMessage()).append("\n").toString());
    }
  }

  /**
   * Clears the area and replays, in insertion order, every stored entry that passes the filter.
   */
  public synchronized void repaint()
  {
    int size = logVector.size();
    jTextArea.setText("");
    for (int i = 0; i < size; i++)
    {
      LoggerEntry logEntry = (LoggerEntry)logVector.elementAt(i);
      if (logEntry.isValid())
      {
        String label = logEntry.getLabel();
        Color color = logEntry.getTextColor();
        // An exact match avoids the split; otherwise each comma-separated part is trimmed and
        // compared, so with the filter "Test1, Test3" the label Test3 is shown and Test13 is not.
        if (filterString == null || filterString.equals("") || filterString.equals(label) || matchesFilter(label))
        {
          jTextArea.setForeground(color);
          jTextArea.append(new StringBuffer().append("[").append(logEntry.getLabel()).append("]").toString());
          jTextArea.append(new StringBuffer().append(logEntry.getMessage()).append("\n").toString());
          jTextArea.setForeground(Color.black);
        }
      }
    }
  }

  // the filter is a comma separated list of labels
  private boolean matchesFilter(String label)
  {
    String[] labels = filterString.split(",");
    for (int j = 0; j < labels.length; j++)
    {
      if (labels[j].trim().equals(label))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Asks for a file only on the first save and overwrites the remembered file afterwards; each
   * call makes a new chooser, so the dialog starts in the default directory.
   */
  public void saveMenuAction()
  {
    JFileChooser fc = new JFileChooser();

    if (file == null)
    {
      int returnVal = fc.showSaveDialog(Logger.this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        file = fc.getSelectedFile();
        System.out.println(new StringBuffer().append("Saving: ").append(file.getName()).append(".").toString());
        save(file);
      }
      else
      {
        System.out.println("Save command cancelled by user.");
      }
    }
    else
    {
      save(file);
    }
  }

  public void saveAsMenuAction()
  {
    JFileChooser fc = new JFileChooser();

    int returnVal = fc.showSaveDialog(Logger.this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      file = fc.getSelectedFile();
      System.out.println(new StringBuffer().append("Saving: ").append(file.getName()).append(".").toString());
      save(file);
    }
    else
    {
      System.out.println("Save command cancelled by user.");
    }
  }

  public void filterInputMenuAction()
  {
    // The dialog starts with the current filter. Cancel returns null, and an unchanged entry is
    // ignored, so repaint runs only when the filter really changes; an empty string shows all
    // labels.
    String filterString = JOptionPane.showInputDialog(Logger.this, "Please enter the labels you want to see. seperated by comma",this.filterString);
    if (filterString != null && !filterString.equals(this.filterString))
    {
      this.filterString = filterString;
      Logger.this.repaint();
    }
  }

  /**
   * A missing file is created first; a directory or other non-file path is skipped without a
   * message.
   */
  public void save(File file)
  {
    if (file == null)
    {
      return;
    }
    if (!file.exists())
    {
      try
      {
        file.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return;
      }
    }

    if (file.isFile())
    {
      FileWriter fw = null;
      try
      {
        fw = new FileWriter(file);

        int size = logVector.size();
        for (int i=0;i<size;i++)
        {
          LoggerEntry logEntry = (LoggerEntry)logVector.elementAt(i);
          fw.write(new StringBuffer().append("[").append(logEntry.getLabel()).append("]").append(logEntry.getMessage()) .append("\n").toString());
        }
        fw.close();
      }
      catch (IOException e)
      {
        System.out.println(new StringBuffer().append("save problem:").append(e).toString());
        try { if (fw != null) fw.close(); } catch (IOException e2) {}
        JOptionPane.showMessageDialog(Logger.this,e.toString(), "Error Saving Log",JOptionPane.ERROR_MESSAGE);
        e.printStackTrace();
      }
    }
  }

  public static void main(String[] args)
  {
    Logger logger = new Logger();
    for (int i=0;i<100;i++)
    {
      logger.addLogMessage(new StringBuffer().append("Test").append(i%10).toString(),new StringBuffer().append("Line ").append(i).toString());
    }
  }
}
