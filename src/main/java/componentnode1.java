/**
 * Plain record of a widget's type, text, bounds and enabled flag.
 */
class componentnode1 {
    String type=new String(" ");
    String text=new String(" ");
    int x=0;
    int y=0;
    int width=0;
    int height=0;
    boolean enabled=false;
    
}
