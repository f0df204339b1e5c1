import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Used for Showing Window Links
 * in Oracle Window Structure.
 */
class WindowLinks
{

	Window FromWnd = null;
	
	// Modal of From Window (modal or not).
	boolean Frommodal = true;
	
	// Modal of to window (modal or not).
	boolean Tomodal = true;
	
	Window ToWnd = null;

	String component;

	//constructor implementation for initalizing objects and set modal.
	WindowLinks(Window win1,Window win2,String component)
	{
		FromWnd=win1;
		ToWnd=win2;
		this.component = component;
		if((win1 instanceof JDialog) || (win1 instanceof Dialog))
		{
			if(((Dialog)win1).isModal()==true)
			    Frommodal=true;
			
			else 
			    Frommodal=false;
		}
		if((win1 instanceof Frame) || (win1 instanceof JFrame))
		{
			Frommodal=false;
		}

		if((win2 instanceof JDialog) || (win2 instanceof Dialog))
		{
			if(((Dialog)win2).isModal()==true)
			    Tomodal=true;
	
			else 
				Tomodal=false;
		}
		if((win2 instanceof Frame) || (win2 instanceof JFrame))
		{
			Tomodal=false;
		}

	}
}
