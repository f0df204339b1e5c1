import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Holds one command, or a switch that maps condition values to commands. A switch is used only
 * when a "Switch" child element is present.
 */
public class CommandStructure {
	HashMap mapConditionToCommand;
	String stringConditionName;
	boolean isConditional;
	String command;
	CommandStructure(Element eleCommand) {
		Element cases = eleCommand.getChild("Switch");
		if (cases == null) {
			isConditional = false;
			stringConditionName = null;
			command = eleCommand.getChildText("cmd");
		} else {
			isConditional = true;
			command = null;
			// The map exists only in conditional mode. In plain mode getCommands throws
			// NullPointerException.
			mapConditionToCommand = new HashMap();
			stringConditionName = cases.getChildText("Name");
			System.out.println("CommandStructure:constructor:condition Name:" + stringConditionName);
			List l = cases.getChildren("Case");
			for(int i=0; i<l.size(); i++) {
				Element eleCase = (Element) l.get(i);
				String c = eleCase.getChildText("Value");
				String s = eleCase.getChildText("cmd");
				// If two Case values repeat, the later one wins. Missing Value or cmd text is
				// stored as a null key or value.
				mapConditionToCommand.put(c, s);
			}
		}
	}
	
	public String getCondition() {
		return stringConditionName;
	}
	/**
	 * The input is split on newlines. Each line is looked up separately, unmatched lines are
	 * dropped, and order is kept. For "a\nx\nb", only the commands for a and b are returned.
	 */
	public String[] getCommands(String conditionString) {
		String[] conditions = conditionString.split("\n");
		Vector vReturn = new Vector();
		System.out.println("Array Length:" + conditions.length);
		for(int i=0; i<conditions.length; i++) {
			String tmp = (String) mapConditionToCommand.get(conditions[i]);
			System.out.println(i + ":" + conditions[i] + ":" + tmp);
			if (tmp != null)
				vReturn.add(tmp);
		}
		return (String[])vReturn.toArray(new String[vReturn.size()]);
	}
	public String getCommand() {
		if (isConditional)
			return null;
		else
			return command;
	}
	public boolean isConditional() {
			return isConditional;
	}
	public String toString() {
		if (isConditional) {
			String retStr = "Switch ("+stringConditionName+")\n";
			for(Iterator it= mapConditionToCommand.keySet().iterator(); it.hasNext();) {
				String c = (String)it.next();
				String command = (String)mapConditionToCommand.get(c);
				retStr += "\t case " + c + ":" + command + "\n";
			}
			return retStr;
		} else
			return command;
	}
}
