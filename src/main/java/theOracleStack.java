/*
 * Keeps a class-wide last-in first-out stack of windows: push appends, pop drops the last element,
 * and top returns it, or null when the stack is empty.
 */
import java.awt.Window;
import java.util.Vector;

class theOracleStack {
	static Vector Stack=new Vector();
    static Vector fullvector = new Vector();
	
    public static void push(Window c) {
	Stack.addElement(c);
    }
    
    public static void pop() {
	try {
	    if(!Stack.isEmpty())
		Stack.remove(Stack.lastElement());
	}catch(Exception e) {
	    System.out.println("pop():"+e);
	}
    }
    
    public static Object top() {
	if(!Stack.isEmpty())
	    return Stack.lastElement();
	return null;
    }
    
    public static boolean isEmpty() {
	return Stack.isEmpty();
    }

    public static boolean contains(Window w) {
	return Stack.contains(w);
    }
}
