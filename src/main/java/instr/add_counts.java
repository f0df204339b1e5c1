package instr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public final class add_counts
{
	private add_counts() {}

	public static String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// default name of file for profile data

	private static String profdata = InstrConstants.profdata;

	// process a file, write out new information

	private static int process(String filename, int[][] counts)
	{
		try
		{
			// read lines in

			FileReader fr = new FileReader(filename);
			BufferedReader br = new BufferedReader(fr);
			Vector v = new Vector();
			String s = null;

			while ((s = br.readLine()) != null)
				v.addElement(s);

			br.close();

			// write lines out, processing count data below

			FileWriter fw = new FileWriter(filename);
			BufferedWriter bw = new BufferedWriter(fw);

			for (int i = 0, len = v.size(), j = 0; i < len; ++i)
			{
				int lineNum = i + 1;

				// skip counts before current line

				while ((j < counts.length) && (counts[j][0] < lineNum))
					++j;

				// add up count data for current line

				int total = 0;
				boolean found = false;

				while ((j < counts.length) && (counts[j][0] == lineNum))
				{
					total += counts[j][1];
					found = true;
					++j;
				}

				// write line out

				bw.write((String) v.elementAt(i));

				if (found)
					bw.write(
						InstrConstants.instr1 + " " +
						total +
						" " +
						InstrConstants.instr2
						);

				bw.newLine();
			}

			bw.close();
		}
		catch (Throwable e)
		{
			System.err.println(e);
			return 1;
		}

		return 0;
	}

	// usage

	private static void usage()
	{
		System.err.println("usage: [-profdata file] [-verbose]");
		System.exit(1);
	}

	// top-level entry

	public static void main(String argv[])
	{
		// get cmd-line args

		ProfData pd = null;

		int i = 0;
		int errors = 0;
		boolean verbose = false;

		while (
			(i < argv.length) &&
			(argv[i].charAt(0) == '-')
			)
		{
			// Unknown options are skipped; "-profdata" as the last argument is ignored.
			if (argv[i].equals("-verbose"))
				verbose = true;
			else
			if (argv[i].equals("-profdata") && (i + 1 < argv.length))
				profdata = argv[++i];

			++i;
		}

		// Any non-option argument is a usage error, since the file list comes from the profile
		// data.
		if (i < argv.length) usage();

		// read profile data
	
		try {pd = new ProfData(profdata);}
		catch (Throwable e)
		{
			System.err.println("cannot read " + profdata);
			System.exit(1);
		}

		// process files specified in data

		String fileNames[] = pd.getFiles();

		for (i = 0; i < fileNames.length; ++i)
		{
			if (verbose)
				System.err.println(fileNames[i] + "...");

			errors += process(fileNames[i], pd.getOneFile(fileNames[i]));
		}

		// The exit status is the number of files that failed.
		System.exit(errors);
	}
}
