import javax.swing.tree.TreeModel;

/**
 * The JTree of a FileSystemModel1 (a new "Test Suite" folder), with the same popup as Jtree.
 */
class Jtree1 extends Jtree {
    Jtree1(FileSystemModel1 model) {
	// The cast picks the protected constructor, so settree is called once, by this constructor.
	super((TreeModel) model);
	model.settree(this);
    }
}
