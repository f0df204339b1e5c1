import java.io.File;
import java.util.List;

import javax.swing.JMenuBar;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class is a menubar that reads its menus from an
 * xml definition file.
 */

public class JDynamicMenuBar extends JMenuBar {

  private File xml;
  private Object object;
  private List menus;

  // -------------------------------------------
  // CONSTRUCTORS
  // -------------------------------------------

    /**
     * Construct the menu bar from the "aMenu" elements of the xml file
     */
    public JDynamicMenuBar(File xml,Object object) {
        super();
		this.object =  object;
		this.xml = xml;
        try{
        SAXBuilder sax = new SAXBuilder();
        // Do not resolve external entities
        sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc;
        doc = sax.build(this.xml);
        Element element = doc.getRootElement();
		List children=element.getChildren("aMenu");
		for(int i=0;i<children.size();i++){
			// The object is passed to every menu, where item actions probably reach it. A null
			// third argument marks a top-level menu.
			this.add(new JDynamicMenuItem((Element)children.get(i),this.object,null));
		}
		
        }catch (Exception ex){
          System.out.println("createTheBar prb: "+ex);
        }
    }//end of method
	
}//end of class
