/*
 * Records a user's actions in a Swing application as an XML test-case file and as rows in two
 * JTables. A background thread polls for the active window every half second and, on the event
 * thread, snapshots its components and menu bar and attaches recorder listeners to buttons, text
 * components, menu items and other components. Each recorded action is labelled from its text and
 * its indices in the window's component list and in the list of windows seen. It is shown as a
 * table row, kept in a row-indexed map and appended to the file with optional oracle data. Calls
 * go setControllerforWidget, then startRun, then stopRun.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * Runs as its own polling thread from construction on; the recorder listeners are inner classes,
 * so they call the logging methods below and share this object's state.
 */
class  ControllerforWidget extends Thread 
{
	/**
	 * Number of events logged since startRun. It is also the table row the next event fills and
	 * the key that event gets in hash, and startRun deletes this many rows.
	 */
	int event=0;
	/**
	 * Maps each logged row index, boxed as an Integer, to that event's MComponentDetails, so a
	 * selected row in table can be shown in disptable.
	 */
	private Hashtable hash = new Hashtable();
	/**
	 * Selectors passed to getFormattedString to choose which XML line to build; HEADER1 and
	 * HEADER11 choose the opening and closing tag of an event entry.
	 */
	final int WINDOWNAME = 1;
	final int EVENTNAME = 2;
	final int XLOC    = 3;
	final int YLOC    = 4;
	final int WIDTH   = 5;
	final int HEIGTH  = 6;
	final int ENABLED = 7;
	final int EVENTTYPE=8;
	final int EVENTVALUE= 9;
	final int HEADER1 =10;
	final int HEADER11 =11;
	int d = 0;
	/**
	 * Set by startRun and cleared by stopRun; the polling thread only looks for a new active
	 * window while it is true.
	 */
	private boolean running = false;
	boolean done = false;
	Window PrevTop = null;
	/**
	 * Components of the window most recently scanned by getComponentVectorforWindow, in traversal
	 * order. Every handler rescans the active window right before using it, because the indices
	 * written into labels are positions in this list.
	 */
	private Vector componentvector;
	/**
	 * Menu bar of the most recently scanned window, or null; getMenuLoc searches it.
	 */
	private JMenuBar menuBar;
	private Window prevWin;
	/**
	 * Accumulator filled by TraverseContainer; it is emptied once per scan, so all containers
	 * walked for one window add to the same list.
	 */
	private Vector tempvect = new Vector();
	/**
	 * One WindownComponent per window seen, in the order first seen, holding the components and
	 * menu bar captured at that moment. A window's position here is the window index in labels.
	 * Only setControllerforWidget clears it.
	 */
	private Vector WindowLogVect = new Vector();
	/**
	 * found and count carry the state of the recursive menu search started by getMenuLoc.
	 */
	private boolean found = false;
	private int count;
	/**
	 * Set when any recorded text component gets a typed key and cleared when a text event is
	 * logged, so only a focus loss that follows typing is logged.
	 */
	private boolean keyactive = false;
	private File testcasefile;
	/**
	 * Oracle mode from setControllerforWidget: 2 writes the event's own component details, 1
	 * writes nothing, 3 the snapshot of the active window and 4 snapshots of every visible window.
	 */
	private int oracle;
	private JTable table;
	private JTable disptable;


	/**
	 * The thread starts here but does nothing until startRun sets running.
	 */
	ControllerforWidget()
	{
		start();
	}

	/**
	 * Must be called before startRun, which writes to loc and clears table and tab. Because
	 * WindowLogVect is cleared here and not in startRun, windows seen in an earlier run with the
	 * same configuration keep their window indices and are not snapshotted again.
	 */
	public void setControllerforWidget(String loc, int eve,JTable table, JTable tab)
	{
		WindowLogVect.removeAllElements();
		testcasefile = new File(loc);
		oracle =eve;
		this.table = table;
		disptable = tab;
	}
	/**
	 * Order matters: running is cleared first so the polling thread stops attaching listeners, the
	 * recorder listeners are then removed from every window in WindowLogVect, and only then are
	 * the closing tags appended.
	 */
	public void stopRun()
	{
		running = false;
		
		RemoveListeners();
		writeEndHeader();
	}

	/**
	 * Appends to the file that writeStartHeader truncated; a write failure is only printed, which
	 * leaves the file without its closing tags.
	 */
	private void writeEndHeader()
	{
		try
		{
			FileWriter fr = new FileWriter(testcasefile,true);
			BufferedWriter bfw = new BufferedWriter(fr); 
			writetoFile("\t</Testcase>",bfw);
			writetoFile("</Testsuite>",bfw);
			bfw.close();
		}catch(Exception e){System.out.println("writeEndHeader :"+e);}

	}
	public void startRun()
	{
		running = true;

		// event is the number of rows logged in the previous run. The selection listeners are
		// removed first, also after a run that logged nothing, so that deleting those rows does
		// not fire showSelectedComponent against the hash that is about to be cleared.
		ListSelectionListener lis[] = ((DefaultListSelectionModel)table.getSelectionModel()).getListSelectionListeners();
		for(int i = 0 ; i < lis.length ; i++)
		{
			table.getSelectionModel().removeListSelectionListener(lis[i]);
		}
		DefaultTableModel  dt = (DefaultTableModel)table.getModel();
		// Removing row 0 event times deletes every logged row and leaves the trailing blank row
		// that LogtoFile keeps appended, which the next line clears. Example: after 3 events the
		// table has 4 rows, and 1 remains. The table must hold at least one row.
		for (int i=0;i<event;i++)
		{
			dt.removeRow(0);
		}
		table.setValueAt( "",0,0);
		table.repaint();

		// Clears the value column of the nine property rows that showSelectedComponent fills.
		for (int i=0;i<9;i++)
		{
			disptable.getModel().setValueAt("",i,1);
		}
		event = 0;
		// Truncates the test-case file, so each run starts a new document.
		writeStartHeader();
		// Cleared after the old rows are gone, so row numbers from the previous run no longer map
		// to details.
		hash.clear();
		table.getSelectionModel().addListSelectionListener(
			 new ListSelectionListener(){
			 public void valueChanged(ListSelectionEvent le)
			 {
			  showSelectedComponent();
			 }

			});
	}
	/**
	 * Opens the file without append, replacing any previous content with the XML declaration and
	 * the opening Testsuite and Testcase tags; exceptions are printed, not rethrown.
	 */
	private void writeStartHeader()
	{
		try
		{
			if(!testcasefile.exists())testcasefile.createNewFile();
			FileWriter fr = new FileWriter(testcasefile);
			BufferedWriter bfw = new BufferedWriter(fr); 
			writetoFile("<?xml version=\"1.0\" ?>",bfw);
			writetoFile("<Testsuite>",bfw);
			writetoFile("\t<Mode>MANUAL</Mode>",bfw);
			writetoFile("\t<Testcase>",bfw);
			bfw.close();
		}catch(Exception e){e.printStackTrace();}		
	}

	/**
	 * Polls every 500 ms. Listeners are attached only when the active window changes, because
	 * prevtop keeps the last window handled in this recording. Any exception, including an interrupt, ends the loop
	 * and the thread for good.
	 */
	public synchronized void run()
	{
		try
		{
			Window prevtop = null;
			Window newtop = null;
			while(true)
			{
				// Sleeping before the running check means a new recording is noticed within about
				// half a second.
				sleep(500);
				if(running){
					newtop = ActiveWindow();
					if(newtop != null) 
					{
						if(prevtop != newtop)
						{
							// on the event thread, where the recording listeners use the same lists
							final Window top = newtop;
							// invokeAndWait blocks this thread until the scan has finished, so one
							// poll never overlaps the previous scan; an exception from it ends the
							// loop like any other.
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() { GetComponentFromWin(top); }
							});
							prevtop = newtop;
						}
					}
				}else prevtop = null;	// the next recording starts by logging the active window again
			}
		}catch(Exception e){System.out.println("Run() in ControllerforWidget:"+e);}
	}

	/**
	 * Returns the first active window, looking through the modeless visible windows before the
	 * modal ones, and null otherwise, including when the lookup throws.
	 */
	private Window ActiveWindow()
	{
		try
		{
			Vector ac = WidgetCapture.getmodelessVisibleWindows();
			Vector mc = WidgetCapture.getModalVisibleWindows();
			if(ac != null)
			{
				for (int i=0;i<ac.size();i++)
				{
					Window w = (Window)ac.elementAt(i);
					if(w.isActive()){
						return w;
					}
				}
			}
			if(mc != null)
			{
				for (int i=0;i<mc.size();i++)
				{
					Window w = (Window)mc.elementAt(i);
					if(w.isActive())return w;
				}
			}else return null;

		}catch(Exception e){System.out.println("ActiveWindow() : "+e);}
		return null;
	}

	/**
	 * A window not yet in WindowLogVect is snapshotted and gets the window-level mouse listener
	 * once. Every call then rescans the window and attaches listeners to menu items and components
	 * that lack them, which picks up components added since the last scan.
	 */
	private void GetComponentFromWin(Window w)
	{
		try
		{
			if(!ListenerAlreadyAdded(w)){
				prevWin = w;
				WindowLog(w);
				addmyMouseListener(w);
			}
			getComponentVectorforWindow(w);

			if(menuBar != null)
			{
				addDynamicMenuListeners(menuBar);
			}

			addDynamicCompListeners(componentvector);
		}catch(Exception e){System.out.println("GetComponentFromWin() : "+e);}
	}

	/**
	 * Scans first so the snapshot holds this window's current components and menu bar; later scans
	 * assign new vectors to componentvector instead of modifying the one stored here.
	 */
	private void WindowLog(Window w)
	{
		getComponentVectorforWindow(w);
		WindowLogVect.add(new WindownComponent(w,componentvector,menuBar));
	}

	/**
	 * Compares by identity; a window object enters WindowLogVect only after this returns false, so
	 * each appears there at most once.
	 */
	private boolean ListenerAlreadyAdded(Window w)
	{
		if(!WindowLogVect.isEmpty())
		{
			for (int i=0;i<WindowLogVect.size();i++)
			{
				if (w == (((WindownComponent)WindowLogVect.elementAt(i)).w))return true;
			}
		}
		return false;
	}

	/**
	 * Adds at most one recorder mouse listener per window, returning as soon as one is found.
	 */
	private void addmyMouseListener(Window w)
	{
		try
		{
			MouseListener myMouseListener[] = w.getMouseListeners();
			if(myMouseListener != null)
			{
				for (int j =0 ;j<myMouseListener.length ;j++)
				{
					if(myMouseListener[j] instanceof myMouseListener)return;
				}
			}
			w.addMouseListener( new myMouseListener());
		}catch(Exception e){System.out.println("addmyMouseListener() : "+e);}
	}

	private void addDynamicMenuListeners(JMenuBar menuBar)
	{
		TraverseMenu(menuBar,true);
	}

	/**
	 * Walks every top-level menu of the bar and attaches (true) or detaches (false) the recorder
	 * action listener on each leaf item; a failure inside one menu is printed by TMenu and the
	 * walk goes on with the next menu.
	 */
	private void TraverseMenu(JMenuBar myMenuBar,boolean addORremove)
	{
		try{
			int mctr = myMenuBar.getMenuCount();

			for(int i=0;i<mctr;i++)
			{
				TMenu(myMenuBar.getMenu(i),addORremove);
			}
		}catch(Exception e){System.out.println("TraverseMenu() : "+e);}
	}

	/**
	 * Submenus, recognised by comparing the item's class name with javax.swing.JMenu, are walked
	 * recursively; every other non-null item is treated as a leaf. getItem returns null for
	 * separators, so they are skipped.
	 */
	private void TMenu(JMenu menu,boolean addORremove)
	{
		try
		{
			int mictr = menu.getItemCount();
			for(int j=0;j<mictr;j++)
			{
				if(menu.getItem(j) != null)
				{
					if((menu.getItem(j).getClass().getName()) == "javax.swing.JMenu")
					{
						TMenu((JMenu)menu.getItem(j),addORremove);
					}else{
						if(addORremove)addListenersToMenu(menu.getItem(j));
						else removeListenersFromMenu(menu.getItem(j));
					}
				}
			}
		}catch(Exception e){System.out.println("TMenu() : "+e);}
	}


	/**
	 * Skips items that already carry a recorder listener, so repeated scans of one window do not
	 * make a menu click log twice.
	 */
	private void addListenersToMenu(JMenuItem menuitem)
	{
		try
		{
			ActionListener myActionListenerforMenu[] = menuitem.getActionListeners();
			if(myActionListenerforMenu != null)
			{
				for (int j =0 ;j<myActionListenerforMenu.length ;j++)
				{
					if(myActionListenerforMenu[j] instanceof myActionListenerforMenu)return;
				}
			}
			
			menuitem.addActionListener(new myActionListenerforMenu());

		}catch(Exception e){System.out.println("addListenersToMenu() : "+e);}
	}

	/**
	 * Listeners are attached only where missing. Action, focus, mouse-motion and mouse listeners
	 * are added only where the component already has at least one listener of that kind, so
	 * components the application does not react to are not recorded; key listeners go on every
	 * text component. Example: a JButton with no ActionListener gets no recorder action listener.
	 */
	private void addDynamicCompListeners(Vector comp)
	{
		try
		{
			if(comp != null)
			{
				for(int i=0;i<comp.size();i++)
				{
					Component c = (Component)comp.elementAt(i);
					boolean found = false;
					if(c instanceof AbstractButton)
					{
						AbstractButton button = (AbstractButton)c;
						ActionListener   myActionListenerforButton[] = button.getActionListeners();
						if(myActionListenerforButton != null)
						{
							for (int j =0 ;j<myActionListenerforButton.length ;j++)
							{
								if(myActionListenerforButton[j] instanceof myActionListenerforButton)
								{
									found = true;
								}
							}
						}
						if(!found && ((myActionListenerforButton.length)>0))
						{
							button.addActionListener(new myActionListenerforButton());
						}
					}
					if (c instanceof JTextComponent)
					{
						JTextComponent textComp = (JTextComponent)c;
						KeyListener[] myKeyListener = textComp.getListeners(KeyListener.class);
						if(myKeyListener != null)
						{
							for (int j =0 ;j<myKeyListener.length ;j++)
							{
								if(myKeyListener[j] instanceof myKeyListener)
								{
									found = true;
								}
							}
						}
						// Typing is tracked on every text component, even one with no key
						// listeners of its own.
						if(!found)textComp.addKeyListener(new myKeyListener());

						found = false;
						FocusListener[]   focusListeners = textComp.getFocusListeners();
						if(focusListeners != null)
						{
							for (int j =0 ;j<focusListeners.length ;j++)
							{
								if(focusListeners[j] instanceof myFocusListener)
								{
									found = true;
								}
							}
						}
						if(!found && ((focusListeners.length)>0))textComp.addFocusListener(new myFocusListener());
					}

					// found is reset before each listener kind, because one component can qualify
					// for several.
					found = false;
					MouseMotionListener[] myMouseMotionListener = c.getMouseMotionListeners();
					if(myMouseMotionListener != null)
					{
						for (int j =0 ;j<myMouseMotionListener.length ;j++)
						{
							if(myMouseMotionListener[j] instanceof myMouseMotionListener)
							{
								found = true;
							}
						}
					}
					if(!found && ((myMouseMotionListener.length)>0))
						c.addMouseMotionListener(new myMouseMotionListener());

					found = false;
					MouseListener[] myMouseListener = c.getMouseListeners();
					if(myMouseMotionListener != null)
					{
						for (int j =0 ;j<myMouseListener.length ;j++)
						{
							if(myMouseListener[j] instanceof myMouseListener)
							{
								found = true;
							}
						}
					}
					if(!found && ((myMouseListener.length)>0))c.addMouseListener(new myMouseListener());
				}
			}
		}catch(Exception e){System.out.println("addDynamicCompListeners() : "+e);}
	}

	/**
	 * Rescans the active window first so getButtonLoc finds the button's index in that window's
	 * current component list. Example: button text " Save " at index 4 of the second logged window
	 * gives the label Save_4_1_1.
	 */
	private void Button_Action_Handler(ActionEvent me)
	{
		try
		{
			Window w = ActiveWindow();
			getComponentVectorforWindow(w);
			AbstractButton abt = (AbstractButton)me.getSource();
			int loc = getButtonLoc(abt);
			String name = this.getLabel(w,abt.getText(),getCurrentTime(),loc,BUTTON);	
			System.out.println("Button HANDLER: "+name);
			LogtoFile(name,w,null,abt,"BUTTON",0,0);
		}catch(Exception e){System.out.println("Button_Action_Handler() : "+e);}
	}

	/**
	 * Logs only if a key was typed since the last text event. keyactive is shared, so leaving a
	 * text component after typing logs it, and leaving one without typing logs nothing.
	 */
	private void Text_Action_Handler(FocusEvent fe)
	{
		try
		{
			if(keyactive)
			{
				Window w = ActiveWindow();
				getComponentVectorforWindow(w);
				JTextComponent abt = (JTextComponent)fe.getSource();
				int loc = getTextLoc(abt);
				String name = this.getLabel(w,"TEXT-COMPONENT",getCurrentTime(),loc,TEXTCOMPONET);	
				System.out.println("Text HANDLER: "+name);
				LogtoFile(name,w,null,abt,"TEXTCOMPONENT",0,0);
				keyactive = false;
			}
		}catch(Exception e){System.out.println("Text_Action_Handler() : "+e);}
	}

	/**
	 * getMenuLoc searches menuBar, which the rescan just above set to the active window's bar, so
	 * the index is the item's position among that bar's leaf items.
	 */
	private void Menu_Action_Handler(ActionEvent me)
	{
		try
		{
			Window w = ActiveWindow();
			getComponentVectorforWindow(w);
			JMenuItem mi = (JMenuItem)me.getSource();
			int loc = getMenuLoc(menuBar,mi);
			String name = this.getLabel(w,mi.getText(),getCurrentTime(),loc,MENUCLICK);
			System.out.println("MENU HANDLER: "+name);
			LogtoFile(name,w,mi,null,"MENUITEM",0,0);
		}catch(Exception e){System.out.println("Menu_Action_Handler() : "+e);}
	}

	/**
	 * The three mouse loggers differ only in the event type written; x and y are the event's
	 * coordinates relative to its source component.
	 */
	private void getMouseDragOnComponent(MouseEvent me,int x,int y)
	{
		Window w = ActiveWindow();
		getComponentVectorforWindow(w);
		Component abt = (Component)me.getSource();
		int loc = getComponentLoc(abt);
		String name = this.getLabel(w,"COMPONENT",getCurrentTime(),loc,COMPONENT);
		System.out.println("Component Drag: "+name);
		LogtoFile(name,w,null,abt,"COMPONENT-DRAG",x,y);
	}
	private void getMousePressedOnComponent(MouseEvent me,int x,int y)
	{
		Window w = ActiveWindow();
		getComponentVectorforWindow(w);
		Component abt = (Component)me.getSource();
		int loc = getComponentLoc(abt);
		String name = this.getLabel(w,"COMPONENT",getCurrentTime(),loc,COMPONENT);	
		System.out.println("Component Drag: "+name);
		LogtoFile(name,w,null,abt,"COMPONENT-PRESSED",x,y);
	}
	private void getMouseReleasedOnComponent(MouseEvent me,int x,int y)
	{
		Window w = ActiveWindow();
		getComponentVectorforWindow(w);
		Component abt = (Component)me.getSource();
		int loc = getComponentLoc(abt);
		String name = this.getLabel(w,"COMPONENT",getCurrentTime(),loc,COMPONENT);	
		System.out.println("Component Drag: "+name);
		LogtoFile(name,w,null,abt,"COMPONENT-RELEASED",x,y);
	}

	/**
	 * Uses the 12-hour hh pattern with no AM/PM marker, so 14:05:09 and 02:05:09 both format as
	 * 02:05:09.
	 */
	public static String getCurrentTime()
	{
		Date thisDay = new Date();
		SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss",Locale.getDefault());
		return df.format(thisDay);
	}

	/**
	 * Type codes that end each label. COMPONENT has no auto-label text, and its callers always
	 * pass the non-empty name COMPONENT.
	 */
	private final int BUTTON = 1;
	private final int TEXTCOMPONET = 2;
	private final int MENUCLICK = 3;
	private final int COMPONENT = 4;
	// Label is the trimmed text (or an auto label when empty) followed by component, window and type indices
	private String getLabel(Window w,String name,String t,int compLoc,int type)
	{
		try
		{
			String tempname = "AUTO-LABEL-FOR-";
			if(name == null){
				name = getLabelWithType(tempname,type);
			}else{
				name = name.trim();
				if(name == null)
				{
					name = getLabelWithType(tempname,type);
				}else{
					if(name.length() > 0){}else{
						name = getLabelWithType(tempname,type);
					}
				}
			}
			// The window index is the window's position in WindowLogVect, or -1 if it was never
			// logged. Example: a button whose text is only spaces, at index 7 of the first window,
			// gives AUTO-LABEL-FOR-BUTTON_7_0_1.
			int wloc = getWinLoc(w);
			name = name + "_" + compLoc+ "_"+wloc+"_"+type;
		}catch(Exception e){System.out.println("getLabel() : "+e);}
		return name;
	}

	private int getWinLoc(Window w)
	{
		if(!WindowLogVect.isEmpty())
		{
			for (int i=0;i<WindowLogVect.size();i++)
			{
				if (w == (((WindownComponent)WindowLogVect.elementAt(i)).w))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Appends BUTTON, TEXT-COMPONENT or MENU for the matching code and nothing for any other code.
	 */
	private String getLabelWithType(String name,int type)
	{
		if(type == BUTTON)
		{
			name = name + "BUTTON";
		}else{
			if(type == TEXTCOMPONET)
			{
				name = name + "TEXT-COMPONENT";
			}else{
				if(type == MENUCLICK)
				{
					name = name + "MENU";
				}
			}
		}
		return name;
	}
	/**
	 * Resets menuBar and componentvector, then picks the children to walk. For JFrame and JDialog
	 * it first reads the menu bar and the content-pane children, but any Frame or Dialog, Swing
	 * ones included, then has them replaced by the window's own children, so the walk starts above
	 * the content pane. A window that is neither yields an empty list and no menu bar.
	 */
	public void getComponentVectorforWindow(Window w)
	{
		try
		{
			JRootPane rootp = null;
			Container cont = null;
			Component c[] = null;
			menuBar = null;
			componentvector = new Vector();	// none of the previous window's
			Frame fr = null;
			Dialog di = null;
			if((w instanceof JDialog) ||(w instanceof Dialog))
			{
				di = (Dialog)w;
			}else{
				if((w instanceof JFrame)||(w instanceof Frame))
				{
					fr = (Frame)w;
				}
			}

			if(di != null)
			{
				if(w instanceof JDialog)
				{
					menuBar = ((JDialog)di).getJMenuBar();
					rootp = ((JDialog)di).getRootPane();
				}
			}else{
				if(w instanceof JFrame)
				{
					menuBar = ((JFrame)fr).getJMenuBar();
					rootp = ((JFrame)fr).getRootPane();
				}
			}

			if(rootp != null)
			{
				cont = rootp.getContentPane();
			}

			if(cont != null)
			{
				c = cont.getComponents();
			}

			if(w instanceof Frame)
			{
				c = ((Frame)w).getComponents();
			}

			if(w instanceof Dialog)
			{
				c = ((Dialog)w).getComponents();
			}
		
			tempvect.removeAllElements();
			if(c != null)
			{
				for(int i=0;i<c.length;i++)
				{
					boolean setFlag = false;
					// A menu bar child replaces the bar read from the window and is not walked.
					// Any other container is walked into the shared tempvect, and each walk copies
					// the whole accumulated list, so with containers X then Y the final
					// componentvector holds X's components followed by Y's. Non-container children
					// are skipped.
					if(c[i].getClass().getName() == "javax.swing.JMenuBar" && !setFlag)
					{
						menuBar = (JMenuBar)c[i];
						setFlag = true;
					}
					if((c[i] instanceof Container) && !setFlag)
					{
						componentvector = new Vector(TraverseContainer(c[i]));
						setFlag = true;
					}
				}
			}
		}catch(Exception e)
		{System.out.println("getComponentVectorforWindow() "+e);}
	}

	/**
	 * Pre-order walk that appends to tempvect and returns it. Each non-null child is added before
	 * its own children; the starting container is added only when it has no children. A JPopupMenu
	 * reached as a child is listed but its items are not, and children on a layered pane's popup
	 * layer are skipped with their subtrees. Example: A holding B (holding C) and D adds B, C, D.
	 */
	private Vector TraverseContainer(Component c)
	{
		Container con = (Container) c;
		if((con instanceof JPopupMenu))return tempvect;
		if((con.getComponentCount())<=0)
		{
			tempvect.addElement(c);
		}
		Component[] componentList = con.getComponents();
		for (int i = 0; i < componentList.length; i++ ) 
		{
			if(componentList[i] !=  null && !onPopupLayer(con, componentList[i]))
			{
				if(componentList[i] instanceof Container)
				{
					int ctr = ((Container)componentList[i]).getComponentCount();
					if(ctr > 0)
					{
						tempvect.addElement(componentList[i]);
						TraverseContainer(componentList[i]);
					}else{
						tempvect.addElement(componentList[i]);
					}
				}else{
					tempvect.addElement(componentList[i]);
				}
			}
		}
		return tempvect;
	}

	/** A shown lightweight popup sits on the popup layer of the window's layered pane. */
	static boolean onPopupLayer(Container con, Component c)
	{
		// Only a JLayeredPane parent places children on layers, so for any other container this is
		// false.
		return con instanceof JLayeredPane && ((JLayeredPane)con).getLayer(c) == JLayeredPane.POPUP_LAYER.intValue();
	}

	/**
	 * Rescans each logged window as it is now and detaches the recorder listeners from its current
	 * menu items and components.
	 */
	private void RemoveListeners()
	{
		if(!WindowLogVect.isEmpty())
		{
			for (int i=0;i<WindowLogVect.size();i++)
			{
				Window w = ((WindownComponent)WindowLogVect.elementAt(i)).w;
				getComponentVectorforWindow(w);
				if(menuBar != null)
				{
					TraverseMenu(menuBar,false);
				}
				removeDynamicCompListeners(componentvector);
			}
		}
	}
	/**
	 * Removes only instances of the recorder's own listener classes, leaving the application's
	 * listeners in place.
	 */
	private void removeDynamicCompListeners(Vector comp)
	{
		try
		{
			if(comp != null)
			{
				for(int i=0;i<comp.size();i++)
				{
					Component c = (Component)comp.elementAt(i);
					if(c instanceof AbstractButton)
					{
						AbstractButton button = (AbstractButton)c;
						ActionListener   myActionListenerforButton[] = button.getActionListeners();
						if(myActionListenerforButton != null)
						{
							for (int j =0 ;j<myActionListenerforButton.length ;j++)
							{
								if(myActionListenerforButton[j] instanceof myActionListenerforButton)
								{
									button.removeActionListener(myActionListenerforButton[j]);
								}
							}
						}
					}
					if (c instanceof JTextComponent)
					{
						JTextComponent textComp = (JTextComponent)c;
						KeyListener[] myKeyListener = textComp.getListeners(KeyListener.class);
						if(myKeyListener != null)
						{
							for (int j =0 ;j<myKeyListener.length ;j++)
							{
								if(myKeyListener[j] instanceof myKeyListener)
								{
									textComp.removeKeyListener(myKeyListener[j]);
								}
							}
						}

						FocusListener[]   focusListeners = textComp.getFocusListeners();
						if(focusListeners != null)
						{
							for (int j =0 ;j<focusListeners.length ;j++)
							{
								if(focusListeners[j] instanceof myFocusListener)
								{
									textComp.removeFocusListener(focusListeners[j]);
								}
							}
						}
					}

					MouseMotionListener[] myMouseMotionListener = c.getMouseMotionListeners();
					if(myMouseMotionListener != null)
					{
						for (int j =0 ;j<myMouseMotionListener.length ;j++)
						{
							if(myMouseMotionListener[j] instanceof myMouseMotionListener)
							{
								c.removeMouseMotionListener(myMouseMotionListener[j]);
							}
						}
					}

					MouseListener[] myMouseListener = c.getMouseListeners();
					if(myMouseMotionListener != null)
					{
						for (int j =0 ;j<myMouseListener.length ;j++)
						{
							if(myMouseListener[j] instanceof myMouseListener)
							{
									c.removeMouseListener(myMouseListener[j]);
							}
						}
					}
				}
			}
		}catch(Exception e){System.out.println("removeDynamicCompListeners() : "+e);}
	}
	/**
	 * Removes only the recorder's menu listener; the item's other action listeners stay.
	 */
	private void removeListenersFromMenu(JMenuItem menuitem)
	{
		try
		{
			ActionListener myActionListenerforMenu[] = menuitem.getActionListeners();
			if(myActionListenerforMenu != null)
			{
				for (int j =0 ;j<myActionListenerforMenu.length ;j++)
				{
					if(myActionListenerforMenu[j] instanceof myActionListenerforMenu)
					{
						menuitem.removeActionListener(myActionListenerforMenu[j]);
					}
				}
			}
		}catch(Exception e){System.out.println("removeListenersFromMenu() : "+e);}
	}



	/**
	 * Stops scanning top-level menus once found is set. Returns the number of leaf items passed
	 * before the match, or -1 when the item is not in the bar or the bar is null, since the
	 * resulting exception is caught with found still false.
	 */
	private int TraverseMenuForCount(JMenuBar myMenuBar,JMenuItem mi)
	{
		try{
			count = 0;
			int mctr = myMenuBar.getMenuCount();
			for(int i=0;i<mctr && !found;i++)
			{
				TMenuForCount(myMenuBar.getMenu(i),mi);
			}

		}catch(Exception e){System.out.println("TraverseMenu() : "+e);}
		if(found)return count;
		return -1;
	}

	/**
	 * Counts leaf items in depth-first order until mi is met; submenus themselves are not counted
	 * and their items are counted in place. Example: File holding New, Open and submenu Recent
	 * with one item, then Edit holding Copy: Copy gives 3 and Open gives 1.
	 */
	private void TMenuForCount(JMenu menu,JMenuItem mi)
	{
		try
		{
			int mictr = menu.getItemCount();
			for(int j=0;j<mictr;j++)
			{
				if(menu.getItem(j) != null)
				{
					if((menu.getItem(j).getClass().getName()) == "javax.swing.JMenu")
					{
						TMenuForCount((JMenu)menu.getItem(j),mi);
						if(found)return;
					}else{
						if(mi == (menu.getItem(j)))
						{
							found = true;
							return;
						}else{
							count++;
						}
					}
				}
			}
		}catch(Exception e){System.out.println("TMenu() : "+e);}
	}

	/**
	 * Both search fields are reset here because they are instance fields shared by every search.
	 */
	private int getMenuLoc(JMenuBar menuBar, JMenuItem mi)
	{
		count = 0;
		found = false;
		return TraverseMenuForCount(menuBar,mi);
	}

	/**
	 * Position of the button in componentvector by identity, or -1 if it is absent, the list is
	 * null or an error occurs. The index counts every component in the list, not only buttons;
	 * getTextLoc and getComponentLoc follow the same rule.
	 */
	private int getButtonLoc(AbstractButton abt)
	{
		try
		{
			if(componentvector != null)
			{
				for(int i=0;i<componentvector.size();i++)
				{
					Component c = (Component)componentvector.elementAt(i);
					if(c instanceof AbstractButton)
					{
						if(((AbstractButton)c) == abt)
						{
							return i;
						}
					}
				}
			}else{
				return -1;
			}
		}catch(Exception e){return -1;}
		return -1;
	}
	private int getTextLoc(JTextComponent abt)
	{
		try
		{
			if(componentvector != null)
			{
				for(int i=0;i<componentvector.size();i++)
				{
					Component c = (Component)componentvector.elementAt(i);
					if(c instanceof JTextComponent)
					{
						if(((JTextComponent)c) == abt)
						{
							return i;
						}
					}
				}
			}else{
				return -1;
			}
		}catch(Exception e){return -1;}
		return -1;
	}

	private int getComponentLoc(Component c1)
	{
		try
		{
			if(componentvector != null)
			{
				for(int i=0;i<componentvector.size();i++)
				{
					Component c = (Component)componentvector.elementAt(i);
					if(c1 == c)
					{
						return i;
					}
				}
			}else{
				return -1;
			}
		}catch(Exception e){return -1;}
		return -1;

	}		

	/**
	 * The window name is getName, replaced by the title for any Dialog or Frame. For menu events
	 * the menu item is the recorded component, otherwise awc.
	 */
	private void LogtoFile(String compname,Window w,JMenuItem mi,Component awc,String eventtype,int mx,int my)
	{
		try
		{
			String name = new String();
			name = w.getName();
			if((w instanceof JDialog) ||(w instanceof Dialog))
			{
				name = ((Dialog)w).getTitle();
			}
			if((w instanceof JFrame)||(w instanceof Frame))
			{
				name = ((Frame)w).getTitle();
			}

			MComponentDetails mcd = new MComponentDetails();
			Component comp = awc;
			if(mi != null)
			{
				comp = mi;
			}
			// The row at index event must already exist: its two cells are filled and a blank row
			// is appended for the next event, so the table stays one row ahead of the events
			// logged.
			table.getModel().setValueAt( compname,event,0);
			table.getModel().setValueAt( eventtype,event,1);
			((DefaultTableModel)table.getModel()).addRow( new Vector());
			table.repaint();
			mcd.setMComponentDetails(compname,comp,name,eventtype,mx,my);

			// hash and the file entry use the same index. event is incremented before the file
			// write, and that write catches its own errors, so a failed write still leaves the row
			// logged.
			Integer o = new Integer(event);
			hash.put(o,mcd);

			event++;
			writeDetailsofComponent(mcd);

		}catch(Exception e){System.out.println("LogtoFile(): "+e);}
	}
		
	/**
	 * Appends one event entry: opening tag, window, label, type and value lines, closing tag, then
	 * time and memory info and the oracle block after it. The file is opened for append per event,
	 * so entries are on disk even if stopRun is never called.
	 */
	private void writeDetailsofComponent(MComponentDetails mcd)
	{
		try
		{
			FileWriter fr = new FileWriter(testcasefile,true);
			if(mcd != null)
			{
				BufferedWriter bfw = new BufferedWriter(fr); 
				writetoFile(getFormattedString(mcd,HEADER1),bfw);
				writetoFile(getFormattedString(mcd,WINDOWNAME),bfw);
				writetoFile(getFormattedString(mcd,EVENTNAME),bfw);
				writetoFile(getFormattedString(mcd,EVENTTYPE),bfw);
				writetoFile(getFormattedString(mcd,EVENTVALUE),bfw);
				writetoFile(getFormattedString(mcd,HEADER11),bfw);
				writeMisc(mcd,bfw);
				// Mode 2 describes the event's own component; other modes go to the overload that
				// describes windows.
				if(oracle == 2)
				{
					LogOracleInfo(bfw,mcd);
				}else{
					LogOracleInfo(bfw,oracle);
				}
				bfw.close();
			}
		}catch(Exception e){System.out.println("writeDetailsofComponent(): "+e);}
	}

	private void writeMisc(MComponentDetails mcd,BufferedWriter bfw)
	{
		writetoFile("\t\t<Miscellaneousinfo>",bfw);
		writetoFile("\t\t\t<Time>"+mcd.time+"</Time>",bfw);
		writetoFile("\t\t\t<Memory>"+mcd.memory+"</Memory>",bfw);
		writetoFile("\t\t</Miscellaneousinfo>",bfw);
	}

	/**
	 * Returns null for an unknown selector, and for the type and value lines when eventtype is
	 * null; writetoFile skips null, so those lines are left out. Menu items get Menu tags, every
	 * other component Component tags.
	 */
	private String getFormattedString(MComponentDetails mcd,int e)
	{
		String s = null;
		if(WINDOWNAME == e)
		{
			s = "\t\t\t<Window>"+Util.formatAsXML(String.valueOf(mcd.winname))+"</Window>";
		}
		if(EVENTNAME == e)
		{
			s = "\t\t\t<Nonterminal>"+Util.formatAsXML(String.valueOf(mcd.name))+"</Nonterminal>";
		}

		if(EVENTTYPE== e)
		{
			if(mcd.eventtype != null)
			{
				s = "\t\t\t<Eventtype>"+mcd.eventtype+"</Eventtype>";	
			}
		}

		if(EVENTVALUE == e)
		{
			if(mcd.eventtype != null)
			{
				s = "\t\t\t<Eventvalue>"+Util.formatAsXML(String.valueOf(mcd.eventvalue))+"</Eventvalue>";	
			}
		}
		if(HEADER1 == e)
		{
			if((mcd.comp instanceof JMenuItem))s = "\t\t<Menu>";
			else s = "\t\t<Component>";
		}
		if(HEADER11 == e)
		{
			if((mcd.comp instanceof JMenuItem))s = "\t\t</Menu>";
			else s = "\t\t</Component>";
		}

		return s;
	}

	/**
	 * Writes the string and a line separator and does nothing for null; a write error is printed,
	 * so that line is missing while the following ones are still attempted.
	 */
	private void writetoFile(String s,BufferedWriter bfw)
	{
		try
		{
			if(s != null)
			{
				bfw.write(s,0,s.length());
				bfw.newLine();
			}
		}catch(Exception e){System.out.println("writetoFile(): "+e);}
	}

	/**
	 * Oracle block for mode 2: one GUI entry holding the details of the event's component.
	 */
	private void LogOracleInfo(BufferedWriter bfw,MComponentDetails mcd)
	{
		writeOracleMainHeader1(bfw);
		writeOracleLocalHeader1(bfw);
		writeComponent_file(mcd,bfw);
		writeOracleLocalHeader2(bfw);
		writeOracleMainHeader2(bfw);
	}

	/**
	 * Mode 1 writes nothing. Mode 3 describes the active window and mode 4 every visible window,
	 * each in its own GUI entry, using the snapshots kept in WindowLogVect.
	 */
	private void LogOracleInfo(BufferedWriter bfw,int mode)
	{
		try
		{
			if(mode == 1)
			{
				return;
			}

			if(mode == 3)
			{
				Window w = ActiveWindow();
				if(w != null)
				{
					writeOracleMainHeader1(bfw);
					writeOracleLocalHeader1(bfw);
					LogWindowInfo(bfw,w);
					writeOracleLocalHeader2(bfw);
				}				
			}

			if(mode == 4)
			{
				Vector Win = WidgetCapture.getVisibleWindows();
				writeOracleMainHeader1(bfw);
				if(Win != null)
				{
					for (int i=0;i<Win.size();i++)
					{
						writeOracleLocalHeader1(bfw);
						Window w = (Window)Win.elementAt(i);
						LogWindowInfo(bfw,w);
						writeOracleLocalHeader2(bfw);
					}
				}
			}
			writeOracleMainHeader2(bfw);
		}catch(Exception e){System.out.println("LogWindowInfo(): "+e);}
	}

	/**
	 * Writes the snapshot taken when the window was first seen, not its current state; a window
	 * never logged writes nothing. The Menu tag that writeMenuOracle opens is closed here, between
	 * the menu and the component list.
	 */
	private void LogWindowInfo(BufferedWriter bfw,Window w)
	{
		try
		{
			for (int i=0;i<WindowLogVect.size();i++)
			{
				if (w == (((WindownComponent)WindowLogVect.elementAt(i)).w))
				{
					writeMenuOracle((((WindownComponent)WindowLogVect.elementAt(i)).m),bfw);
					writetoFile("\t\t\t</Menu>",bfw);
					writeComponentOracle((((WindownComponent)WindowLogVect.elementAt(i)).v),bfw);
					return;
				}
			}
		}catch(Exception e){System.out.println("LogWindowInfo(): "+e);}
	}
	private void writeOracleMainHeader1(BufferedWriter bfw)
	{
		writetoFile("\t\t<Oracleinfo>",bfw);
	}
	private void writeOracleMainHeader2(BufferedWriter bfw)
	{
		writetoFile("\t\t</Oracleinfo>",bfw);
	}

	private void writeOracleLocalHeader1(BufferedWriter bfw)
	{
		writetoFile("\t\t<GUI>",bfw);
	}

	private void writeOracleLocalHeader2(BufferedWriter bfw)
	{
		writetoFile("\t\t</GUI>",bfw);
	}

	/**
	 * The opening Menu tag is written even without a menu bar, so the closing tag LogWindowInfo
	 * writes always has a partner.
	 */
	private void writeMenuOracle(JMenuBar menuBar,BufferedWriter bfw)
	{	
		writetoFile("\t\t\t<Menu>",bfw);
		if(menuBar != null)
		{
			String title = "WindowMenu";
			writetoFile("\t\t\t<Title>"+title+"</Title>",bfw);
			extractmenu(menuBar,bfw);
		}
	}

	/**
	 * Each component's title comes from getText, so only buttons and text components get their
	 * content as title.
	 */
	private void writeComponentOracle(Vector componentvector,BufferedWriter bfw)
	{
		for (int i=0;i<componentvector.size();i++)
		{
			Component c = (Component)componentvector.elementAt(i);
			MComponentDetails mcd = new MComponentDetails();
			mcd.setMComponentDetails(getText(c),c,"","",0,0);
			writeComponent_file(mcd,bfw);
		}
	}
	

	/**
	 * Each top-level menu and each submenu is written as an opening Component and Menu pair, then
	 * its items, then the matching closing tags, so nesting in the file follows nesting in the
	 * bar.
	 */
	private void extractmenu(JMenuBar menubar,BufferedWriter bfw)
	{
		int ctr = menubar.getMenuCount();
		for(int i=0;i<ctr;i++)
		{
			writemenu_file(menubar.getMenu(i),bfw);
			extractMenuItem(menubar.getMenu(i),bfw);
			writetoFile("\t\t\t</Menu>",bfw);
			writetoFile("\t\t\t</Component>",bfw);
		}
	}

	private void extractMenuItem(JMenu menu,BufferedWriter bfw)
	{
		int mictr = menu.getItemCount();
		for(int j=0;j<mictr;j++)
		{
			if(menu.getItem(j) != null)
			{
				if((menu.getItem(j).getClass().getName()) == "javax.swing.JMenu")
				{
					writemenu_file(((JMenu)menu.getItem(j)),bfw);
					extractMenuItem((JMenu)menu.getItem(j),bfw);
					writetoFile("\t\t\t</Menu>",bfw);
					writetoFile("\t\t\t</Component>",bfw);
				}else{
					writemenuitem_file(((menu.getItem(j))),bfw);
				}
			}
		}
	}

	private void writemenu_file(JMenu m,BufferedWriter bfw)
	{
		writetoFile("\t\t\t<Component>",bfw);
		writetoFile("\t\t\t<Menu>",bfw);
		String name = m.getText();
		writetoFile("\t\t\t\t<Title>"+Util.formatAsXML(String.valueOf(name))+"</Title>",bfw);
	}

	private void writemenuitem_file(JMenuItem mi,BufferedWriter bfw)
	{
		writetoFile("\t\t\t\t<Component>",bfw);
		String name = mi.getText();
		writetoFile("\t\t\t\t\t<Item>"+Util.formatAsXML(String.valueOf(name))+"</Item>",bfw);
		writetoFile("\t\t\t\t</Component>",bfw);
	}

	private void writeComponent_file(MComponentDetails mcd,BufferedWriter bfw)
	{
		writetoFile("\t\t\t<Component>",bfw);
		writetoFile("\t\t\t\t<Title>"+Util.formatAsXML(String.valueOf(mcd.name))+"</Title>",bfw);
		writetoFile("\t\t\t\t<Class>"+mcd.clstype+"</Class>",bfw);
		writetoFile("\t\t\t\t<Enabled>"+mcd.enabled+"</Enabled>",bfw);
		writetoFile("\t\t\t\t<Width>"+mcd.width+"</Width>",bfw);
		writetoFile("\t\t\t\t<Height>"+mcd.height+"</Height>",bfw);
		writetoFile("\t\t\t\t<X>"+mcd.x+"</X>",bfw);
		writetoFile("\t\t\t\t<Y>"+mcd.y+"</Y>",bfw);
		writetoFile("\t\t\t</Component>",bfw);
				
	}

	/**
	 * Button text for buttons, document text for text components, null for anything else.
	 */
	private String getText(Component c)
	{
		String name = null;
		if(c instanceof AbstractButton)
		{
			AbstractButton button = (AbstractButton)c;
			return button.getText();
		}
		if (c instanceof JTextComponent)
		{
			JTextComponent textComp = (JTextComponent)c;
			return textComp.getText();
		}
		return name;
	}


	/**
	 * Looks up the selected row's details in hash; the trailing blank row or no selection (-1)
	 * finds nothing and leaves disptable as it is. Rows 0 to 8 of column 1 get x, y, width,
	 * height, TRUE or FALSE for enabled, class, label, event type and event value.
	 */
	private void showSelectedComponent()
	 {
	  int row_ctr = table.getSelectedRow();
	  Integer o = new Integer(row_ctr);
	  MComponentDetails mcd = (MComponentDetails)hash.get(o);
	  if(mcd != null)
	  {
		disptable.getModel().setValueAt(new Integer(mcd.x),0,1);
		disptable.getModel().setValueAt(new Integer(mcd.y),1,1);
		disptable.getModel().setValueAt(new Integer(mcd.width),2,1);
		disptable.getModel().setValueAt(new Integer(mcd.height),3,1);
		String t = "TRUE";
		if(!mcd.enabled)t = "FALSE";
		disptable.getModel().setValueAt(t,4,1);
		disptable.getModel().setValueAt(mcd.clstype,5,1);
		disptable.getModel().setValueAt(mcd.name,6,1);
		disptable.getModel().setValueAt(mcd.eventtype,7,1);
		disptable.getModel().setValueAt(mcd.eventvalue,8,1);
		if(disptable.getRowCount() == 9)	// one blank row after the nine, not one per selection
			((DefaultTableModel)disptable.getModel()).addRow( new Vector());
		disptable.repaint();
	  }
  	}

	/**
	 * Used on both windows and components: a click rescans the active window to pick up new
	 * components, while press and release are logged against their source. A window is never in
	 * the component list, so its index is -1.
	 */
	class myMouseListener implements MouseListener
	{
		public final void mouseClicked(MouseEvent me)
		{
			Window w = ActiveWindow();

			GetComponentFromWin(w);
		}
		public final void mousePressed(MouseEvent me)
		{
			System.out.println("pressed: "+"X= "+me.getX()+"Y= "+me.getY());
			getMousePressedOnComponent(me,me.getX(),me.getY());
		}
		public final void mouseEntered(MouseEvent me)
		{
		}
		public final void mouseReleased(MouseEvent me)
		{
			System.out.println("pressed: "+"X= "+me.getX()+"Y= "+me.getY());
			getMouseReleasedOnComponent(me,me.getX(),me.getY());
		}
		public final void mouseExited(MouseEvent me)
		{
		}
	}

	class myActionListenerforMenu implements ActionListener
	{
		public void actionPerformed(ActionEvent me)
		{
			Menu_Action_Handler(me);
		}
	}
	class myActionListenerforButton implements ActionListener
	{
		public void actionPerformed(ActionEvent me)
		{
			Button_Action_Handler(me);
		}
	}

	/**
	 * Only keyTyped matters: it marks that text was entered, which the focus listener consumes.
	 */
	class myKeyListener implements KeyListener
	{
		public void keyPressed(KeyEvent arg0) 
		{
		}
	
		public void keyReleased(KeyEvent arg0) 
		{
		}
	
		public void keyTyped(KeyEvent arg0) 
		{
	    		keyactive = true;
		}
	}


	/**
	 * Logs the text component when it loses focus after typing; focusGained does nothing.
	 */
	class myFocusListener implements FocusListener
	{
		public void getComponent(FocusEvent fe)
		{
		}

		public void focusGained(FocusEvent fe)
		{
		}

		public void focusLost(FocusEvent fe) 
		{
	    		Text_Action_Handler(fe);
		}
	}

	/**
	 * Only drags are logged, and each drag event makes its own entry, so one drag gesture can add
	 * many rows.
	 */
	class myMouseMotionListener implements MouseMotionListener
	{
		public final void mouseDragged(MouseEvent me)
		{
			System.out.println("DRAGGED: "+"X= "+me.getX()+"Y= "+me.getY());
			getMouseDragOnComponent(me,me.getX(),me.getY());
		}
		public final void mouseMoved(MouseEvent me)
		{
		}
	}
}
