import java.awt.*;
import java.awt.event.*;
import javax.swing.*;

/** The application under test of the capture and replay tests. */
public class SampleApp {
    /**
     * The capture test reads and drives these two fields directly, so they must stay static and be
     * set before the window shows.
     */
    static JLabel label;
    static JTextField text;
    public static void main(String[] args) {
        final JFrame f = new JFrame("Sample");
        JMenuBar mb = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem open = new JMenuItem("Open Settings");
        JMenuItem clear = new JMenuItem("Clear");
        file.add(open); file.add(clear);
        mb.add(file);
        f.setJMenuBar(mb);
        // With an argument x the label starts as "start x"; without one it is "start".
        label = new JLabel("start" + (args.length > 0 ? " " + args[0] : ""));
        text = new JTextField(12);
        JButton change = new JButton("Change");
        JButton dialogButton = new JButton("Open Dialog");
        JPanel p = new JPanel(new FlowLayout());
        p.add(label); p.add(text); p.add(change); p.add(dialogButton);
        f.getContentPane().add(p);
        change.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { label.setText("changed:" + text.getText()); }
        });
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { label.setText("cleared"); }
        });
        ActionListener openDialog = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Modal: setVisible below blocks inside this listener until OK or Cancel disposes
                // the dialog, and only OK changes the label.
                final JDialog d = new JDialog(f, "Settings", true);
                JButton ok = new JButton("OK");
                JButton cancel = new JButton("Cancel");
                ok.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { label.setText("ok"); d.dispose(); }
                });
                cancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { d.dispose(); }
                });
                d.getContentPane().setLayout(new FlowLayout());
                d.getContentPane().add(ok); d.getContentPane().add(cancel);
                d.setSize(200, 100);
                d.setLocation(150, 150);
                d.setVisible(true);
            }
        };
        // The button and the File menu item share one listener, so either one opens the same
        // Settings dialog.
        dialogButton.addActionListener(openDialog);
        open.addActionListener(openDialog);
        f.setSize(500, 200);
        f.setLocation(50, 50);
        f.setVisible(true);
    }
}
