/*
 * Records a snapshot of a Swing component for one user event: name, window name, enabled state,
 * bounds, class name, a time from ControllerforWidget and the free heap. It then maps the
 * component kind and the event name to an event type and an event value.
 */
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

class MComponentDetails
{
  public Component comp;
  public String name;
  public String winname;
  public boolean enabled;
  public int x;
  public int y;
  public int width;
  public int height;

  public String eventtype;
  public String eventvalue;
  public String clstype;
  public String time;
  public String memory;

  public void setMComponentDetails(String name, Component comp, String winname, String event, int x, int y)
  {
    this.comp = comp;
    this.name = name;
    enabled = comp.isEnabled();

    // comp must not be null. These fields take the component's own position, while the x and y
    // parameters only feed the mouse event values.
    this.x = comp.getX();
    this.y = comp.getY();
    width  = comp.getWidth();
    height = comp.getHeight();
    this.winname = winname;

    clstype = comp.getClass().getName();
    //transform event type and value
    time = ControllerforWidget.getCurrentTime();
    memory = " "+Runtime.getRuntime().freeMemory();
    // JMenuItem is also an AbstractButton, so it returns here first and keeps whatever event type
    // and value the object already held.
    if (comp instanceof JMenuItem)
    {
      return;
    }
    if (comp instanceof AbstractButton)
    {
      eventtype = "LEFTCLICK";
      eventvalue = "UNKNOWN";
    }
    if (comp instanceof JTextComponent)
    {
      JTextComponent jtc = (JTextComponent) comp;
      eventtype = "SETTEXT";
      eventvalue = jtc.getText();
    }
    // Checks run in order and later ones overwrite earlier ones, so a button with
    // COMPONENT-PRESSED ends as MOUSEPRESSED with a value such as "5, 7"; event must not be null
    // once past the menu item check.
    if (event.equals("COMPONENT-DRAG"))
    {
      eventtype = "MOUSEDRAG";
      eventvalue = x+", "+y;
    }
    if (event.equals("COMPONENT-PRESSED"))
    {
      eventtype = "MOUSEPRESSED";
      eventvalue = x+", "+y;
    }
    if (event.equals("COMPONENT-RELEASED"))
    {
      eventtype = "MOUSERELEASED";
      eventvalue = x+", "+y;
    }
  }
}
