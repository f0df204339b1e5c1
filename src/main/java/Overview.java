import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A small map of the whole poster: every window shrunk to fit, and the rectangle of the part the
 * viewport shows. It follows the viewport as it scrolls; a click or drag in it centres the
 * viewport there.
 */
public class Overview extends JComponent implements ChangeListener {
    static final Dimension SIZE = new Dimension(160, 100);
    int posterScaleBase = 100;
    double posterScale = 1.0;
    Vector allObjects = new Vector();
    HashMap bounds = new HashMap();
    /**
     * This is 1×1 until setPosterDimension runs, so factor() never divides by zero.
     */
    Dimension posterDimension = new Dimension(1, 1);
    JViewport viewport;
    Poster poster;

    Overview() {
	setPreferredSize(SIZE);
	setMinimumSize(SIZE);
	setMaximumSize(SIZE);
	MouseAdapter scroller = new MouseAdapter() {
	    public void mousePressed(MouseEvent e) { scrollTo(e.getPoint()); }
	    public void mouseDragged(MouseEvent e) { scrollTo(e.getPoint()); }
	};
	addMouseListener(scroller);
	addMouseMotionListener(scroller);
    }

    public void setPosterScaleBase(int base) { posterScaleBase = base; }
    public void setAllObjects(Vector objects) { allObjects = objects; }

    /** Works the poster's unscaled size out from the objects, as the poster lays them out. */
    public void setPosterDimension() {
	bounds = Poster.layout(allObjects);
	posterDimension = Poster.extent(bounds);
    }

    public void setViewport(JViewport viewport) {
	this.viewport = viewport;
	viewport.addChangeListener(this);
    }

    public void setPoster(Poster poster) {
	this.poster = poster;
	posterScale = poster.getScale();
	repaint();
    }

    public void setPosterScale(int sliderValue) {
	// Slider 0 gives scale 1.0. With base 100, slider 100 gives 100 / 200 = 0.5.
	posterScale = (double) posterScaleBase / (sliderValue + posterScaleBase);
	repaint();
    }

    public void stateChanged(ChangeEvent e) { repaint(); }

    /** Overview pixels per unscaled poster pixel. */
    double factor() {
	// One factor for both axes keeps proportions. For example, a 1600×800 poster in 160×100 gives
	// min(0.1, 0.125) = 0.1.
	return Math.min((double) getWidth() / posterDimension.width,
			(double) getHeight() / posterDimension.height);
    }

    /** The part the viewport shows, in overview pixels. */
    Rectangle visibleRect() {
	Rectangle v = viewport.getViewRect();
	// Viewport coordinates are in scaled poster pixels, so dividing by posterScale gives unscaled
	// ones. For example, with scale 0.5 and factor 0.1, view x 200 maps to 40.
	double f = factor() / posterScale;
	return new Rectangle((int) (v.x * f), (int) (v.y * f), (int) (v.width * f), (int) (v.height * f));
    }

    /** Centres the viewport on the poster point under an overview point. */
    void scrollTo(Point p) {
	if (viewport == null) {
	    return;
	}
	// This is the inverse of visibleRect's factor, mapping overview pixels back to scaled poster
	// pixels.
	double f = posterScale / factor();
	Dimension view = viewport.getViewSize();
	Dimension extent = viewport.getExtentSize();
	int x = (int) (p.x * f) - extent.width / 2;
	int y = (int) (p.y * f) - extent.height / 2;
	// Clamped so the view never scrolls past either edge. When the view is narrower than the
	// extent, max gives 0.
	x = Math.max(0, Math.min(x, view.width - extent.width));
	y = Math.max(0, Math.min(y, view.height - extent.height));
	viewport.setViewPosition(new Point(x, y));
    }

    protected void paintComponent(Graphics g) {
	g.setColor(Color.white);
	g.fillRect(0, 0, getWidth(), getHeight());
	double f = factor();
	g.setColor(new Color(0, 0, 128));
	for (Iterator it = bounds.entrySet().iterator(); it.hasNext();) {
	    Map.Entry e = (Map.Entry) it.next();
	    if (((GUIObject) e.getKey()).getType().equals("GUI")) {
		Rectangle r = (Rectangle) e.getValue();
		g.drawRect((int) (r.x * f), (int) (r.y * f), (int) (r.width * f), (int) (r.height * f));
	    }
	}
	if (viewport != null) {
	    g.setColor(Color.red);
	    Rectangle v = visibleRect();
	    // Minus one so that a rectangle reaching the component's edge still shows its right and
	    // bottom lines.
	    g.drawRect(v.x, v.y, v.width - 1, v.height - 1);
	}
    }
}
