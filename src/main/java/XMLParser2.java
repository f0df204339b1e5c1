/*
 * Builds a flat list of GUIObject entries from an XML description of windows, menus and widgets.
 * Each GUI element under the root becomes a window object. Its Menu and Component children go
 * through parseMenu and parseComponent, which call each other so that components can sit inside
 * menus. Every object is appended to allGUIObject parent-first, in document order. After the whole
 * file is read, resolveInvokes links widgets to the windows they open by title, and isValid turns
 * true only if all of this finishes without an exception.
 */
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLParser2 {

    private String source;
    private URL url;
    /**
     * Every window, menu and component created, in creation order; getGUIObjects hands out this
     * same vector.
     */
    Vector allGUIObject;
	/**
	 * Numbers generated fallback titles across the whole parse, giving Component0, Component1 and
	 * so on.
	 */
	int uniqueCounter=0;
	/**
	 * When true, component X and Y in the file are screen positions, stored relative to the
	 * enclosing window's X and Y.
	 */
	boolean isAbsoluteCoordinates;
	boolean isValid=false;

    /**
     * constructor
     * @param filename GUIFilename
     */
    XMLParser2(String filename, boolean absolute, URL classUrl) {
		allGUIObject=new Vector();
		source=filename;
		isAbsoluteCoordinates=absolute;
        try {
			// A relative filename resolves against classUrl, or is a file path when classUrl is
			// null. Any failure from here on is printed, and the list keeps whatever was added
			// before it.
			url = classUrl==null ? new File(filename).toURI().toURL() : new URL(classUrl,filename);
            InputStream in = url.openStream();
            SAXBuilder parser = new SAXBuilder();
            // Any external entity, such as a referenced DTD, is given empty content instead of
            // being fetched.
            parser.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc;
            try { doc = parser.build( in); } finally { in.close(); }
            Element root = doc.getRootElement();
            List listGUI = root.getChildren("GUI"); //GUI (dialog)
            for (int i = 0; i < listGUI.size(); i++) {
                Element gui = (Element) listGUI.get(i);
                GUIObject newGUI=new GUIObject("GUI");
				List allchildren=gui.getChildren();
				for (int j = 0; j < allchildren.size(); j++) {
					Element tmp =(Element) allchildren.get(j);
					String childname=tmp.getName();
					// Structural and geometry children are handled below; every other child
					// becomes a property holding its full text content.
					if (childname.equals("Menu") || childname.equals ("Component") || childname.equals ("Width")|| childname.equals ("Height") || childname.equals ("X") || childname.equals ("Y")  ) {
					} else {
						newGUI.setProperty(childname,tmp.getValue());
					}
				}
				// Unlike a component's, a window's Width, Height, X and Y are required: a missing
				// or non-numeric one throws and ends the parse at the catch.
				int w = Integer.parseInt(gui.getChildText("Width"));
				int h = Integer.parseInt(gui.getChildText("Height"));
				int x = Integer.parseInt(gui.getChildText("X"));
				int y = Integer.parseInt(gui.getChildText("Y"));
				
				newGUI.setX(x);
				newGUI.setY(y);
				newGUI.setXOffset(w);
				newGUI.setYOffset(h);
				// The window is listed before its menus and components, and it is passed to each
				// of them as both parent and coordinate origin.
				allGUIObject.add(newGUI);
                List listMenu = gui.getChildren("Menu"); //Menu
                for (int j = 0; j < listMenu.size(); j++) {
					GUIObject childMenu = parseMenu((Element) listMenu.get(j),newGUI,newGUI);
                    newGUI.addChild(childMenu);
                }
                List listComponent = gui.getChildren("Component"); //Component
                for (int j = 0; j < listComponent.size(); j++) {
					GUIObject childComponent = parseComponent(
						(Element) listComponent.get(j),newGUI,newGUI);
                    newGUI.addChild(childComponent);
                }
            }
            // Runs after every window is parsed, so a widget may invoke a window defined later in
            // the file.
            resolveInvokes();
            isValid=true;
        } catch (Exception e) {
            System.out.println("Error:XMLParser2" + e);
        }

    }


    /**
     * parse the component on GUI
     * @param root  root of current component
     * @return newComponent  the parsed component
     */
    private GUIObject parseComponent(Element root, GUIObject parent, GUIObject origin) {
		// The origin is the top-level window even when the parent is a menu, so offsets are taken
		// from the window's position.
		GUIObject newComponent=new GUIObject("Component");
		newComponent.setParent(parent);

		// The title falls back to the first Item child, then to a generated name; the property is
		// set here only for a fallback, because the loop below stores a non-empty Title.
		String title = root.getChildText("Title");
		if (title == null || title.equals("")) {
			title = root.getChildText("Item");
			if (title == null || title.equals("")) {
				title="Component" + uniqueCounter;
				uniqueCounter++;
			}
			newComponent.setProperty("Title",title);
		}
		List allchildren=root.getChildren();
		for (int j = 0; j < allchildren.size(); j++) {
			Element tmp =(Element) allchildren.get(j);
			String childname=tmp.getName();
			// Item text is stored under the Title key, so when both are present the child that
			// comes later in the document is written last.
			if (childname.equals("Item")) childname="Title";
			// An empty Title or Item keeps the fallback title set above.
			if (childname.equals("Menu") || childname.equals ("Component") || childname.equals ("Invokeslist")|| childname.equals ("Width") || childname.equals ("Height") || childname.equals ("X") || childname.equals ("Y") || (childname.equals("Title") && tmp.getValue().equals(""))) {  
			} else {
				newComponent.setProperty(childname,tmp.getValue());
			}
		}
		
		
		
		// Each geometry value is optional; an absent or empty child leaves the component's default
		// untouched.
		String w=root.getChildText("Width");
        if (w!= null && !w.equals("")) newComponent.setXOffset( Integer.parseInt(w));
		w=root.getChildText("Height");
        if (w!= null && !w.equals("")) newComponent.setYOffset( Integer.parseInt(w));
		w=root.getChildText("X");
        // With absolute coordinates, a window X of 100 and a component X of 150 give a stored X of
        // 50; width and height are never shifted.
        if (w!= null && !w.equals("")) if (isAbsoluteCoordinates) {newComponent.setX( Integer.parseInt(w) - origin.getX());} else { newComponent.setX( Integer.parseInt(w));}
		w=root.getChildText("Y");
        if (w!= null && !w.equals("")) if (isAbsoluteCoordinates) {newComponent.setY( Integer.parseInt(w) - origin.getY());} else { newComponent.setY( Integer.parseInt(w));}

		allGUIObject.add(newComponent);

		List listMenu = root.getChildren("Menu"); //Menu
		for (int j = 0; j < listMenu.size(); j++) {
			GUIObject childMenu = parseMenu((Element) listMenu.get(j),newComponent,origin);
			newComponent.addChild(childMenu);
		}

		// Each Invokeslist element contributes only its first Item child's text, and empty items
		// are skipped.
		List listInvokans = root.getChildren("Invokeslist"); //Invokeslist
        for (int j = 0; j < listInvokans.size(); j++) {
			String w2=((Element)listInvokans.get(j)).getChildText("Item");
			if (w2!= null && !w2.equals("")) newComponent.addInvoke(w2);
		}

        return newComponent;

    }   //parseComponent

    /**
     * parse the menu on GUI
     * @param root  root of current menu
     * @return newMenu the parsed menu
     */
    private GUIObject parseMenu(Element root, GUIObject parent, GUIObject origin) {
		//For one menu
		GUIObject newMenu=new GUIObject("Menu");
		// Every menu gets the Swing JMenu class and no geometry; its Title is null when the
		// element has none.
		newMenu.setProperty("Class","javax.swing.JMenu");
		newMenu.setParent(parent);
        String title = root.getChildText("Title");
		newMenu.setProperty("Title",title);

		allGUIObject.add(newMenu);

        List listComponent = root.getChildren("Component");
        for (int j = 0; j < listComponent.size(); j++) {
			// Components in a menu take the menu as parent but keep the window as origin for
			// coordinate offsets.
			GUIObject childComponent = parseComponent(
					(Element) listComponent.get(j),newMenu,origin);
            newMenu.addChild(childComponent);
        }

        return newMenu;
    }
	
	/**
	 * Links each widget to the first window whose Title is one of its invoke titles.
	 */
	private void resolveInvokes() {
		// For each object, the inner scan stops at the first GUI in list order whose Title is in
		// its invoke list, so an earlier window wins when titles repeat; the link is set in both
		// directions.
		for (int i = 0; i < allGUIObject.size(); i++) {
			GUIObject o = (GUIObject) allGUIObject.elementAt(i);
			for (int j = 0; j < allGUIObject.size() && o.getInvokeeObject() == null; j++) {
				GUIObject w = (GUIObject) allGUIObject.elementAt(j);
				if (w.getType().equals("GUI") && o.getInvokes().contains(w.getPropertyString("Title"))) {
					o.setInvokeeObject(w);
					w.setInvokerObject(o);
				}
			}
		}
	}

	public boolean isValid() { return isValid;}

	/**
	 * Returns the live vector, so the caller and this parser see the same list.
	 */
	public Vector getGUIObjects() { return allGUIObject;}
	
	/**
	 * Prints every parsed object, read from the file named by the first argument or from a default
	 * model when none is given.
	 */
	public static void main(String[] info) {
		try {
			// false keeps the coordinates from the file as they are. A file given as the argument is
			// read from a path.
			XMLParser2 parser=info.length>0 ? new XMLParser2(info[0],false,null)
				: new XMLParser2("TerpWord.GUI",false, new URL("http://models.example/req7/"));
			Vector k=parser.getGUIObjects();
			for(int i=0;i<k.size();i++) {
				( (GUIObject) k.elementAt(i)).print();
			}
		} catch (MalformedURLException e) { }
	}
}
