/**
 * Holds one recorded event parsed from text lines. Each put method finds its opening tag and takes
 * the trimmed text up to the closing tag, and a value of -1 for a number means the tag was not
 * seen.
 */
class xmlnode {
    String name=new String();
    int x=-1;
    int y=-1;
    int time=-1;
	int keycode=-1;
    String oracleinfo=new String();
    
    public boolean putname(String name){
	int startIndex=name.indexOf("<Name>");
	// Returns false only for a KeyUp name; a line without the tag sets name to null and returns
	// true.
	if (startIndex > 0) {
	    this.name = name.substring(startIndex+6, name.indexOf("</Name>")).trim();
	    if (this.name.equals("KeyUp")) {
	    	return false;
	    }
	    else return true;
	}
	else {
	    this.name=null;
	    return true;
	}
    }
    public void putx(String x) {
	int startIndex=x.indexOf("<XLoc>");
	// A tag counts only past index zero, as in an indented line: "  <XLoc> 12 </XLoc>" gives x =
	// 12.
	if (startIndex > 0) {
	    this.x=Integer.parseInt(x.substring(startIndex+6, x.indexOf("</XLoc>")).trim());
	}
    }
    public void puty(String y) {
	int startIndex=y.indexOf("<YLoc>");
	if (startIndex > 0) {
	    this.y=Integer.parseInt(y.substring(startIndex+6, y.indexOf("</YLoc>")).trim());
	}
    }
    public void puttime(String t) {
	int startIndex=t.indexOf("<Time>");
	if (startIndex > 0) {
	    time=Integer.parseInt((t.substring(startIndex+6, t.indexOf("</Time>"))).trim());
	}
    }
    public void putwait(String orc) {
	name = "Oracle";
	int startIndex = orc.indexOf("<Wait>");
	if (startIndex > 0) {
	    oracleinfo = orc.substring(startIndex+6, orc.indexOf("</Wait>")).trim();
	}
    }

	public void putkeycode(String kc) {
	int startIndex=kc.indexOf("<Keycode>");
	if (startIndex > 0) {
	    keycode=Integer.parseInt((kc.substring(startIndex+9, kc.indexOf("</Keycode>"))).trim());
	}
    }

}
