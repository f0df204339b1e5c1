/*
 * Builds a Swing panel that records user actions as a two-level checkable tree and turns them into
 * a script or an XML file. A caller adds a major action with addMajorAction, and every later
 * addMinorAction is attached under it until the next major action. The comment string and the
 * target system are shared fields that the inner panels set. Both the preview button and
 * generateScripts read them each time a script is written. The File menu reaches open, save,
 * saveAs, generateScripts and clear through a reflective lookup, and open, save and saveAs share
 * the file field.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * @see JDynamicCheckTree
 */
public class LogTree extends JPanel
{
  /**
   * Target system codes passed to writeScript; ModePanel stores one of them in targetSystem.
   */
  static final int windows = 0;
  static final int unix = 1;

  /**
   * Shared with ButtonActionListener and used by every file action; addMajorAction and
   * addMinorAction check it for null before use.
   */
  protected JDynamicCheckTree tree;
  protected String myName = "LogTree";
  /**
   * Parent for addMinorAction; null until the first addMajorAction, after which it holds the most
   * recent major node.
   */
  protected CheckNode currentMajorAction = null;
  /**
   * Passed to writeScript on every preview and script run; CommentPanel replaces it and falls back
   * to "#" when its field is empty.
   */
  protected String commentEscapeString = "#";
  protected int targetSystem = windows;
  /**
   * Start directory for the chooser: the separator followed by tmp, for example /tmp on Unix.
   */
  String filename = File.separator + "tmp";
  /**
   * One chooser serves open, save, saveAs and generateScripts, so each dialog opens in the
   * directory where the previous one ended.
   */
  JFileChooser fc = new JFileChooser(new File(filename));
  /**
   * The current XML file: null until open, save or saveAs picks one, after which save overwrites
   * it without asking.
   */
  File file = null;
  /**
   * Target of the latest generateScripts run, kept apart from file.
   */
  File commandListFile;
  JGuitarProject thisProject;


  /**
   * Builds the tree on the left, the mode and comment controls on the right and the script preview
   * below. createMenuBar builds the File menu bar, which the frame of main shows.
   */
  public LogTree(JGuitarProject mainFrame)
  {
    super(new BorderLayout());

    this.thisProject = mainFrame;

    this.tree = new JDynamicCheckTree();
    // The project reference is handed on to the tree as given; main passes null here.
    this.tree.setInternalFrame(thisProject);
    JScrollPane treePane = new JScrollPane(tree);
    CommentPanel commentPanel = new CommentPanel();
    ModePanel modePanel = new ModePanel();
    JTextArea jTextArea = new JTextArea(3,10);
    JScrollPane textPanel = new JScrollPane(jTextArea);
    JButton button = new JButton("Preview Script");
    // The listener shares the tree and the text area, so a preview reads the tree as it stands at
    // click time.
    button.addActionListener(new ButtonActionListener(tree,jTextArea));
    // Filling menuBar during construction lets a host frame install it right afterwards, as
    // createAndShowGUI does.
    createMenuBar();
    
    // Every mouse event that reaches the panel itself asks for a repaint of the whole panel.
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        LogTree.this.repaint();
      }
      public void mouseMoved(MouseEvent e) {
        LogTree.this.repaint();
      }
    });
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        LogTree.this.repaint();
      }
      public void mouseExited(MouseEvent e) {
        LogTree.this.repaint();
      }
      public void mouseClicked(MouseEvent e) {
        LogTree.this.repaint();
      }
      public void mouseReleased(MouseEvent e) {
        LogTree.this.repaint();
      }
      public void mousePressed(MouseEvent e) {
        LogTree.this.repaint();
      }
    });

    // Mode choice on top, comment string in the middle and the preview button at the bottom, all
    // to the east of the tree.
    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(modePanel,BorderLayout.NORTH);
    rightPanel.add(commentPanel,BorderLayout.CENTER);
    rightPanel.add(button,BorderLayout.SOUTH);

    add(treePane, BorderLayout.CENTER);
    add(rightPanel, BorderLayout.EAST);
    add(textPanel, BorderLayout.SOUTH);


    setBorder(new TitledBorder(new LineBorder(Color.gray,4),"Action Log"));

  }

  /**
   * Edits commentEscapeString; the field starts out showing its current value.
   */
  class CommentPanel extends JPanel implements ActionListener
  {
    JTextField commentField;
    JButton setCommentButton;

    CommentPanel()
    {
      setLayout(new GridLayout(2,1));
      setBorder(new TitledBorder("Set Comment String"));
      commentField = new JTextField(commentEscapeString,15);
      setCommentButton = new JButton("Set Comment");
      setCommentButton.addActionListener(this);
      add(commentField);
      add(setCommentButton);
    }

    public void actionPerformed(ActionEvent evt)
    {
      String target = commentField.getText();
      // An empty entry resets the string to "#", and the field is rewritten so it shows the value
      // actually stored.
      if (target == null || target.equals(""))
      {
        target = "#";
      }
      commentEscapeString = target;
      commentField.setText(commentEscapeString);
    }
  }

  class ButtonActionListener implements ActionListener
  {
    JDynamicCheckTree tree;
    JTextArea textArea;

    ButtonActionListener(JDynamicCheckTree tree, JTextArea textArea)
    {
      this.tree = tree;
      this.textArea = textArea;
    }

    /**
     * Appends rather than replaces, so two presses leave two copies of the script in the area; the
     * comment string and target system are read at the moment of the click.
     */
    public void actionPerformed(ActionEvent evt)
    {
      System.out.println(myName+" "+"ButtonActionListener"+":"+evt);
      textArea.append(tree.writeScript(commentEscapeString,targetSystem));
    }

  }

  /**
   * Radio pair that sets targetSystem; Windows starts selected, matching the field's initial
   * value.
   */
  class ModePanel extends JPanel implements ActionListener
  {
    JRadioButton b_windows;
    JRadioButton b_unix;

    ModePanel()
    {
      setLayout(new GridLayout(2,1));
      setBorder(new TitledBorder("Target System"));
      ButtonGroup b_group = new ButtonGroup();
      add(b_windows = new JRadioButton("Windows"));
      add(b_unix = new JRadioButton("Unix/csh"));
      b_group.add(b_windows);
      b_group.add(b_unix);
      b_windows.addActionListener(this);
      b_unix.addActionListener(this);
      b_windows.setSelected(true);
    }

    public void actionPerformed(ActionEvent evt)
    {
      System.out.println(myName+":ModePanel:"+evt);
      // Any source other than the Windows button, in practice the Unix button, selects unix.
      if (b_windows == evt.getSource())
      {
        targetSystem = windows;
      }
      else
      {
        targetSystem = unix;
      }
      ModePanel.this.revalidate();
    }

  }


  /** The File menu bar of createMenuBar. */
  JMenuBar menuBar;

  /**
   * Each item finds a public method of the same name with no parameters through getMethod and
   * invokes it on this panel. A renamed or non-public target, or any exception the method throws
   * (wrapped in InvocationTargetException), is only printed to standard output, so the item
   * appears to do nothing.
   */
  public void createMenuBar()
  {
    JMenuBar jMenubar = new JMenuBar();
    menuBar = jMenubar;

    JMenu jMenu = new JMenu("File");
    jMenubar.add(jMenu);

    JMenuItem open = new JMenuItem("Open XML");
    open.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          LogTree.this.getClass().getMethod("open", new Class[] {}).invoke(LogTree.this, new Object[] {});
        }
        catch (Exception e)
        {
          System.out.println(myName + ":createMenu:open:"+e);
        }
      }
    });
    jMenu.add(open);

    JMenuItem save = new JMenuItem("Save XML");
    save.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          LogTree.this.getClass().getMethod("save", new Class[] {}).invoke(LogTree.this, new Object[] {});
        }
        catch (Exception e)
        {
          System.out.println(myName + ":createMenu:save:"+e);
        }
      }
    });
    jMenu.add(save);

    JMenuItem saveAs = new JMenuItem("Save XML As");
    saveAs.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          LogTree.this.getClass().getMethod("saveAs", new Class[] {}).invoke(LogTree.this, new Object[] {});
        }
        catch (Exception e)
        {
          System.out.println(myName + ":createMenu:saveAs:"+e);
        }
      }
    });
    jMenu.add(saveAs);

    JMenuItem outputCommands = new JMenuItem("Generate Scripts");
    outputCommands.addActionListener(
      new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              LogTree.this.getClass().getMethod("generateScripts", new Class[] {}).invoke(LogTree.this, new Object[] {});
            }
            catch (Exception e)
            {
              System.out.println(myName + ":createMenu:outputCommands:"+e);
            }
          }
        });
    jMenu.add(outputCommands);

    JMenuItem clear = new JMenuItem("Clear");
    clear.addActionListener(
      new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              LogTree.this.getClass().getMethod("clear", new Class[] {}).invoke(LogTree.this, new Object[] {});
            }
            catch (Exception e)
            {
              System.out.println(myName + ":createMenu:clear:"+e);
            }
          }
        });
    jMenu.add(clear);

  }


  public void clear()
  {
    tree.clear();
  }

  /**
   * The first save asks for a file and remembers it, and later saves overwrite that file with no
   * dialog; cancelling leaves file null, so the next save asks again.
   */
  public void save()
  {
    if (file == null)
    {
      int returnVal = fc.showSaveDialog(LogTree.this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        file = fc.getSelectedFile();
        System.out.println("Saving: " + file.getName() + ".");
        tree.writeTree(file);
      }
      else
      {
        System.out.println("Save command cancelled by user.");
      }
    }
    else
    {
      tree.writeTree(file);
    }
  }

  /**
   * A successful open also sets file, so a following save writes back to the opened file.
   */
  public void open()
  {
    int returnVal = fc.showOpenDialog(LogTree.this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      file = fc.getSelectedFile();
      System.out.println("Opening: " + file.getName() + ".");
      tree.readTree(file);
    }
    else
    {
      System.out.println("Open command cancelled by user.");
    }
  }

  /**
   * Always asks, and the chosen file replaces file for later saves.
   */
  public void saveAs()
  {
    int returnVal = fc.showSaveDialog(LogTree.this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      file = fc.getSelectedFile();
      System.out.println("Saving as: " + file.getName() + ".");
      tree.writeTree(file);
    }
    else
    {
      System.out.println("SaveAs command cancelled by user.");
    }
  }

  /**
   * The script file is kept separate from the XML file, so generating scripts never changes where
   * save writes.
   */
  public void generateScripts()
  {
    // Same chooser as the XML actions, shown with a custom approve-button label.
    int returnVal = fc.showDialog(LogTree.this, "Generate Scripts");
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      commandListFile = fc.getSelectedFile();
      System.out.println("Outputing to: " + commandListFile.getName() + ".");
      FileWriter fw = null;
      try
      {
        // FileWriter truncates an existing file; the whole script is built in memory by
        // writeScript and written in one call.
        fw = new FileWriter(commandListFile);
        fw.write(tree.writeScript(commentEscapeString,targetSystem));
        fw.close();
      }
      catch (IOException ioe)
      {
        // Close is tried again here because the write may fail before close ran; a second failure
        // is ignored so the error dialog still shows.
        try { if (fw != null) fw.close(); } catch (IOException e) {}
        JOptionPane.showMessageDialog(LogTree.this,ioe.toString(), "Error Generating script",JOptionPane.ERROR_MESSAGE);
      }
    }
    else
    {
      System.out.println("Generating script cancelled by user.");
    }
  }



  /**
   * Adds a root-level node (parent null), checked and collapsed, and makes it the parent for later
   * minor actions.
   */
  public void addMajorAction(String action)
  {
    boolean checked = true;
    boolean expanded = false;

    if (tree != null)
    {
      currentMajorAction = tree.addTreeNode(null,action,expanded,checked);
    }
    else
    {
      JOptionPane.showInternalMessageDialog(LogTree.this, "JDynamicCheckedTree is NULL","Add Major Action", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds a checked, collapsed node under the latest major action; before any major action, the
   * null currentMajorAction is passed on as the parent.
   */
  public void addMinorAction(String action)
  {
    boolean checked = true;
    boolean expanded = false;

    if (tree != null)
    {
      tree.addTreeNode(currentMajorAction,action,expanded,checked);
    }
    else
    {
      JOptionPane.showInternalMessageDialog(LogTree.this, "JDynamicCheckedTree is NULL","Add Minor Action", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Builds a stand-alone frame with no project; the frame has to take the menu bar from
   * log.menuBar because the panel does not install it.
   */
  private static void createAndShowGUI()
  {
    javax.swing.JFrame frame = new javax.swing.JFrame("Action Log");
    frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    LogTree log = new LogTree(null);
    frame.getContentPane().add(log);
    frame.setJMenuBar(log.menuBar);
    frame.pack();
    frame.setVisible(true);
  }

  /**
   * Shows an empty action log in a frame.
   */
  public static void main(String args[])
  {
    // The Swing components are built on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        createAndShowGUI();
      }
    });
  }
}
