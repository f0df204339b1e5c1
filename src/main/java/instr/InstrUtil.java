package instr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

public class InstrUtil
{
	private InstrUtil() {}

	public static String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// cache of files -- Vector of source lines

	private static Hashtable cache = new Hashtable();

	// read contents of file into a Vector of Strings

	private static Vector readin(String filename)
	{
		Vector v = new Vector();

		try
		{
			FileReader fr = new FileReader(filename);
			BufferedReader br = new BufferedReader(fr);
			String s = null;

			while ((s = br.readLine()) != null) v.addElement(s);

			br.close();
		}
		catch (Throwable e) {}

		return v;
	}

	// show a line from a file

	public static synchronized void showLine(String filename, int ln)
	{
		Vector v = (Vector) cache.get(filename);
		// Each file is read once and kept for the life of the program, so later edits to it are
		// not seen; an unreadable file caches an empty Vector.
		if (v == null) {v = readin(filename); cache.put(filename, v);}

		System.out.print("[" + filename + " " + ln + "] ");
		// Line numbers start at 1; a line past the end prints only the prefix, and a number of
		// zero or below throws.
		if (ln <= v.size()) System.out.print(v.elementAt(ln - 1));
		System.out.println();
	}
}
