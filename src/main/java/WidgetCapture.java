/*
 * Launches a target Swing program inside this JVM and runs a recording controller over the
 * target's windows. The target is loaded through a URLClassLoader, either from class or jar files
 * picked in a file chooser (standalone) or from the class name and URLs given to a constructor.
 * Its static main(String[]) is then invoked reflectively, with arguments taken from the options
 * panel. Before the target is loaded, the tool's own visible windows are saved in the static
 * toolWnd list so that later window searches skip them. Start Record gathers every frame and owned
 * window into theStackforWidget.fullvector and looks for a visible modal dialog of the target, or
 * failing that a modeless dialog or frame, and starts the controller if it finds one. Stop Record
 * halts the controller, picks the next free N.tst name in the test folder and empties the shared
 * stack.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Besides being the tool's main window, this frame is the ActionListener for the OK and Cancel
 * buttons of the options dialog. Menu items and toolbar buttons use anonymous listeners instead.
 */
public class WidgetCapture extends JFrame implements ActionListener {
	/**
	 * Two-column component table, passed together with displayTable1 to the controller each time a
	 * recording starts.
	 */
	public JTable displayTable;
	/**
	 * Properties table; setRowValues fills its first column with nine property labels when the
	 * frame is built.
	 */
	public JTable displayTable1;
	
	private javax.swing.JMenuBar m = null;
	private java.util.Vector componentvector =null;
	private Window prevWin;
	/**
	 * Set to true only when loadclass finishes a launch without an exception, and nothing in this
	 * class sets it back to false. controlForStart_Rec checks it, so Start Record does nothing
	 * until a launch has worked.
	 */
	private boolean LaunchSuccessful = false;  
	/**
	 * One controller is created with the frame and reused for every recording;
	 * setControllerforWidget is called on it before each startRun.
	 */
	private ControllerforWidget  mainThread = new ControllerforWidget();					// Recording controller
	
	private JMenu Sep;
	private JMenuItem Exit;
	private JMenuItem Stop_Rec;
	private JPanel jPanel1;
	private JMenuItem Open;
	private JMenu jMenu2;
	private JMenu jMenu1;
	private JButton Save_but;
	private JButton Start_Rec_but;
	private JMenuItem Save;
	private JMenuItem Start_Rec;
	private JButton Launch_App_but;
	private JMenuItem Launch_App;
	private JButton Stop_Rec_but;
	private JMenuItem jMenuItem2;
	private JMenuItem jMenuItem1;
	private JMenuBar jMenuBar1;
	private GridBagLayout gridBagLayout1;
	
	/**
	 * Windows listed here are removed from the candidates of getModalVisibleWindows and
	 * getmodelessVisibleWindows. The field is static, so it is shared by all instances, and code
	 * in this class never adds to it.
	 */
	static Vector pending = new Vector(); 
	/**
	 * Filled by loadclass at each launch and never emptied by this class, so the recorded windows
	 * stay excluded across instances for the life of the JVM.
	 */
	static Vector toolWnd=new Vector();  // Vector to hold all recognized tool windows
	
	private String classname;										// Main class to be loaded 
	private BufferedWriter labelmap ;
	private URLClassLoader loader;									// ClassLoader
	private Class mainClass;										// General main class
	private Object obj;												// Instance object
	/**
	 * The parameters, filled by getParameters. Null means main receives an empty array.
	 */
	private String[] arg = null;									// Parameter array
	private String currentDir;									// Current working directory
	private String params;											// Parameters,divided with ';'
	
	private WidgetoptionPanel optionpanel;						// Options panel
	private JFrame Frame;											// General frame
	private JButton ok_opt;	
	private JButton cancel_opt;	
	private String nme;
	private JFrame wndlinkFrame;									// Window Link frame
	private JDialog optionFrame;									// Options frame
	private JMenuBar jmb;											// JMenuBar
	/**
	 * When true, the target is picked with a file chooser and exit ends the JVM. When false, the
	 * class and URLs given to the constructor are loaded and exit disposes only this frame.
	 */
	private boolean standalone = true;
	private URL[] url;												// URL array
	/**
	 * Passed to getNewName and raised after each Stop Record; the file name chosen still depends
	 * on which N.tst files exist on disk.
	 */
	private int counter  = 1;
	/**
	 * Path of the .tst file the next recording is given to the controller with; it is recomputed
	 * whenever the folder changes or a recording stops.
	 */
	private String testcasefile = "";
	/**
	 * Oracle choice read from the options panel and passed to the controller. Cancel in the
	 * options dialog resets the panel to this value.
	 */
	private int OracleInfo = 1;
	/**
	 * Folder that test case names are made in. When it is empty, setOptionPanel fills it from the
	 * panel's location or from the working directory.
	 */
	private String parentpath = "";
	   
	/**
	 * Builds the window and the options dialog with all fields at their defaults, so
	 * setOptionPanel chooses the folder. An exception is printed, and the frame, already shown by
	 * createFrame1, stays as far as it got.
	 */
	WidgetCapture()
	{
		super();
		try
		{	
		createFrame1();
                setOptionPanel();                           // Options dialog
      	      		
		}
		catch(Exception e)
		{
			System.out.println("JavaGUIRipper():"+e);
		}
			
	}
	
	/**
	 * Used when the caller supplies the target directly: when standalone is false, classname and
	 * url are what RippApplication loads on Launch App.
	 */
	WidgetCapture(String parentpath,
				String classname,
				URL[] url,
				boolean standalone)
	{
		// standalone and parentpath are stored first: createFrame1 reads standalone for the Exit
		// label and the Preferences menu, and setOptionPanel keeps a given parentpath.
		super();
		this.url = url;
		this.classname = classname;
		this.standalone = standalone;
		this.parentpath = parentpath;
		createFrame1();	
                setOptionPanel();	
		// setOptionPanel keeps a non-empty parentpath, so the panel's folder field is set here to
		// match it.
		optionpanel.setTestFolder(parentpath);
		System.out.println("Receiving test file for WidgetCapture :" + parentpath);
		System.out.println("Receiving class file for WidgetCapture :" + classname);	
		// Recomputed here because setOptionPanel only names a file when parentpath was empty.
		testcasefile = getNewName(parentpath,counter) ;
		// Read again here because setOptionPanel reads the oracle and currentDir only in its
		// empty-parentpath branch.
		OracleInfo = optionpanel.getSelectedOracle();
		this.params=optionpanel.getparams();
                
	}

/**
 * Constructor to handle invocation from the command line.
 * @param map -- key/value store
 */
	WidgetCapture(HashMap map)
	{
		
		String tempurl= "";
		// A missing key only prints the usage text; construction goes on, and any field not set
		// from the map keeps its default.
		if(!map.containsKey("-c") || !map.containsKey("-b") || !map.containsKey("-t") || !map.containsKey("-u"))
		{
			System.out.println("Usage: java WidgetCapture -t <test case FOLDER> -c <main class file> -b <true/false--for standalone or invoked from GUITAR> -u <url>");
			
		}
		if(map.containsKey("-t"))
		{
			this.parentpath = (String)map.get("-t");
			System.out.println("Receiving "  + " :Analyze() " + this.parentpath);
		}
		if(map.containsKey("-c"))
		{
			this.classname = (String)map.get("-c");
			System.out.println("Receiving "  + " :Analyze() " + this.classname);
		}
		
		if(map.containsKey("-b") && map.containsKey("-b"))
		{
			// Any -b value other than exactly true or false leaves standalone at its default of
			// true.
			if(((String)map.get("-b")).equals("true"))
				this.standalone = true;
			if(((String)map.get("-b")).equals("false"))
				this.standalone = false;
			System.out.println("Receiving "  + " :Analyze() " + this.standalone);
		}
		if(map.containsKey("-u"))
		{
			tempurl = (String)map.get("-u");
			System.out.println("Receiving "  + " :Analyze() " + tempurl);
		}
		
		// Parsed before the frame is built; the result is stored in the url field here and stored
		// again after setOptionPanel.
		url = get_URL(tempurl);
		
		// Called only after the map has set standalone and parentpath, so the Exit label, the
		// Preferences menu and the option folder follow the command line.
		createFrame1();
                setOptionPanel();	
		optionpanel.setTestFolder(parentpath);
		
		this.url = url;
		this.testcasefile = getNewName(this.parentpath, this.counter) ;
		System.out.println("widgetCapture:constructor:parentpath:"+ this.parentpath);
		System.out.println("widgetCapture:constructor:testcasefile:"+ this.testcasefile);
		OracleInfo = optionpanel.getSelectedOracle();
		this.params=optionpanel.getparams();		
		
	}
		
	/**
	 * Splits a semicolon-separated list into at most ten URLs. For example, "file:/a/;file:/b/"
	 * gives two URLs. On an exception, such as a malformed entry or an eleventh entry, the URLs
	 * parsed so far are returned.
	 */
	private URL[] get_URL(String list)
	{
		// Fixed capacity of ten; before returning, the array is cut to the i entries that were
		// filled.
		URL[] url = new URL[10];
		String temp;
		int i= 0;int pointer = 0;int start =0;
		try{
		// A list that begins with a semicolon skips the loop, so the whole string is parsed as a
		// single URL.
		while(list.indexOf(";")> 0 )
		{
			pointer = list.indexOf(";");
			// start stays 0 and list is cut after each separator, so each piece is taken from the
			// front of what is left.
			temp = list.substring(start,pointer);
			list = list.substring(pointer+1);
			url[i++] = new URL(temp.trim());
			System.out.println("Receiving "  + " :URL() " + temp);
		}
		System.out.println("Receiving "  + " :URL() " + list);
		// The text after the last semicolon, or the whole list when it has none, becomes the final
		// entry.
		url[i++] = new URL(list.trim());
		}
		catch(Exception e)
		{
		System.out.println("URL ERROR: " + e);
		i--;	// the slot of the failing entry was counted before it threw
		}
		return java.util.Arrays.copyOf(url, i);	
	}

        /**
         * Finds the first unused test case name 1.tst, 2.tst and so on
         * in the given folder; falls back to manual5000.tst.
         * @return the modified string
         */    
	private String getNewName(String name,int number)
	{
		System.out.println("getNewname:" + name);
		boolean located = true;
		int counter = 1;
		File fil;
		// Probes 1.tst, 2.tst and so on upward, and returns the first name with no file on disk.
		// With 1.tst and 3.tst present, the result is 2.tst.
		while(located == true)
		{
			if(counter < 5000)
			{
				fil = new File(name+File.separator+counter+".tst");	
				if(fil.exists() == false)
					return name+File.separator+counter+".tst";
				else
					counter++;
			}
			else
				break;
		}
		// Reached only when 1.tst through 4999.tst all exist, at which point counter is 5000.
		return name+File.separator+"manual"+counter+".tst";
	}

        /**
         * To set the options like test case location, oracle etc.,
         */
        private void setOptionPanel()
        {
              
                // Replaced by getParameters at the end of this method.
                arg = new String[10];
		// The dialog is modal and owned by this frame, so setVisible(true) on it blocks the caller
		// until OK or Cancel hides it.
		optionFrame = new JDialog(this, "Options", true);	
                optionpanel = new WidgetoptionPanel();
		ok_opt = new JButton("OK");
		cancel_opt = new JButton("Cancel");
		JPanel bp = new JPanel();
		JPanel np = new JPanel();
		bp.add(ok_opt);
		bp.add(cancel_opt);
		np.add(optionpanel,BorderLayout.NORTH);
		np.add(bp,BorderLayout.SOUTH);
		optionFrame.getContentPane().add(np);
		// Both buttons report to this frame's actionPerformed, which tells them apart by event
		// source.
		ok_opt.addActionListener(this);
		cancel_opt.addActionListener(this);
		optionFrame.setSize(500, 500);
		optionFrame.setResizable(false);
                // Only an empty folder is filled in here; a folder already set by a constructor is
                // kept.
                if(parentpath ==  null || parentpath.equals(""))
		{
                    if((optionpanel.getTestcaseLoc().trim()!=null )&&
                        (optionpanel.getTestcaseLoc().trim().length() > 0))
                    {
                    parentpath = optionpanel.getTestcaseLoc();
                    testcasefile = getNewName(parentpath,counter) ;
                    }
                    else//takes currentwork dir
                    {
                    	// Falls back to the JVM working directory and shows it in the panel's
                    	// guistruct field.
                    	parentpath = System.getProperty("user.dir");
                    	
                    	optionpanel.guistruct.setText(parentpath);
                    	testcasefile = getNewName(parentpath,counter);
                    }
                    
		 OracleInfo = optionpanel.getSelectedOracle();
		 currentDir = optionpanel.currDir;
		}
		 // Runs at every construction, so arg holds the panel's parameters before any launch
		 // happens.
		 params = optionpanel.getparams();
		 getParameters(params);
        }

	/**
	 * Writes the panel's test case location, its parameters and currentDir as three lines of
	 * WidgetCapture.log in the working directory. If currentDir was never set, the third line
	 * reads Apps:null. Any failure is printed and swallowed, so the close or exit that follows
	 * still runs.
	 */
	final void writeLogFile()
	{
		try{
		String testcaseLoc = optionpanel.getTestcaseLoc();
		String parameters = optionpanel.getparams();
		String userDir = System.getProperty("user.dir");

		String logfn = userDir + File.separator + "WidgetCapture.log";
		System.out.println(logfn);

		File logF =  new File(logfn);
		// FileWriter without append truncates the file, so each call replaces the previous log.
		BufferedWriter writer = new BufferedWriter(new FileWriter(logF));

		writeLogFile("TestCaseLoc:"+testcaseLoc,writer);
		writeLogFile("Params:"+parameters,writer);
		writeLogFile("Apps:"+currentDir,writer);

		writer.close();
		}
		catch(Exception e)
		{
			System.out.println("writeLogFile(): "+e);
		}
	}

	/**
	 * Create the GUI
	 * Initializes all the buttons and menu items in the GUI.
	 * Creates a table that displays the properties and values
	 * of the widget selected.
	 */
	
	     private void createFrame1() {
        gridBagLayout1 = new GridBagLayout();
        jPanel1 = new JPanel();
        Launch_App_but = new JButton();
        Start_Rec_but = new JButton();
        Stop_Rec_but = new JButton();
        
        Save_but = new JButton();
        jMenuBar1 = new JMenuBar();
        Sep = new JMenu();
        Open = new JMenuItem();
        Launch_App = new JMenuItem();
        Start_Rec = new JMenuItem();
        Stop_Rec = new JMenuItem();
        Save = new JMenuItem();
        Exit = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
      
        
        // Closing the window writes the log first; exitForm then either ends the JVM or disposes
        // only this frame.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
            	writeLogFile();
                exitForm(evt);
            }
        });
		
// BLOCK FOR LAUNCH APP BUTTON
                
        Launch_App_but.setText("Launch App");
        Launch_App_but.setToolTipText("Ripp Appication");		
        Launch_App_but.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Launch_App_butActionPerformed(evt);
            }
        });
        
        jPanel1.add(Launch_App_but);

// BLOCK FOR START_REC BUTTON        
      
        Start_Rec_but.setText("Start Record");
        Start_Rec_but.setToolTipText("Start_Rec for particular window");		
        Start_Rec_but.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Start_Rec_butActionPerformed(evt);
            }
        });
        // The recording buttons start disabled; a launch enables them.
        Start_Rec_but.setEnabled(false);
        jPanel1.add(Start_Rec_but);

// BLOCK FOR STOP BUTTON        
      
        Stop_Rec_but.setText("Stop Record");
        Stop_Rec_but.setToolTipText("Capture selected window");		
        Stop_Rec_but.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Stop_Rec_butActionPerformed(evt);
            }
        });
        Stop_Rec_but.setEnabled(false);
        jPanel1.add(Stop_Rec_but);	 
        
// BLOCK FOR SAVE BUTTON
      
        Save_but.setText("Save/Refresh");
        Save_but.setToolTipText("Save Test Case");		
        Save_but.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Save_butActionPerformed(evt);
            }
        });
        Save_but.setEnabled(false);       
        
        

// BLOCK FOR COMPONENT TABLE  
      JPanel panel = new JPanel();
      Vector columns = new Vector();
      columns.addElement( "Component Name" );
      columns.addElement( "Component Type" );
      Vector rows = new Vector();
      DefaultTableModel model = new DefaultTableModel(rows,columns);
      displayTable = new JTable(model);
      Vector rowData = new Vector();
      // Adding an empty row vector gives the component table one blank row to start with.
      model.addRow(rowData);
      panel.add(displayTable); 

// BLOCK FOR PROPERTIES TABLE      
      JPanel panel1 = new JPanel();
      Vector columns1 = new Vector();
      columns1.addElement("Properties");
      columns1.addElement("Values");
      // Created with nine rows so that setRowValues can write rows 0 to 8. The empty row added
      // below makes ten rows, with the last one left blank.
      DefaultTableModel model1 = new DefaultTableModel(columns1,9);
      displayTable1 = new JTable(model1);
      setRowValues(displayTable1);
      Vector rowData1 = new Vector();
      model1.addRow(rowData1);
      panel1.add(displayTable1);
      
      JScrollPane scrollpane = new JScrollPane( displayTable );
      scrollpane.setMinimumSize(new Dimension(150,150));
      scrollpane.setPreferredSize(new Dimension(200,200));
      JScrollPane scrollp = new JScrollPane( displayTable1 );
      scrollp.setMinimumSize(new Dimension(150,150));
      scrollp.setPreferredSize(new Dimension(200,200));
      // Buttons go at the top, the component table in the middle and the properties table at the
      // bottom of the content pane's BorderLayout.
      getContentPane().add(jPanel1, BorderLayout.NORTH);
      getContentPane().add(scrollpane, BorderLayout.CENTER);
      getContentPane().add(scrollp, BorderLayout.SOUTH); 
      Sep.setText("File");
      
      Open.setText("Open");
      Open.setToolTipText("Open");
      Sep.add(Open);

      Launch_App.setText("Launch App");
      Launch_App.setToolTipText("Launch Application");
      Sep.add(Launch_App);
  	          
	  Start_Rec.setText("Start Record");
      Start_Rec.setEnabled(false);
      Start_Rec.setToolTipText("Start Recording the test case");
      Sep.add(Start_Rec);
  	    
      Stop_Rec.setText("Stop Record");
      Stop_Rec.setToolTipText("Stop Recoring the test case");
      Stop_Rec.setEnabled(false);
      Sep.add(Stop_Rec);

      Save.setText("Save/Refresh");
      Save.setToolTipText("Save Testcase");     		
      Save.setEnabled(false);
      
        if(standalone==true){
      Exit.setLabel("Exit");
      Exit.setToolTipText("Exit Application");}
      else
      {
       Exit.setLabel("Return");
       Exit.setToolTipText("Return to Maininterface");	
      }
      Sep.add(Exit);
    
     
  	 
     jMenuBar1.add(Sep);

      jMenu2.setText("Preferences");            
      jMenuItem2.setText("Options...");         
      jMenu2.add(jMenuItem2);
     
      // Only a standalone window gets the Preferences menu, and with it the only menu path to the
      // Options dialog.
      if(standalone==true)
      {
      jMenuBar1.add(jMenu2);   
      }
      jMenu1.setText("Help");
      jMenuItem1.setText("About...");
      jMenu1.add(jMenuItem1); 
      jMenuBar1.add(jMenu1);  
    
      // Every File menu item shares SepActionPerformed, which branches on the event source.
      Start_Rec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SepActionPerformed(evt);
            }
            });     
            
        Open.addActionListener(new java.awt.event.ActionListener() {
  	        public void actionPerformed(ActionEvent evt) {
  	          SepActionPerformed(evt);
  	         }
  	      });  
        
        Launch_App.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SepActionPerformed(evt);
            }
            });
        
        Stop_Rec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	SepActionPerformed(evt);
            }
            });
    
    	Save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	SepActionPerformed(evt);
            }
            });      
    
        Exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// The log is written first, because SepActionPerformed may end the JVM for Exit.
            	writeLogFile();
            	SepActionPerformed(evt);
            }
            });        
  
    	jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jMenu2ActionPerformed(evt);
            }
            });      
    
    	jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jMenu1ActionPerformed(evt);
            }           
            });
    
    	setJMenuBar(jMenuBar1);
    
    	// pack() below resizes the frame to the preferred sizes of its contents, replacing this
    	// size.
    	setSize(new Dimension(700, 700));
      	setTitle("Widget Grabber");   	
	
		pack();
		// The frame becomes visible during construction, before the constructors call
		// setOptionPanel.
		show();
	}
        	
	/**
	 * Writes one line followed by a line break; a null log writes nothing. An I/O error is printed
	 * rather than thrown, so the caller's remaining lines are still attempted.
	 */
	private void writeLogFile(String log,BufferedWriter out)
	{
		try{
		if(log != null)
   		{
   			out.write(log,0,log.length());
			out.newLine();
   		}
		}
		catch(Exception e)
		{
			System.out.println("writeLogFile(): "+e);
		}
	}

        /**
         * In standalone mode the user is asked for class or jar files; otherwise the class name
         * and URLs given to the constructor are loaded.
         */
        private void Launch_App_butActionPerformed(ActionEvent evt) {
   
           if(standalone==true)
           {
           	invokeDialognLoadClass();
           }
           else
           {
       	    RippApplication();
         }
    }

     private void Start_Rec_butActionPerformed(ActionEvent evt) {
   
           controlForStart_Rec();       
     }

    private void Stop_Rec_butActionPerformed(ActionEvent evt) {
   
           controlForStop();       
     }
    
    private void Save_butActionPerformed(ActionEvent evt) {
    	
}
    
   

    /**
     * Opens the modal Options dialog. The call returns only after OK or Cancel in actionPerformed
     * hides the dialog.
     */
    private void jMenu2ActionPerformed(ActionEvent evt) {
     
      if(evt.getSource()==jMenuItem2)
     {
     	
     }

     optionFrame.setVisible(true);
     
    }
 
    /**
     * Shows the frame title in an information box.
     */
    private void jMenu1ActionPerformed(ActionEvent evt) {
     
      if(evt.getSource()==jMenuItem1)
     {
     	JOptionPane.showMessageDialog(this, getTitle(), "About", JOptionPane.INFORMATION_MESSAGE);
     }
    }
    

    /**
     * Handles every File menu item by comparing the event source with each item, so at most one
     * branch runs for a given event.
     */
    private void SepActionPerformed(ActionEvent evt) {
    	
    	if (evt.getSource() == Open) {
       		try
			{
			String file;
			JFileChooser name = null;
			name = new JFileChooser();
			name.setDialogType(JFileChooser.OPEN_DIALOG);
			name.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int x = name.showDialog(this,"Open");
			// -1 is JFileChooser.ERROR_OPTION, which the chooser returns when it closes because of
			// an error.
			if(x == JFileChooser.CANCEL_OPTION || x == -1)
					return;
			File nme = name.getSelectedFile();	
			file = nme.getPath();
			// Runs an external editor on the chosen file through Runtime.exec. Any failure,
			// including a program that cannot be started, is shown in an error dialog.
			String[] cm = {"Notepad.exe", file};
			Runtime rt = Runtime.getRuntime();
			rt.exec(cm);		
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(null, e,"Warning", JOptionPane.ERROR_MESSAGE);
			}
		}

    	if (evt.getSource() == Start_Rec) {        		    		   
  	          controlForStart_Rec();
  	        }

    	if (evt.getSource() == Launch_App) {        		    		   
 	           if(standalone==true)
 	           {
 	           	invokeDialognLoadClass();
 	           }
 	           else
 	           {
 	              RippApplication();
 	            }
 	          }
    	
    	if (evt.getSource() == Stop_Rec) {        		    		   
 	          controlForStop(); 	           
 	          }
    	
    	if (evt.getSource() == Save) {        		    		   
          	    	 
          	     }
    
  	      
    	// Exit ends the JVM; Return, when not standalone, disposes only this frame (exitForm).
    	if (evt.getSource() == Exit) {        		    		   
        	   exitForm(null);
       
            }
	}
    /**
     * Writes the nine labels into column 0 of rows 0 to 8. The table must already have at least
     * nine rows, which the model built in createFrame1 provides.
     */
    private void setRowValues(JTable jtable)
    {
       Object values[]={"X","Y","Width","Height","Enabled","ClassType","Name","EventType","Value"};
       for (int i = 0; i < values.length; i++)
       {
           String string = (String)values[i];
           jtable.setValueAt(string, i, 0);
       }
    }
	/**
	 * evt is not read, and the Exit menu passes null. In standalone mode System.exit also ends the
	 * launched target, because it runs in this same JVM.
	 */
	final void  exitForm(WindowEvent evt) 
	{
		if(standalone == true)
			System.exit(0);
		else
			this.dispose();
	}
	
	/**
	 * Handles the options dialog buttons. OK recomputes the folder, the next test case name, the
	 * oracle, the parameter string and arg. Cancel resets the panel's oracle choice to the last
	 * accepted OracleInfo. Both hide the dialog, which lets setVisible in jMenu2ActionPerformed
	 * return.
	 */
	public void actionPerformed(ActionEvent e) 
	{
                if(e.getSource() == ok_opt)
                {
                    // A blank location falls back to the working directory, the same as in
                    // setOptionPanel.
                    if((optionpanel.getTestcaseLoc().trim()!=null )&&
                        (optionpanel.getTestcaseLoc().trim().length() > 0))
                    {
                    parentpath = optionpanel.getTestcaseLoc();
                    }
                    else//takes currentwork dir
                    {
                    	parentpath = System.getProperty("user.dir");
                    	optionpanel.guistruct.setText(parentpath);
                    	
                    }
                    // Recomputed even when the folder has not changed; in that case getNewName
                    // simply returns the same first free name.
                    testcasefile = getNewName(parentpath,counter) ;
                    OracleInfo = optionpanel.getSelectedOracle();
                    params=optionpanel.getparams();
                    getParameters(params);
                    optionFrame.setVisible(false);
                }
                if(e.getSource() == cancel_opt)
                {
                    optionpanel.setDefault(OracleInfo);
                    optionFrame.setVisible(false);
                }
        }
	
	public void analyze(String name,URL[] url)
	{
		
	}
	
	/**
	 * Enables the recording controls first, then loads classname through a new loader over the
	 * constructor's URLs; an exception is printed.
	 */
	private void RippApplication()
	{
		try{
		
		Start_Rec.setEnabled(true);
		Stop_Rec.setEnabled(true);				
		Save.setEnabled(true);

		Start_Rec_but.setEnabled(true);
		Stop_Rec_but.setEnabled(true);			
		Save_but.setEnabled(true);
		
		// Each launch creates a new URLClassLoader over url, whose parent is the system class
		// loader.
		loader = new URLClassLoader(url);
		loadclass(classname.trim());
		}
		catch(Exception e)
		{
			System.out.println("JavaGUIRipper : "+e );
		}
	}
	
	/**
	 * Start Record is ignored until loadclass has set LaunchSuccessful.
	 */
	private void controlForStart_Rec()
	{
		if(LaunchSuccessful == true)
			startRecording();
		
	}	 
	/**
	 * Stops the controller, re-enables Start, disables Stop, picks the next test case name and
	 * empties the shared stack. An exception at any step skips the steps after it and is printed.
	 */
	private void controlForStop()
	{
		
		try{
	     mainThread.stopRun();
	     
	     Start_Rec_but.setEnabled(true);
	     Start_Rec.setEnabled(true);
	     Stop_Rec_but.setEnabled(false);
	     Stop_Rec.setEnabled(false);
	     
	     counter++;
	     // getNewName scans the folder again, so if the finished recording created the old file,
	     // the next free number follows it.
	     testcasefile = getNewName(parentpath,counter) ;
	     init();
		}
		catch (Exception e)
		{
			System.out.println("controlForStop(): "+e);
		}

	}	
	
	/**
	 * Empties theStackforWidget's stack. Both the modal and the modeless searches leave out the
	 * windows held there.
	 */
	private void init()
	{   
            
            theStackforWidget.EmptyStack();
           
             
	}
	
	/**
	 * Lets the user pick several files at once; each one becomes a class path entry of a new
	 * URLClassLoader.
	 */
	private void invokeDialognLoadClass()
	{
		try
		{

		JFrame Frame = new JFrame();
		JFileChooser name = new JFileChooser();
		name.setMultiSelectionEnabled(true);
		int x = name.showDialog(Frame,"Class File?");
		if(x == JFileChooser.CANCEL_OPTION || x == -1)
			return;
		File[] nme = name.getSelectedFiles();	
		URL[] pathname = new URL[nme.length];
		String cname = new String();
		for(int i=0;i<nme.length;i++)
		{
				pathname[i] = nme[i].toURL();
				// A .class file contributes its folder to the class path, not the file itself:
				// picking /apps/Demo.class gives the class name Demo and the entry /apps/. The
				// name is just the file name, so this fits a class in the default package. With
				// several .class files, the last one names the class.
				if(nme[i].getName().indexOf(".class")>0)
				{
					cname = nme[i].getName().substring(0,nme[i].getName().indexOf(".class"));
					pathname[i] = nme[i].getParentFile().toURL();
				}
  		                  		
		}
		// no .class file selected: take the main class from the jar manifest
		if(cname == null || cname.length()<= 0)
		{
			cname = this.getMainClassFromJar(nme);
		}		
		System.out.println("standalone URL:"+pathname[0]);
		System.out.println("standalone class name:"+cname);
		loader = new URLClassLoader(pathname);
		loadclass(cname.trim());
		// Enabled after loadclass returns, even if loading printed an error, because loadclass
		// catches its own exceptions.
		Start_Rec.setEnabled(true);	
		Stop_Rec.setEnabled(true);
		Save.setEnabled(true);

		Start_Rec_but.setEnabled(true);
		Stop_Rec_but.setEnabled(true);
		

		Save_but.setEnabled(true);		
		}
		catch(Exception e)
		{
			System.out.println("invoke JavaGUIRipper():"+e );
		}
	}
	
	/**
	 * Opens each file as a jar and returns the trimmed Main-Class value from the first manifest
	 * that has one, matching the key in any letter case. For example, the line "Main-Class:
	 * demo.App" yields demo.App. Returns null when no manifest has the key, or when a file fails
	 * to read as a jar, since that throws and ends the whole scan.
	 */
	private String getMainClassFromJar(File[] f)
	{
		JarFile jf = null;
		try
		{
			
		String key = "";
		int x = 0;
			
		for(int j=0;j<f.length;j++)
		{
			jf = new JarFile(f[j]);
			java.util.zip.ZipEntry mf =jf.getEntry("META-INF/MANIFEST.MF");
			InputStream i = jf.getInputStream(mf);
			BufferedReader mfTxt = new BufferedReader(new InputStreamReader(i));

			while((key = mfTxt.readLine())!=null)
			{
				String line = key.trim();
				String searchTxt = "main-class:";
				String lower = line.toLowerCase();
				System.out.println(line);
				if(lower.startsWith(searchTxt))
				{
					key = line.substring(searchTxt.length());
					System.out.println("class name: "+key);
					x = 1;
					break;
				}
			}
			// Closed before the return, so finding the entry does not leave the jar open.
			jf.close();
			if(x ==1)
				return key.trim();
		}
		return null;
		}
		catch(Exception e)
		{
			System.out.println("getMainClassFromJar(): "+e);
			try { if (jf != null) jf.close(); } catch (IOException e2) {}
		}

		return null;
	}
	
	/**
	 * Splits params on semicolons into the target main's arguments. For example, "a;b;c" gives
	 * {"a","b","c"}. A null or empty string sets arg to null, and more than ten pieces throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void getParameters(String params)
	{
		int c = 0;
		if(params == null || params.length() == 0)
		{
			arg = null;
			return;
		}
		arg = new String[10];
		int x = params.indexOf(";");
		// x > 0 ignores a semicolon at index 0, so ";a" stays one argument ";a", and "a;;b" gives
		// "a" followed by ";b".
		while(x > 0)
		{
			arg[c++] = params.substring(0,x);
			params = params.substring(x+1);
			x = params.indexOf(";");
		}
		arg[c] = params;
		// Cut to the c + 1 pieces so that main receives no trailing nulls.
		arg = java.util.Arrays.copyOf(arg, c + 1);
	}
	
        /**
         * Saves the tool's windows, loads cname through loader and runs its main on the calling
         * thread. For button and menu actions that thread is the event dispatch thread, so
         * loadclass returns only after the target's main returns.
         */
        private void loadclass(String cname)
    	{
        
    		try
    		{
                        // This snapshot must be taken before the target class is loaded. At the
                        // first launch every visible frame belongs to the tool, and anything
                        // recorded into toolWnd is later removed from every window search; at a
                        // later one the applications launched before are showing too, so only this
                        // frame is added then.
                        boolean firstLaunch = toolWnd.isEmpty();
                        Frame[] f = java.awt.Frame.getFrames();        
                    
                        // remember the tool's own visible windows so they are never recorded
                        if( f != null)
                        {
                            for(int i=0; i<f.length; i++)
                            {
                                if(f[i].isVisible() && (firstLaunch || f[i] == this) && !toolWnd.contains(f[i]))
                                    toolWnd.addElement(f[i]);
                            }
                        }
                     
                        if( f != null)
                        {
                            for(int i=0; i<f.length; i++)
                            {
                                // Visible dialogs owned by the tool's frames are added to toolWnd
                                // as well, so they are also kept out of the searches.
                                Window w[]=f[i].getOwnedWindows();
                                if(w != null && toolWnd.contains(f[i]))
                                    for(int j=0;j < w.length; j++)
                                    {
                                    	// Only dialogs are recorded; owned windows of other types
                                    	// are left out.
                                    	if(w[j] instanceof JDialog || w[j] instanceof Dialog)
                                    		if(((Dialog)w[j]).isVisible())
                                    			toolWnd.addElement(w[j]);
                                    }
                            }
                        }    
                        URL stnd[] = loader.getURLs();
    		// Prints the first loader URL. If the loader has no URLs this throws, and the catch
    		// below abandons the launch with LaunchSuccessful still false.
    		System.out.println("HERE "+stnd[0]);			
                        mainClass = loader.loadClass(cname);
                       	// getmethod returns null when there is no public main(String[]); the class
                       	// is then created with its no-argument constructor instead.
                       	Method m = getmethod("main");
                        if(m != null)
                        {
                              try
                              {
                                // The String[] is wrapped in an Object[] so that invoke passes it
                                // as main's single argument instead of spreading it into the
                                // argument list.
                                if(arg != null)
                                        m.invoke(null, new Object[]{arg});
                                else
                                        m.invoke(null,new Object[]{new String[0]});
                              }
                              catch(Exception e)
                              {
                                // A failing main leaves LaunchSuccessful false and the controls as
                                // they were.
                                System.out.println("Invoke():"+e);
                                return;
                              }
                        }
                        else
                        {
                                obj = mainClass.newInstance();

                        }
                        LaunchSuccessful = true;
                        
                     
                        Start_Rec.setEnabled(true);
    	                Stop_Rec.setEnabled(true);    		
                        Save.setEnabled(true);
       
    	                Start_Rec_but.setEnabled(true);
    	                Stop_Rec_but.setEnabled(true);    		
    	                
                        Save_but.setEnabled(true);
                       
                       
    		}
    		catch(Exception e)
    		{
    			System.out.println("LoadClass():"+e);
    		}
    	}

        /**
         * Adds every frame and each of its owned windows to theStackforWidget.fullvector without
         * checking for duplicates, so the searches below start from all current top-level windows.
         */
        private void startRecording()
    	   {  
           
                        Frame[] f = java.awt.Frame.getFrames();
                        if( f != null)
                        {
                            for(int i=0; i<f.length; i++)
                            {
                               
                                theStackforWidget.fullvector.addElement(f[i]);
                                
                            }
                        }
                        if( f != null)
                        {
                            for(int i=0; i<f.length; i++)
                            {
                               
                                Window w[]=f[i].getOwnedWindows();
                                if(w != null)
                                    for(int j=0;j < w.length; j++)
                                    {
                                    
                                    theStackforWidget.fullvector.addElement(w[j]);
                                    	
                                    }
                            }
                        }
                        
                  
                       Vector window;
                       window=new Vector(); 
                       
                      // A visible modal dialog of the target takes priority; only when there is
                      // none are modeless dialogs and visible frames considered.
                      window = getModalVisibleWindows();
    	              if(window.isEmpty())
                      window = getmodelessVisibleWindows();
                       
                     // The controller runs only when a candidate window exists, but the buttons
                     // below are switched either way, so Stop is enabled even if nothing was
                     // started.
                     if(!window.isEmpty())
                    {  
                       // The controller is given the current file name, OracleInfo and both tables
                       // just before each run.
                       mainThread.setControllerforWidget(testcasefile,OracleInfo,displayTable,displayTable1);
                       mainThread.startRun();
                       System.out.println("ORACLE:"+OracleInfo);
                    }
                    Start_Rec_but.setEnabled(false);
    	            Start_Rec.setEnabled(false);
    	            
    	            Stop_Rec_but.setEnabled(true);
    	            Stop_Rec.setEnabled(true);
    	   
	   
    	}

		/**
		 * Looks up a public method of mainClass with a single String[] parameter; getMethod also
		 * finds inherited public methods. mainClass must already be loaded. Any lookup failure is
		 * printed and null is returned.
		 */
		private Method getmethod(String str_name)
		{
                  Method m = null;
                  try
		  {
		  if (stringArrayClass == null)
		  {
		     // This is the JVM's binary name for String[], so Class.forName returns the array
		     // class.
		     String str_class = "[Ljava.lang.String;";
                    stringArrayClass = classForName(str_class);
                  }
                  Class param_types[] = new Class[]{ stringArrayClass };
                  m = mainClass.getMethod(str_name,param_types);
		  }
		  catch(Exception e)
		  {
		  System.out.println("getMethod():"+e);
		  }
                  return m;
		}
		
  		
		 
		/**
		 * Expects exactly eight arguments, as four flag and value pairs, for example -t tests -c
		 * Demo -b true -u file:/apps/. Any other count prints the usage and returns.
		 */
		public static void main(String[] args)
		{
			HashMap p = new HashMap();//for storing key/value pair of arguments
			if((args.length <8)||(args.length >8))
                        {
                            System.out.println("Usage: java WidgetCapture -t <test case FOLDER> -c <main class file> -b <true/false--for standalone or invoked from GUITAR> -u <url>");
                            return;
                        }
			
			for(int i=0;i<args.length;)
			{
				// Java evaluates the two args[i++] left to right, so the first of each pair is the
				// key and the second the value. A repeated flag keeps its last value.
				p.put(args[i++].trim(),args[i++].trim());
			}
			new WidgetCapture(p);
			
		}
		
	/**
	 * Returns the visible modal dialogs that are not in toolWnd, pending or
	 * theStackforWidget.Stack, or null if anything throws. As a side effect, it adds to fullvector
	 * the windows owned by windows already in it. A dialog owned by another dialog is therefore
	 * found once an earlier call has added its owner.
	 */
	public static Vector  getModalVisibleWindows()
	{
		try {
			Window WinSwing=null;
			Frame f[] = java.awt.Frame.getFrames();
			for (int i = 0; i < f.length; i++) {
				// Only the first frame whose class name ends with SwingUtilities$1 is used; its
				// owned windows are gathered in addition to those of fullvector.
				if (f[i].getClass().toString().endsWith("SwingUtilities$1"))
					{
                                          WinSwing = f[i];
                                          break;
					}
			}

			

			Vector wSwing = new Vector();
			Vector dSwing = new Vector();

			if (WinSwing != null)
                          {
			Window[] wd = WinSwing.getOwnedWindows();
			if (wd != null) {
				for (int j = 0; j < wd.length; j++)
				{
                                  wSwing.addElement(wd[j]);
                                  if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
                                    dSwing.addElement(wd[j]);
                                }
			    }
              
                          }
                     
//		owned windows of every window collected so far
			Vector wAll = new Vector();
                       
			Vector dAll = new Vector();

			// Walks one level of ownership down from every window in fullvector; windows added
			// below are only walked on a later call.
			if (!theStackforWidget.fullvector.isEmpty())
		    {
		      for(int k=0;k<theStackforWidget.fullvector.size();k++)
		      {
                       Window[] wd = ((Window)theStackforWidget.fullvector.elementAt(k)).getOwnedWindows();
		       if(wd != null)
		       {
		      	for(int j=0 ;j<wd.length;j++)
		      	{
		      		wAll.addElement(wd[j]);
		      		if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
		      			dAll.addElement(wd[j]);
		      	}
		       }
		      }
		
		    }
		    
		    if(!wSwing.isEmpty())
		    {
		      for(int i=0;i<wSwing.size();i++)
		      {  
			Window w=(Window)wSwing.elementAt(i);
			// Added without duplicates, unlike the bulk adds in startRecording.
			if(!theStackforWidget.fullvector.contains(w))
			theStackforWidget.fullvector.addElement(w);
		      }
		    }
		    
		    
		    
		    if( !wAll.isEmpty())
		    {
		      for(int i=0;i<wAll.size();i++)
		      {  
			Window w=(Window)wAll.elementAt(i);
			if(!theStackforWidget.fullvector.contains(w))
			theStackforWidget.fullvector.addElement(w);
                       }
		    }
		   
		   
		    // Collects the visible dialogs from both sources, each one at most once.
		    Vector alldlg = new Vector();

		    if (!dSwing.isEmpty()) {
					            for (int i = 0; i < dSwing.size(); i++) {
								if(!alldlg.contains(dSwing.elementAt(i)))
									alldlg.addElement(dSwing.elementAt(i));
							    }
								
									
				        }

		    if (!dAll.isEmpty()) {
					            for (int i = 0; i < dAll.size(); i++) {
								if (!alldlg.contains(dAll.elementAt(i)))
									alldlg.addElement(dAll.elementAt(i));
							        }
								
									
				        }

		    
		    // Every window found in pending, the stack or toolWnd is removed. Since alldlg holds
		    // each window once, Vector.remove drops its only copy.
		    if (!alldlg.isEmpty()) {
					          if (!pending.isEmpty()) {
							                                 for (int i = 0; i < pending.size(); i++)
									                  {
								if (alldlg.contains(pending.elementAt(i)))
									alldlg.remove(pending.elementAt(i));
							       }
						}
					
					
					if (!theStackforWidget.Stack.isEmpty()) {
						for (int i = 0; i < theStackforWidget.Stack.size(); i++) {
							if (alldlg.contains(theStackforWidget.Stack.elementAt(i)))
								alldlg.remove(theStackforWidget.Stack.elementAt(i));
						}
					}
					
					for(int i=0;i<toolWnd.size();i++)
					{
						if(alldlg.contains(toolWnd.elementAt(i)))
							alldlg.remove(toolWnd.elementAt(i));
					}
					
					
		    }
		    
		    Vector modal = new Vector();
		    for(int i=0;i<alldlg.size();i++)
		    {
			Window w = (Window)alldlg.elementAt(i);
			
			// For example, a visible modal dialog the target has opened is returned while it is
			// absent from theStackforWidget.Stack, and skipped once it is there.
			if((w instanceof JDialog || w instanceof Dialog)&& ((Dialog)w).isModal() && ((Dialog)w).isVisible())
                                  modal.addElement(w);
		    }
		   		    
		    return modal;
		    
		}
		catch(Exception e)
		{	
			System.out.println("getModalVisibleWindows():"+e);
			return null;
		}
	
	}

	/**
	 * Works like getModalVisibleWindows, except that every frame also joins fullvector and visible
	 * frames become candidates. The result keeps visible non-modal dialogs and visible frames. The
	 * same exclusions apply, so once a launch has saved this frame in toolWnd, the frame is not
	 * returned. Returns null if anything throws.
	 */
	public static Vector  getmodelessVisibleWindows()
	{
		try {
			Window WinSwing=null;
			Frame f[] = java.awt.Frame.getFrames();
			for (int i = 0; i < f.length; i++) {
				if (f[i].getClass().toString().endsWith("SwingUtilities$1"))
					{
                                          WinSwing = f[i];
                                          break;
					}
			}

			Vector wAll = new Vector();

			Vector fAll= new Vector();
			for( int k=0; k< f.length; k++)
			{
				wAll.addElement(f[k]);
				// Every element of Frame.getFrames is a Frame, so this keeps the visible ones.
				if((f[k] instanceof Frame || f[k] instanceof JFrame) && f[k].isVisible())
                                    fAll.addElement(f[k]);
			}

			Vector wSwing = new Vector();
			Vector dSwing = new Vector();

			if (WinSwing != null)
                          {
			Window[] wd = WinSwing.getOwnedWindows();
			
			if (wd != null) {
				for (int j = 0; j < wd.length; j++)
				{
                                  wSwing.addElement(wd[j]);

                                  if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
                                    dSwing.addElement(wd[j]);
                                }
			    }
              
                          }
                     
//		owned windows of every window collected so far
			Vector wSome = new Vector();
                       
			Vector dSome = new Vector();

			if (!theStackforWidget.fullvector.isEmpty())
		    {
		      for(int k=0;k<theStackforWidget.fullvector.size();k++)
		      {
                       Window[] wd = ((Window)theStackforWidget.fullvector.elementAt(k)).getOwnedWindows();
		       if(wd != null)
		       {
		      	for(int j=0 ;j<wd.length;j++)
		      	{
		      		wSome.addElement(wd[j]);
		      		if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
		      			dSome.addElement(wd[j]);
		      	}
		       }
		      }
		
		    }
		    
		    
		    // wAll holds every frame, so all of them join fullvector here.
		    if(!wAll.isEmpty())
		    {
		      for(int i=0;i<wAll.size();i++)
		      {  
			Window w=(Window)wAll.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
                       }
		    }
		    
		    
		    
		    if(!wSwing.isEmpty())
		    {
		      for(int i=0;i<wSwing.size();i++)
		      {  
			Window w=(Window)wSwing.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
		      }
		    }
		    
		    if( !wSome.isEmpty())
		    {
		      for(int i=0;i<wSome.size();i++)
		      {  
			Window w=(Window)wSome.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
                       }
		    }
		   
		   
		    Vector alldlg = new Vector();
                       
			// Visible frames are entered as candidates first, followed by visible dialogs.
			if (!fAll.isEmpty()) {
					              for (int i = 0; i < fAll.size(); i++) {
								if(!alldlg.contains(fAll.elementAt(i)))
									alldlg.addElement(fAll.elementAt(i));
							      }
                                                                                    
								
					      }

		    if (!dSwing.isEmpty()) {
					            for (int i = 0; i < dSwing.size(); i++) {
								if(!alldlg.contains(dSwing.elementAt(i)))
									alldlg.addElement(dSwing.elementAt(i));
							    }
								
									
				        }

		    if (!dSome.isEmpty()) {
					            for (int i = 0; i < dSome.size(); i++) {
								if (!alldlg.contains(dSome.elementAt(i)))
									alldlg.addElement(dSome.elementAt(i));
							        }
								
								
				        }

			if (!alldlg.isEmpty()) {
					          if (!pending.isEmpty()) {
							                                 for (int i = 0; i < pending.size(); i++)
									                  {
								if (alldlg.contains(pending.elementAt(i)))
									alldlg.remove(pending.elementAt(i));
							       }
						}
					
					
					if (!theStackforWidget.Stack.isEmpty()) {
						for (int i = 0; i < theStackforWidget.Stack.size(); i++) {
							if (alldlg.contains(theStackforWidget.Stack.elementAt(i)))
								alldlg.remove(theStackforWidget.Stack.elementAt(i));
						}
					}
					
					for(int i=0;i<toolWnd.size();i++)
					{
						if(alldlg.contains(toolWnd.elementAt(i)))
							alldlg.remove(toolWnd.elementAt(i));
					}
					
					
		    }
		    
		    Vector modeless = new Vector();
		    for(int i=0;i<alldlg.size();i++)
		    {
                      
			Window w = (Window)alldlg.elementAt(i);
			// A Dialog is never a Frame, so at most one of the two tests adds a given window.
			if((w instanceof JDialog || w instanceof Dialog) && !((Dialog)w).isModal() && ((Dialog)w).isVisible())
			           {
		            		modeless.addElement(w);
                                   }
			if((w instanceof JFrame || w instanceof Frame) && ((Frame)w).isVisible())
			               {    		    
                                  	modeless.addElement(w);
                                   }
		     
		     
		     
		    }
                    
		    return modeless;
		    
		}
		catch(Exception e)
		{	
			System.out.println("getModelessVisibleWindows():"+e);
			return null;
		}
	
	}

    /**
     * Gathers windows the same way as getmodelessVisibleWindows, but removes only toolWnd entries,
     * so windows in pending or on the stack are kept. It returns modal and non-modal visible
     * dialogs together with visible frames, or null if anything throws.
     */
    public static Vector  getVisibleWindows()
	{
		try {
			Window WinSwing=null;
			Frame f[] = java.awt.Frame.getFrames();
			for (int i = 0; i < f.length; i++) {
				if (f[i].getClass().toString().endsWith("SwingUtilities$1"))
					{
                                          WinSwing = f[i];
                                          break;
					}
			}

			Vector wAll = new Vector();

			Vector fAll= new Vector();
			for( int k=0; k< f.length; k++)
			{
				wAll.addElement(f[k]);
				if((f[k] instanceof Frame || f[k] instanceof JFrame) && f[k].isVisible())
                                    fAll.addElement(f[k]);
			}

			Vector wSwing = new Vector();
			Vector dSwing = new Vector();

			if (WinSwing != null)
                          {
			Window[] wd = WinSwing.getOwnedWindows();
			if (wd != null) {
				for (int j = 0; j < wd.length; j++)
				{
                                  wSwing.addElement(wd[j]);
                                  
                                  if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
                                    dSwing.addElement(wd[j]);
                                }
			    }
              
                          }
                     
//		owned windows of every window collected so far
			Vector wSome = new Vector();
                       
			Vector dSome = new Vector();

			if (!theStackforWidget.fullvector.isEmpty())
		    {
		      for(int k=0;k<theStackforWidget.fullvector.size();k++)
		      {
                       Window[] wd = ((Window)theStackforWidget.fullvector.elementAt(k)).getOwnedWindows();
		       if(wd != null)
		       {
		      	for(int j=0 ;j<wd.length;j++)
		      	{
		      		wSome.addElement(wd[j]);
		      		if((wd[j] instanceof JDialog || wd[j] instanceof Dialog) && ((Dialog)wd[j]).isVisible())
		      			dSome.addElement(wd[j]);
		      	}
		       }
		      }
		
		    }
		    
		    
		    if(!wAll.isEmpty())
		    {
		      for(int i=0;i<wAll.size();i++)
		      {  
			Window w=(Window)wAll.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
                       }
		    }
		    
		    
		    
		    if(!wSwing.isEmpty())
		    {
		      for(int i=0;i<wSwing.size();i++)
		      {  
			Window w=(Window)wSwing.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
		      }
		    }
		    
		    if( !wSome.isEmpty())
		    {
		      for(int i=0;i<wSome.size();i++)
		      {  
			Window w=(Window)wSome.elementAt(i);
			
			if(!theStackforWidget.fullvector.contains(w))
			
			theStackforWidget.fullvector.addElement(w);
                       }
		    }
		   
		   
		    Vector alldlg = new Vector();
                       
			if (!fAll.isEmpty()) {
					              for (int i = 0; i < fAll.size(); i++) {
								if(!alldlg.contains(fAll.elementAt(i)))
									alldlg.addElement(fAll.elementAt(i));
							      }
                                                                                    
								
					      }

		    if (!dSwing.isEmpty()) {
					            for (int i = 0; i < dSwing.size(); i++) {
								if(!alldlg.contains(dSwing.elementAt(i)))
									alldlg.addElement(dSwing.elementAt(i));
							    }
								
									
				        }

		    if (!dSome.isEmpty()) {
					            for (int i = 0; i < dSome.size(); i++) {
								if (!alldlg.contains(dSome.elementAt(i)))
									alldlg.addElement(dSome.elementAt(i));
							        }
								
								
				        }

			if (!alldlg.isEmpty()) {
			
					for(int i=0;i<toolWnd.size();i++)
					{
						if(alldlg.contains(toolWnd.elementAt(i)))
							alldlg.remove(toolWnd.elementAt(i));
					}
					
					
		    }
		    
		    Vector visi = new Vector();
		    for(int i=0;i<alldlg.size();i++)
		    {
                      
			Window w = (Window)alldlg.elementAt(i);
			if((w instanceof JDialog || w instanceof Dialog)  && ((Dialog)w).isVisible())
			           {
		            		visi.addElement(w);
                                   }
			if((w instanceof JFrame || w instanceof Frame) && ((Frame)w).isVisible())
			               {    		    
                                  	visi.addElement(w);
                                   }
		     
		     
		     
		    }
                    
		   return visi;
		    
		}
		catch(Exception e)
		{	
			System.out.println("getVisibleWindows():"+e);
			return null;
		}
	
	}

    static Class stringArrayClass;				// String[] class, loaded on first use
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, not an Exception,
     * so neither getmethod's catch nor loadclass's catches it.
     */
    static Class classForName(String name)
    {
       try
       {
       return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
        throw new NoClassDefFoundError(e.getMessage());
	}
    } 
 }
