/*
 * Shows profiler results in an AWT window: main reads the profile data file, lists every profiled
 * source file, and adds an Exit button. A single profview instance listens to the list, the button
 * and the window. Activating a list entry opens a Scroller on that file's data. The static fields
 * are filled in main before the window is shown, and the listeners read them afterwards.
 */
package instr;

import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

//  simple profile results viewer

public final class profview extends WindowAdapter
    implements ActionListener, InstrConstants {
  public static String copyright = "Copyright (C) 1998 Example Author " +
                                   "Software.  All Rights Reserved.";
  private static String profdata = "_prof.out";
  private static List lst;
  private static Button bexit;
  private static ProfData pd = null;
  private static String symf[] = null;

  //  called when the button or the list is activated

  public void actionPerformed(ActionEvent ae) {
    // The Exit button ends the process here, so the list handling below only runs for list
    // activations.
    if (ae.getSource() == bexit) {
      shutdown();
    }
    int i = lst.getSelectedIndex();
    String s = symf[i];
    try {
      new Scroller(s, pd.getOneFile(s));
    } catch (IOException e) {
      System.err.println(e);
    }
  }

  //  shutdown routine

  private static void shutdown() {
    System.exit(0);
  }

  //  called when window is closing

  public void windowClosing(WindowEvent e) {
    shutdown();
  }

  //  print usage error

  private static void usage() {
    System.err.println("usage: [-profdata file]");
    System.exit(1);
  }

  //  main routine

  public static void main(String args[]) {
    int i, j;

    //  process arguments

    for (i = 0; i < args.length; i++) {
      // Options must come first. Unrecognised options are skipped.
      if (args[i].charAt(0) !=  '-') {
        break;
      }
      // A trailing "-profdata" with no value after it is ignored, and the default file is kept.
      if (args[i].equals("-profdata") && i+1 < args.length) {
        profdata = args[++i];
      }
    }

    // Only options are accepted, so any leftover argument is a usage error.
    if (i < args.length) {
      usage();
    }

    //  read the profiler results, insert symbols into list

    try {
      pd = new ProfData(profdata);
      symf = pd.getFiles();
    } catch (Throwable e) {
      System.err.println("cannot read " + profdata);
      System.exit(1);
    }
    int nl = symf.length;
    // The number of visible list rows is clamped to 10 through 25: 40 files gives 25 rows, and 3
    // files gives 10.
    if (nl > 25) {
      nl = 25;
    }
    if (nl < 10) {
      nl = 10;
    }
    lst = new List(nl);
    profview pv = new profview();
    lst.addActionListener(pv);
    for (j = 0; j < symf.length; j++) {
      lst.add(symf[j]);
    }

    //  set up button layout

    bexit = new Button("Exit");
    bexit.addActionListener(pv);
    Panel p = new Panel();
    p.add(lst);
    p.add(bexit);
    Frame f = new Frame("profview");
    f.addWindowListener(pv);
    f.add(p);
    f.pack();
    f.setVisible(true);
  }
}
