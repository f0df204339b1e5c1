/*
 * Groups a window with its label, type, GUI id and location, set at construction.
 */
import java.awt.Window;

class mapobject {
  int guiid;
  Window win;
  String label;
  int type;
  int location;

  mapobject(Window win, String label, int type, int guiid, int location) {
    this.win = win;
    this.label = label;
    this.type = type;
    this.guiid = guiid;
	this.location = location;
  }
}
