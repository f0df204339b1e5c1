/*
 * Captures a snapshot of a window's title, class, position, size, visibility, modality and
 * resizability into public fields. Titles and flags are read through the Dialog or Frame casts, so
 * other window types get an empty title and false flags.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

//---------------------------------------------
// This class is used to capture the state/properties
// of a window.
//---------------------------------------------

class RWindowDetails{

    public String title;
    public String clsname;
    public boolean enabled;
    public boolean visible;
    public boolean modal;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean isResizable;

    /**
     * Fields are overwritten on each call; enabled is always set to true rather than read from the
     * window.
     */
    public void setValue(Window j){

        this.title = getWindowTitle(j);
        // A null title, such as from an untitled Frame, is stored as the text "null" so readers
        // never see a null title.
        if(title == null) title = "null";
        this.modal = checkifModal(j);
        this.clsname = j.getClass().getName();
        this.enabled = true;
        this.visible = j.isVisible();
        this.width = j.getWidth();
        this.height = j.getHeight();
        x= j.getX();
        y=j.getY();

        this.isResizable=checkifResizable(j);

    }

    /**
     * JDialog extends Dialog and JFrame extends Frame, so the Dialog and Frame casts cover all
     * four tests; other windows and null give false.
     */
    private boolean checkifResizable(Window w)
    {
        boolean resizable = false;
        try{
            if(w != null){
                if((w instanceof JDialog)||(w instanceof Dialog)){
                    if(((Dialog)w).isResizable()){
                        resizable = true;
                    }else{
                        resizable = false;
                    }
                }
                if((w instanceof Frame)||(w instanceof JFrame)){
                    if(((Frame)w).isResizable()){
                        resizable = true;
                    }else{
                        resizable = false;
                    }
                }
            }
        }catch(Exception e){
            System.out.println("checkifResizable() "+e);
        }
        return resizable;
    }


    /**
     * Returns the Dialog or Frame title, which can be null; it returns an empty string for null
     * input or any other window type.
     */
    private String getWindowTitle(Window w)
    {
        String tp="";
        try{
            if(w==null) return tp;
            if((w instanceof JDialog)||(w instanceof Dialog)){
                tp = ((Dialog)w).getTitle();
                return tp;
            }
            if((w instanceof Frame)||(w instanceof JFrame)){
                 tp = ((Frame)w).getTitle();
                 return tp;
            }
        }catch(Exception e){
            System.out.println("checkifModal() "+e);
        }
        return tp;
    }

    /**
     * Only a Dialog can be modal; frames, other windows and null give false.
     */
    private boolean checkifModal(Window w)
    {
        boolean modal = false;
        try{
            if(w != null){
                if((w instanceof JDialog)||(w instanceof Dialog)){
                    if(((Dialog)w).isModal()){
                        modal = true;
                    }else{
                        modal = false;
                    }
                }
                if((w instanceof Frame)||(w instanceof JFrame)){
                    modal = false;
                }
            }
        }catch(Exception e){
            System.out.println("checkifModal() "+e);
        }
        return modal;
    }


}
