package com.jgraph.event;

import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphLayoutCache;

import java.util.EventObject;
import java.util.Map;

public class
GraphModelEvent
	extends EventObject
{
	/**
	 * The change described by this event.
	 *
	 * Set by the event source.
	 */

  protected GraphModelChange change;

	/**
	 * Constructs a GraphModelEvent object.
	 *
	 * @param source	event source.
	 * @param change	object representing the change.
	 */

	public
	GraphModelEvent(Object source, GraphModelChange change)
	{
		// EventObject rejects a null source with IllegalArgumentException. A null change is
		// accepted and returned unchanged by getChange.
		super(source);
		this.change= change;
	}

	/**
	 * Returns the change described by this event.
	 *
	 * @return	GraphModelChange object representation.
	 */

	public GraphModelChange
	getChange()
	{
			return change;
	}

	/**
	 * GraphViewChange is the basic interface for changes
	 * that occur to views.
	 */

	public static interface
	GraphViewChange
	{
		public Object
		getSource();

		public Object[]
		getChanged();

		public Map
		getAttributeMap();

		public Object[]
		getContext();
	}
	
	/**
	 * GraphModelChange extends GraphViewChange with the
	 * inserted and removed cells and the views of a change.
	 */

	public static interface
	GraphModelChange
	extends GraphViewChange
	{
		public Object[]
		getInserted();

		public Object[]
		getRemoved();

		/**
		 * Cell views are stored per GraphLayoutCache (the GraphView of older releases), so one change can carry separate views for each
		 * view. getViews takes the same key.
		 */
		public void
		putViews(GraphLayoutCache view, CellView[] views);

		public CellView[]
		getViews(GraphLayoutCache view);
	}

}
