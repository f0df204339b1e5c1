import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the project's folder names, &lt;Folders&gt;&lt;Folder&gt;&lt;Name/&gt;&lt;Path/&gt;&lt;/Folder&gt;...,
 * into the shared map of folder name to path (a relative path is under the project). A missing
 * file adds nothing.
 */
public class JGuitarFNames {
    public JGuitarFNames(String xmlFile, HashMap links, String projectPath) {
	if (!new File(xmlFile).exists()) {
	    return;
	}
	try {
	    List folders = new SAXBuilder().build(new File(xmlFile)).getRootElement().getChildren("Folder");
	    for (int i = 0; i < folders.size(); i++) {
		Element f = (Element) folders.get(i);
		File path = new File(f.getChildTextTrim("Path"));
		links.put(f.getChildTextTrim("Name"), path.isAbsolute() ? path.getPath()
			  : new File(projectPath, path.getPath()).getPath());
	    }
	} catch (Exception e) {
	    System.out.println("JGuitarFNames: " + e);
	}
    }
}
