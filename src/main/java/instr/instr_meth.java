package instr;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Stack;

import query.CommentList;
import query.Constants;
import query.FileWalker;
import query.Node;
import query.NodeWalker;
import query.Parse;

public final class instr_meth
implements Constants, InstrConstants
{
	private instr_meth() {}

	public static String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// build stack of names and file name (global)

	private static Stack declstack;
	private static String currentFile;

	private static void instrument(String f, Node n,
		CommentList cl, Writer w)
	{
		currentFile = f;
		declstack = new Stack();

		find_methods_ctors(n);

		n.print(cl, w);
	}

	// find the methods and constructors, keep track of class names

	private static void find_methods_ctors(Node n)
	{
		// check for end of recursion

		if (n.isTerm()) return;

		// see if we need to pop the stack when we're done

		boolean pop = false;

		int type = n.getType();

		// class -- push class name on stack

		if ((type == 163) || (type == 169))
		{
			pop = true;
			declstack.push(
				n.getChild(1).getString()
				);
		}

		// method -- call instr_method

		if (type == 176)
		{
			pop = true;
			Node m = n.find(177);
			Node id = m.getChild(0);
			// The member name stays on the stack while its body is walked, so a class declared
			// inside gets the method name in its prefix too.
			declstack.push(id.getString());

			// instrument the method

			instr_method(n, getqualified());
		}

		// ctor -- call instr_ctor

		if (type == 180)
		{
			pop = true;
			Node id = n.find(68);
			declstack.push(id.getString());

			// instrument the ctor

			instr_ctor(n, getqualified());
		}

		// recursive calls

		for (int i = 0, len = n.getNumChildren(); i < len; ++i)
			find_methods_ctors(n.getChild(i));

		// pop stack element if necessary

		if (pop) declstack.pop();
	}

	// get qualified name

	private static String getqualified()
	{
		StringBuffer b = new StringBuffer();

		for (int i = 0, len = declstack.size(); i < len; ++i)
		{
			if (i >= 1) b.append('.');
			b.append(declstack.elementAt(i));
		}

		return b.toString();
	}

	// get instrumentation

	private static String getinst(int lineno, Node n, String qualified)
	{
		StringBuffer b = new StringBuffer();
		b.append(instr1);

		// Builds a statement that prints the qualified name and each parameter, e.g. for m(int a,
		// int b): System.out.println("C.m("+"a="+a+" "+"b="+b+")"); lineno is not used.
		b.append("System.out.println(\"" + qualified + "(\"");

		// find formal parameters and generate code for each one

		NodeWalker nw = new NodeWalker(n, 173);

		for (Node n1 = null, n2 = null; (n1 = nw.getNext()) != null; )
		{
			// n2 only records that a previous parameter exists, to put a space between pairs.
			if (n2 != null) b.append("+\" \"");

			String s = n1.getChild(0).getString();
			b.append("+\"" + s + "=\"+" + s);

			n2 = n1;
		}

		// closing paren

		b.append("+\")\"");

		b.append(");");

		b.append(instr2);
		return b.toString();
	}

	// instrument a method

	private static void instr_method(Node n, String qualified)
	{
		Node n1 = null;

		// check if the method has a body

		if ((n1 = n.find(190)) != null)
		{
			Node bs1 = n1.getChild(0);

			// get line number from the declarator

			Node n2 = n.find(177).find(178);
			int ln = n2.getLn();

			// set instrumentation

			bs1.setAnnotation(null, getinst(ln, n2, qualified));
		}
	}

	// instrument a constructor

	private static void instr_ctor(Node n, String qualified)
	{
		// find the parameter list, or fall back to node 73

		Node n1 = n.find(181);
		Node n2 = null;

		if (n1 != null) n2 = n1.getLast();
		else n2 = n.find(73);

		// set annotation on n2

		String s = getinst(n.find(68).getLn(),
			n.find(178), qualified);
		n2.setAnnotation(null, s);
	}

	// usage

	private static void usage()
	{
		System.err.print("usage: [-verbose] dir1|file1.java ");
		System.err.println("[dir2|file2.java] ...");
		System.exit(1);
	}

	// top-level entry

	public static void main(String argv[])
	{
		// get cmd-line args

		int i = 0;
		int errors = 0;
		boolean verbose = false;

		while (
			(i < argv.length) &&
			(argv[i].charAt(0) == '-')
			)
		{
			if (argv[i].equals("-verbose")) verbose = true;

			++i;
		}

		// At least one file or directory is required after the options.
		if (i == argv.length) usage();

		String files[] = new String[argv.length - i];
		for (int j = 0; j < files.length; ++j)
			files[j] = argv[i++];

		// set up a file walker

		FileWalker fw = new FileWalker(files);

		for (Parse p = null; (p = fw.getNextParse()) != null; )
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

			Writer w = null;
			try
			{
				// The source is rewritten in place, so the file is truncated before printing; a
				// failure there skips the file without counting an error.
				FileWriter fw1 = new FileWriter(p.getFile());
				w = new BufferedWriter(fw1);
			}
			catch (Throwable e)
			{
				System.err.println(e);
				continue;
			}

			instrument(p.getFile(), p.getRoot(), p.getCommentList(), w);

			try {w.close();}
			catch (Throwable e) {System.err.println(e); System.exit(1);}
		}

		System.exit(errors);
	}
}
