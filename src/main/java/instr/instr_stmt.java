/*
 * Rewrites Java sources in place so that a run counts how often methods, constructors and some
 * statements execute, then generates a _prof/prof.java class that holds the counters and their
 * source locations. main parses each named file or directory through FileWalker, and instr walks
 * each tree, attaching counter code as annotations before n.print writes the tree back out. Each
 * counter added appends one file name and one line number to the two static Vectors. A counter's
 * index is the Vector size when its code is built, so building the code and appending to the
 * Vectors must stay paired and in that order.
 */
package instr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Vector;

import query.CommentList;
import query.Constants;
import query.FileWalker;
import query.Node;
import query.Parse;

public final class instr_stmt
implements Constants, InstrConstants
{
	private instr_stmt() {}

	public static String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// default name of file for profile data

	private static String profdata = InstrConstants.profdata;

	// default instr directory

	private static String profdir = null;

	// Vectors for saving instrumentation information

	private static Vector save_instr1 = new Vector(256);
	/**
	 * save_instr1 holds file names and save_instr2 line numbers; entry k of both describes counter
	 * cnt[k], so the two always grow together.
	 */
	private static Vector save_instr2 = new Vector(256);

	// instrument a file

	private static void instrument(String filename, Node n,
		CommentList cl, Writer w)
	{
		instr(filename, n, n.getType());
		n.print(cl, w);
	}

	// get instrument code

	private static String getinstr(boolean braces)
	{
		// The index is the number of counters saved so far, so this must be called before the
		// matching addElement; with three counters recorded, the code is _prof.prof.cnt[3]++;
		// inside the instrumentation markers, preceded by an opening brace when braces is true.
		return InstrConstants.instr1 +
			(braces ? "{" : "") +
			"_prof.prof.cnt[" + save_instr1.size() + "]++;" +
			InstrConstants.instr2;
	}

	// instr - instrument a statement

	private static void instr(String filename, Node n, int par)
	{
		// stop at terminal

		if (n.isTerm()) return;

		int t = n.getType();

		// method

		Node m = null;

		// Only a method with a body (a 190 node) gets a counter, recorded at the line of its 177
		// node.
		if (
			(t == 176) &&
			((m = n.find(190)) != null)
			)
		{
			// insert instrument code

			m.getChild(0).setAnnotation(null, getinstr(false));

			// save copy

			save_instr1.addElement(filename);

			Node h = n.find(177);
			int ln = h.getLn();

			save_instr2.addElement(new Integer(ln));
		}
		else
			// constructor

			if (t == 180)
			{
				boolean formals = false;

				Node args = n.find(181);
				Node last = null;

				if (args != null)
				{
					last = args.getLast();
					formals = true;
				}
				else
					last = n.find(73);

				// With formals the counter goes on the last node of the 181 node, otherwise on the
				// 73 node.
				last.setAnnotation(null, getinstr(false));

				// copies

				save_instr1.addElement(filename);

				Node id = n.find(68);
				int ln = id.getLn();

				save_instr2.addElement(new Integer(ln));

				if (formals)
				{
					// A second counter after the same token: after the explicit constructor
					// invocation, both run.
					last.setAnnotation(null, getinstr(false));
					// This second counter gets the next index, one above the first, and is
					// recorded at the line of last, which may differ from the constructor name's
					// line.
					save_instr1.addElement(filename);

					ln = last.getLn();
					save_instr2.addElement(new Integer(ln));
				}
			}
			else
				// counter placed before the statement

				if (
					(t == 192) &&
					(par == 191)
					)
				{
					Node n1 = n.getFirst();
					n1.setAnnotation(getinstr(false), null);

					// copies

					save_instr1.addElement(filename);
					save_instr2.addElement(new Integer(n.getLn()));
				}
			else
				// counter placed inside added braces around the node

				if (
					(t == 188) &&
					(par != 189) &&
					(n.getChild(0).getType() != 190)
					)
				{
					// The same counter code opens a brace before the first token and a closing
					// brace follows the last token, so the node becomes a block whose first
					// statement is the counter.
					Node n1 = n.getFirst();
					String instr = getinstr(true);

					n1.setAnnotation(instr, null);

					n1 = n.getLast();
					n1.setAnnotation(null, instr1 + "}" + instr2);

					// copies

					save_instr1.addElement(filename);
					save_instr2.addElement(new Integer(n.getLn()));
				}

		// do recursive calls

		for (int i = 0, size = n.getNumChildren(); i < size; ++i)
			instr(filename, n.getChild(i), n.getType());
	}

	// handle backslashes in file names

	private static String backslash(String s)
	{
		// Doubles each backslash so the name can sit inside a Java string literal in the generated
		// source; a\b becomes a\\b.
		if (s.indexOf('\\') == -1) return s;

		StringBuffer b = new StringBuffer();

		for (int i = 0, len = s.length(); i < len; ++i)
		{
			char c = s.charAt(i);
			if (c == '\\') b.append("\\\\");
			else b.append(c);
		}

		return b.toString();
	}

	// generate output for instrument dump file

	private static void instr_dump(boolean append)
	{
		// Without -profdir the _prof directory is made in the current directory.
		String prefix = (profdir == null) ? "" :
			profdir + File.separator;

		// make sure _prof directory exists

		String dir = prefix + "_prof";
		File f = new File(dir);

		if (!f.isDirectory())
		{
			try {f.mkdir();}
			catch (Throwable e)
			{
				System.err.println("cannot create _prof dir");
				System.exit(1);
			}
		}

		dir += File.separatorChar;

		// generate file

		try
		{
			FileWriter fw = new FileWriter(dir + "prof.java");
			BufferedWriter bw = new BufferedWriter(fw);
			String s = null;

			int size = save_instr1.size();

			bw.write("package _prof;\n");
			bw.write("public class prof {\n");

			// The counters are written by a shutdown hook, so the profile file appears when the
			// program exits.
			bw.write("\t{\n\t\tRuntime.getRuntime().addShutdownHook(new Thread() {public void run() {write();}});\n\t}\n");

			// Creating this static instance runs the instance initializer when the class is
			// initialized, which registers the shutdown hook.
			bw.write("\tpublic static prof x = new prof();\n");

			bw.write("\tpublic static void write()\n");
			bw.write("\t{\n");

			// Passing true makes ProfData expand the grouped file names by using the negative
			// entries in lns.
			bw.write("\t\tinstr.ProfData p = " +
				"new instr.ProfData(files, lns, cnt, true);\n");

			String appendStr = append ? "true" :
				"false";

			bw.write("\t\tp.writeOut(\"" + backslash(profdata) + "\", " +
				appendStr + ");\n");

			bw.write("\t}\n");

			bw.write("\tpublic void finalize()\n");
			bw.write("\t{\n");
			bw.write("\t\twrite();\n");
			bw.write("\t}\n");

			bw.write("\tpublic static int cnt[] = new int[" + size +
				"];\n");
			bw.write("\tpublic static final String files[] = {\n");

			// one entry per run of the same file name

			String prev = "";

			// Consecutive counters from one source file share one entry; counters from A, A, B
			// give files {"A","B"}.
			for (int i = 0; i < size; ++i)
			{
				s = (String) save_instr1.elementAt(i);
				if (!s.equals(prev))
				{
					if (!prev.equals("")) bw.write(",\n");
					prev = s;
					bw.write("\t\t\"" + backslash(s) + "\"");
				}
			}

			bw.write("\n\t};\n");

			bw.write("\tpublic static final int lns[] = {\n");
			s = "";

			for (int i = 0; i < size; ++i)
			{
				String s1 = (String) save_instr1.elementAt(i);
				int ln = ((Integer) save_instr2.elementAt(i)).intValue();
				if (!s1.equals(s))
				{
					s = s1;
					ln = -ln;
				}

				bw.write("\t\t" + ln + ((i + 1 < size) ? "," : "") + "\n");
			}

			bw.write("\t};\n");

			bw.write("}\n");

			bw.close();
		}
		catch (Throwable e)
		{
			System.err.println(e);
			System.exit(1);
		}
	}

	// usage

	private static void usage()
	{
		System.err.print("usage: [-append] [-profdata file] ");
		System.err.print("[-profdir dirname] [-verbose] ");
		System.err.println("dir1|file1.java [dir2|file2.java] ...");
		System.exit(1);
	}

	// top-level entry

	public static void main(String argv[])
	{
		int errors = 0;
		boolean append = false;
		boolean verbose = false;

		int i = 0;

		// details about args

		while (i < argv.length)
		{
			// Options end at the first argument that does not start with a dash; unknown options
			// are ignored, and so are -profdata and -profdir when no value follows.
			if (argv[i].charAt(0) != '-') break;
			if (argv[i].equals("-append")) append = true;
			else
			if (argv[i].equals("-verbose")) verbose = true;
			else
			if (
				argv[i].equals("-profdata") &&
				(i + 1 < argv.length))
			{
				profdata = argv[++i];
			}
			else
			if (
				argv[i].equals("-profdir") &&
				(i + 1 < argv.length))
			{
				profdir = argv[++i];
			}

			++i;
		}

		// At least one file or directory must follow the options.
		if (i == argv.length) usage();

		String[] files = new String[argv.length - i];

		for (int k = 0; k < files.length; ++k)
			files[k] = argv[i++];

		// set up a file walker

		FileWalker fw = new FileWalker(files);
		Parse p = null;

		while ((p = fw.getNextParse()) != null)
		{
			// error

			if (p.getError() != null)
			{
				System.err.println(p.getFile() + ":");
				System.err.println(p.getError());
				++errors;
				continue;
			}

			// instrument

			if (verbose)
				System.err.println(p.getFile() + "...");

			// set up an output Writer

			Writer w = null;
			try
			{
				// Opening the FileWriter empties the source file, which is then rewritten from the
				// parsed tree; files that fail to parse are left unchanged.
				FileWriter fw1 = new FileWriter(p.getFile());
				w = new BufferedWriter(fw1);
			}
			catch (Throwable e)
			{
				System.err.println(e);
				continue;
			}

			// do instrumentation

			instrument(p.getFile(), p.getRoot(), p.getCommentList(), w);

			// close up the file stream

			try {w.close();}
			catch (Throwable e) {System.err.println(e); System.exit(1);}
		}

		// do final instr stuff

		instr_dump(append);

		// The exit status is the number of files that failed to parse; instr_dump has already run,
		// so the counter class covers every instrumented file.
		System.exit(errors);
	}
}
