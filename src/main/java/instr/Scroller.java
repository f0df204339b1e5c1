/*
 * Shows the lines of a text file in an AWT window with a vertical scrollbar and a Close button,
 * optionally with count data per line. The public constructors read the file into an array of
 * lines and pass it, with the counts, to the package-private constructor, which builds and shows
 * the frame. The scrollbar sends its adjustment events to the textarea component. Closing the
 * window or pressing Close disposes the frame; the JVM exits only when the window was started
 * through main.
 */
package instr;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public final class Scroller extends WindowAdapter
implements ActionListener
{
	/**
	 * Set only by main; when true, closing also exits the process and the frame keeps its default
	 * position instead of moving to 50,350.
	 */
	private static boolean standalone = false;

	// components

	private Frame frame;
	private Scrollbar scrollbar;
	private Button closeButton;
	private Panel panel;
	private textarea textArea;

	// number of visible lines

	private static final int VISIBLE_LINES = 16;

	// shutdown

	private void shutdown()
	{
		frame.dispose();
		if (standalone) System.exit(0);
	}

	// window close operation

	public void windowClosing(WindowEvent e)
	{
		shutdown();
	}

	// respond to Close button

	public void actionPerformed(ActionEvent e)
	{
		shutdown();
	}

	// read lines from a file

	private static String[] readin(String filename)
		throws IOException
	{
		FileReader fr = new FileReader(filename);
		BufferedReader br = new BufferedReader(fr);
		String s = null;

		Vector v = new Vector(256);

		while ((s = br.readLine()) != null)
			v.addElement(s);

		br.close();

		String s1[] = new String[v.size()];
		for (int i = 0; i < s1.length; ++i)
			s1[i] = (String) v.elementAt(i);

		return s1;
	}

	// create components

	Scroller(String title, String[] s1, int[][] counts)
	{
		frame = new Frame(title);
		frame.addWindowListener(this);

		// text area, scrollbar, Close button, panel

		textArea = new textarea(s1, VISIBLE_LINES, counts);

		scrollbar = new Scrollbar(Scrollbar.VERTICAL);
		scrollbar.addAdjustmentListener(textArea);
		// The scrollbar runs from 0 to the index of the last line and shows 16 lines at a time,
		// the same count the textarea is built with.
		scrollbar.setMaximum(s1.length - 1);
		scrollbar.setVisibleAmount(VISIBLE_LINES);

		closeButton = new Button("Close");
		closeButton.addActionListener(this);

		panel = new Panel();
		panel.setLayout(new BorderLayout());
		panel.add("South", closeButton);
		panel.add("Center", textArea);
		panel.add("East", scrollbar);

		frame.add(panel);

		frame.pack();

		// set location

		if (!standalone) frame.setLocation(50, 350);

		// display

		frame.setVisible(true);
	}

	// constructors

	public Scroller(String filename)
		throws IOException
	{
		// Passes null for the counts, so only the file's lines are given to the window.
		this(filename, readin(filename), null);
	}

	public Scroller(String filename, int[][] counts)
		throws IOException
	{
		this(filename, readin(filename), counts);
	}


	// top-level entry

	public static void main(String[] argv)
	{
		standalone = true;

		try
		{
			new Scroller(argv[0]);
		}
		catch (Throwable e)
		{
			System.err.println(e);
			System.exit(1);
		}
	}
}
