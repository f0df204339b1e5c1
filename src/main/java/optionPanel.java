/*
 * Swing panel for choosing the GUI structure file, the label map file and a parameters string.
 * Starting values come from JavaGUIRipper.log in the working directory, with paths in the user's
 * home directory as defaults. The Change buttons put a path picked in a file chooser into the
 * matching text area. The getters copy the current text back into the fields, and setDefault later
 * restores from those fields, so the last getter call marks the values a reset returns to.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class optionPanel extends JPanel implements ActionListener {

   /**
    * Shows the GUI structure file path; getGuiStructFile reads its current text.
    */
   JTextArea guistruct;
   JTextArea labelfile;
   /**
    * Holds the parameters text, read by getparams and written by setClassFile.
    */
   JTextArea classfile;
   JButton change1, change2, change3;
   JLabel label;
   JFileChooser jchooser;
   JPanel jp, jp1,jp2, jp3, jp4;
   /**
    * filename is the last path picked in a chooser; currDir comes from the log's Apps line.
    */
   String filename, setpath, currDir, params;
   /**
    * Values taken from the log or the defaults, refreshed by the getters and restored by
    * setDefault.
    */
   String guiFile, labelFile;

   optionPanel() {

     // Must run before the text areas are built, since they start with guiFile, labelFile and
     // params.
     readLogFile();

     guistruct = new JTextArea(guiFile,2,20);
     JScrollPane sp = new JScrollPane(guistruct);
     guistruct.setOpaque(true);
     guistruct.setEditable(true);





     // Opens a chooser for the GUI structure file; change2 does the same for the label map file.
     change1 = new JButton("Change");
     label = new JLabel("Note:Multiple params should be ; seperated");

     labelfile = new JTextArea(labelFile,2,20);
     JScrollPane sp1 = new JScrollPane(labelfile);
     labelfile.setAutoscrolls(true);
     labelfile.setOpaque(true);
     labelfile.setEditable(true);





     change2 = new JButton("Change");
     change3 = new JButton("Change");

     // The parameters area shows the log's value, which setDefault writes back unless getparams
     // has run since.
     classfile = new JTextArea(params,2,20);
     JScrollPane sp3 = new JScrollPane(classfile);

     jp = new JPanel();
     jp1 = new JPanel();
     JPanel jb1 = new JPanel();
     jp2 = new JPanel();
     JPanel jp5 = new JPanel();
     jp3 = new JPanel();
     JPanel jc1 = new JPanel();
     jp4 = new JPanel();

     jb1.add(change1);
     jp5.add(change2);
     jc1.add(label);


     // The outer panel holds three titled sections: structure file on top, label file in the
     // middle and parameters at the bottom, each with its text area above its button or note.
     jp2.setPreferredSize( new Dimension(400,400));

     change1.addActionListener(this);
     change2.addActionListener(this);
     change3.addActionListener(this);

     jp2.setLayout(new BorderLayout());
     jp.setLayout(new BorderLayout());
     jp1.setLayout(new BorderLayout());
     jp4.setLayout(new BorderLayout());

     jp2.setBorder(BorderFactory.createCompoundBorder(
     BorderFactory.createTitledBorder("Set Files"),
     BorderFactory.createEmptyBorder(30,30,30,60)));

      jp.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("Set GUI Structure File"),
      BorderFactory.createEmptyBorder(0,0,0,3)));
      jp.add(sp, BorderLayout.NORTH);
      jp.add(jb1, BorderLayout.CENTER);

      jp1.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("Set Label Map File"),
      BorderFactory.createEmptyBorder(0,0,0,3)));


      jp4.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("Parameters"),
      BorderFactory.createEmptyBorder(0,0,0,3)));
      jp1.add(sp1, BorderLayout.NORTH);
      jp1.add(jp5, BorderLayout.CENTER);

      jp4.add(sp3, BorderLayout.NORTH);
      jp4.add(jc1, BorderLayout.CENTER);

      jp2.add(jp, BorderLayout.NORTH);
      jp2.add(jp1, BorderLayout.CENTER);
      jp2.add(jp4, BorderLayout.SOUTH);


      setLayout(new BorderLayout());

      add(jp2, BorderLayout.NORTH);
   }


   public String getGuiStructFile() {
   /**********************************************************************
    * Descrption: returns the value of gui struct file
    *
    * @param none
    * @return filename String
    **********************************************************************/
       guiFile = guistruct.getText();
       // The text was just copied into guiFile, so a later setDefault restores this value rather
       // than the one from the log.
       return guistruct.getText();
   }

   public String getLabelFile() {

   /**********************************************************************
    * Descrption: returns the value of label file
    *
    * @param none
    * @return filename String
    **********************************************************************/
       labelFile = labelfile.getText();
       // labelFile now matches the area, for the same reason as in getGuiStructFile.
       return labelfile.getText();
   }

   public String getparams() {
   /**********************************************************************
    * Descrption: returns the value of the parameters field
    *
    * @param none
    * @return params String
    **********************************************************************/
       params =  classfile.getText();

       return params;
   }

   public void setClassFile(String s) {
     // Only the area changes here; the params field keeps its old value until getparams copies it.
     classfile.setText(s);
   }

  public void setDefault() {
   // Discards unsaved edits in all three areas.
   guistruct.setText(guiFile);
   labelfile.setText(labelFile);
   classfile.setText(params);
   }

   public void actionPerformed(ActionEvent event) {
   /*****************************************************
    * Descrption: eventListener fired for the 'Change' buttons
    * @param ActionEvent
    *****************************************************/
       if (event.getSource() == change1) {
           // Each click opens a new chooser at the user's home directory.
           String home = System.getProperty("user.home");
           jchooser = new JFileChooser(home);
           int returnVal = jchooser.showDialog(this, "Change");
           if (jchooser.getSelectedFile() != null) {
               // Only an approved choice is written into the area; cancel or error leaves the text
               // as it was, even if a file was highlighted.
               if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION) {
                   // do nothing
               }
               else {
                   filename = jchooser.getSelectedFile().getPath();
                   guistruct.setText(filename);
               }
           }
       }

     // Same flow as above, for the label map file area.
     if (event.getSource() == change2) {
           String home = System.getProperty("user.home");
           jchooser = new JFileChooser(home);
           int returnVal = jchooser.showDialog(this, "Change");
           if (jchooser.getSelectedFile() != null) {
               if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION) {
                   // do nothing
               }
               else {
                   filename = jchooser.getSelectedFile().getPath();
                   labelfile.setText(filename);

               }
           }
       }
   }

  private void readLogFile() {
    /**********************************************************************
     * Descrption: reads the ripper log file from the working dir
     *
     * @param none
     * @return none
     **********************************************************************/
        try {
            // The log is looked up in the current working directory, while the default file paths
            // sit in the user's home directory.
            String path = System.getProperty("user.dir");
            String logfile = path + File.separator + "JavaGUIRipper.log";

            String fs = System.getProperty("user.home");
            guiFile = fs + File.separator + "GUIStruct.gui";
            labelFile = fs + File.separator + "Label.map";
            // Defaults are set first, so a missing log or a key absent from it leaves them in
            // place.
            params = "";
                                           
            currDir = " ";
            File logFile = new File(logfile);
            if (logFile.exists()) {
                BufferedReader reader = new BufferedReader(
                new FileReader(logFile));
                String d = reader.readLine();
                while (d != null) {
                    // Keys match by prefix on the trimmed line, and a later line with the same key
                    // overrides an earlier one.
                    d = d.trim();
                    if (d.startsWith("GuiStructFile")) {
                        guiFile = getfileValue(d);
                    }
                    if (d.startsWith("LabelFile")) {
                        labelFile = getfileValue(d);
                    }
                    if (d.startsWith("Params")) {
                        params = getfileValue(d);
                    }

                    if (d.startsWith("Apps")) {
                        currDir = getfileValue(d);
                    }
                    d = reader.readLine();
                }
                reader.close();
            }
        }
        catch (Exception e) {
            // A read error keeps whatever values were set before it.
            System.out.println("readLogFile(): " + e);
        }
    }

   private String getfileValue(String d) {
    /**********************************************************************
     * Descrption: gets the value from log file's right hand side
     *
     * @param String
     * @return value String
     **********************************************************************/
        String t = d;
        // Example: "LabelFile:/tmp/x.map" gives "/tmp/x.map". Only the first colon splits the
        // line, and the value is not trimmed, so "Params: a;b" gives " a;b". A line with no colon,
        // or one that starts with a colon, is returned whole.
        int i = d.indexOf(":");
        if (i > 0)
            t = d.substring(i + 1);
        return t;
    }
}
