/*
 * Applet form of the same viewer. init first chooses the target name and coordinate mode: from
 * system properties when the page is a local file, otherwise from applet parameters. It then
 * builds the Poster from target.GUI and target.EFG relative to the document base. The toolbar,
 * Overview, slider sizing and button handling follow the same steps as the frame version. The
 * applet does not size or show itself, and it writes the current scale to the status bar on every
 * slider event.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GUIDiREcTorApplet extends JApplet implements ChangeListener, ActionListener {

    private int mouseX, mouseY;
    private int sliderMin=0,
            sliderMax=500,
 
            sliderValue=0;
    private JSlider slider;
    private JScrollPane jsp;
    private Poster poster;
    private JToolBar toolbar;
    private int scaleBase=100;
    private String targetGUI;
    private String parseMode;
    private boolean isAbsoluteCoordinate;
    private URL url;
    private JButton efgButton;
    private JButton graphButton;
    private JButton componentButton;
    private JButton invokelinkButton;
    private Overview overview;


    public void init() {
	double w, h;
	int factor;

	// The document base decides where configuration is read from, and it is also passed to
	// parseConfig as the base for the files.
	url = getDocumentBase();
	System.out.println("Document Base is " + url);
	String protocol = url.toString();
	// A file: document base reads the system properties "target" and "parseMode"; a missing or
	// empty target falls back to a fixed name, and an empty, missing or unknown parseMode means
	// absolute coordinates.
	if (protocol.startsWith("file:/")) {
	    targetGUI = System.getProperty("target");
	    System.out.println("target is defined as " + targetGUI);
	    if (targetGUI==null || targetGUI.equals(""))  
		targetGUI = "TerpWord4";
	    parseMode = System.getProperty("parseMode");
	    if ((parseMode == null) || parseMode.equals("")) {
		isAbsoluteCoordinate=true;
	    } else if (parseMode.equals("relative")) {
		isAbsoluteCoordinate=false;
	    } else if (parseMode.equals("absolute")) {
		isAbsoluteCoordinate=true;
	    } else {
		System.out.println("Error in parseMode, using absolute");
		isAbsoluteCoordinate=true;
	    }
	} else {
	    // Otherwise applet parameters are used: an absent target falls back to a different fixed
	    // name, and an absent parseMode means absolute coordinates.
	    String myname=null;
	    myname = getParameter("target");
	    if (myname == null) {
		targetGUI = "wordpad";
	    } else {
		targetGUI = myname;
	    }
	    String parseModeParam=getParameter("parseMode");
	    if (parseModeParam==null) {
		isAbsoluteCoordinate=true;
	    } else {
		if (parseModeParam.equals("relative")) {
		    isAbsoluteCoordinate=false;
		} else if (parseModeParam.equals("absolute")) {
		    isAbsoluteCoordinate=true;
		} else {
		    // An unrecognised parseMode parameter only prints a message and leaves
		    // isAbsoluteCoordinate at its field default, false.
		    System.out.println("GUIDiREcTor:init:getting param");
		}
	    }
	}


	System.out.println("The target application is " + targetGUI);
	

	Container sliderContentPane = getContentPane();
	sliderContentPane.setLayout(new BorderLayout());

	// The file names are the target name plus a suffix, e.g. target "app" reads app.GUI and
	// app.EFG; the target name itself is passed as the image-directory argument.
	String guiFileNameString = targetGUI + ".GUI";
	String eventFileNameString = targetGUI + ".EFG";

	poster = new Poster();
        poster.parseConfig(url,isAbsoluteCoordinate,
		guiFileNameString, eventFileNameString, targetGUI);

	Dimension posterDim = poster.getOverallSize();
	System.out.println("Poster:init():Overall Dimension:"+posterDim.getWidth() +":"+ posterDim.getHeight());

	poster.setScaleBase(scaleBase);

	// Default viewport size
	w=900;
	h=700;
	
	toolbar = new JToolBar("GUIDiREcTor Control");
	// addButtons reads the Poster's display flags for its starting labels, so it must follow
	// parseConfig.
	addButtons(toolbar);
	sliderContentPane.add(toolbar, BorderLayout.PAGE_START);
	

	jsp = new JScrollPane(poster, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	sliderContentPane.add(jsp, BorderLayout.CENTER);
	// The Overview gets the same scale base, objects and viewport as in the frame version, and is
	// linked both ways with the Poster.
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
	// w and h hold the poster's size over the 900x700 default viewport; e.g. 2700x1400 gives 3.0
	// and 2.0, so factor 3, sliderMax 400 and a starting slider value of 300.
	if (w>h) {
	    factor = (int) Math.round(w);
	} else {
	    factor = (int) Math.round(h);
	}
	sliderMax= (factor+1) *scaleBase;

	System.out.println("BBBGGG:GUIDiREcTor:init():sliderMax:"+sliderMax);
	
	slider = new JSlider(JSlider.VERTICAL, sliderMin, sliderMax, factor * scaleBase);
	slider.setMajorTickSpacing(100);
	slider.setMinorTickSpacing(25);
	slider.setPaintTicks(true);
	slider.addChangeListener(this);
	sliderContentPane.add(slider, BorderLayout.EAST);

	JViewport viewport = jsp.getViewport();
	// The Poster starts at the same ratio as the slider's starting value.
	poster.setRatio(factor*scaleBase, viewport);
    }

    /**
     * Rescales only after dragging stops, but the status line is updated on every event, so during
     * a drag it still shows the last committed value.
     */
    public void stateChanged(ChangeEvent e) {
	JSlider thisSlider = (JSlider)e.getSource();
	if (!thisSlider.getValueIsAdjusting()) {
	    sliderValue = thisSlider.getValue();
	    JViewport viewport = jsp.getViewport();
	    poster.setRatio(sliderValue, viewport);
	    overview.setPosterScale(sliderValue);
	}
	// Shows (sliderValue+scaleBase)/scaleBase; e.g. 300 with base 100 shows "The scale is 4.0",
	// and 0 shows 1.0.
	showStatus("The scale is "+((float)(sliderValue+scaleBase))/((float)scaleBase));
    }

    /**
     * Each starting label depends on the Poster's current flag, and the action command routes
     * clicks to actionPerformed.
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
     * Flips one Poster flag per known command and relabels that button; component display off also
     * disables the EFG button, and a repaint follows every command.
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
    
}
