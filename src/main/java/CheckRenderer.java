import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a CheckNode as a check box with the node's text.
 */
public class CheckRenderer extends JCheckBox implements TreeCellRenderer {
    public CheckRenderer() {
	setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
						  boolean expanded, boolean leaf, int row, boolean hasFocus) {
	setText(String.valueOf(value));
	setSelected(value instanceof CheckNode && ((CheckNode) value).isSelected());
	setEnabled(tree.isEnabled());
	setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
	return this;
    }
}
