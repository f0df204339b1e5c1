package instr;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;

import query.CommentList;
import query.Constants;
import query.FileWalker;
import query.Node;
import query.Parse;

//  Program to add simple tracing instrumentation to Java source
//  files

public final class instr_trace implements Constants, InstrConstants {
  private instr_trace() {
  }

  public static String copyright = "Copyright (C) 1998 Example Author " +
                                   "Software.  All Rights Reserved.";

  //  add instrumentation to a parse tree, and print the result

  private static void instrument(String filename, Node n, CommentList cl,
      Writer wr) {
    instr(filename, n, n.getType());
    n.print(cl, wr);
  }

  //  build instrumentation string
  //    add code to print the line that's about to be executed

  private static String getinst(String filename, int ln, boolean brflag) {
    StringBuffer sb = new StringBuffer();
    sb.append("/*_I*/");
    if (brflag) {
      sb.append('{');
    }
    sb.append("instr.InstrUtil.showLine(\"");

    //  escape the file name so it forms a valid string literal

    for (int i = 0; i < filename.length(); i++) {
      char c = filename.charAt(i);
      // Backslashes and quotes in the path are escaped so the generated literal still compiles,
      // e.g. a"b becomes a\"b.
      if (c == '\\' || c == '"') {
        sb.append('\\');
      }
      sb.append(c);
    }
    sb.append("\", ");
    sb.append(ln);
    sb.append(");");
    sb.append("/*I_*/");
    return sb.toString();
  }

  //  add instrumentation code to a parse tree

  private static void instr(String filename, Node n, int parent_type) {
    if (n.isTerm()) {
      return;
    }
    int type = n.getType();
    Node np = null;
    if (type == 176) {
      if ((np = n.find(190)) != null) {

        //  slot in instrumentation at start of method body

        Node nsc = np.getChild(0);
        // The call is annotated after the first child of the body, so it runs on entry; the line
        // number comes from node 177, not from the body.
        nsc.setAnnotation(null, getinst(filename, n.find(177).getLn(),
            false));
      }
    } else if (type == 180) {

      //  labels within switch statements

      Node ntmp = null;
      boolean flag = false;
      Node nsc = n.find(181);
      if (nsc != null) {
        ntmp = nsc.getLast();
        flag = true;
      } else {
        ntmp = n.find(73);
      }

      // 'ntmp' is either the last statement of the last bare block, or
      // it is the switch expression
      //
      ntmp.setAnnotation(null, getinst(filename, n.find(68).getLn(),
          false));
      // When the switch has a trailing block, a second call is added after its last statement
      // using that statement's own line.
      if (flag) {
        ntmp.setAnnotation(null, getinst(filename, ntmp.getLn(), false));
      }
    } else if (type == 192) {
      // Only children of a 191 node get a leading call, so one statement is never instrumented
      // twice by nested parents.
      if (parent_type == 191) {

        // unlabeled statements

        int ln = n.getLn();
        n.getFirst().setAnnotation(getinst(filename, ln, false), null);
      }
    } else if (type == 188 && parent_type != 189 &&
               n.getChild(0).getType() != 190) {

      //  add braces for bare blocks

      n.getFirst().setAnnotation(getinst(filename, n.getLn(), true), null);
      // The closing brace pairs with the opening one from getinst(..., true); both must be added
      // or the output will not compile.
      n.getLast().setAnnotation(null, "/*_I*/}/*I_*/");
    }

    //  loop through children

    int nc = n.getNumChildren();
    // Children are visited after this node is annotated, passing this node's type as their
    // parent_type.
    for (int i = 0; i < nc; i++) {
      instr(filename, n.getChild(i), n.getType());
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
    Parse p;
    Writer wr;
    int numerror = 0;

    for (i = 0; i < args.length; i++) {
      // Option parsing stops at the first argument not starting with '-', and unknown options are
      // ignored; an empty argument throws.
      if (args[i].charAt(0) !=  '-') {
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

    while (true) {
      p = fw.getNextParse();
      if (p == null) {
        break;
      } else if ((p.getError()) != null) {
        System.err.println(p.getFile() + ":");
        System.err.println(p.getError());
        numerror++;
        continue;
      }
      if (verbose) {
        System.err.println(p.getFile() + "...");
      }
      wr = null;
      try {
        // The source file is overwritten in place, so output goes to the file that was just
        // parsed.
        wr = new BufferedWriter(new FileWriter(p.getFile()));
      } catch (Throwable e) {
        System.err.println(e);
        // A file that cannot be opened is skipped but not counted in numerror.
        continue;
      }
      instrument(p.getFile(), p.getRoot(), p.getCommentList(), wr);
      try {
        wr.close();
      } catch (Throwable e) {
        System.err.println(e);
        System.exit(1);
      }
    }
    // The exit status is the number of files that failed to parse.
    System.exit(numerror);
  }
}
