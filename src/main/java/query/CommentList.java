package query;

import java.util.Vector;

/**
 * The text between tokens: element i is what stands before token i (white space and comments),
 * the last element what follows the last token. With the tokens it gives back the file exactly.
 */
public class CommentList
{
	private Vector gaps = new Vector();

	void add(String gap)
	{
		// There is one gap per token plus the trailing one, so size() is the token count plus one.
		gaps.addElement(gap);
	}

	/** The text before token i; i equal to the token count gives the text after the last one. */
	public String get(int i)
	{
		// An index past the last gap throws ArrayIndexOutOfBoundsException.
		return (String) gaps.elementAt(i);
	}

	public int size()
	{
		return gaps.size();
	}
}
