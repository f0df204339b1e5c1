package instr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ProfData
{
	public static String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// arrays to hold filename, lineno, count data

	private String[] files;
	private int[] lines;
	private int[] count;

	// number of elements in arrays

	private int len;

	// constructor that reads in file data

	public ProfData(String profdata)
		throws IOException
	{
		// open file

		FileReader fr = new FileReader(profdata);
		BufferedReader br = new BufferedReader(fr);
		String s = null;

		// read data into a Vector

		Vector fileVec = new Vector(256);

		while ((s = br.readLine()) != null)
		{
			fileVec.addElement(s);
			++len;
		}

		br.close();

		// create arrays

		files = new String[len];
		lines = new int[len];
		count = new int[len];

		// process file data

		for (int i = 0; i < len; ++i)
		{
			String f = (String) fileVec.elementAt(i);

			StringTokenizer t = new StringTokenizer(f);
			String f1 = t.hasMoreTokens() ? t.nextToken() : null;
			String f2 = t.hasMoreTokens() ? t.nextToken() : null;
			String f3 = t.hasMoreTokens() ? t.nextToken() : null;

			if ((f1 == null) || (f2 == null) || (f3 == null))
			{
				System.err.println("prof file format error");
				System.exit(1);
			}

			// assign to arrays

			files[i] = f1;
			// Each line must be "name line count" separated by whitespace; a non-numeric field
			// throws NumberFormatException out of the constructor.
			lines[i] = Integer.parseInt(f2);
			count[i] = Integer.parseInt(f3);
		}
	}

	// constructor that takes the data that results from counts in
	// an instrumented class

	// fileNames[] - names of files
	// lns[] - line numbers -- negative line number indicates a new file
	// cnt[] - counts of occurrences
	// flag indicates file name and line number data

	public ProfData(String fileNames[], int lns[], int cnt[],
		boolean flag)
	{
		// copy count array values

		len = lns.length;
		int[] count = new int[len];
		System.arraycopy(cnt, 0, count, 0, len);

		// process file names and line numbers

		if (flag)
		{
			String[] newfiles = new String[len];
			int ptr = -1;

			for (int i = 0; i < len; ++i)
			{
				// A negative entry marks the first line of the next file, so fileNames holds one
				// name per run; lns is changed in place to positive values. Example: lns {-3,7,-2}
				// with names {A,B} gives files {A,A,B}.
				if (lns[i] < 0) {lns[i] = -lns[i]; ++ptr;}
				newfiles[i] = fileNames[ptr];
			}

			fileNames = newfiles;
		}

		files = fileNames;
		lines = lns;
		// Only the counts are copied; files and lines may share the caller's arrays.
		this.count = count;
	}

	// get array of filenames

	public String[] getFiles()
	{
		Hashtable h = new Hashtable();
		Vector v = new Vector(16);

		// Names come back in first-seen order with duplicates dropped.
		for (int i = 0; i < len; ++i)
		{
			if (!h.containsKey(files[i]))
			{
				h.put(files[i], "");
				v.addElement(files[i]);
			}
		}

		String[] sarray = new String[v.size()];
		for (int i = 0; i < sarray.length; ++i)
			sarray[i] = (String) v.elementAt(i);

		return sarray;
	}

	// write data out

	public synchronized void writeOut(String profdata, boolean append)
	{
		// if appending, then get counts from file and add to existing
		// count values

		if (append)
		{
			// read data from file

			ProfData pd = null;
			try {pd = new ProfData(profdata);} catch (Throwable e) {}

			// Merging goes by index, so the file must come from the same instrumentation with the
			// same entry count; a missing or unreadable file is ignored and the counts are written
			// fresh.
			if ((pd != null) && (pd.files.length != len))
			{
				System.err.println("bad length for prof file");
				System.exit(1);
			}

			// merge counts

			if (pd != null)
				for (int i = 0; i < len; ++i)
					count[i] += pd.count[i];
		}

		// write data to file

		try
		{
			FileWriter fw = new FileWriter(profdata);
			BufferedWriter bw = new BufferedWriter(fw);

			for (int i = 0; i < len; ++i)
			{
				bw.write(files[i] + " " + lines[i] + " " + count[i]);
				bw.newLine();
			}

			bw.close();
		}
		catch (Throwable e)
		{
			System.err.println(e);
			System.exit(1);
		}
	}

	// get line/count data for a specific file
	// returns a two-dimensional array

	public int[][] getOneFile(String filename)
	{
		int cnt = 0;
		int start = -1;
		int end = -1;

		// find the start and end entries corresponding to the filename

		for (int i = 0; i < len; ++i)
		{
			if (files[i].equals(filename))
			{
				++cnt;
				if (start == -1) start = i;
				end = i;
			}
			else
			{
				// Only the first contiguous run for the name is returned, so entries for one file
				// must be adjacent.
				if (start != -1) break;
			}
		}

		int[][] array = new int[cnt][2];

		if (cnt > 0)
			for (int i = start, j = 0; i <= end; ++i, ++j)
			{
				array[j][0] = lines[i];
				array[j][1] = count[i];
			}

		return array;
	}
}
