package instr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import query.FileWalker;

//  remove instrumentation from a Java program

public final class uninstr implements InstrConstants {
  private uninstr() {
  }

  public static String copyright = "Copyright (C) 1998 Example Author " +
                                   "Software.  All Rights Reserved.";
  private static final char[] instr1_vec = "/*_I*/".toCharArray();
  private static final char[] instr2_vec = "/*I_*/".toCharArray();
  private static final int pattlen = instr1_vec.length;

  //  read a file into a vector of lines

  private static boolean read_lines(String filename, Vector v) {
    try {
      FileReader fr = new FileReader(filename);
      BufferedReader br = new BufferedReader(fr);
      try {
        String s = null;
        while ((s = br.readLine()) != null) {
          v.addElement(s);
        }
      } finally {
        br.close();
      }
      return true;
    } catch (Throwable e) {
      System.err.println(e);
      return false;
    }
  }

  //  remove instrumentation code from a source line
  //  this is a little tricky because /*_I*/ and /*I_*/ can "nest",
  //  in case instrumentation code is further instrumented or
  //  otherwise passed through another Java preprocessor

  public static String removeInstr(String s) {
    boolean found_sep;
    int i, j;
    // Lines without an opening marker are returned unchanged.
    if (s.indexOf("/*_I*/") == -1) {
      return s;
    }
    StringBuffer sb = new StringBuffer();
    char c;
    int len = s.length();
    int nest = 0;

    for (i = 0; i < len; i++) {
      c = s.charAt(i);
      if (c == '/') {
        found_sep = false;

        //  look for /*_I*/

        for (j = 1; j < pattlen; j++) {
          if (i+j >= len) {
            break;
          }
          if (s.charAt(i+j) != instr1_vec[j]) {
            break;
          }
        }
        if (j == pattlen) {
          found_sep = true;
          nest++;
          // Skips the marker; the loop's own increment moves past its last character.
          i += pattlen-1;
        } else {

          //  look for /*I_*/

          for (j = 1; j < pattlen; j++) {
            if (i+j >= len) {
              break;
            }
            if (s.charAt(i+j) != instr2_vec[j]) {
              break;
            }
          }
          if (j == pattlen) {
            found_sep = true;
            // Markers may nest, so text is kept only while nest is back at 0; an unmatched closer
            // drops nest below 0 and hides the rest of the line.
            nest--;
            i += pattlen-1;
          }
        }
        if (found_sep) {
          continue;
        }
      }
      if (nest == 0) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  //  write a vector of lines back to a file

  private static void write_lines(String filename, Vector v) {
    try {
      FileWriter fw = new FileWriter(filename);
      BufferedWriter bw = new BufferedWriter(fw);
      try {
        int len = v.size();
        for (int i = 0; i < len; i++) {
          // Each line is stripped as it is written, and the file is rewritten even if nothing
          // changed.
          bw.write(removeInstr((String) v.elementAt(i)));
          bw.newLine();
        }
      } finally {
        bw.close();
      }
    } catch (Throwable e) {
      System.err.println(e);
    }
  }

  //  print usage message

  private static void usage() {
    System.err.print("usage: [-verbose] dir1|file1.java ");
    System.err.println("[dir2|file2.java] ...");
    System.exit(1);
  }

  //  main routine

  public static void main(String args[]) {
    int i, j;
    FileWalker fw;
    boolean verbose = false;

    for (i = 0; i < args.length; i++) {
      if (args[i].charAt(0) != '-') {
        break;
      }
      if (args[i].equals("-verbose")) {
        verbose = true;
      }
    }

    // At least one directory or file is required after the options.
    if (i == args.length) {
      usage();
    }

    String roots[] = new String[args.length-i];
    for (j = 0; j < roots.length; j++) {
      roots[j] = args[i++];
    }

    fw = new FileWalker(roots);

    String filename = null;
    while ((filename = fw.getNext()) != null) {
      if (verbose) {
        System.err.println(filename + "...");
      }
      Vector v = new Vector(256);
      // A file that cannot be read whole is left as it is.
      if (read_lines(filename, v)) {
        write_lines(filename, v);
      }
    }
  }
}
