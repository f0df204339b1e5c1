import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class Win32Hook1 extends Thread
{
   boolean flag = true;

   boolean outflag = false;

   // Output file
   BufferedWriter out;

   String returntext;

   JTextArea outputArea;

   Vector title;

   JavaCaptureReplay recap;

   static
   {
      System.loadLibrary("Win32Hook1");
   }

   /**
    * start() runs native code once title and outputArea are set, so callbacks never see them null.
    */
   public Win32Hook1(Display display, JavaCaptureReplay recap)
   {
      this.recap = recap;
      title = new Vector();
      outputArea = display.ja;
      start();

   }

   // Overridden run method for writing hook procedure
   public native void run();

   public native void installFocusEventHook();

   public native void unInstallFocusEventHook();

   // Called in Java Class to set the boolean flag.
   public void setflag(boolean flag)
   {
      this.flag = flag;
   }

  
   // Called in Java Class for setting File.
   // Used for writing file in oracle mode.
   public void setfile(BufferedWriter out1)
   {
      out = out1;
   }

   public void writetofile(String str)
   {
      try
      {
         out.write(str, 0, str.length());
         out.newLine();
      }
      catch (IOException e)
      {
         JOptionPane.showMessageDialog(null, e, "Error",
               JOptionPane.ERROR_MESSAGE);
         stop();
         System.exit(0);
      }
   }

   // Called from the native hook with the title of the focused window.
   public void focusEventHook(String str)
   {
      try
      {
         // if any activation of focus occurs, write the title
         // to the output file.
         if (flag == true)
         {
            while (recap.writeflag != true)
            {
               recap.writeflag = true;
               writetofile("\t<OracleInfo>");
               writetofile("\t\t<Wait>" + str + "</Wait>");
               writetofile("\t</OracleInfo>");
               outputArea.setCaretPosition(outputArea.getText().length());
               outputArea.append("\n");
               outputArea.append(str);
            }

         }

         // Titles are collected for titlevector() only while setoutputflag(true) is in effect.
         if (outflag == true)
         {
            title.addElement(str);
         }

      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(null, e, "Error",
               JOptionPane.ERROR_MESSAGE);
         stop();
         System.exit(0);

      }

   }

   // This function is used for installed focus event hook.
   public void install()
   {
      installFocusEventHook();
   }

   /**
    * Clears all collected titles.
    */
   public void windowtext()
   {
      while (title.size() > 0)
      {
         title.removeElementAt(title.size() - 1);
      }
   }

   public int vectsize()
   {
      return title.size();
   }

   /**
    * Copies titles from index val1 onward into an array of at least 10; unused slots stay null.
    */
   public String[] titlevector(int val1)
   {
      int i = 0;
      String[] records = new String[Math.max(10, title.size() - val1)];

      for (int j = val1; j < title.size(); j++)
      {
         records[i] = new String((String) title.elementAt(j));
         i++;
      }
      return records;
   }

   public void setoutputflag(boolean outflag)
   {
      this.outflag = outflag;
   }

   // This function is used to uninstall focus event hook.
   public void uninstall()
   {
      unInstallFocusEventHook();
   }

}
