/*
 * Shows a newly made test-suite folder on disk as a Swing tree and keeps file actions and tree
 * nodes in step. The constructor makes a free "Test SuiteN" folder with an empty testcase1 inside
 * it and roots a private DefaultTreeModel at that folder. The tree's queries (getChild,
 * getChildCount, isLeaf) read the directory on each call and make nodes lazily. Adding, copying,
 * deleting and renaming change the disk first, then update nodes through treeModel, and then
 * reload and redraw the tree. settree must be called before any method that reads the selection.
 */
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

class FileSystemModel1 extends DefaultTreeModel
{

 /**
  * Filled with the file system roots and their count in the constructor.
  */
 private File drive[];
 private int noDrive =0;
 private int index=0;
 File rootfile;
 String path;
 DefaultMutableTreeNode rootNode,d;
 DefaultTreeModel treeModel;
 /**
  * Set by settree; every method that reads the selection needs it set first.
  */
 Jtree1 tree;
 /**
  * During construction f and filename hold the new suite folder, then the testcase1 file inside
  * it.
  */
 File f;
 String filename;

 private Toolkit toolkit = Toolkit.getDefaultToolkit();
 /**
  * Numbering counter for addfilenode; after a call it holds one past the number just used.
  */
 int i=1;

  
   /** Construct a FileSystemModel1 that creates a new test suite folder under the specified path. */
   public FileSystemModel1(String path)
   {
    // The superclass keeps its own empty root; nodes live in treeModel below, and getRoot returns
    // rootNode instead.
    super(new DefaultMutableTreeNode());
	try{
    this.path=path;

    drive= File.listRoots();
    noDrive=drive.length;
    int i=1;
    filename=this.path+System.getProperty("file.separator")+"Test Suite"+i;
    f=new File(filename); 
	
    // mkdir fails when the folder exists, and also when the parent path is missing or cannot be
    // written, which ends the search. i is raised after the name is built, so the first retry
    // tries "Test Suite1" again, and the next number is tried one step later.
    while(!f.mkdir())
	{
     if(!f.exists()) throw new IOException("Cannot make "+filename);
     filename=this.path+System.getProperty("file.separator")+"Test Suite"+i;
     f=new File(filename);
     i++;
	}
   
    // If the folder could not be made, the exception skips this step, so rootNode and treeModel
    // stay null.
    rootNode=new DefaultMutableTreeNode(f);
    treeModel=new DefaultTreeModel(rootNode);
    treeModel.addTreeModelListener(new MyTreeModelListener());

    // Each new suite starts with one empty test case, testcase1, directly inside the folder.
    filename=filename+System.getProperty("file.separator")+"testcase1";
    f=new File(filename);
    f.createNewFile();

	}
	catch(Exception e)
	{System.out.println(e);}
   }

   public void settree(Jtree1 tree)
   {
     this.tree=tree;
     this.tree.setEditable(true);
   }

   public Object getRoot() {return rootNode;}

   /**
    * The node made before for child[index] under the parent passed, else a new one, as in
    * FileSystemModel.
    */
   public Object getChild(Object parent, int index) 
   {
     File f=(File)((DefaultMutableTreeNode)parent).getUserObject();
     File child[]=f.listFiles();
     // Children are matched by File equality, not by position, since addObject appends nodes in
     // the order they were first requested.
     for (int j = 0; j < ((DefaultMutableTreeNode)parent).getChildCount(); j++)
       if (child[index].equals(((DefaultMutableTreeNode)((DefaultMutableTreeNode)parent).getChildAt(j)).getUserObject()))
         return ((DefaultMutableTreeNode)parent).getChildAt(j);
     return addObject((DefaultMutableTreeNode)parent, child[index]);
   }

   public int getChildCount(Object parent)
   {
     File f = (File) ((DefaultMutableTreeNode)parent).getUserObject();
	 if(f.isDirectory())
     {
      String[] flist = f.list();
      // list returns null for an unreadable directory, which is counted here as empty.
      return flist == null ? 0 : flist.length;
     }
     return 0;
   }
  
   public int getIndexOfChild(Object parent, Object child )
   {
	   // Gives the child's position by name in the parent's list order, or -1 when the name is
	   // absent, e.g. after the file was deleted outside the tree.
	   int temp=-1;
       File f1=(File)(((DefaultMutableTreeNode)parent).getUserObject());
       File f2=(File)(((DefaultMutableTreeNode)child).getUserObject());
       String temp1[];
       temp1=f1.list();
       for(int i=0;i<temp1.length;i++)
	   {
         if(f2.getName().equals(temp1[i]))
	   {
           temp=i;
           break;
	   }
	   }
       return temp;
   }

   public boolean isLeaf( Object node ) 
   {
     File f= (File) ((DefaultMutableTreeNode)node).getUserObject();
     // isFile is false for a path that no longer exists, so such a node is not a leaf and reports
     // zero children.
     return f.isFile();
   }

   /**
    * Listeners a view registers here are dropped; treeModel fires events only to
    * MyTreeModelListener, so changes appear through explicit reload, updateUI and repaint.
    */
   public void addTreeModelListener( TreeModelListener listener ) {}

   public void removeTreeModelListener( TreeModelListener listener ) {}

   public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child)
   {
           return addObject(parent, child, false);
   }

  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child,boolean shouldBeVisible)
  {

          DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

          if(parent == null) 
          {
            // A null parent puts the node under the root.
            parent = rootNode;
          }

          // Appending at getChildCount keeps the child nodes in creation order.
          treeModel.insertNodeInto(childNode, parent,parent.getChildCount());

          // Make sure the user can see lower nodes.
          treeModel.reload();;
          if (shouldBeVisible) 
          {
              tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		  }

  return childNode;

  }

  public Object getselecteditem()
  {
   DefaultMutableTreeNode node;
   Object nodeInfo   = null;


   TreePath currentSelection = tree.getSelectionPath();
   
   // With nothing selected, the root folder's File is returned.
   if(currentSelection == null)
        node = rootNode;
   else 
        node = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();

   nodeInfo = node.getUserObject();
   
   if (nodeInfo != null) 
   {
        return nodeInfo;
   }
   return null;
  }

  public void addfilenode()
  {
  try{
   DefaultMutableTreeNode node;
   Object nodeInfo = null;
   // With no selection currentSelection is null, and the NullPointerException that follows ends in
   // a beep.
   TreePath currentSelection = tree.getSelectionPath();
   node = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();
   nodeInfo = node.getUserObject();

   if (nodeInfo != null) 
   {
           // A selected file is replaced by its parent directory, so the test case is made beside
           // it.
           if(!(((File)nodeInfo).isDirectory()))
           {
             node = (DefaultMutableTreeNode)node.getParent();
             nodeInfo = node.getUserObject();
           }

   }

   if(((File)nodeInfo).isDirectory())
   {
           // The first free name wins: with testcase1 and testcase2 present, i reaches 3,
           // testcase3 is created and i is left at 4.
           i=1;
           String path=(nodeInfo.toString()+System.getProperty("file.separator")+"testcase"+i);
	       File f1=new File(path);
	       while(f1.exists())
	       {
                i++;
                path=(nodeInfo.toString()+System.getProperty("file.separator")+"testcase"+i);
                f1=new File( path);
            }
			i++;
	       // An IOException from createNewFile is shown in the warning dialog below, and no node
	       // is added.
	       f1.createNewFile();
	       addObject( node,f1);
           tree.updateUI();
           tree.repaint();
   }

  }catch(NullPointerException e){
	toolkit.beep();
	}catch(Exception e){
	JOptionPane.showMessageDialog(null,"The test case could not be made: "+e,"Warning",JOptionPane.ERROR_MESSAGE);
	}
  }

  /**
   * Removes the node once its file is deleted from disk. A non-empty directory is not deleted; it
   * is reported and keeps its node.
   */
  public void removeCurrentNode() 
  {
     TreePath currentSelection = tree.getSelectionPath();
     if (currentSelection != null) {
                  DefaultMutableTreeNode currentNode =  (DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
                  MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
                  // The root has no parent, so it is never deleted; selecting it only beeps.
                  if (parent != null) 
                  {

						 // File.delete removes only files and empty directories, so when it
						 // returns false the node stays.
						 if(!((File)currentNode.getUserObject()).delete())
						 {
						   JOptionPane.showMessageDialog(null,"File "+((File)currentNode.getUserObject()).getName()+" could not be deleted.","Warning",JOptionPane.ERROR_MESSAGE);
						   return;
						 }
                         treeModel.removeNodeFromParent(currentNode);
                         treeModel.reload();
                         tree.updateUI();
                         tree.repaint();
                         return;
                  }
     } 

     // Either there was no selection, or the root was selected.
     toolkit.beep();
  }

  class MyTreeModelListener implements TreeModelListener 
  {
      public void treeNodesChanged(TreeModelEvent e) 
      {
              DefaultMutableTreeNode node;
              node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
              System.out.println("node 1 ="+node);
     
              /*
               * If the event lists children, then the changed
               * node is the child of the node we've already
               * gotten.  Otherwise, the changed node and the
               * specified node are the same.
               */
              try {
                      // When the event lists no child indices the array is null; the catch prints
                      // that and node stays the event's own node.
                      int index = e.getChildIndices()[0];
                      node = (DefaultMutableTreeNode)(node.getChildAt(index));
                      System.out.println("node 2 ="+node);
              } catch (NullPointerException exc) 
			  {
                 System.out.println("TreeModelListener :"+exc.getMessage());
			  }
     
              String title = node.toString();
	            System.out.println("New value: " + title);
      }
  
      public void treeNodesInserted(TreeModelEvent e) {}

      public void treeNodesRemoved(TreeModelEvent e) {}

      public void treeStructureChanged(TreeModelEvent e) {}
  }

  public void refresh()
  {
	   // Reloading rebuilds the view of treeModel from rootNode; updateUI and repaint then redraw
	   // the tree, which gets no events from this model.
	   treeModel.reload();
       tree.updateUI();
       tree.repaint();
  }

  public void rename()
  {
	  // Starts in-place editing of the selected node; when this object is the tree's model, the
	  // finished text comes back through valueForPathChanged.
	  TreePath tp=tree.getSelectionPath();
      tree.startEditingAtPath(tp);
  }

  /**
   * Copies the given File into the target directory. Returns false on a name clash, a failed copy
   * or a printed exception.
   */
  public boolean addnode(Object t)
  {
   try{
   
   // With no selection tp is null; the NullPointerException is caught and printed, and false is
   // returned.
   TreePath tp=tree.getSelectionPath();
   DefaultMutableTreeNode lastContact = (DefaultMutableTreeNode)tp.getLastPathComponent();
   File f=(File)lastContact.getUserObject();

   File temp=f;
   File child1;
   String ss=null,path1;

 if(f != null) 
   if(!(f.isDirectory()))
   {
	   lastContact= (DefaultMutableTreeNode)lastContact.getParent();
	   f=(File)lastContact.getUserObject();
   }

   temp=f;
   // When the target is not a directory, such as a node whose file is gone, nothing is copied and
   // true is returned.
   if(temp.isDirectory())
   {
       child1=(File)t;
       path1=temp.getPath();
       // The copy keeps the source name: t as a.txt with folder D selected, or a file inside D
       // selected, gives D plus the separator plus a.txt.
       ss=(path1+System.getProperty("file.separator")+child1.getName());
       f=new File(ss);

       if(!(f.exists()))
       {
		 if(!copyto(child1,f))
		 {
		   f.delete(); // no partial copy is kept
		   JOptionPane.showMessageDialog(null,"File "+child1.getName()+" could not be copied.","Warning",JOptionPane.ERROR_MESSAGE);
		   return false;
		 }
		 System.gc();
		 addObject( lastContact,f);
	     refresh();
		 return true;
	   }
	   else
       {
	     JOptionPane.showMessageDialog(null,"File "+f.getName()+" already exists.","Warning",JOptionPane.ERROR_MESSAGE);
		 return false;
	   }
   }
   return true;
   }catch(Exception e)
   { 
     System.out.println(e);
   }
   return false;
  }

 public void valueForPathChanged( TreePath path, Object newvalue )
 {
  try{
   DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)path.getLastPathComponent();
   int i=path.getPathCount();
   File f1=(File)aNode.getUserObject();
   File f2;
   String s;
   // The new path is the parent node's File text plus the separator and the typed name; a root
   // node (path count 1) uses its File's parent directory instead, so the first value set here is
   // replaced.
   if(i==1)
   {
     s=path.getPathComponent(0).toString();
   }
   else
   {
   s=path.getPathComponent(i-2).toString();
   }
   
   if(i>1)
   {
   s=s+System.getProperty("file.separator")+(String)newvalue;
   }
   else
   if(i==1)
   {
   s=f1.getParent()+System.getProperty("file.separator")+(String)newvalue;
   }
   f2=new File(s);
   System.gc();
   // An existing file is not replaced (renameTo replaces it outside Windows); the same name is no rename.
   if((f2.exists() && !f2.getAbsoluteFile().equals(f1.getAbsoluteFile())) || !(f1.renameTo(f2)))
   {
	JOptionPane.showMessageDialog(null,"File "+f2.getName()+" already exists.","Warning",JOptionPane.ERROR_MESSAGE);
	return;
   }
   // Only this node's File is replaced; the tree is then reloaded and redrawn with the new name.
   aNode.setUserObject(f2);
   refresh();
  }catch(Exception e)
  {
    System.out.println(e);
  }
 }

  /**
   * Same byte copy as FileSystemModel, overwriting any existing destination. Returns false when the
   * copy fails, with the streams closed.
   */
  public boolean copyto(File sourceFile,File destinationFile)
  {
	InputStream in=null;
	OutputStream out=null;
	try{
	
	in = new FileInputStream(sourceFile);
	out = new FileOutputStream(destinationFile);
    // read may return fewer than 4096 bytes, so only len bytes are written and the last block is
    // not padded.
    byte[] buf = new byte[4096];
    int len;
    while ((len = in.read(buf)) != -1){
      out.write(buf, 0, len);
    }
    out.close();
    in.close();
    return true;
	}catch(Exception e){System.out.println(e);}
	// Closing here covers the failure path, where the closes inside the try were skipped.
	try{ if(in!=null) in.close(); if(out!=null) out.close(); }catch(Exception e){}
	return false;
  }  
}
