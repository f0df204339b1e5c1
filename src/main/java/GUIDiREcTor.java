/*
 * Opens a Swing window that shows a Poster loaded from a GUI file, an optional event-graph file
 * and an optional image directory. The window also has a toolbar of display toggles, an Overview
 * panel and a vertical zoom slider. main checks the command-line options. The constructor then
 * loads the Poster through parseConfig, links Poster and Overview to each other and to the scroll
 * pane's viewport, and picks a starting zoom from the poster's size. After that, the slider drives
 * poster.setRatio and overview.setPosterScale, and each button flips one Poster display flag,
 * relabels itself and repaints.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GUIDiREcTor extends JFrame implements ChangeListener, ActionListener {

    private int mouseX, mouseY;
    /**
     * The starting value of 500 is replaced in the constructor by (factor+1)*scaleBase, so the
     * slider always reaches one step past the starting zoom.
     */
    private int sliderMin=0,
            sliderMax=500,
 
            sliderValue=0;
    private JSlider slider;
    private JScrollPane jsp;
    private Poster poster;
    private JToolBar toolbar;
    /**
     * Slider units per zoom step, given to both Poster and Overview before any ratio is set; the
     * major ticks every 100 match one step at this default.
     */
    private int scaleBase=100;
    private String guiFileNameString, eventFileNameString, imageDirectoryString;
    private boolean isAbsoluteCoordinate;
    private URL url;
    private JButton efgButton;
    private JButton graphButton;
    private JButton componentButton;
    private JButton invokelinkButton;
    private Overview overview;


    /**
     * Builds and shows the frame; eventFileNameString and imageDirectoryString are null when their
     * options were omitted, and they are passed on unchanged to parseConfig.
     */
    GUIDiREcTor(boolean isAbsoluteCoordinate, String guiFileNameString,
		String eventFileNameString, String imageDirectoryString) {
	super("GUIDiREcTor");
	double w, h;
	int factor;
	
	this.isAbsoluteCoordinate = isAbsoluteCoordinate;
	this.guiFileNameString = guiFileNameString;
	this.eventFileNameString = eventFileNameString;
	this.imageDirectoryString = imageDirectoryString;
	// Closing the window ends the whole process with status 0, whether or not the first exit
	// attempt throws.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		try {
		    System.exit(0);
		} catch (Exception ex) {
		    System.exit(0);
		}
	    }
	});
	
	Container sliderContentPane = getContentPane();
	sliderContentPane.setLayout(new BorderLayout());


	poster = new Poster();
        // The URL argument is null here, whereas the applet passes its document base; parsing runs
        // before getOverallSize and getAllObject, whose results drive the sizing and the Overview
        // below.
        poster.parseConfig(null,isAbsoluteCoordinate,
		guiFileNameString, eventFileNameString, imageDirectoryString);

	Dimension posterDim = poster.getOverallSize();
	System.out.println("Poster:init():Overall Dimension:"+posterDim.getWidth() +":"+ posterDim.getHeight());

	poster.setScaleBase(scaleBase);

	// Default viewport size
	w=900;
	h=700;
	
	toolbar = new JToolBar("GUIDiREcTor Control");
	// addButtons reads the Poster's display flags to choose each starting label, so it has to run
	// after the Poster is built and parsed.
	addButtons(toolbar);
	sliderContentPane.add(toolbar, BorderLayout.PAGE_START);
	

	jsp = new JScrollPane(poster, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	sliderContentPane.add(jsp, BorderLayout.CENTER);
	// The Overview gets the same scale base, the Poster's objects and the scroll pane's viewport,
	// and is then linked both ways with the Poster so each can call the other.
	overview = new Overview();
	overview.setPosterScaleBase(scaleBase);
	overview.setAllObjects(poster.getAllObject());
	overview.setPosterDimension();

	overview.setViewport(jsp.getViewport());
	poster.setOverview(overview);
	overview.setPoster(poster);


	toolbar.add(new JToolBar.Separator());
	toolbar.add(overview);

	toolbar.add(new JToolBar.Separator());
	
	System.out.println("GUIDiREcTor:init():JViewPort:w:"+(int)w+":H:"+(int)h);

	//Slider

	w=posterDim.getWidth()/w;
	h=posterDim.getHeight()/h;
	// w and h now hold the poster's size divided by the 900x700 default viewport, and the larger
	// one, rounded, becomes the zoom factor; e.g. a 2700x1400 poster gives 3.0 and 2.0, so factor
	// 3, sliderMax 400 and a starting value of 300. A tie takes the height branch, which rounds to
	// the same value.
	if (w>h) {
	    factor = (int) Math.round(w);
	} else {
	    factor = (int) Math.round(h);
	}
	sliderMax= (factor+1) *scaleBase;

	System.out.println("BBBGGG:GUIDiREcTor:init():sliderMax:"+sliderMax);
	
	// The starting value factor*scaleBase is the same number passed to setRatio below, so slider
	// and poster agree when the window opens.
	slider = new JSlider(JSlider.VERTICAL, sliderMin, sliderMax, factor * scaleBase);
	slider.setMajorTickSpacing(100);
	slider.setMinorTickSpacing(25);
	slider.setPaintTicks(true);
	slider.addChangeListener(this);
	sliderContentPane.add(slider, BorderLayout.EAST);

	JViewport viewport = jsp.getViewport();
	poster.setRatio(factor*scaleBase, viewport);
	setSize(900, 700);
	show();
    }

    /**
     * Applies the slider only once dragging has stopped, so intermediate positions never rescale
     * the Poster; the same value goes to the Poster, together with the viewport, and to the
     * Overview.
     */
    public void stateChanged(ChangeEvent e) {
	JSlider thisSlider = (JSlider)e.getSource();
	if (!thisSlider.getValueIsAdjusting()) {
	    sliderValue = thisSlider.getValue();
	    JViewport viewport = jsp.getViewport();
	    poster.setRatio(sliderValue, viewport);
	    overview.setPosterScale(sliderValue);
	}
    }

    /**
     * Each button's starting label depends on the Poster's current flag, and its action command
     * sends clicks to the matching branch of actionPerformed.
     */
    public void addButtons(JToolBar toolbar) {

	if ((poster.isEFGDisplay()))
	    efgButton = new JButton("Disable EFG Display");
	else
	    efgButton = new JButton("Enable EFG Display");
	efgButton.setActionCommand("EFG");
	efgButton.setToolTipText("toggle EFG display");
	efgButton.addActionListener(this);
	toolbar.add(efgButton);

	if ((poster.isGraphDisplay()))
	    graphButton = new JButton("Disable graphics Display");
	else
	    graphButton = new JButton("Enable Graphics Display");
	graphButton.setActionCommand("Graphics");
	graphButton.setToolTipText("toggle graph display");
	graphButton.addActionListener(this);
	toolbar.add(graphButton);

	if ((poster.isComponentDisplay()))
	    componentButton = new JButton("Disable Component Display");
	else
	    componentButton = new JButton("Enable Component Display");
	componentButton.setActionCommand("Component");
	componentButton.setToolTipText("toggle component display");
	componentButton.addActionListener(this);
	toolbar.add(componentButton);

	if ((poster.isInvokelinkDisplay()))
	    invokelinkButton = new JButton("Disable Invoke Link");
	else
	    invokelinkButton = new JButton("Enable Invoke Link");
	invokelinkButton.setActionCommand("Invokelink");
	invokelinkButton.setToolTipText("toggle Invoke Links");
	invokelinkButton.addActionListener(this);
	toolbar.add(invokelinkButton);
    }

    /**
     * Each known command flips one Poster flag and relabels its button to offer the opposite
     * state. Turning component display off also disables the EFG button, and turning it on enables
     * it again. A repaint follows every command, including an unrecognised one.
     */
    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	if ("EFG".equals(command)) {
	    System.out.println("EFG button is invoked");
	    if ((poster.isEFGDisplay())) {
		poster.setEFGDisplay(false);
		efgButton.setText("Enable EFG Display");
	    } else {
		poster.setEFGDisplay(true);
		efgButton.setText("Disable EFG Display");
	    }
	} else  if ("Graphics".equals(command)) {
	    System.out.println("Graph button is invoked");
	    if ((poster.isGraphDisplay())) {
		poster.setGraphDisplay(false);
		graphButton.setText("Enable Graph Display");
	    } else {
		poster.setGraphDisplay(true);
		graphButton.setText("Disable Graph Display");
	    }
	} else  if ("Component".equals(command)) {
	    System.out.println("Component button is invoked");
	    if ((poster.isComponentDisplay())) {
		poster.setComponentDisplay(false);
		efgButton.setEnabled(false);
		componentButton.setText("Enable Component Display");
	    } else {
		poster.setComponentDisplay(true);
		efgButton.setEnabled(true);
		componentButton.setText("Disable Component Display");
	    }
	} else  if ("Invokelink".equals(command)) {
	    System.out.println("Invokelink button is invoked");
	    if ((poster.isInvokelinkDisplay())) {
		poster.setInvokelinkDisplay(false);
		invokelinkButton.setText("Enable Invoke Links");
	    } else {
		poster.setInvokelinkDisplay(true);
		invokelinkButton.setText("Disable Invoke Links");
	    }
	}
	poster.repaint();
    }
    
    /**
     * Prints the option help and exits with status 2, so main never continues past any call to it.
     */
    public static void printUsage() {
	
	System.out.println("usage: Java GUIDiREcTor -options\n");
	System.out.println("where options include:");

	System.out.println("\t-r|--relativeCoordinate");
	System.out.println("\t-a|--absoluteCoordinate");
	System.out.println("\t-g|--gui             <GUI file to use>");
	System.out.println("\t-e|--eventgraph      <event graph file to use>");
	System.out.println("\t-d|--imageDirectory  <place for jpeg images>");

	System.out.println("\nNote: you have to pick either -r or -a, not both, not neither.");
	System.out.println("    -g options are required");
	System.out.println("    -e is optional, if omitted, a new EventGraph will be generated");
	System.out.println("    -d is optional, if omitted, no window image will be used");

	System.exit(2);
    }

    /**
     * Any parse error, neither or both of -r and -a, or a missing or empty -g ends in printUsage;
     * e.g. "-a -g app.GUI" yields absolute coordinates with a null event file and a null image
     * directory.
     */
    public static void main(String[] args) {
	boolean isAbsoluteCoordinate=false;
	String guiFileNameString;
	String eventFileNameString;
	String imageDirectoryString;
	CmdLineParser parser = new CmdLineParser();
	CmdLineParser.Option relativeCoordinateOut = parser.addBooleanOption('r', "relativeCoordinate");
	CmdLineParser.Option absoluteCoordinateOut = parser.addBooleanOption('a', "absoluteCoordinate");
	CmdLineParser.Option guiFileNameOut = parser.addStringOption('g', "gui");
	CmdLineParser.Option eventFileNameOut = parser.addStringOption('e', "eventgraph");
	CmdLineParser.Option imageDirectoryOut = parser.addStringOption('d', "imageDirectory");

	try {
	    parser.parse(args);
	}
	catch (CmdLineParser.OptionException e) {
	    printUsage();
	}
	
	// A boolean option reads back as null when it was not given, so the null checks below tell
	// which coordinate flag was used.
	Boolean relativeV = (Boolean)parser.getOptionValue(relativeCoordinateOut);
	Boolean aboluteV= (Boolean)parser.getOptionValue(absoluteCoordinateOut);
	if (relativeV==null && aboluteV==null) {
	    printUsage();
	} else if (relativeV!=null && aboluteV!=null) {
	    printUsage();
	} else if (relativeV!=null){
	    isAbsoluteCoordinate=false;
	} else {//aboluteV
	    isAbsoluteCoordinate=true;
	}

	guiFileNameString = (String)parser.getOptionValue(guiFileNameOut);
	if (guiFileNameString==null || guiFileNameString.equals("")) {
	    printUsage();
	}
	eventFileNameString = (String)parser.getOptionValue(eventFileNameOut);
	imageDirectoryString = (String)parser.getOptionValue(imageDirectoryOut);

	new GUIDiREcTor(isAbsoluteCoordinate,guiFileNameString,eventFileNameString,imageDirectoryString);
    }
}
