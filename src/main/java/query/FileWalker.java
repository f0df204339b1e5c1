package query;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The .java files under some roots: each root is a .java file or a folder searched recursively,
 * its entries in name order.
 */
public class FileWalker
{
	private Vector files = new Vector();
	private int next = 0;

	public FileWalker(String[] roots)
	{
		for (int i = 0; i < roots.length; ++i)
			add(new File(roots[i]));
	}

	private void add(File f)
	{
		if (f.isDirectory())
		{
			String[] names = f.list();
			// The names are sorted so that the order does not depend on the file system.
			Arrays.sort(names);
			for (int i = 0; i < names.length; ++i)
				add(new File(f, names[i]));
		}
		else if (f.getName().endsWith(".java"))
			files.addElement(f.getPath());
	}

	/** The next file name, or null at the end. */
	public String getNext()
	{
		// Each name is given out once. After the last one, every call returns null.
		return next < files.size() ? (String) files.elementAt(next++) : null;
	}

	/** The parse of the next file, or null at the end. */
	public Parse getNextParse()
	{
		String f = getNext();
		return f == null ? null : new Parse(f);
	}
}
