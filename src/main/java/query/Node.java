package query;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * A node of the parse tree: a token (a terminal, with its text, line and position in the file)
 * or a nonterminal with children. A token can carry text to print before and after it.
 */
public class Node
{
	/**
	 * Fixed by the constructor: one node type per grammar symbol or token kind.
	 */
	private int type;
	private Vector children;
	private String text;
	private int line;
	/**
	 * Stays -1 for a nonterminal. A token's index selects the comment list entry printed just
	 * before it.
	 */
	private int index = -1;
	private String before;
	private String after;

	Node(int type)
	{
		this.type = type;
		// Only a nonterminal gets a vector, and isTerm tests for exactly that, so the constructor
		// used decides whether the node is a token.
		children = new Vector();
	}

	Node(int type, String text, int line, int index)
	{
		this.type = type;
		this.text = text;
		this.line = line;
		this.index = index;
	}

	void add(Node child)
	{
		children.addElement(child);
	}

	public int getType() {return type;}

	public boolean isTerm() {return children == null;}

	public int getNumChildren() {return isTerm() ? 0 : children.size();}

	/**
	 * Only for a nonterminal: a token has no vector to index.
	 */
	public Node getChild(int i) {return (Node) children.elementAt(i);}

	/** A token's text; null for a nonterminal. */
	public String getString() {return text;}

	/** The first descendant of the type, in pre-order, or null. */
	public Node find(int t)
	{
		// Each child is tested before its subtree, and this node itself is never matched.
		for (int i = 0, n = getNumChildren(); i < n; ++i)
		{
			Node c = getChild(i);
			if (c.type == t) return c;
			Node f = c.find(t);
			if (f != null) return f;
		}
		return null;
	}

	/** The first token under this node (itself for a token), or null. */
	public Node getFirst()
	{
		if (isTerm()) return this;
		for (int i = 0, n = getNumChildren(); i < n; ++i)
		{
			// A nonterminal with no children gives null and is skipped, so empty subtrees do not
			// end the search.
			Node f = getChild(i).getFirst();
			if (f != null) return f;
		}
		return null;
	}

	/** The last token under this node (itself for a token), or null. */
	public Node getLast()
	{
		if (isTerm()) return this;
		for (int i = getNumChildren() - 1; i >= 0; --i)
		{
			Node f = getChild(i).getLast();
			if (f != null) return f;
		}
		return null;
	}

	/** The line of the first token, or 0 when there is none. */
	public int getLn()
	{
		Node f = getFirst();
		return f == null ? 0 : f.line;
	}

	/**
	 * Text printed before and after this token; a null argument leaves that side as it was. A
	 * later annotation nests inside an earlier one: its before text follows the earlier before
	 * text and its after text precedes the earlier after text, so statements that end on the
	 * same token each keep their closing text.
	 */
	public void setAnnotation(String before, String after)
	{
		if (before != null) this.before = this.before == null ? before : this.before + before;
		if (after != null) this.after = this.after == null ? after : after + this.after;
	}

	/** Prints the tokens under this node with the text between them and the annotations. */
	public void print(CommentList cl, Writer w)
	{
		try
		{
			printTokens(cl, w);
			// The list holds one more entry than there are tokens. For tokens 0 to 2, end is 3 and
			// entry 3 is the text after the last token.
			Node last = getLast();
			int end = cl.size() - 1;
			// The trailing text is written only when this subtree ends on the file's last token,
			// or when the tree has no tokens and the list has only that one entry.
			if ((last == null && isTerm() == false && end == 0) ||
				(last != null && last.index == end - 1))
				w.write(cl.get(end));
		}
		catch (IOException e)
		{
			// Only the exception's text is kept, not its stack trace.
			throw new RuntimeException(e.toString());
		}
	}

	private void printTokens(CommentList cl, Writer w) throws IOException
	{
		if (isTerm())
		{
			// Order per token: the text before it from the list, then the annotations wrapped
			// around the token text.
			w.write(cl.get(index));
			if (before != null) w.write(before);
			w.write(text);
			if (after != null) w.write(after);
			return;
		}
		for (int i = 0, n = getNumChildren(); i < n; ++i)
			getChild(i).printTokens(cl, w);
	}
}
