import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The coordinate-mode window: the recorded events (ja, where the hooks echo them), the replay's
 * messages (ja2), and the Record, Stop and Replay buttons.
 */
class Display extends JFrame {
    JTextArea ja = new JTextArea(20, 30);
    JTextArea ja2 = new JTextArea(20, 30);
    JButton record = new JButton("Record");
    JButton stop = new JButton("Stop");
    JButton replay = new JButton("Replay");

    Display() {
	super("JavaCaptureReplay");
	JPanel buttons = new JPanel();
	buttons.add(record);
	buttons.add(stop);
	buttons.add(replay);
	JPanel areas = new JPanel(new GridLayout(1, 2));
	areas.add(new JScrollPane(ja));
	areas.add(new JScrollPane(ja2));
	getContentPane().add(buttons, BorderLayout.NORTH);
	getContentPane().add(areas, BorderLayout.CENTER);
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	pack();
	setLocation(600, 300);
	setVisible(true);
    }
}
