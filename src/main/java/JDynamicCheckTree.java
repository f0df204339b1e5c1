import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Create a tree that allows one selection at a time.
 * 
 */

public class JDynamicCheckTree extends JPanel implements ActionListener{
	/**
	 * Popup contents and click handling depend on this mode: SINGLE_MODE offers bulk select and
	 * deselect of one folder's direct children, PROPAGATION_MODE pushes a check down the subtree
	 * and back up to the root.
	 */
	static final int SINGLE_MODE=0;
	static final int PROPAGATION_MODE=1;
	/**
	 * A regex escape for one backslash, so it suits String.split and replaceAll rather than plain
	 * string comparison.
	 */
	static final String windowsSeparator="\\\\";
	static final String unixSeparator="/";
	
	/**
	 * The tree is built only of CheckNode, and the listeners, propagation and serialization all
	 * cast children to it.
	 */
	protected CheckNode rootCheckNode;
	/**
	 * Set on every click that hits a row, right or left, and read by the popup actions; it stays
	 * on the last node clicked even after that node is deleted.
	 */
	protected CheckNode selectedNode;
	protected JTree tree;
    protected DefaultTreeModel treeModel;
    protected Toolkit toolkit = Toolkit.getDefaultToolkit();
    protected String myName = "JDynamicCheckTree";
    protected JInternalFrame internalFrame; 
    protected JPopupMenu m_popup;
    protected JMenuItem m_delete;
    protected JMenuItem m_changeStatus;
    /**
     * Holds SINGLE_MODE or PROPAGATION_MODE; any other value gives an empty popup and no
     * propagation.
     */
    protected int selectionMode;

    /**
     * Default constructor: root named "Actions", propagation mode.
     */
    public JDynamicCheckTree() {
        // A one-row grid with zero columns lets the single tree fill the whole panel.
        super(new GridLayout(1, 0));
        treeInit("Actions",PROPAGATION_MODE);
    }

    public JDynamicCheckTree(String title) {
        super(new GridLayout(1, 0));
        treeInit(title,PROPAGATION_MODE);
    }
    
    public JDynamicCheckTree(int mode) {
        super(new GridLayout(1, 0));
        treeInit("Actions",mode);
    }

    public JDynamicCheckTree(String title, int mode) {
        super(new GridLayout(1, 0));
        treeInit(title,mode);
    }
    /**
     * A subroutine to initialize tree
     */
    private void treeInit(String title, int mode){
        // The root's user object is the title, which writeTree does not save and readTree does not
        // restore.
        rootCheckNode = new CheckNode(title);
        treeModel = new DefaultTreeModel(rootCheckNode);
        treeModel.addTreeModelListener(new MyTreeModelListener());
        tree = new JTree(treeModel);
        tree.setCellRenderer(new CheckRenderer());
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        //The following makes displayed checkboxes more intuitive
        tree.setShowsRootHandles(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.addMouseListener(new NodeSelectionListener(tree));
        setOpaque(true);
        add(tree);
        
        // The mode is fixed here; the popup items built below match it and are never rebuilt.
        selectionMode = mode;
        //Create the popup and fill it according to the mode
        m_popup = new JPopupMenu();
        if (selectionMode == PROPAGATION_MODE) {
            //Create menu items
            m_delete = new JMenuItem("Delete");
            m_delete.addActionListener(this);
            // Its text is set to "Enable" or "Disable" just before each popup shows, and that text
            // is the action command actionPerformed tests.
            m_changeStatus = new JMenuItem();
            m_changeStatus.addActionListener(this);
            m_popup.add(m_delete);
            m_popup.add(m_changeStatus);
        } else if (selectionMode == SINGLE_MODE) {
            //Create menu items
        	JMenuItem m;
            // The menu text doubles as the action command, so these four strings must match the
            // ones in actionPerformed exactly.
            m = new JMenuItem("Select All Files");
            m.addActionListener(this); 
            m_popup.add(m);
            
            m = new JMenuItem("Deselect All Files");
            m.addActionListener(this);
            m_popup.add(m);
            
            m = new JMenuItem("Select All Directories");
            m.addActionListener(this);
            m_popup.add(m);
            
            m = new JMenuItem("Deselect All Directories");
            m.addActionListener(this);
            m_popup.add(m);
        }
    }
    
    class NodeSelectionListener extends MouseAdapter {
        JTree tree;
        
        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }
        
        public void mouseClicked(MouseEvent e) {
        	System.out.println("JDynamicCheckTree:MouseAdapter:"+e);
            int x = e.getX();
            int y = e.getY();
            // Returns -1 when the click misses every row; getPathForRow then gives null and the
            // click is ignored.
            int row = tree.getRowForLocation(x, y);
        	System.out.println("JDynamicCheckTree:NodeSelectionListener:mouseClicked"+row);
            TreePath  path = tree.getPathForRow(row);
            if (path != null) {
                // Both buttons update selectedNode before branching, so a right click also picks
                // the target of the popup action.
                selectedNode = (CheckNode) path.getLastPathComponent();

                if (SwingUtilities.isRightMouseButton(e)) {
                    if (selectionMode == PROPAGATION_MODE) {
                        //Adjust the text of changeStatus menu
                        if (selectedNode.isSelected())
                            m_changeStatus.setText("Disable");
                        else
                            m_changeStatus.setText("Enable");
                        m_popup.show(JDynamicCheckTree.this, e.getX(), e.getY());
                    } else if ((selectionMode == SINGLE_MODE) && (selectedNode.getChildCount() > 0)) {
                        m_popup.show(JDynamicCheckTree.this, e.getX(), e.getY());
                    }
                    // Need to set the pattern of the node
                    ((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
                } else {
                	// A left click toggles the check; setSelectionMode then spreads it to children
                	// and parents in propagation mode only.
                	boolean setValue = !selectedNode.isSelected();
                    selectedNode.setSelected(setValue);
                	setSelectionMode(selectedNode);
                	// Need to set the pattern of the node
                	((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
                	// A change on the root row affects every node, so redraw the whole tree
                	if(row == 0){
                		tree.revalidate();
                    	tree.repaint();
                	}
                }
            }
        }
    }
    
    /**
     * Handles popup items only; the command is the item's text and selectedNode is the node
     * right-clicked last.
     */
    public void actionPerformed(ActionEvent evt) {
    	System.out.println("JDynamicCheckTree ActionListener :" + evt);
        String arg = evt.getActionCommand();
        System.out.println("ActionCommand "+arg);
        if (selectedNode == null)
          return;
        System.out.println("Is currentNode null? "+selectedNode);
		// Determine method of operation
		if(selectionMode==PROPAGATION_MODE){
			if (arg.equals("Delete")) {
				// removeNode recomputes the ancestors' state after the node goes.
				removeNode(selectedNode);
			} else if (arg.equals("Enable")) {
				selectedNode.setSelected(true);
				setSelectionMode(selectedNode);
				((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
			} else if (arg.equals("Disable")) {
				selectedNode.setSelected(false);
				setSelectionMode(selectedNode);
				((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
			} else {
				JOptionPane.showMessageDialog(null,
						"Don't know how to handle this command: " + arg);

			}
		}else{
			// See whether the user wants to turn all files or directories on or off
			if (arg.equals("Select All Files")) {
				// The last argument picks nodes whose allowsChildren is true for directories and
				// false for files.
				setAllChildren(selectedNode, true, false);
			} else if (arg.equals("Select All Directories")) {
				setAllChildren(selectedNode, true, true);
			} else if (arg.equals("Deselect All Files")) {
				setAllChildren(selectedNode, false, false);
			} else if (arg.equals("Deselect All Directories")) {
				setAllChildren(selectedNode, false, true);
			} else {
				JOptionPane.showMessageDialog(null,
						"Don't know how to handle this command: " + arg);
			}
		}
    }

    //Inner class to handle TreeModelEvent
    class MyTreeModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent event) {
        	System.out.println("JDynamicCheckTree:MyTreeModelListener:TreeModeEvent:Change:"+event);
        }
    
        public void treeNodesInserted(TreeModelEvent event) {
        	System.out.println("JDynamicCheckTree:MyTreeModelListener:TreeModeEvent:Insert:"+event);
        }
    
        public void treeNodesRemoved(TreeModelEvent event) {
        	System.out.println("JDynamicCheckTree:MyTreeModelListener:TreeModeEvent:Remove:"+event);
        }
    
        public void treeStructureChanged(TreeModelEvent event) {
        	System.out.println("JDynamicCheckTree:MyTreeModelListener:TreeModeEvent:Structure Change:"+event);
        }
    }
	
    /**
     * Add a node
     * 
     * @return child
     */
    public CheckNode addTreeNode(CheckNode parent, String text, boolean scrollTo, boolean selected){
        // A null parent puts the node under the root.
        CheckNode child = new CheckNode(text);
        if(parent==null) {
            parent = rootCheckNode;
        }
        child.setSelected(selected);
        // Inserting through the model, not the node, fires the insert event so the JTree shows the
        // new row.
        treeModel.insertNodeInto(child, parent, parent.getChildCount());
        if(scrollTo) {
            //Make sure the user can see the lovely new node.
            tree.scrollPathToVisible(new TreePath(child.getPath()));
        }
        // Need to set the mode
        setSelectionMode(child);
        System.out.println("");
        return child;	
    }
    
    /**
     * Remove a node
     * 
     * @param currentNode Node to be removed
     */
    public void removeNode(CheckNode currentNode){
        if (currentNode != null){
            CheckNode parent = (CheckNode) currentNode.getParent();
            if (parent != null){
            	// Takes the whole subtree with it; the parent is then recomputed because its
            	// partial or full state may change.
            	treeModel.removeNodeFromParent(currentNode);
            	// Now clean up parents
            	propagateSelectionModeToRoot(parent);
            }else{
            	// If we are removing the root node then just cleanup that
            	clear();
            }
        } else {
            toolkit.beep();
        }
    }

    /**
     * Remove the currently selected node.
     */
    public void removeCurrentNode() {
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            CheckNode currentNode = 
                (CheckNode) (currentSelection.getLastPathComponent());
            CheckNode parent = (CheckNode)currentNode.getParent();
            if (parent != null) {
                treeModel.removeNodeFromParent(currentNode);
                return;
            }
        }
        toolkit.beep();
    }
    /**
     * Change the selection status of the currently selected node to the value of input parameter %isSelected%.
     */
    public void setSelectedCurrentNode(boolean isSelected){
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            CheckNode currentNode = 
                (CheckNode) (currentSelection.getLastPathComponent());
            currentNode.setSelected(isSelected);
            setSelectionMode(currentNode);
            tree.repaint();
            return;
        }
        toolkit.beep();
    }

    /**
     * This method goes from the bottom up setting selectionMode as needed.
     * 
     * Note: checking a point of the tree wipes out any selection mode higher
     *  
     * @param lowestNode The lowest node in the path that needs to be checked
     */
    private void propagateSelectionModeToRoot(CheckNode lowestNode){
        // For each node up to the root: checked if any child is checked; mode 1 only if every
        // child is checked and in mode 1. A node with no children comes out unchecked and in mode
        // 1.
        CheckNode currentNode = lowestNode;
        while(currentNode!=null){
        	System.out.print(currentNode.getUserObject()+"->");
    		System.out.println(currentNode.getUserObject());
        	//Goal is to set the status of currentNode from its children
        	int selected = 0;
            boolean allMatch = true; // Use this to determine how parent should be set
            for(int i=0;i<currentNode.getChildCount();i++){
            	CheckNode childNode = (CheckNode)currentNode.getChildAt(i);
            	System.out.print(childNode.getUserObject() + ":");
                System.out.print(childNode.isSelected() + ":");
                System.out.println(allMatch  ? "FULL" : "Partial");
                
                // A selected child with selection mode 0 is only partially selected
	        	if(childNode.isSelected()){
	        		selected++;
	        		if(allMatch==true){
	        			// A checked child that is only partly full stops its parent from being
	        			// full.
	        			if(childNode.getSelectionMode() == 0){
	        				allMatch = false;
	        			}
	        		}
	        	}else{
	        		allMatch = false;
	        	}
            }
            // Print the mode value
            System.out.println("==>"+(allMatch  ? "FULL" : "Partial")+":"+selected);
            // Selection mode 1 marks a fully selected subtree, 0 a partial one
            currentNode.setSelectionMode(allMatch  ? 1 : 0);
            if(selected > 0)  {
            	currentNode.setSelected(true);
            }else{
            	currentNode.setSelected(false);
            }
            // Now move to the parent
            currentNode = (CheckNode)currentNode.getParent();
        }
    }
    
    /**
     * This method propagates the selection of a node to children.  The functionality will differ based upon the selection mode.
     * 
     * @param currentNode The node that has a change in selection
     */
    public void setSelectionMode(CheckNode currentNode){
    	if(currentNode==null){
    		System.out.println(myName+":setSelectionMode:null CheckNode.");
    		return;
    	}
    	// The node's new state has to be set before calling; this method copies it onward and
    	// never flips it.
    	boolean mode = currentNode.isSelected(); //this should also be set prior to calling this method
    	System.out.println(currentNode.getUserObject()+":"+mode);
        //Only propagation mode goes deep.
    	if(selectionMode == PROPAGATION_MODE){
            //Figure out all the children an set them to the same value
            Vector allNodes = new Vector();
            allNodes.add(currentNode);
            while(allNodes.isEmpty()==false){
            	//Special case is any setting in path from root overrides any existing settings
            	CheckNode temp = (CheckNode) allNodes.remove(0);
            	//set value for temp node
            	temp.setSelected(mode);
            	if(mode){
            		temp.setSelectionMode(1);
            	}else{
            		temp.setSelectionMode(0);
            	}
            	//now add children to allNode
            	for (int i=0;i<temp.getChildCount();i++){
            		allNodes.add(temp.getChildAt(i));
            	}
            }
            CheckNode parentNode = (CheckNode)currentNode.getParent();
            // Starts from the parent so the checks just pushed down are not overwritten; a null
            // parent at the root makes that call do nothing.
            propagateSelectionModeToRoot(parentNode);
    	}
    }

    private void writeIndent(FileWriter w, int indent) throws IOException{
    	if(w!=null){
        	for(int i=0;i<indent;i++){
        		w.write("\t");
        	}    		
    	}
    }
    /**
     * Write a single branch of the tree to a file 
     */
    private void writeBranch(FileWriter w, CheckNode startNode, int indent) throws IOException{
    	if((w==null) || (startNode==null)){
    		return;
    	}
    	// Write the node
    	writeIndent(w, indent);
    	w.write("<TreeNode>\n");
    	// Expects a String user object, or the cast fails.
    	String name = (String)startNode.getUserObject();
    	writeIndent(w, indent+1);
    	w.write("<NodeName>"+Util.formatAsXML(name)+"</NodeName>\n");
    	writeIndent(w, indent+1);
    	if(startNode.isSelected()){
    		w.write("<Enable>True</Enable>\n");
    	}else{
    		w.write("<Enable>False</Enable>\n");    		
    	}
    	for(int i=0;i<startNode.getChildCount();i++){
    		writeBranch(w,(CheckNode)startNode.getChildAt(i), indent+1); 
    	}
    	writeIndent(w, indent);
    	w.write("</TreeNode>\n");
    }
    /**
     * This method writes the tree to the file in an XML format.  This enables it to be
     *  read in and reused to reposition tree to the same state as was saved.
     * 
     * @param file (File) File where the tree should be written to.
     */
    public void writeTree(File file){
    	if(file==null){
    		return;
    	}    	
		FileWriter w = null;
		try {
			w = new FileWriter(file);
	    	// The layout must match readTree: a root Enable first, then TreeNode children, each
	    	// holding NodeName, Enable and nested TreeNode.
	    	w.write("<Tree>\n");
	    	// Write the root 
	    	if(rootCheckNode.isSelected()){
	    		w.write("\t<Enable>True</Enable>\n");
	    	}else{
	    		w.write("\t<Enable>False</Enable>\n");    		
	    	}
	    	for(int i=0;i<rootCheckNode.getChildCount();i++){
	    		writeBranch(w,(CheckNode)rootCheckNode.getChildAt(i), 1); 
	    	}	    	
			w.write("</Tree>\n");
			w.close();
		} catch (IOException e) {
            System.out.println("save problem:"+e );
            try { if (w != null) w.close(); } catch (IOException e2) {}
            // Show a dialog when the tree sits in an internal frame
            if(internalFrame!=null){
            	JOptionPane.showInternalMessageDialog(internalFrame,e.toString(),"Error Saving XML",JOptionPane.ERROR_MESSAGE);            	
            }else{
            	System.out.println(myName+":writeFile:"+e);
            }   		
		}
    }
    
    /**
     * This method returns the selected nodes as script text, one per line.
     * Selected folders are identified with the prefix.
     *
     */
    public String writeScript(String selectedFolderPrefix, int mode){
    	String text ="";
        CheckNode startingNode = null;

        for(int j=0;j<rootCheckNode.getChildCount();j++){
            startingNode = (CheckNode)rootCheckNode.getChildAt(j);
            String scriptSection = writeSubScript(startingNode, selectedFolderPrefix, mode);
            System.out.println(scriptSection);
            text = text + scriptSection;
        }    
        return text;
    }
    
    private String writeSubScript(CheckNode currentNode, String selectedFolderPrefix, int mode){
    	String text = "";
    	//Scanning being done 
    	if(currentNode==null || (currentNode.isSelected()==false)){
    		return text;
    	}
    	String name = (String)currentNode.getUserObject();
    	// isLeaf here means no children, so an empty folder is written as a plain file name.
    	if(currentNode.isLeaf()){
    		text += name +"\n";

    	}else{
    		text += selectedFolderPrefix+name+"\n";
        	for(int i=0;i<currentNode.getChildCount();i++){
        		CheckNode temp = (CheckNode)currentNode.getChildAt(i);
        		text += writeSubScript(temp, selectedFolderPrefix, mode);
        	}
    	}
    	return text;
    }
    
    /**
     * Private subroutine to keep track of processing for the readTree method.
     * 
     * @param parent CheckNode under which this branch lies in the tree
     * @param subTree the branch of Element to be parsed.
     */
    private void readBranch(CheckNode parent, Element subTree){
    	boolean scrollTo = true;
    	boolean isSelected = false;
    	// A missing Enable element gives null and a NullPointerException, which readTree's catch
    	// reports.
    	if((subTree.getChildText("Enable")).equals("True")){
    		isSelected=true;
    	}
    	// addTreeNode runs propagation, so in propagation mode each child read later recomputes
    	// its ancestors from the states it loads.
    	CheckNode child = addTreeNode(parent, subTree.getChildText("NodeName"), scrollTo, isSelected);
    	List branches = subTree.getChildren("TreeNode");
    	for(int i=0;i<branches.size();i++){
    		readBranch(child,(Element)branches.get(i));
    	}
    }
    
    /**
     * This submodule will read in a tree in a serialized XML document format,
     * as written by writeTree.
     * 
     * @param file (File) the file used to store the tree xml.
     */
    public void readTree(File file) {
        SAXBuilder sax = new SAXBuilder();
        // Do not resolve external entities
        sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Element element;
        // The old tree is cleared before parsing, so a file that fails leaves an empty or partly
        // loaded tree.
        this.clear();
        System.out.println(file);
        try {
            Document doc = sax.build(file);
            element = doc.getRootElement();
            System.out.println("where am i"+(element==null));
        	String temp = element.getChildText("Enable");
        	System.out.println(temp);
        	if((element.getChildText("Enable")).equals("True")){
        		rootCheckNode.setSelected(true);
        	}else{
        		rootCheckNode.setSelected(false);
        	}
        	List children = element.getChildren("TreeNode");
        	System.out.println(children.size());
        	for(int i=0;i<children.size();i++){
        		readBranch(rootCheckNode,(Element)children.get(i));
        	}
        } catch (Exception ex) {
            if(internalFrame!=null){
            	JOptionPane.showInternalMessageDialog(internalFrame,ex.toString(),"Error Opening XML",JOptionPane.ERROR_MESSAGE);            	
            }else{
            	System.out.println(myName+":writeScript:"+ex);
            }   		
        }
    }
    
    /**
     * This method clears the entire tree.
     */
    public void clear(){
    	rootCheckNode.removeAllChildren();
    	rootCheckNode.setSelected(false);
    	System.out.println("rootCheckNode has "+rootCheckNode.getChildCount()+"children");
    	treeModel.reload();
    
    }

    public void setInternalFrame(JInternalFrame thisFrame){
    	internalFrame=thisFrame;
    }
    
    /**
     * This module will check only the selections in names.  It is assumed that the 
     * tree is referencing down from the root.  Assumes that only the first node is the 
     * root. If no names are provided then all selection in the tree is disabled, except
     * that a single leaf below the root gets selected.
     * 
     * @param names Array of paths that should be checked in the current tree
     */
    public void setInitialTreeSelection(String names[]){
    	// First disable all nodes
    	setDisableAllTree();
    	// No names, or a single empty name, means nothing is chosen; a lone leaf under the root is
    	// checked so one item is always ready.
    	if(names==null || ((names.length==1) && (names[0].equals("")))){
    		// If there is only one node in the tree then select it
    		if(rootCheckNode.getChildCount()==1){
    			// make sure this is a leaf
    			TreeNode temp = rootCheckNode.getChildAt(0);
    			if(temp.isLeaf() && (temp instanceof CheckNode)){
    				((CheckNode) temp).setSelected(true);
    			}
    		}
			return;    		
    	}
    	// Now we can change the nodes based on the path
    	boolean removeFirstNode = false; // The first node is just a root if true
    	// Depth 1 means the root has only leaf children, so each name is matched straight against
    	// those children.
    	if(rootCheckNode.getDepth()==1){
    		// This means we have exactly two levels
    		removeFirstNode = true;
    	}

    	// now we interate throughout the names
    	for(int l=0;l<names.length;l++){
    		// "./" names the root itself, matching what getEnabledEntries gives for a checked
    		// root.
    		if(names[l].equals("./")){
    			rootCheckNode.setSelected(true);
    		}else{
    			if(removeFirstNode==true){
    				// In this case we do not care what the "./" is called as it is just the container
    				// This means we have to traverse one less level and go to look at name directly
    				boolean found = false;
    				for(int i=0;(found==false)&&(i<rootCheckNode.getChildCount());i++){
    					TreeNode temp = rootCheckNode.getChildAt(i);
    					if(temp instanceof CheckNode){
    						String userObject = (String) ((CheckNode)temp).getUserObject();
    						if(userObject.equals(names[l])){
    							found = true;
    							((CheckNode)temp).setSelected(true);
    						}	
    					}
    				}
    			}else{
    				// has levels below the "./"
    				String path[] = names[l].split("/");
    				CheckNode parentNode = rootCheckNode;
    				boolean error = false;
    				for(int i=0;(error==false)&&(i<path.length);i++){
    					System.out.println("JDynamicCheckTree:"+path[i]);
    					// search for a match 
    					boolean found = false;
        				for(int j=0;(found==false)&&(j<parentNode.getChildCount());j++){
        					TreeNode temp = parentNode.getChildAt(j);
        					if(temp instanceof CheckNode){
        						String userObject = (String) ((CheckNode)temp).getUserObject();
        						if(userObject.equals(path[i])){
        							found = true;
        							// Should only be able to have CheckNode children;
        							parentNode = (CheckNode) temp;
        						}	
        					}
        				}
        				if(found==false){
        					error = true;
        				}
    				}
    				// now need to check that node
    				if(error==true){
    					System.out.println("JDynamicCheckTree:Can't follow path:"+names[l]);
    				}else{
    					parentNode.setSelected(true);
    				}
    			}
    		}// end of else from {rootnode}
    	}// end loop over names
    }

    private void setDisableAllSubTree(CheckNode temp){
	    // Note recursion will stop whenever there are no children left
		temp.setSelected(false);
		for(int i=0;i<temp.getChildCount();i++){
			// Run recursively on group 
			TreeNode treeNode = temp.getChildAt(i);
			if(treeNode instanceof CheckNode){
				setDisableAllSubTree((CheckNode)treeNode);
			}
		}
    }
    /** 
     * This module will disable all entries in tree.
     */
    public void setDisableAllTree(){
    	setDisableAllSubTree(rootCheckNode);
    }
    private void getEnabledSubentries(CheckNode treeNode, Vector branches, boolean asPath, boolean withoutRoot){
    	// check to see whether you are null
    	if(treeNode==null){
    		return;
    	}else if(branches==null){
    		// A fresh vector made here is not seen by the caller, so results are lost if null is
    		// passed.
    		branches = new Vector();
    	}
    	// now check to see whether this branch is on
    	if(treeNode.isSelected()){
    		String branch="";
    		// If we are the root node return ./ which is a special path
    		if(treeNode.isRoot()){
    			// When asPath is true this "./" is replaced by the path built below.
    			branch="./";
    		}
    		if(asPath){
    			// Build the full path of the node
    			Object path[] = treeNode.getUserObjectPath();
    			System.out.println("JDynamicCheckTree.getEnabledSubentries.pathlength:"+path.length);
    			int startIndex = 0;
    			if(withoutRoot){
    				startIndex = 1;
    			}
    			// Add the first item which should be a string
    			if(path.length>=(startIndex+1)){
    				// The first node does not start with a "/" separator
    				System.out.println("JDynamicCheckTree:getEnabledSubentries:pathnode type:"+path[startIndex].getClass().getName());
    				if(path[startIndex] instanceof String){
    					branch = (String) path[startIndex];
    				}
    			}
    			for(int i=startIndex+1;i<path.length;i++){
    				branch += "/"+path[i];
    			}
    		}else{
    			branch = (String) treeNode.getUserObject();
    		}
    		branches.add(branch);
    	}
	    // Note recursion will stop whenever there are no children left
		for(int i=0;i<treeNode.getChildCount();i++){
			// Run recursively on group 
			getEnabledSubentries((CheckNode)treeNode.getChildAt(i),branches, asPath,withoutRoot);
		}
    }
    /**
     * This module will return an array of the enabled entries in the JTree.
     * 
     * @param asPath If set to true then returned string array will be in the for, folder/folder1...
     * @param withoutRoot if true will remove the root from path name
     * @return String[] Variable length of items
     */
    public String[] getEnabledEntries(boolean asPath, boolean withoutRoot){
    	Vector branches = new Vector();
    	getEnabledSubentries(rootCheckNode,branches, asPath, withoutRoot);
    	return (String []) branches.toArray(new String[branches.size()]);
    }
    /**
     * Method sets the direct children of the provided CheckNode to the input state.
     * Only children whose allowsChildren flag equals the folder parameter are changed.
     * 
     * @param startNode
     * @param state Boolean Desired state of the child nodes
     * @param folder Boolean True indicates that Folders should be set otherwise files
     */
	private void setAllChildren(CheckNode startNode, boolean state, boolean folder){
		if(startNode==null){
			return;
		}
		if(startNode.getChildCount()>0){
			CheckNode currentNode = null;
			for(int i=0;i<startNode.getChildCount();i++){
				currentNode = (CheckNode)startNode.getChildAt(i);
				// Only direct children whose allowsChildren flag equals folder change, and with no
				// propagation to deeper levels or to parents.
				if(currentNode.getAllowsChildren() != folder){
					continue;
				}
				currentNode.setSelected(state);
				((DefaultTreeModel) this.tree.getModel()).nodeChanged(currentNode);
			}
    	}
	}

}
