import java.util.Vector;

/**
 * Plain data holder with defaults of single-space strings, zero geometry, all flags false and
 * compType 4.
 */
class componentnode {
    String type=new String(" ");
    String text=new String(" ");
    int x=0;
    int y=0;
    int width=0;
    int height=0;
    boolean enabled=false;
    boolean clickable=false;
    boolean visible=false;
    boolean firstAvailable=false;  // whether the componentnode is firstly available during one analysis
    int compType=4;   // the component's type
    int dimx=0; // view dimension (x-coordinate)
    int dimy=0; // view dimension (y-coordinate)
    Vector value=null; // available values of the view
}
