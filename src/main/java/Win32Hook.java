import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Captures global events as well extracts window properties
 */
public class Win32Hook extends Thread
{

   String str;

   BufferedWriter out;

   // Used for Start Flag
   boolean flag = true;

   boolean firstentry = true;

   // For MouseX Location.
   int xloc;

   // For MouseY Location.
   int yloc;

   int keyval;

   JTextArea outputArea;

   JTextArea outputArea1;

   long timecount;

   long lastcount;

   JavaCaptureReplay recap;

   Oracle orc = null;

   Vector tempvect;

   boolean headerfororacle = false;

   boolean writingflag = false;

   boolean classfile;

   boolean forspy = false;

   boolean activespy = false;

   URL url[];

   boolean standalone = true;

   String clsfile;

   Window capturedWindow;

   String arg[];

   static
   {
      // Loads the native library backing run() and the install/uninstall hook methods; the class
      // cannot be used if it is not found on the library path.
      System.loadLibrary("Win32Hook");
   }

   /**
    * Recording constructor: events are written to the file given by setfile() and echoed to
    * display.ja.
    */
   public Win32Hook(Display display, long lastcount, JavaCaptureReplay recap,
         boolean classfile)
   {
      this.recap = recap;
      outputArea = display.ja;
      outputArea1 = display.ja2;
      this.classfile = classfile;
      tempvect = new Vector();
      this.lastcount = lastcount;
      // The native run() starts once the fields are set, so a callback never sees them null.
      start();

   }

   // constructor for standalone spy application. The parameter std becomes
   // true when it is a standalone application.
   public Win32Hook(boolean spy, boolean std, String[] args)
   {
      forspy = spy;
      arg = args;
      standalone = std;
      start();

   }

   // Constructor for Spy option
   public Win32Hook(boolean spy, String str, URL url[], boolean std)
   {
      forspy = spy;
      clsfile = new String(str);
      this.url = url;
      standalone = std;
      start();

   }

   // if spy is activated call this function to activate Oracle calls
   public boolean activateSpy(boolean flag)
   {
      try
      {
         activespy = flag;
         if (standalone)
         {
            orc = new Oracle(arg);
         }
         else
         {
            orc = new Oracle(clsfile, url);
         }

         if (orc.errorflag == false)
         {
            return true;
         }
         else
         {
            stop();
            return false;
         }

      }
      catch (Exception e)
      {
         System.out.println("activateSpy() :" + e);
         activespy = false;
         return false;
      }
   }

   /**
    * Drops the Oracle reference so the right-button-up branch no longer captures windows.
    */
   public void unHookAndStop()
   {
      activespy = false;
      orc = null;
      System.gc();
   }

   /**
    * Returns the last window captured in spy mode and clears it, so each capture is handed out
    * once.
    */
   public synchronized Window getCapturedWindow()
   {
      Window win = capturedWindow;
      capturedWindow = null;
      return win;
   }

   // Called in Java class
   // to Set Flag for to writing events to file or not.
   public void setflag(boolean flag)
   {

      lastcount = System.currentTimeMillis();
      this.flag = flag;
   }

   public void setclassboolean(boolean classfile)
   {
      this.classfile = classfile;
   }

   // Overridden run method for writing hook procedure
   public native void run();

   public native void installFocusEventHook();

   public native void unInstallFocusEventHook();

   public native void installFocusEventHook1();

   public native void unInstallFocusEventHook1();

   // Called in Java Class for setting File.
   public void setfile(BufferedWriter out1)
   {
      try
      {
         this.out = out1;
      }
      catch (Exception e)
      {
         System.out.println("setflag : " + e);
      }
   }

   // Writes a line to the output file unless in spy mode.
   public void writetofile(String str)
   {
      try
      {
         if (forspy == false)
         {
            out.write(str, 0, str.length());
            out.newLine();
         }
      }

      catch (IOException e)
      {
         JOptionPane.showMessageDialog(null, e, "Error Writing GUI structure",
               JOptionPane.ERROR_MESSAGE);
         stop();
         System.exit(0);

      }
      catch (Exception e)
      {
         System.out.println("writetofile :" + e);
      }
   }

   // Writes a captured event to the file in XML format.
   // check the flag for writing
   public void writestring(String temp)
   {
      String prevstr = new String();
      try
      {

         if ((flag) && (!forspy))
         {
            if (firstentry)
            {
               writetofile("<?xml version=\"1.0\" ?>");
               writetofile("<Testcase>");
               // For Coordinate Mode
               writetofile("<Mode>Coordinate-Mode</Mode>");
               firstentry = false;
            }

            // Calculate the counts and set it.
            timecount = System.currentTimeMillis() - lastcount;
            lastcount = System.currentTimeMillis();

            // Gaps of a minute or more are recorded as 50000 ms, e.g. a 75000 ms pause replays as
            // 50 seconds.
            if (timecount > 59999)
            {
               timecount = 50000;
            }
            // Mark that an event is being written.
            recap.writeflag = true;

            writetofile("\t<Event>");
            writetofile("\t\t<Name>" + temp + "</Name>");

            // Only key events carry a key code; all other events carry the last stored mouse
            // coordinates.
            if (!temp.equals("KeyUp"))
            {
               writetofile("\t\t<XLoc>" + xloc + "</XLoc>");
               writetofile("\t\t<YLoc>" + yloc + "</YLoc>");
            }

            else
            {
               writetofile("\t\t<Keycode>" + keyval + "</Keycode>");
            }

            writetofile("\t\t<Time>" + (int) timecount + "</Time>");
            String endTag = "\t</Event>";
            // The echo line shows coordinates even for key events, e.g. KeyUp(120,45,300).
            prevstr = temp + "(" + xloc + "," + yloc + "," + (int) timecount
                  + ")";
            outputArea.setCaretPosition(outputArea.getText().length());
            outputArea.append("\n");
            outputArea.append(prevstr);

            writetofile(endTag);
            // set flag back to reading mode.
            recap.writeflag = false;

         }

      }
      catch (Exception e)
      {

         JOptionPane.showMessageDialog(null, e, "Error in writestring",
               JOptionPane.ERROR_MESSAGE);
         stop();
         System.exit(0);

      }

   }

   public void uninstall()
   {
      unInstallFocusEventHook();
      unInstallFocusEventHook1();
   }

   public void install()
   {
      installFocusEventHook();
      installFocusEventHook1();
   }

   // Called from the native hook with the mouse coordinates and event type.
   /**
    * For Left Button Down pass 'L' For Left Button Up pass 'U' For Right Button
    * Down pass 'R' For Right Button Up pass 'P' For Move Pass 'M' For Middle
    * Button Down pass 'X' For Middle Button Up pass 'Y'
    */
   public void focusEventHook(int x, int y, char ch)
   {

      // if set ,Write Mouse Events to file
      if (flag == true)
      {
         if (ch == 'L')
         {
            str = "LButtonDown";
            xloc = x;
            yloc = y;

            writestring(str);
         }

         if (ch == 'U')
         {
            str = "LButtonUp";
            xloc = x;
            yloc = y;
            writestring(str);
            // After a button release in recording mode the active window's structure is written
            // right after the event.
            if ((flag == true) && (!forspy))
            {
               if (orc != null)
               {
                  Window win = orc.getActiveWindow();
                  if (win != null)
                  {
                     WindowDetail(win);
                  }
               }

            }
         }

         if (ch == 'M')
         {
            str = "MouseMove";
            xloc = x;
            yloc = y;

            writestring(str);
         }

         if (ch == 'R')
         {
            str = "RButtonDown";
            xloc = x;
            yloc = y;

            writestring(str);
         }

         if (ch == 'P')
         {
            str = "RButtonUp";
            xloc = x;
            yloc = y;

            writestring(str);
            if ((flag == true) && (!forspy))
            {
               if (orc != null)
               {
                  Window win = orc.getActiveWindow();
                  if (win != null)
                  {
                     WindowDetail(win);
                  }
               }

            }
            else if ((forspy == true) && (activespy == true))
            {
               // In spy mode a right-button release records the active window for
               // getCapturedWindow().
               synchronized (this)
               {
                  capturedWindow = orc.getActiveWindow();
               }

            }

         }

         if (ch == 'X')
         {
            str = "MButtonDown";
            xloc = x;
            yloc = y;

            writestring(str);
         }

         if (ch == 'Y')
         {
            str = "MButtonUp";
            xloc = x;
            yloc = y;

            writestring(str);
         }
      }
   }

   /**
    * Only key releases ('U') are recorded; other key codes are ignored.
    */
   public void focusKeyHook(int key, char ch)
   {
      if (flag == true)
      {
         if (ch == 'U')
         {
            str = "KeyUp";
            keyval = key;
            writestring(str);
         }
      }
   }

   /**
    * Writes the details of the given window and its components
    */
   public void WindowDetail(Window win)
   {
      Container cont = null;
      Component[] comp = null;
      Frame fr = null;
      JDialog jd = null;
      int i;
      Vector xmltree = null;
      JMenuBar menubar = null;
      JRootPane rootPane = null;
      int flag1 = 0;
      if (win instanceof JDialog)
      {
         jd = (JDialog) win;
      }
      else if (win instanceof JFrame)
      {
         fr = (Frame) win;
      }

      // A plain AWT window has no root pane; a borderless one has no menu bar.
      if (jd != null)
      {
         menubar = jd.getJMenuBar();
         rootPane = jd.getRootPane();
      }
      else if (fr != null)
      {
         menubar = ((JFrame) fr).getJMenuBar();
         rootPane = ((JFrame) fr).getRootPane();
      }
      else if (win instanceof RootPaneContainer)
      {
         rootPane = ((RootPaneContainer) win).getRootPane();
      }

      str = "\t<OracleInfo>";
      writetofile(str);
      str = "\t\t<GUI>";
      writetofile(str);
      str = win.getName(); // neither dialog nor frame
      if ((win instanceof Dialog) || (win instanceof JDialog))
      {
         str = ((Dialog) win).getTitle();
      }
      if ((win instanceof Frame) || (win instanceof JFrame))
      {
         str = ((Frame) win).getTitle();
      }

      str = "\t\t\t<Title>" + Util.formatAsXML(str) + "</Title>";
      writetofile(str);
      str = "\t\t\t<Class>" + win.getClass().getName() + "</Class>";
      writetofile(str);
      str = "\t\t\t<Width>" + win.getWidth() + "</Width>";
      writetofile(str);
      str = "\t\t\t<Height>" + win.getHeight() + "</Height>";
      writetofile(str);
      str = "\t\t\t<X>" + win.getX() + "</X>";
      writetofile(str);
      str = "\t\t\t<Y>" + win.getY() + "</Y>";
      writetofile(str);
      if (rootPane != null)
      {
         cont = rootPane.getContentPane();
      }
      if (cont != null)
      {
         comp = cont.getComponents();
      }
      if (menubar != null)
      {
         extractmenu(menubar);
      }
      // tempvect is shared across calls, so it is emptied before each traversal.
      if (tempvect.isEmpty() == false)
      {
         tempvect.removeAllElements();
      }
      if (comp != null)
         for (i = 0; i < comp.length; i++)
         {
            flag1 = 0;
            if ((comp[i].getClass().getName().equals("javax.swing.JMenuBar"))
                  && (flag1 == 0))
            {
               extractmenu((JMenuBar) comp[i]);
               flag1 = 1;
            }
            if ((comp[i] instanceof Container) && (flag1 == 0))
            {
               // Each traversal appends to the same tempvect, so xmltree ends up holding leaves
               // from every container, copied after the last one.
               xmltree = new Vector(TraverseContainer(comp[i]));
               flag1 = 1;
            }

         }

      if (xmltree != null)
      {
         if (xmltree.isEmpty() == false)
         {
            extractComponents(xmltree);
         }
      }
      str = "\t\t</GUI>";
      writetofile(str);
      str = "\t</OracleInfo>";
      writetofile(str);

   }

   /**
    * Extracts component information on the UI when exporting to XML mode
    */
   public void extractComponents(Vector xmltree1)
   {
      try
      {
         Component component;
         if (xmltree1 != null)
         {

            for (int j = 0; j < xmltree1.size(); j++)
            {
               component = (Component) xmltree1.elementAt(j);
               if (component instanceof AbstractButton)
               {
                  abstractbutton(component);
               }
               if (component instanceof JLabel)
               {
                  jlabel(component);
               }
               if (component instanceof JTextComponent)
               {
                  textcomponent(component);
               }
            }
         }
      }
      catch (Exception e)
      {
         JOptionPane
               .showMessageDialog(null, e,
                     "Error in extracting components", JOptionPane.ERROR_MESSAGE);
      }
   }

   public void abstractbutton(Component component)
   {
      AbstractButton ab = (AbstractButton) component;
      componentnode1 componentnode = new componentnode1();
      componentnode.text = ab.getText();
      componentnode.type = component.getClass().getName();
      componentnode.x = ab.getX();
      componentnode.y = ab.getY();
      componentnode.width = ab.getWidth();
      componentnode.height = ab.getHeight();
      componentnode.enabled = ab.isEnabled();
      writenodetofile(componentnode);
   }

   public void jlabel(Component component)
   {
      JLabel jlabel = (JLabel) component;
      componentnode1 componentnode = new componentnode1();
      componentnode.text = jlabel.getText();
      componentnode.type = component.getClass().getName();
      componentnode.x = jlabel.getX();
      componentnode.y = jlabel.getY();
      componentnode.width = jlabel.getWidth();
      componentnode.height = jlabel.getHeight();
      componentnode.enabled = jlabel.isEnabled();
      writenodetofile(componentnode);
   }

   public void textcomponent(Component component)
   {
      JTextComponent jtextcomponent = (JTextComponent) component;
      componentnode1 componentnode = new componentnode1();
      componentnode.text = jtextcomponent.getText();
      componentnode.type = component.getClass().getName();
      componentnode.x = jtextcomponent.getX();
      componentnode.y = jtextcomponent.getY();
      componentnode.width = jtextcomponent.getWidth();
      componentnode.height = jtextcomponent.getHeight();
      componentnode.enabled = jtextcomponent.isEnabled();
      writenodetofile(componentnode);
   }

   public void writenodetofile(componentnode1 componentnode)
   {
      writetofile("\t\t\t<Component>");
      writetofile("\t\t\t\t<Title>" + Util.formatAsXML(String.valueOf(componentnode.text)) + "</Title>");
      writetofile("\t\t\t\t<Class>" + componentnode.type + "</Class>");
      writetofile("\t\t\t\t<Enabled>" + componentnode.enabled + "</Enabled>");
      writetofile("\t\t\t\t<Width>" + componentnode.width + "</Width>");
      writetofile("\t\t\t\t<Height>" + componentnode.height + "</Height>");
      writetofile("\t\t\t\t<X>" + componentnode.x + "</X>");
      writetofile("\t\t\t\t<Y>" + componentnode.y + "</Y>");
      writetofile("\t\t\t</Component>");
   }

   /**
    * Collects leaf components depth-first into tempvect: empty containers and non-containers are
    * added, non-empty containers are descended into.
    */
   public Vector TraverseContainer(Component cont1)
   {
      Container cp = (Container) cont1;
      if (cp.getComponentCount() <= 0)
      {
         tempvect.addElement(cont1);
      }
      Component comp[] = cp.getComponents();
      for (int i = 0; i < comp.length; i++)
      {
         if (comp[i] != null)
         {
            if (comp[i] instanceof Container)
            {
               if ((((Container) comp[i]).getComponentCount()) > 0)
               {
                  TraverseContainer(comp[i]);
               }
               else
               {
                  tempvect.addElement(comp[i]);
               }
            }
            else
            {
               tempvect.addElement(comp[i]);
            }
         }
      }
      return tempvect;

   }

   public void extractmenu(JMenuBar mb)
   {
      int count = mb.getMenuCount();

      for (int k = 0; k < count; k++)
      {
         writemenu_file(mb.getMenu(k));

         TMenu(mb.getMenu(k));
         writetofile("\t\t</Menu>");
         writetofile("\t\t</Component>");
      }
   }

   /**
    * For extracting menu inforamtion from GUI
    */
   public void TMenu(JMenu menu)
   {
      int m = menu.getItemCount();
      for (int i = 0; i < m; i++)
      {
         if (menu.getItem(i) != null)
         {

            if (menu.getItem(i).getClass().getName().equals("javax.swing.JMenu"))
            {

               writemenu_file(((JMenu) menu.getItem(i)));
               TMenu((JMenu) menu.getItem(i));
               writetofile("\t\t</Menu>");
               writetofile("\t\t</Component>");
            }
            else
            {
               writemenuitem_file(menu.getItem(i));
            }
         }
      }
   }

   /**
    * Opens tags that the caller must close after writing the items.
    */
   public void writemenu_file(JMenu jm)
   {
      writetofile("\t\t<Component>");
      // For Menu
      writetofile("\t\t<Menu>");
      // For Getting Title Name.
      writetofile("\t\t\t<Title>" + Util.formatAsXML(String.valueOf(jm.getText())) + "</Title>");
   }

   public void writemenuitem_file(JMenuItem jmenuitem)
   {
      writetofile("\t\t\t<Component>");
      String item = jmenuitem.getText();
      writetofile("\t\t\t\t<Item>" + Util.formatAsXML(String.valueOf(item)) + "</Item>");
      writetofile("\t\t\t</Component>");
   }
}
