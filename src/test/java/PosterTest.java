import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JViewport;

import org.junit.Test;

public class PosterTest {

    static Poster poster() {
        Poster p = new Poster();
        p.parseConfig(null, true, TestGenerationTest.gui(), TestGenerationTest.efg(), null);
        return p;
    }

    static int count(Poster p, Color c) {
        Dimension d = p.getOverallSize();
        // Ratio 0 paints at full size, so the image matches getOverallSize.
        p.setRatio(0, null);
        BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        p.paint(g);
        g.dispose();
        int n = 0;
        for (int x = 0; x < d.width; x++)
            for (int y = 0; y < d.height; y++)
                if (near(new Color(img.getRGB(x, y)), c))
                    n++;
        return n;
    }

    /** Within a few steps per channel: the picture is a JPEG. */
    static boolean near(Color a, Color b) {
        // The channel differences are summed, and the sum must stay below 30.
        return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen())
                + Math.abs(a.getBlue() - b.getBlue()) < 30;
    }

    @Test
    public void posterLaysOutTheWindowsAndDrawsEachPartByItsFlag() throws Exception {
        File images = TestGenerationTest.tempDir();
        BufferedImage pic = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                pic.setRGB(x, y, Color.green.getRGB());
        File pictures = new File(images, "window pictures");
        pictures.mkdir();
        // The picture is named after the window's title, in the folder handed to parseConfig.
        ImageIO.write(pic, "jpg", new File(pictures, "Settings.jpg"));
        Poster p = new Poster(); // as the applet gives them: names relative to the document base
        p.parseConfig(images.toURI().toURL(), true, TestGenerationTest.gui(), TestGenerationTest.efg(), pictures.getName());
        // two windows side by side: 40 + 500 + 40 + 200 + 40, 40 + 20 + 200 + 40
        assertEquals(new Dimension(820, 300), p.getOverallSize());
        assertEquals(7 + 2, p.getAllObject().size());

        // Each flag hides only its own colour. Flags stay off, so each later check runs with the
        // earlier parts hidden.
        assertTrue(count(p, Color.red) > 0);
        p.setInvokelinkDisplay(false);
        assertEquals(0, count(p, Color.red));
        assertTrue(count(p, Color.blue) > 0);
        p.setEFGDisplay(false);
        assertEquals(0, count(p, Color.blue));
        assertTrue(count(p, Color.darkGray) > 0);
        p.setComponentDisplay(false);
        assertEquals(0, count(p, Color.darkGray));
        // More than 1000 is more than the 400 pixels of one unscaled 20 × 20 copy.
        assertTrue(count(p, Color.green) > 1000);
        p.setGraphDisplay(false);
        assertEquals(0, count(p, Color.green));
    }

    @Test
    public void sliderZoomsOutAndTheOverviewScrollsTheViewport() {
        Poster p = poster();
        p.setScaleBase(100);
        JViewport vp = new JViewport();
        vp.setView(p);
        vp.setExtentSize(new Dimension(200, 100));
        p.setRatio(100, vp);
        // With scale base 100, ratio 100 halves the poster, so 820 × 300 becomes 410 × 150.
        assertEquals(new Dimension(410, 150), p.getPreferredSize());
        p.setRatio(0, vp);
        assertEquals(new Dimension(820, 300), p.getPreferredSize());

        Overview o = new Overview();
        o.setPosterScaleBase(100);
        o.setAllObjects(p.getAllObject());
        o.setPosterDimension();
        o.setViewport(vp);
        o.setPoster(p);
        // 820 / 5 = 164 and 300 / 5 = 60.
        o.setSize(164, 60); // a fifth of the poster
        o.scrollTo(new Point(82, 30));
        // The overview's centre maps to the poster's (410, 150), and a 200 × 100 extent centred
        // there starts at (310, 100). Dividing by 5 gives the visible rectangle.
        assertEquals(new Point(310, 100), vp.getViewPosition());
        assertEquals(new java.awt.Rectangle(62, 20, 40, 20), o.visibleRect());
        o.scrollTo(new Point(164, 60)); // clamped to the far corner
        // The extent's far corner stops at the poster's: 820 − 200 = 620 and 300 − 100 = 200.
        assertEquals(new Point(620, 200), vp.getViewPosition());
        p.setOverview(o);
        p.setRatio(100, vp); // the poster at half size: the same point is half as far
        o.scrollTo(new Point(82, 30));
        // At half size the point is (205, 75), less half the extent, which gives (105, 25).
        assertEquals(new Point(105, 25), vp.getViewPosition());
    }
}
