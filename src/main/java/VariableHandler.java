import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The project's variables, &lt;Variables&gt;&lt;Variable&gt;&lt;Name/&gt;&lt;Value/&gt;&lt;/Variable&gt;...,
 * read from a file of the admin folder. A missing file gives none.
 */
public class VariableHandler {
    HashMap variables = new HashMap();

    public VariableHandler(String adminDir, String file) {
	File f = new File(adminDir, file);
	// No file leaves the map empty and prints nothing.
	if (!f.exists()) {
	    return;
	}
	try {
	    List list = new SAXBuilder().build(f).getRootElement().getChildren("Variable");
	    for (int i = 0; i < list.size(); i++) {
		Element v = (Element) list.get(i);
		// Names are trimmed and values are kept as written. A repeated name keeps the later value.
		variables.put(v.getChildTextTrim("Name"), v.getChildText("Value"));
	    }
	} catch (Exception e) {
	    System.out.println("VariableHandler: " + e);
	}
    }
}
