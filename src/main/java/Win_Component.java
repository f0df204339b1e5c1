import java.awt.Window;
import java.util.Vector;

import javax.swing.JMenuBar;

// All initialization are as default initialization.
class Win_Component
{
   // For Menu
   JMenuBar m;

   // For Components
   Vector comp;

   // for XML components
   Vector xmltree;

   // for action functions
   Vector actionFunc;

   // Captured component image
   String componentAsJPEG;

   // window
   Window win;

   // components details
   Vector compDetails;

   // compnent is selected or not
   boolean b;

   // component name
   String title;

   // component level : root/child
   int level;
}
