import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a check box: whether it is checked, and its selection mode (1 when its whole
 * subtree is checked, 0 when only part of it is).
 */
public class CheckNode extends DefaultMutableTreeNode {
    protected boolean isSelected = false;
    protected int selectionMode = 0;

    public CheckNode(Object userObject) {
	super(userObject);
    }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
    public int getSelectionMode() { return selectionMode; }
    public void setSelectionMode(int mode) { selectionMode = mode; }
}
