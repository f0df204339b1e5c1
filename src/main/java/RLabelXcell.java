import java.util.Vector;

//----------------CLASS TO KEEP ALL XCELL DATA------------------

class  RLabelXcell {
    Vector y;
    String label;
    int i=0;

    RLabelXcell(String label){

        y = new Vector();
        this.label=label;

    }

    /**
     * Each added vector becomes one entry of y, in insertion order.
     */
    public void add(Vector v){
        y.addElement(v);
    }
}
