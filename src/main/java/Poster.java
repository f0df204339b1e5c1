import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * The drawing of a GUI structure: every window as a titled frame, laid out in a grid so that no
 * two overlap; its components and menus as titled boxes; arrows for the edges of the event-flow
 * graph and for the invoke links; and, where the image folder holds one, the window's picture
 * (&lt;imageDir&gt;/&lt;window title&gt;.jpg). The slider value v zooms out: the drawing is
 * drawn at scaleBase / (v + scaleBase).
 */
public class Poster extends JComponent {
    static final int MARGIN = 40;
    static final int TITLE_HEIGHT = 20;
    static final int ITEM_WIDTH = 70;
    static final int ITEM_HEIGHT = 18;

    Vector allObjects = new Vector();
    HashMap bounds = new HashMap();
    EventGraph eventGraph;
    HashMap images = new HashMap();
    Dimension overallSize = new Dimension();
    int scaleBase = 100;
    double scale = 1.0;
    Overview overview;
    boolean componentDisplay = true;
    boolean efgDisplay = true;
    boolean graphDisplay = true;
    boolean invokelinkDisplay = true;

    public void parseConfig(URL base, boolean absolute, String guiFile, String efgFile,
			    String imageDir) {
	XMLParser2 parser = new XMLParser2(guiFile, absolute, base);
	allObjects = parser.getGUIObjects();
	try {
	    if (efgFile != null) {
		// With a document base the file name is resolved against it; without one it is used as a
		// path as given.
		String path = base == null ? efgFile : file(base, efgFile).getPath();
		EventGraphReader reader = new EventGraphReader(path, allObjects);
		if (reader.isSuccess()) {
		    eventGraph = reader.getEventGraph();
		}
	    }
	} catch (Exception e) {
	    System.out.println("Poster: " + e);
	}
	// No file, a failed read or an exception all leave eventGraph null, so the graph is then built
	// from the objects themselves.
	if (eventGraph == null) {
	    EIG eig = new EIG();
	    eig.generateEG(allObjects);
	    eventGraph = eig.getEventGraph();
	}
	bounds = layout(allObjects);
	overallSize = extent(bounds);
	// A null imageDir skips the whole loop. A window without a picture file is drawn without one.
	for (int i = 0; imageDir != null && i < allObjects.size(); i++) {
	    GUIObject o = (GUIObject) allObjects.elementAt(i);
	    if (!o.getType().equals("GUI")) {
		continue;
	    }
	    try {
		String name = imageDir + "/" + o.getPropertyString("Title") + ".jpg";
		File f = base == null ? new File(name) : file(base, name);
		if (f.isFile()) {
		    images.put(o, ImageIO.read(f));
		}
	    } catch (Exception e) {
		System.out.println("Poster: " + e);
	    }
	}
	// Slider value 0 gives scaleBase / scaleBase = 1.0, so the component starts at the unscaled
	// overall size.
	setRatio(0, null);
    }

    /** The file of a name relative to the document base; a name may hold spaces or other characters a URL quotes. */
    static File file(URL base, String name) throws Exception {
	// The name goes in as a URI path so that it is quoted before resolving: "my shot.jpg" becomes
	// "my%20shot.jpg". A base that is not a file URL makes the File constructor throw, and both
	// callers catch that.
	return new File(base.toURI().resolve(new URI(null, null, name, null)));
    }

    /**
     * Unscaled bounds of every object. Windows go into a grid of about as many columns as rows;
     * a component sits at its own position below its window's title bar; objects without a size
     * (menus and their items) go into a bar along the top of the window, items under their menu.
     */
    static HashMap layout(Vector objects) {
	HashMap bounds = new HashMap();
	Vector windows = new Vector();
	for (int i = 0; i < objects.size(); i++) {
	    if (((GUIObject) objects.elementAt(i)).getType().equals("GUI")) {
		windows.add(objects.elementAt(i));
	    }
	}
	// For example 5 windows give 3 columns, with rows of 3 and 2. No windows give 0 columns, but
	// then the loop never runs and the modulo is never taken.
	int columns = (int) Math.ceil(Math.sqrt(windows.size()));
	int x = MARGIN, y = MARGIN, rowHeight = 0;
	HashMap barSlots = new HashMap();
	for (int i = 0; i < windows.size(); i++) {
	    GUIObject w = (GUIObject) windows.elementAt(i);
	    // A new row starts below the tallest window of the row before, so rows never overlap.
	    if (i > 0 && i % columns == 0) {
		x = MARGIN;
		y += rowHeight + MARGIN;
		rowHeight = 0;
	    }
	    // A window without a recorded size still gets one item's room below its title bar.
	    Rectangle r = new Rectangle(x, y, Math.max(w.getXOffset(), ITEM_WIDTH),
					TITLE_HEIGHT + Math.max(w.getYOffset(), ITEM_HEIGHT));
	    bounds.put(w, r);
	    x += r.width + MARGIN;
	    rowHeight = Math.max(rowHeight, r.height);
	}
	// Every other object is placed inside its window's rectangle, so the windows must be placed
	// first in the pass above.
	for (int i = 0; i < objects.size(); i++) {
	    GUIObject o = (GUIObject) objects.elementAt(i);
	    Rectangle win = (Rectangle) bounds.get(o.getWindow());
	    // An object whose window has no rectangle gets no bounds, so it is neither drawn nor
	    // joined by arrows.
	    if (o.getType().equals("GUI") || win == null) {
		continue;
	    }
	    Rectangle r;
	    if (o.getXOffset() > 0 && o.getYOffset() > 0) {
		r = new Rectangle(win.x + o.getX(), win.y + TITLE_HEIGHT + o.getY(),
				  o.getXOffset(), o.getYOffset());
	    } else if (o.getParent() != null && o.getParent().getType().equals("Menu")
		       && bounds.get(o.getParent()) != null) {
		Rectangle menu = (Rectangle) bounds.get(o.getParent());
		// The first item lies one row below its menu. An item missing from its parent's children
		// gets 0 and lands on the menu.
		int below = o.getParent().getChildren().indexOf(o) + 1;
		r = new Rectangle(menu.x, menu.y + below * ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	    } else {
		// Each window's bar fills left to right: slot n starts n * ITEM_WIDTH from the window's
		// left edge.
		Integer slot = (Integer) barSlots.get(win);
		int n = slot == null ? 0 : slot.intValue();
		barSlots.put(win, new Integer(n + 1));
		r = new Rectangle(win.x + n * ITEM_WIDTH, win.y + TITLE_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	    }
	    bounds.put(o, r);
	}
	return bounds;
    }

    /** The size that holds every rectangle of the layout, with a margin. */
    static Dimension extent(HashMap bounds) {
	Rectangle all = new Rectangle();
	for (java.util.Iterator it = bounds.values().iterator(); it.hasNext();) {
	    all = all.union((Rectangle) it.next());
	}
	// The left and top margins are already in the coordinates; this adds the right and bottom
	// ones.
	return new Dimension(all.x + all.width + MARGIN, all.y + all.height + MARGIN);
    }

    public Dimension getOverallSize() { return overallSize; }
    public Vector getAllObject() { return allObjects; }
    public void setOverview(Overview overview) { this.overview = overview; }
    public void setScaleBase(int scaleBase) { this.scaleBase = scaleBase; }
    double getScale() { return scale; }

    /** Draws at scaleBase / (sliderValue + scaleBase) and resizes the view, and the overview, to match. */
    public void setRatio(int sliderValue, JViewport viewport) {
	// For example scaleBase 100 and slider 100 give 0.5. The slider must stay above -scaleBase.
	scale = (double) scaleBase / (sliderValue + scaleBase);
	if (overview != null) {
	    overview.setPoster(this);
	}
	// Rounded up so that the scaled drawing is never cut short by a pixel.
	Dimension d = new Dimension((int) Math.ceil(overallSize.width * scale),
				    (int) Math.ceil(overallSize.height * scale));
	setPreferredSize(d);
	setSize(d);
	revalidate();
	if (viewport != null) {
	    viewport.setViewSize(d);
	}
	repaint();
    }

    public boolean isComponentDisplay() { return componentDisplay; }
    public void setComponentDisplay(boolean b) { componentDisplay = b; }
    public boolean isEFGDisplay() { return efgDisplay; }
    public void setEFGDisplay(boolean b) { efgDisplay = b; }
    public boolean isGraphDisplay() { return graphDisplay; }
    public void setGraphDisplay(boolean b) { graphDisplay = b; }
    public boolean isInvokelinkDisplay() { return invokelinkDisplay; }
    public void setInvokelinkDisplay(boolean b) { invokelinkDisplay = b; }

    protected void paintComponent(Graphics g0) {
	// This is a copy, so the scale set below does not reach the caller's Graphics. It is disposed
	// at the end.
	Graphics2D g = (Graphics2D) g0.create();
	g.setColor(Color.white);
	g.fillRect(0, 0, getWidth(), getHeight());
	g.scale(scale, scale);
	for (int i = 0; i < allObjects.size(); i++) {
	    GUIObject o = (GUIObject) allObjects.elementAt(i);
	    Rectangle r = (Rectangle) bounds.get(o);
	    if (r == null) {
		continue;
	    }
	    if (o.getType().equals("GUI")) {
		Image image = (Image) images.get(o);
		if (graphDisplay && image != null) {
		    // The picture goes first so that the title bar and frame are painted over it.
		    g.drawImage(image, r.x, r.y + TITLE_HEIGHT, r.width, r.height - TITLE_HEIGHT, null);
		}
		g.setColor(new Color(0, 0, 128));
		g.fillRect(r.x, r.y, r.width, TITLE_HEIGHT);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.white);
		g.drawString(o.getPropertyString("Title"), r.x + 4, r.y + TITLE_HEIGHT - 5);
	    } else if (componentDisplay) {
		g.setColor(o.getType().equals("Menu") ? new Color(0, 110, 0) : Color.darkGray);
		g.drawRect(r.x, r.y, r.width, r.height);
		// The baseline stays within the first item row, so a tall component's title sits at its
		// top.
		g.drawString(o.getPropertyString("Title"), r.x + 3, r.y + Math.min(r.height, ITEM_HEIGHT) - 4);
	    }
	}
	// Event-flow arrows join component boxes, so they are drawn only while components are shown.
	if (componentDisplay && efgDisplay) {
	    g.setColor(Color.blue);
	    for (int i = 0; i < eventGraph.getEGSize(); i++) {
		for (int j = 0; j < eventGraph.getEGSize(); j++) {
		    // Self-loops are skipped. Every other pair with a nonzero status gets an arrow.
		    if (i != j && eventGraph.getEventGraphStatus(i, j) != 0) {
			arrow(g, (Rectangle) bounds.get(eventGraph.getEvent(i).getEventObject()),
			      (Rectangle) bounds.get(eventGraph.getEvent(j).getEventObject()));
		    }
		}
	    }
	}
	if (invokelinkDisplay) {
	    g.setColor(Color.red);
	    for (int i = 0; i < allObjects.size(); i++) {
		GUIObject o = (GUIObject) allObjects.elementAt(i);
		if (o.getInvokeeObject() != null) {
		    arrow(g, (Rectangle) bounds.get(o), (Rectangle) bounds.get(o.getInvokeeObject()));
		}
	    }
	}
	g.dispose();
    }

    /** A line from the centre of one box to the nearest point of the other, with a head there. */
    static void arrow(Graphics2D g, Rectangle from, Rectangle to) {
	if (from == null || to == null) {
	    return;
	}
	int x1 = (int) from.getCenterX(), y1 = (int) from.getCenterY();
	// Clamping the source centre into the target gives the target's nearest point. A centre of
	// (100,50) and a box spanning x 200..250, y 0..100 give (200,50).
	int x2 = Math.max(to.x, Math.min(x1, to.x + to.width));
	int y2 = Math.max(to.y, Math.min(y1, to.y + to.height));
	// When the source centre lies inside the target, the arrow aims at the target's centre
	// instead.
	if (x1 == x2 && y1 == y2) {
	    x2 = (int) to.getCenterX();
	    y2 = (int) to.getCenterY();
	}
	g.drawLine(x1, y1, x2, y2);
	double a = Math.atan2(y2 - y1, x2 - x1);
	// Two strokes of 8 units, 0.4 radians either side of the line, pointing back toward the
	// source.
	for (int k = -1; k <= 1; k += 2) {
	    g.drawLine(x2, y2, (int) (x2 - 8 * Math.cos(a + k * 0.4)), (int) (y2 - 8 * Math.sin(a + k * 0.4)));
	}
    }
}
