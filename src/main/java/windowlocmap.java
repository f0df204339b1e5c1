/*
 * Pairs a window with a vector of locations, both set at construction.
 */
import java.awt.Window;
import java.util.Vector;

class windowlocmap {
   Window win;
   Vector loc;

   windowlocmap(Vector loc, Window win) {
      this.loc=loc;
      this.win=win;
   }
}
