/**
 * Text helpers for writing test cases.
 */
public class Util {
    /** n tab characters. */
    public static String getIndentation(int n) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < n; i++) {
	    sb.append('\t');
	}
	return sb.toString();
    }

    /** The text with the XML special characters escaped. */
    public static String formatAsXML(String text) {
	StringBuffer sb = new StringBuffer();
	// A null text throws a NullPointerException here.
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch (c) {
	    // For example a<b & c becomes a&lt;b &amp; c.
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&apos;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
