/*
 * Replays a recorded test case, a Vector of TestCaseevent actions, on a live Swing GUI from a
 * background thread that the constructor starts. setControllerforManualReplayer and startRun hand
 * the thread a test case. run then polls the visible windows, logs each new one, decodes the head
 * action's name into a window index, a component index and a type, looks that component up, arms a
 * listener on it and passes the action to ClickOnComp. The head action leaves the Vector when an
 * armed listener sees its event on the event thread, when no listener fits it, or when
 * iActionTimeout passes; both threads share testcase, current, isPause, lasttime and the armed
 * pair under testcase's lock. Once the Vector is empty, all windows are disposed and running drops
 * to false.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

  class ControllerforManualReplayer extends Thread  {
	  
	  /**
	   * Actions still to replay, head first. Its monitor is the lock that the run loop and the
	   * listeners take around every removal.
	   */
	  private Vector testcase;
	  Hashtable componentHashtable = new Hashtable();
	  /**
	   * Milliseconds an action may wait, counted from lasttime, before run drops it: a component
	   * that is not found or not operated within 2000 ms is skipped.
	   */
	  private int iActionTimeout = 2000;
	  /**
	   * Head of testcase. It is volatile because listeners on the event thread advance it while
	   * run reads it.
	   */
	  private volatile TestCaseevent current;
	  /**
	   * Filled by getComponentVectorforWindow for the window it last walked; getComponent reads it
	   * right after that walk.
	   */
	  private Vector componentvector;
	  /**
	   * Menu bar found by the same walk, or null; type 3 actions index into its items.
	   */
	  private JMenuBar menuBar;
	  /**
	   * Accumulator shared by the recursive TraverseContainer calls, cleared once per window walk.
	   */
	  private Vector tempvect = new Vector();
	  /**
	   * Windows in the order they were first seen, each with a snapshot of its components. A
	   * name's window index points into this list, so it is emptied for each new test case.
	   */
	  private Vector WindowLogVect = new Vector();
	  private boolean found = false;
	  /**
	   * Next free slot in the menu item array that MenuItems fills; getMenuFrom resets it before
	   * each fill.
	   */
	  int counter = 0;
	  private int count;
	  private int oracle;
	  private int size = 0;
	  private JavaGUIReplayer replay;
	  /**
	   * True while a test case is being replayed. When it is false the run loop keeps spinning but
	   * does no work.
	   */
	  public volatile boolean running = false;
	  /**
	   * The run loop exits once this is false.
	   */
	  public volatile boolean continuerun = true;
	  /**
	   * Time at which the head action's wait started; written by run and by armedOn on the event
	   * thread.
	   */
	  private volatile long lasttime;
	  private long currtime;
	  public boolean first = true;
	  /**
	   * True while an action is armed and its event is awaited, so run neither arms again nor
	   * looks up a new component.
	   */
	  private volatile boolean isPause = false;
	  /**
	   * Window of the last component looked up, handed to ClickOnComp.
	   */
	  private Window currentwin;
	  // the component and action a listener was last armed for
	  private Component armedComp;
	  private TestCaseevent armedAction;
	 
	 /**
	  * Loads a new test case and starts replaying it. WindowLogVect is emptied first because
	  * window indices in action names count from the windows seen during this run.
	  */
	 public void setControllerforManualReplayer(JavaGUIReplayer replay,Vector testcase,int oracle,boolean first,Vector wListVector){
		 
		 this.first=first;
		 this.replay = replay;
		 this.WindowLogVect.removeAllElements();
		 this.oracle = oracle;
		 this.testcase = testcase;
		 startRun();
		 
	 }
	  
	 /**
	  * Pauses replay: run keeps looping but skips all work until startRun sets running again, and
	  * the thread itself is not ended.
	  */
	 public void stopRun(){
		 
		 this.running = false;
		 this.size = 0;
		 
	 }
	 
	 public void startRun(){
		 
		 try{	
			 running = true;
			 // the wait for the first component counts from now
			 lasttime = System.currentTimeMillis();
			 
			 // With an empty test case current keeps its old value; run checks isEmpty before it
			 // uses current.
			 if(!testcase.isEmpty()){
				 
			 	current = (TestCaseevent)(testcase.elementAt(0));
			 		
			 }
			 
			 // Only the first call needs to wake the thread, since run never waits again and polls
			 // running in its loop. After the first call run holds this object's monitor for good,
			 // so a later call with first true would block here; pass true only once.
			 if(first){
				 
				 // notify needs this object's monitor. run holds that monitor except while it is
				 // inside wait(), so the notify reaches it only once it is waiting; run waits only
				 // while running is false, so a notify sent before is not missed.
				 synchronized (this)
				 {
					 notify();
					 first = false;
				 }
			}
			 
		 }
		 catch(Exception e){
			 				         
	         	System.out.println("startRun :"+e);
	         	
	         }
		 
	 }
	 
	  /**
	   * Starts the replay thread at once; it blocks in run until startRun is called.
	   */
	  ControllerforManualReplayer()  {
		start();
	  }

	  /**
	   * Main loop. It acts only while running is true, from startRun until the test case is done. isPause stays true from the moment a listener is armed until a listener or the
	   * timeout moves to the next action.
	   */
	  public synchronized void run() {
		  
		System.out.println("Start ManualTestcaseReplayer");
	    try {
	    		
	    		int i=0;
	    		// Handed to ClickOnComp; it turns true when the action being armed is the only one
	    		// left and stays true for the rest of this thread's life.
	    		boolean setabort = false;
	    		// Blocks until startRun has run, and sent the first notify.
	    		while(!running) wait();
	    		
	    		// Polls without sleeping for as long as continuerun holds.
	    		while(continuerun){
	    			
	    			if(running){
	    			
	    			  currtime = System.currentTimeMillis();
		    	      Vector WinVector = JavaGUIReplayer.getVisibleWindows();
		    	      
		    	      if(WinVector != null && !testcase.isEmpty()){
		    	      		
			    	      // Runs on every pass, paused or not, so windows opened by a replayed
			    	      // action get logged and indexed in the order they first appear.
			    	      GetComponentFromWin(WinVector);
			    	      
			    	      if(!isPause){
			    	      			    	      
			    	    	  System.out.println("Name...and Size "+current.name+" "+i+" "+testcase.size());
	              
				    	      // For the name "btn_4_1_2" this gives window 1, component 4 and type
				    	      // 2. Any part that does not parse gives -1, and the action then
				    	      // waits for the timeout.
				    	      int winLocation = getWinLoc(current.name);
				    	      int complocation = getCompLoc(current.name);
				    	      int type = getCompType(current.name);
			    	      
				    	      if( !testcase.isEmpty() && winLocation>-1 && complocation>-1 && type>-1 ){
				    	    	  
				    	    	  Component comp = getComponent(winLocation,complocation,type);
				    	    	  
				    	    	  System.out.println("getting component:"+comp);
				    	    	  
				    	    	  if(comp != null && complocation>-1 && winLocation>-1 && type>-1){
	
				    	    		  // The wait restarts when the component is found, so the
				    	    		  // timeout then measures how long its event takes to arrive.
				    	    		  lasttime = System.currentTimeMillis();
				    	    		  
				    	    		  if( addListenerToSingleComp(comp) ) {
				    	    			  
				    	    			  // The armed pair is recorded under the lock that armedOn
				    	    			  // reads it under, before isPause is set and ClickOnComp
				    	    			  // is created.
				    	    			  synchronized(testcase){
				    	    			  	armedComp = comp;
				    	    			  	armedAction = current;
				    	    			  }
				    	    			  // From here run stops arming until a listener or the
				    	    			  // timeout clears isPause.
				    	    			  isPause = true;
				    	    			  System.out.println("ControllerForManualReplay:Run():replayable component:"+comp);
				    	    			  if(testcase.size()==1)
				    	    				  setabort = true;
				    	    			  // ClickOnComp gets the component, its type,
				    	    			  // current.EventValue, the action, currentwin and
				    	    			  // setabort; the new object is not kept here.
				    	    			  new ClickOnComp(comp,type,current.EventValue,current,currentwin,setabort);
				    	    			  
				    	    		  }
				    	    		  else{
				    	        		
				    	    			  // No listener fits this component and event type, so the
				    	    			  // action is dropped without being replayed and the next
				    	    			  // one takes its place.
				    	    			  System.out.println("Nothing to replay, moving to next action");
				    	    			  synchronized(testcase){
				    	    			  testcase.removeElementAt(0);
				    	    			  
				    	        		  if(!testcase.isEmpty()){
		
				    	        			  current = (TestCaseevent)(testcase.elementAt(0));
		
				    	        		  }
				    	    			  }
			    	    			  
				    	    		  }
				    	    	  
				    	    	  }
				    	    	  else{
				    	    		  
				    	    		  // The indices decoded but no component matched, for example
				    	    		  // an index past the window's present contents; the action
				    	    		  // stays until the timeout drops it.
				    	    		  System.out.println("getting window location:"+winLocation+":"+complocation+":"+type);
				    	    		  
				    	    	  }
										    	
				    	      }
				    	      else{
				    	    	  
				    	    	  // The name did not decode; the action stays until the timeout
				    	    	  // drops it.
				    	    	  System.out.println("getting window location:"+winLocation+":"+complocation+":"+type);
				    	    	  
				    	      }
			    	      
			    	      }
			    	      
		    	      }
		    	      else{
		    	    	  System.out.println("empty vector");
		    	    	  
		    	      }
		    	      
		    	      // Skip the current action when it was not replayed in time
		    	      if( (currtime-lasttime) > iActionTimeout ){
		        		
		    	    	  // Example: an action whose wait began at lasttime 10000 and that is
		    	    	  // still unanswered at 12001 is dropped on the next pass, and its pause
		    	    	  // is cleared so the next action can be armed. Because currtime is read
		    	    	  // at the top of the pass, a lasttime set later in the same pass gives a
		    	    	  // negative gap and no timeout.
		    	    	  synchronized(testcase){
		    	    	  // checked again under the lock: a listener that took the action since has
		    	    	  // started the next one's clock
		    	    	  if( !testcase.isEmpty() && (currtime-lasttime) > iActionTimeout ){
		    	    		  
		    	    		  testcase.removeElementAt(0);
		    	    		  // the next action's wait counts from now
		    	    		  lasttime = currtime;
		    	    		  
		    	    		  if(!testcase.isEmpty()){
		    	    			  
		    	    			  current = (TestCaseevent)(testcase.elementAt(0));
		    	    			  isPause = false;
		    	    			  
		    	        	  }
		    	    		  
		    	    		  System.out.println("Forging ahead---------------------------------");
		    	    	  
		    	    	  }
		    	    	  }
		    	    	  
		    	    	  
		    	    	  System.out.println("ControllerForManualReplay:Run():expired");
		        		
		    	      }
		        
		    	      // Checked on every running pass, so a test case emptied by a listener, by
		    	      // the timeout or by the no-listener branch ends here.
		    	      if(testcase.isEmpty()){
	  
		    	    	  
		    	    	  boolean abort[] = {true};
		    	    	  System.out.println("ControllerForManualReplay:Finished all testcases");
		    	    	  // This path passes true in the array; the failure path below passes
		    	    	  // false.
		    	    	  replay.disposeAllWindow(abort);
		    	    	  // The loop keeps polling with running false until the next startRun.
		    	    	  running = false;
		    	    	  System.out.println("gonna wait...");
		    	    	  
		    	      }
		    	      
	    			}
	    		
	    		}
	    		
	    		if(!continuerun){
	    			
	    			System.out.println("ControllerForManualTestCases:run():who set the continuerun to false?");
	    			
	    		}
	    		else{
	    			System.out.println("ControllerForManualTestCases:run():continuerun still true");
	    		}
	    		
  	     }
  	     catch(Exception e){
  	         	System.out.println("Run() in ControllerforManualReplayer:"+e);
  	         	// the run ends, failed, instead of never
  	         	running = false;
  	         	replay.disposeAllWindow(new boolean[] {false});
  	     }
	  
	  }
	  
	  /**
	   * Makes sure the component has a replay listener for the head action's event type and
	   * reports whether the action can be awaited. SETTEXT needs a JTextComponent; anything else
	   * fails the cast, and false is returned. Any AbstractButton gets an action listener whatever
	   * the event type. MOUSEPRESSED and MOUSERELEASED get a mouse listener and MOUSEDRAG a motion
	   * listener; every other case returns false. Listeners are never removed, so armedOn decides
	   * which events count.
	   */
	  private boolean addListenerToSingleComp(Component comp) {
		  
		  	boolean lsnradded = false;
			int k=0;
			
			try{
				
					// A null EventType throws here and is caught below, so false is returned.
					if (current.EventType.equals("SETTEXT")){
						
						final JTextComponent jtextcomp = (JTextComponent) comp;
						CaretListener cl[] = jtextcomp.getCaretListeners();
						boolean eqlcl = false; 
						
						
						if(cl!=null){
							
							for(k=0;k<cl.length;k++){
								
								// The check is by class, so a listener added for an earlier action
								// is reused rather than stacked.
								if(cl[k] instanceof MyRCaretListener){
									
									eqlcl=true;
									
								}
								
							}
							
						}
						
						if(!eqlcl)
							jtextcomp.addCaretListener( new MyRCaretListener() );
						
						lsnradded = true;
						
					}
					else{
					
						if (comp instanceof AbstractButton) {
							
							AbstractButton btn = (AbstractButton) comp;
							boolean eqlal = false;
							ActionListener al[] = btn.getActionListeners();
							
							if(al!=null){
								
								for(k=0;k<al.length;k++){
									
									if(al[k] instanceof MyRActionListener){
										
										eqlal=true;
										
									}
									
								}
								
							}
							
							if(!eqlal)
								btn.addActionListener( new MyRActionListener() );
							
							lsnradded = true;
				    	 }
				    	 else if (current.EventType.equals("MOUSEPRESSED") || current.EventType.equals("MOUSERELEASED") ){
				       
				    		  MouseListener ml[] = comp.getMouseListeners();
				        	  boolean eqlml = false; 
				        	  
				        	  if(ml!=null){
				        		  
				        		  for(k=0;k<ml.length;k++){
				        			  
				        			  if(ml[k] instanceof myMouseListener){
				        				  
				        				  eqlml=true;
				        				  
				        			  }
				        			  
				        		  }
				        		  
				        	  }
				        	  
				        	  if(!eqlml)
				        			  comp.addMouseListener( new myMouseListener() );
				        	  
				        	  lsnradded = true;
				        	  
				    	 }
			    		 else if (current.EventType.equals("MOUSEDRAG")){
			    			 
			    			 MouseMotionListener mml[] = comp.getMouseMotionListeners();
				        	 boolean eqlmml = false; 
				        	 
				        	 if(mml!=null){
				        		 
				        		 for(k=0;k<mml.length;k++){
				        			 
				        			 if(mml[k] instanceof myMouseMotionListener){
				        				 
				        				 eqlmml=true;
				        			 }
				        			 
				        		 }
				        		 
				        	 }
				        	 
				        	 if(!eqlmml)
				        			 comp.addMouseMotionListener( new myMouseMotionListener() );
				        	 
				        	 lsnradded = true;
				        	  
				    	 }
				    	 else{
				    	  
				    		 lsnradded = false;
				    	  
				    	 }
					
					}
				
					return(lsnradded);
	     }
	     catch(Exception e){
	         	System.out.println("addListenerToSingleComp :"+e);
	         	return(false);
	     }
	   }
	  
	  
	  /**
	   * Finds the live component for decoded indices. The window comes from WindowLogVect, but its
	   * components are walked again now instead of being taken from the logged snapshot, so the
	   * index counts the window's present contents. Type 3 indexes the flattened menu items
	   * instead. Returns null for a window index past the log, a type 3 action without a menu bar,
	   * or any exception.
	   */
	  private Component getComponent(int winLocation, int complocation, int type) {
			
			Component testcomp = null;
			
		  	try{
		  		
		  		if(WindowLogVect.size()>0){
		  			
			  		if(WindowLogVect.size()>winLocation){
			  			
			  			WindownComponent entry = (WindownComponent)(WindowLogVect.elementAt(winLocation));
			  			// Set before the lookup can fail, so currentwin names the looked-up window
			  			// even when null is returned.
			  			currentwin = entry.w;
			  			getComponentVectorforWindow(currentwin);
			  			
			  			// Type 3 denotes a menu item
			  			if(type == 3){
			  				
			  				if(menuBar != null){
	  			  				
	  			  				testcomp = getMenuFrom(menuBar,complocation);
	  			  				return testcomp;
	  			  				
	  			  			}
	  			  			
	  			  			
			  				
			  			}else{
			  				
			  				testcomp = getCompFrom(componentvector,complocation);
	  			  			return testcomp;

			  				
			  			}
				  			
			  			
			  		}
		  		}
		  		else{
		  			
		  			return null;
		  			
		  		}
		  		
		  		return null;
		  		
		  	}
		  	catch(Exception e){
		  		
		  		System.out.println("getComponent()"+e);
		  	}
		  	
		  	return null;
	  		
	  }
	  
	  
	  /**
	   * For a bar with menus File{Open, Save} and Edit{Copy}, the items are numbered Open 0, Save
	   * 1 and Copy 2, with submenus flattened depth first in place. An index past the filled slots
	   * gives null; an index of 500 or more throws, which getComponent catches.
	   */
	  private Component getMenuFrom(JMenuBar menubar, int complocation) {
		  
		  JMenuItem[] menuitems = null;
		  // counter is the write index that MenuItems advances, so it must start at zero for each
		  // fill.
		  counter = 0;
		  
		  menuitems = getMenuItemArray(menubar);
		  
		
		return menuitems[complocation];
	}

	/**
	 * Returns null for a null vector or for an index past its end; callers pass only indices of 0
	 * or more.
	 */
	private Component getCompFrom(Vector componentvector, int complocation) {
		
		Component comp = null;
		
		if( componentvector != null && componentvector.size()>complocation){
			
			comp = (Component)(componentvector.elementAt(complocation));
			
		}
	
		return comp;
	}

	/**
	 * Holds at most 500 leaf items, and unfilled slots stay null.
	 */
	private JMenuItem[] getMenuItemArray(JMenuBar menuBar) {

	  	    try {
	  	    	
	  	    	int count = menuBar.getMenuCount();
	  	    	JMenuItem[] menuitems = new JMenuItem[500]; 

				for(int i=0;i<count;i++){
				
					MenuItems(menuBar.getMenu(i),menuitems);
				
				}
				
				return menuitems;
			} 
	  	   catch (Exception e) {
	  	    
	  	    	System.out.println("TraverseMenu() : "+e);
	  	    	return(null);
	  	   } 

	  	 }

	  	 /**
	  	  * Recurses into submenus found by class name and stores other items at counter.
	  	  * JMenu.getItem returns null for separators, so they are skipped without taking a slot.
	  	  */
	  	 private void MenuItems(JMenu menu,JMenuItem[] menuitems) {
	  	    
	  	    try {
		  	    int count=menu.getItemCount();
		  	   
				for(int i=0;i<count;i++){
	  	    	 
					if(menu.getItem(i)!=null){
	  	      	
						  if(menu.getItem(i).getClass().getName()=="javax.swing.JMenu"){
							 
							 	MenuItems((JMenu)(menu.getItem(i)),menuitems);
						  
						  }
						  else{
	  	     			 
							 
							  menuitems[counter++] = menu.getItem(i);
	  	      			  
						  }
	  	      
					}
	  	
				}
	  	} 
	  	catch (Exception e) {
	  	    
	  		System.out.println("TMenu() : "+e);
	  	    
	  	 
	  	}
	  }

	// Component names have the form prefix_compLoc_winLoc_type
	private int getCompLoc(String name) {
		
		int complocation = -1;
		
		try{
			
			// For "btn_4_1_2" the prefix "btn" is cut, leaving "4_1_2", and the text before the
			// next underscore, "4", is parsed. A leading underscore, a missing second underscore
			// or a field that is not a number gives -1.
			int index1 = name.indexOf("_"); 
			
			if(index1>0){
				
				name = name.substring(index1+1);
				name = name.trim();
				index1 = name.indexOf("_");
				  
				if(index1>0){
					
					  String subName = name.substring(0,index1);
					  subName = subName.trim();
					  complocation = (Integer.parseInt(subName));
					  
				  }
				  else{
					  
					  return -1;
					  
				  }
			}
			else{
				
				return -1;
				
			}
			}
			catch(Exception e){
				
				return -1;
				
			}
			
			return complocation;
			
	  }
	  
	  /**
	   * Cuts two leading fields and parses the third, so "btn_4_1_2" becomes "1_2" and gives 1. A
	   * fourth field must follow it, otherwise the result is -1.
	   */
	  private int getWinLoc(String name) {
	
		  	int winLocation = -1;
		  	
			try{
				
				int index1 = name.indexOf("_"); 
				
				if(index1>0){
					
					  name = name.substring(index1+1);
					  name = name.trim();
					  index1 = name.indexOf("_");
					  
					  if(index1>0){
						  
						  name = name.substring(index1+1);
						  name = name.trim();
						  index1 = name.indexOf("_");
						  
						    if(index1>0){
						    	
							  String subName = name.substring(0,index1);
							  subName = subName.trim();
							  winLocation = (Integer.parseInt(subName));
							  
						    }
						    else{
							  
							  return -1;
							  
						    }
					  }
					  else{
						  
						  return -1;
						  
					  }
				}
				else{
					
					return -1;
					
				}
				}
				catch(Exception e){
					
					return -1;
					
				}
				
				return winLocation;
	  }

	  /**
	   * Cuts three fields and parses everything after them: for "btn_4_1_2" it parses "2". A name
	   * with a fifth field, such as "btn_4_1_2_x", fails to parse and gives -1.
	   */
	  int getCompType(String name) {
		  
		  int ctype = -1;
		  
		  try{
			  
			  int index1 = name.indexOf("_"); 
				
				if(index1>0){
					
					  name = name.substring(index1+1);
					  name = name.trim();
					  index1 = name.indexOf("_");
					  
					  if(index1>0){
						  
						  name = name.substring(index1+1);
						  name = name.trim();
						  index1 = name.indexOf("_");
						  
						    if(index1>0){
						    	
							  String subName = name.substring(index1+1);
							  subName = subName.trim();
							  ctype = (Integer.parseInt(subName));
							  
						    }
						    else{
							  
							  return -1;
							  
						    }
					  }
					  else{
						  
						  return -1;
						  
					  }
				}
				else{
					
					return -1;
					
				}
		  	}
		  	catch(Exception e){
		  		
		  		return -1;
		  		
		  	}
		  	
		  	return ctype;
		  	
	  }

	/**
	 * Returns the first active window, checking modeless windows before modal ones, or null if
	 * none is active or the lookup throws.
	 */
	private Window ActiveWindow() {
			
		  Vector vec = null;
		  Vector vec1 = null;
		  
		  	try{
		  		
			  	 vec = JavaGUIReplayer.getmodelessVisibleWindows();
			  	 vec1 = JavaGUIReplayer.getModalVisibleWindows();
			  	 
			  	 
			  	 if(vec!=null){
				  	
				  for(int l = 0; l < vec.size(); l++){
			    	  
				        Window wind = (Window) vec.elementAt(l);
				     	 
				        if(wind.isActive()){
				       
				        	return wind;
				        
				        }
				    
				  }
			      
			  	 }
				        
			  	 if(vec1!=null){
				        
				        for(int k = 0; k < vec1.size(); k++){
				        	
				         	
				         	Window wind = (Window) vec1.elementAt(k);
				         	
				         	if(wind.isActive()){
				         		
				         		return wind;
				         	}
				         
				        
				        }
				        
			  	 	}
		        
		  	}
			catch(Exception e){
		        	
		        	System.out.println("ActiveWindow() : "+e);
		        
		    }
		  	
		  	return null;
			
	}
	
	/**
	 * Logs each window of the list that is not yet in WindowLogVect. A window keeps the index it
	 * got when first seen even after earlier ones close, because entries are removed only when a
	 * new test case is loaded.
	 */
	private void GetComponentFromWin(Vector winvector) {
		  
		  try {
	        	
	        	
	        	for(int i = 0; i < winvector.size(); i++){
	        		
	        		Window w = (Window)winvector.elementAt(i);

	        		if(w!=null && !ListenerAlreadyAdded(w)){
	        		
	        			WindowLog(w);
	        			
	        		}
	        	
			}
		} 
	    catch (Exception e) {
	        	
	    	System.out.println("GetComponentFromWin() : "+e);
	    	
	    }

	}
	
	/**
	 * The walk also overwrites componentvector and menuBar, and that snapshot is stored with the
	 * window.
	 */
	private void WindowLog(Window w) {

		getComponentVectorforWindow(w);
    	WindowLogVect.add(new WindownComponent(w,componentvector,menuBar));
	      
	 }

	/**
	 * Compares by identity, so a window is logged once however many passes see it.
	 */
	private boolean ListenerAlreadyAdded(Window w) {

		if(!(WindowLogVect.isEmpty())){
			
			  for(int i=0;i<WindowLogVect.size();i++){
		    		
				WindownComponent wcmp = (WindownComponent)(WindowLogVect.elementAt(i));
				
				if(w==wcmp.w){
					
					return true;
					
				}
				else{
					continue;
				}
				
			  	}
			  return false;
			}
			else{
				
				return false;
				
			}
		}
	

	/**
	 * Walks a window's direct children and sets menuBar and componentvector from them. The content
	 * pane children read for a JFrame or JDialog are replaced by the window's own children, so for
	 * a JFrame the walk starts at its root pane. A window that is neither a Frame nor a Dialog
	 * leaves componentvector empty and menuBar null.
	 */
	public void getComponentVectorforWindow(Window w)  {

		JRootPane rootpane = null;
		Container contentpane = null;
		Component[] comp = null;
		// Reset first, so a window without a menu bar or components does not keep the previous
		// window's values.
		menuBar = null;
		componentvector = new Vector();
		Frame fr = null;
		Dialog di = null;
	
		try{
			
			  if( ( w instanceof JDialog ) || ( w instanceof Dialog ) ){
			    	
			    	di = (Dialog)w;
			   	
			  }
			  else if( ( w instanceof JFrame ) || ( w instanceof Frame ) ){
				  
			    	fr = (Frame)w;
			 
			 }
		  	
			  
	
			if(di!=null){
			  		
				if(w instanceof JDialog){
					
				  	menuBar = ((JDialog)di).getJMenuBar();
					rootpane = (((JDialog)di).getRootPane());
				  
			   }
				
		    }
			else{
			      	
			      	if(w instanceof JFrame){
			      		
			      		menuBar = ((JFrame)fr).getJMenuBar();
						rootpane = (((JFrame)fr).getRootPane());
			   		
			      	}
			     
				 }
			  	
	
		  
			 if(rootpane != null) {
				 
				 contentpane=rootpane.getContentPane();
				 
			  }
			
			 if(contentpane != null)
				 comp=contentpane.getComponents();
			 
		
			 
			 // These replace comp from the content pane, for Swing and plain AWT windows alike.
			 if(w instanceof Frame){
				 
				  comp=((Frame)w).getComponents();
			  
			 }
			  
			 if(w instanceof Dialog){
			
				  comp=((Dialog)w).getComponents();
			
			 }
		     
			 // Cleared once per window, not once per child, so the list built below grows across
			 // the window's children.
			 tempvect.removeAllElements();	      
			 
		     if(comp != null){
		     
		    	     for(int i=0; i<comp.length; i++){
		    	     
		    	    	 // Catches a menu bar that is a direct child of the window. Otherwise the
		    	    	 // bar taken from getJMenuBar above stands.
		    	    	 if(comp[i].getClass().getName()=="javax.swing.JMenuBar"){
		    	    		 
		    	    		 	menuBar = (JMenuBar)(comp[i]);
		    	    	 }
		    	    	 
		    	    	 int ncont = 0;
		    	    
		    	    	 if(comp[i] instanceof JMenu){
		    	    		 
			    	    	 ncont = ((JMenu)(comp[i])).getMenuComponentCount();
			    	     
		    	    	 }
		    	    	 else if(comp[i] instanceof Container){
		    	    		 
			    	    	 ncont = ((Container)(comp[i])).getComponentCount();
			    	     
		    	    	 }
		    	    
		    	    	 // Only the children are listed, as the recorder lists them.
		    	    	 if(ncont>0){
					    	   
		    	    		 // The result is copied into a new Vector because tempvect is reused
		    	    		 // by later traversals. It holds the earlier containers' components
		    	    		 // too, as the recorder's list does.
		    	    		 componentvector = new Vector(TraverseContainer(comp[i]));
			    	    	   					    	    	   
					     }
		    	    	     
		    	     	}
		      
		    	     
	    	     }
			  
		}
		catch(Exception e){
			
		System.out.println("getComponentVectorforWindow() "+e);
		
		}
		
  }

	// Collects all nested components into tempvect, descending into menus and containers
	private Vector TraverseContainer(Component comp) {
		  
		  // Every argument is a Container: callers pass only children that tested as Containers
		  // with children.
		  Container cont = (Container)comp;
		  Component[] dropdownComp;
		  
		  if(comp instanceof JMenu){
		   
			 dropdownComp = ((JMenu)cont).getMenuComponents(); 
		  
		  }
		  else{
			  
			  dropdownComp = cont.getComponents();
		  
		  }
		  
		  // The order is depth first, each child before its own children: for children P{B, Q{F}}
		  // the list gets P, B, Q, F.
		  for(int i=0;i<dropdownComp.length;i++){
		  
			  // Null children and those that ControllerforWidget.onPopupLayer reports for this
			  // container are left out, along with their subtrees.
			  if(dropdownComp[i]!=null && !ControllerforWidget.onPopupLayer(cont, dropdownComp[i])){
		      
				  // Only Containers are listed. Every Swing component is one, but a plain AWT leaf
				  // is skipped and takes no index.
				  if(dropdownComp[i] instanceof Container){
					  
					   int nconts=0;
		    	       
					   if(dropdownComp[i] instanceof JMenu){
					       	
			    	    	// As in the recorder, a menu's items are not listed: they are reached
			    	    	// through the menu bar (type 3).
			    	    	nconts = ((JMenu)(dropdownComp[i])).getComponentCount();
			    	    }
		    	    	 else{
		    	    		 
			    	    	nconts = ((Container)(dropdownComp[i])).getComponentCount();
		    	    	 }
			    	     
				        
					   	tempvect.addElement(dropdownComp[i]);
				        
					   	if(nconts>0){
				    	   
					   		TraverseContainer(dropdownComp[i]);
					    }
			        
				  }
				    
			  }
		    
			  else{
				  
				  continue;
			    
			  }
		  
		  }
		
		  // Returns the shared accumulator itself, so a caller that keeps it must copy it, as
		  // getComponentVectorforWindow does.
		  return tempvect;
	}

  	/**
  	 * True once for the action armed on source while it is still the head of the test case: a
  	 * listener stays on its component, and a second event of one gesture, or an event after the
  	 * action timed out, removes nothing. When true, the next action's wait counts from now.
  	 * Called holding testcase's lock.
  	 */
  	private boolean armedOn(Object source) {
  		// Example: a MOUSEPRESSED action armed on a button. The press matches and clears
  		// armedComp, so the release that follows on the same button returns false and removes
  		// nothing.
  		if(source!=armedComp || testcase.isEmpty() || testcase.elementAt(0)!=armedAction) return false;
  		armedComp = null;
  		lasttime = System.currentTimeMillis();
  		return true;
  	}

  	/**
  	 * Listener methods run on the event thread and share testcase, current and isPause with the
  	 * replay thread. Each one removes the head action it was armed for, under testcase's lock,
  	 * and clears isPause so that the next action gets armed.
  	 */
  	class MyRCaretListener implements CaretListener{
		
		/**
		 * Any caret move on the armed text component counts as the SETTEXT being done; later moves
		 * are ignored.
		 */
		public void caretUpdate(CaretEvent ce){
				
		   synchronized(testcase){
		   if(!armedOn(ce.getSource())) return;
		   System.out.println("REMOVING SETTEXT");
	       testcase.removeElementAt(0);           
	    			 
	       	// When the list is now empty, isPause stays set and run ends the test case on its next
	       	// pass.
	       	if(!testcase.isEmpty()){
	     	
	       	  current = (TestCaseevent)(testcase.elementAt(0));
	       	  isPause = false;
	           		
	       	}
		   }
	       	
			
		}
	
	}

  	class MyRActionListener implements ActionListener{

		/**
		 * Every action event is printed, armed or not, before the check.
		 */
		public void actionPerformed(ActionEvent ae) {
				
				System.out.println("CLICKED..."+ae);
				
				synchronized(testcase){
				if(!armedOn(ae.getSource())) return;
				System.out.println("REMOVING Action event");
	             testcase.removeElementAt(0);           
	         			 
	         		if(!testcase.isEmpty()){
	      	
	         			current = (TestCaseevent)(testcase.elementAt(0));
	         			isPause = false;
	         			
	         		}
				}
	         	
			
		}
	
	}

  	class myMouseListener implements MouseListener{

		/**
		 * Clicks are not used; a press or a release completes the action armed for it.
		 */
		public final void mouseClicked(MouseEvent me) {


			
		}

		public final void mousePressed(MouseEvent me) {
				
				synchronized(testcase){
				if(!armedOn(me.getSource())) return;
				System.out.println("REMOVING mouse pressed");
				testcase.removeElementAt(0);           
    			 
				if(!testcase.isEmpty()){
	      	
					current = (TestCaseevent)(testcase.elementAt(0));
					isPause = false;
	         		}     
				}

			
		}

		public final void mouseEntered(MouseEvent me) {
			
			
		}

		public final void mouseReleased(MouseEvent me) {
				
				synchronized(testcase){
				if(!armedOn(me.getSource())) return;
				System.out.println("REMOVING Mouse released");
        		 
				testcase.removeElementAt(0);           
    			 
            	if(!testcase.isEmpty()){
      	
            		current= (TestCaseevent)(testcase.elementAt(0));
            		isPause = false;
            		
            	}       	
				}

			
		}

		public final void mouseExited(MouseEvent me) {


			
		}

  	}
	
	class myMouseMotionListener implements MouseMotionListener{

		/**
		 * Only the first drag event of a gesture counts; the rest find armedComp cleared.
		 */
		public final void mouseDragged(MouseEvent me) {
				
				synchronized(testcase){
				if(!armedOn(me.getSource())) return;
				System.out.println("REMOVING Mouse Dragged");
				testcase.removeElementAt(0);           
    			 
				if(!testcase.isEmpty()){
	      	
					current = (TestCaseevent)(testcase.elementAt(0));
					isPause = false;
	         		}    
				}

			
		}

		public final void mouseMoved(MouseEvent me) {

			
		}

	}
  	
}
