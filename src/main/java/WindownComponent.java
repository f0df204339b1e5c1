import java.awt.Window;
import java.util.Vector;

import javax.swing.JMenuBar;

/**
 * Class having the compenets and menubar and windows details
 */
class WindownComponent
{
	
	Window  w;
	
	Vector  v;
	
	JMenuBar m;
	
	Vector  xmltree;
	
	//constructor implementation for initalizing objects.   
	WindownComponent(Window win1,Vector comp,JMenuBar menu)
	{
		w=win1;
		v= comp;
		m = menu;
	}

	//constructor implementation for initalizing objects.
	WindownComponent(Window win1,Vector comp,JMenuBar menu,Vector xmLtree)
	{
		w=win1;
		v= comp;
		m = menu;
		xmltree = xmLtree;
	}

}
