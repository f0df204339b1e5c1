/*
 * Builds the internal window for one project directory, reading its setup from files under the
 * directory's admin folder: name lists, variables, a frame menu bar from projectMenu.xml and a
 * separate main menu bar from menu.xml, falling back to the default path's menu.xml. The
 * constructor first builds the shared pieces, then JGuitarTConfig; only if that succeeds does it
 * add PConfig, the name banner and the log tree, otherwise it sets notValid and disposes itself,
 * so callers must check notValid before using the frame. Most public methods just forward to
 * TConfig, PConfig or the log tree, and saveChanges is the path that closes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class JGuitarProject extends JInternalFrame {

  /**
   * Project directory as passed in; every admin file path below is built from it.
   */
  private String path;
  private JGuitarPConfig PConfig;
  private JGuitarTConfig TConfig;
  private String defaultDirectoryStruct;
  private String virtualDirectoryStruct;
  private JGuitarFNames FNames;
  private JGuitarFNames virtualFNames;
  private VariableHandler variableHandler;
  private File xml;
  private String xmlFileName = "projectMenu.xml";
  private JDialog pref;
  private JGuitarFileHandler fileHandler;
  private File projectSpecificMainMenuXML;
  public String projectName, realPrjName;
  public JTextField prjName;
  public boolean notValid = false;
  /**
   * One map handed to both name readers; getFolderLink looks folder names up in it, so both
   * readers and this frame see the same entries.
   */
  private HashMap projectLinks;
  private LogTree logTree;
  private MainInterface mainInterface;
  private String stringSeperate;

  private JDynamicMenuBar jMenuBar;

  public JGuitarProject(String defaultPath, String path, MainInterface m) {
    mainInterface = m;

    projectLinks = new HashMap();
    System.out.println("JGuitarProject:Constructor:path:" + path);
    // projectName holds the full path, while realPrjName and the banner use only the last path
    // element, e.g. "/work/demo" gives "demo".
    projectName = path;
    this.path = path;

    //the project menu xml
    xml = new File(path + File.separator + "admin" + File.separator + xmlFileName);
    System.out.println("BBBGGG:JGuitarProject:Constructor:" + xml);

    defaultDirectoryStruct = this.path + File.separator + "admin" + File.separator + "JGuitarFNames.xml";
    // Both name readers take the same projectLinks map and project path; they differ only in which
    // admin XML they read.
    FNames = new JGuitarFNames(defaultDirectoryStruct, projectLinks, this.path);

    virtualDirectoryStruct = this.path + File.separator + "admin" + File.separator + "VirtualDirectoryNames.xml";
    virtualFNames = new JGuitarFNames(virtualDirectoryStruct, projectLinks, this.path);

    variableHandler = new VariableHandler(this.path + File.separator + "admin", "Variable.xml");

    //create the projectName Display
    File thisPrj = new File(path);
    realPrjName = thisPrj.getName();
    prjName = new JTextField(thisPrj.getName());
    prjName.setFont(new Font("times", Font.BOLD, 20));
    prjName.setHorizontalAlignment(SwingConstants.CENTER);
    prjName.setEditable(false);
    setTitle(thisPrj.getName());

    //the JDynamicMenuBar
    projectSpecificMainMenuXML = new File(this.path + File.separator + "admin" + File.separator + "menu.xml");
    // A project's own admin/menu.xml wins; otherwise the menu.xml in defaultPath is used.
    if (!projectSpecificMainMenuXML.exists()) {
      projectSpecificMainMenuXML = new File(defaultPath + File.separator + "menu.xml");
    }
    // This bar is built with the main interface and is only handed out by
    // getProjectSpecificMenuBar, not installed on this frame.
    jMenuBar = new JDynamicMenuBar(projectSpecificMainMenuXML, mainInterface);

    //things relating to JInternalFrame
    getContentPane().setLayout(new BorderLayout());
    setForeground(Color.gray);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    // The close box does nothing by itself, so the frame only goes away through saveChanges or a
    // failed setup.
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

    //createTheBar
    createTheBar();
    
	stringSeperate = ";";

    // Every mouse motion and button event on the frame triggers a repaint.
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent event) {
        repaint();
      }

      public void mouseMoved(MouseEvent event) {
        repaint();
      }
    });

    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent event) {
        repaint();
      }

      public void mouseExited(MouseEvent event) {
        repaint();
      }

      public void mouseClicked(MouseEvent event) {
        repaint();
      }

      public void mouseReleased(MouseEvent event) {
        repaint();
      }

      public void mousePressed(MouseEvent event) {
        repaint();
      }
    });

    //adding the Tconfig
    TConfig = new JGuitarTConfig(this, mainInterface);
    // PConfig and the log tree are created only on this branch, so methods that use them rely on
    // notValid being false.
    if (!TConfig.notWorked) {
      //adding the PConfig
      PConfig = new JGuitarPConfig(this);
      getContentPane().add(TConfig, BorderLayout.CENTER);
      getContentPane().add(PConfig, BorderLayout.EAST);
      getContentPane().add(prjName, BorderLayout.NORTH);
      //create the logTree
      createLogTree();
      pack();
    } else {
      notValid = true;
      dispose();
    }
  }

  public void setInActive() {
    prjName.setBackground(Color.gray);
  }

  public void setActive() {
    prjName.setBackground(Color.white);
  }

  //create the menu bar
  protected void createTheBar() {
    // The file is parsed first, so a missing or malformed projectMenu.xml throws before the bar is
    // built; the error is printed and the frame is left without a menu bar.
    try {
      //read in the xml, achive all top level(parent under root)
      SAXBuilder builder = new SAXBuilder();
      Document menu = builder.build(xml);
      Element root = menu.getRootElement();
      List menus = root.getChildren("aMenu");

      // Unlike jMenuBar, this bar is built from projectMenu.xml with the frame itself as its
      // second argument.
      setJMenuBar(new JDynamicMenuBar(xml, this));
    } catch (Exception e1) {
      System.out.println("createTheBar prb: " + e1);
    }
  }

  public JGuitarTConfig getTConfig() {
    return TConfig;
  }

  public JTree getPConfigJTree() {
    return PConfig.getJTree();
  }

  public LogTree getLogTree() { return logTree; }

  public void inActivate() {
    fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED);
  }

  public void activate() {
    fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
  }

  /**
   * With unsaved TConfig changes the user picks: Yes fires closing, writes the file and disposes;
   * No fires closing and disposes without writing; Cancel, or dismissing the dialog (CLOSED_OPTION
   * matches none of the branches), leaves the frame open. With no changes it closes straight away.
   */
  public void saveChanges() {
    if (TConfig.hasChanged()) {
      int answer = JOptionPane.showConfirmDialog(this, "Save changes", "GUITAR",
                                                 JOptionPane.YES_NO_CANCEL_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);
        TConfig.writeFile();
        dispose();
      }
      else if (answer == JOptionPane.CANCEL_OPTION) {
        return;
      } else if (answer == JOptionPane.NO_OPTION) {
        fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);
        dispose();
      }
    } else {
      fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);
      dispose();
    }
  }

  public void save() {
    TConfig.writeFile();
  }

  public String[][] TConfigGetEnabledEntries() {
    return TConfig.getEnabledEntries();
  }

  public void saveAs() {
    fileHandler = new JGuitarFileHandler();
    // Uses the full-path projectName, not realPrjName.
    fileHandler.saveAsPrj(PConfig.getJTree(), projectName);
  }

  public void view_dir() {
    PConfig.setVisible(!PConfig.isVisible());
    repaint();
  }

  public void view_conf() {
    TConfig.setVisible(!TConfig.isVisible());
    repaint();
  }

  public void view_tree() {
    if (logTree.isVisible()) { logTree.setVisible(false); } else { logTree.setVisible(true); }
    repaint();
  }

  protected void createLogTree() {
    logTree = new LogTree(this);
    // Size set here only seeds the tree; pack in the constructor then lays it out in the south
    // region.
    logTree.setSize(300, 300);
    getContentPane().add(logTree, BorderLayout.SOUTH);
    logTree.setVisible(true);
  }

  public void openLog() {
    logTree.open();
  }

  public void saveLog() {
    logTree.save();
  }

  public void saveLogAs() {
    logTree.saveAs();
  }

  public void generateLogScripts() {
    logTree.generateScripts();
  }

  public void clearLog() {
    logTree.clear();
  }

  public String getPath() {
    return path;
  }

  public String getDefaultDirectoryStructPath() {
    return defaultDirectoryStruct;
  }

  public String getVirtualDirectoryStructPath() {
    return virtualDirectoryStruct;
  }

  public JGuitarFNames getDefaultDirectoryNames() {
    return FNames;
  }

  public JGuitarFNames getVirtualDirectoryNames() {
    return virtualFNames;
  }

  public File getMainMenuXML() {
    return projectSpecificMainMenuXML;
  }

  public String getFolderLink(String folderName) {
    // Returns null when the name has no entry in the shared link map.
    return (String) projectLinks.get(folderName);
  }

  public HashMap getColumnHeaderIndexMap() {
    return TConfig.getColumnHeaderIndexMap();
  }

  public VariableHandler getVariableHandler() { return variableHandler; }

  public String getEntrySeparatorByColumn(int index) { return TConfig.getEntrySeparatorByColumn(index); }

  
  public JDynamicMenuBar getProjectSpecificMenuBar() { return jMenuBar; }
}
