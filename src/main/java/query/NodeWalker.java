package query;

import java.util.Vector;

/**
 * Gives each node of one type under a root, in pre-order, then null.
 */
public class NodeWalker
{
	private Vector found = new Vector();
	private int next = 0;

	public NodeWalker(Node root, int type)
	{
		// A null root gives a walker that returns null at once.
		if (root != null) collect(root, type);
	}

	private void collect(Node n, int type)
	{
		// The root itself is never collected. Nodes are gathered here, so later changes to the
		// tree are not seen.
		for (int i = 0, size = n.getNumChildren(); i < size; ++i)
		{
			Node c = n.getChild(i);
			if (c.getType() == type) found.addElement(c);
			collect(c, type);
		}
	}

	public Node getNext()
	{
		// Returns null after the last node, and on every later call.
		return next < found.size() ? (Node) found.elementAt(next++) : null;
	}
}
