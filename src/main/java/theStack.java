/*
 * Tracks windows in a class-wide vector, with JavaGUIRipper.id counting pushes minus successful
 * pops; size reports that counter rather than the vector's length.
 */
import java.awt.Window;
import java.util.Vector;

class theStack {
    static Vector Stack=new Vector();
    static Vector fullvector = new Vector();
    static SynchronizedVector analyzedWindows=new SynchronizedVector();

    public static void push(Window c) {
	// New windows go to the front, so top, which reads the last element, gives the earliest window
	// still held.
	Stack.insertElementAt(c, 0);
	JavaGUIRipper.id++;
    }

    public static void EmptyStack() {
    	Stack.removeAllElements();
	fullvector.removeAllElements();
    }


    public static void pop(Object lastWindow) {
	try {
	    if(!Stack.isEmpty() && Stack.contains(lastWindow)) {
		Stack.remove(lastWindow);
		JavaGUIRipper.id--;
	    }
	}catch(Exception e) {
	    System.out.println("pop():"+e);
	}
    }

     public static int size() {
    	return JavaGUIRipper.id;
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
