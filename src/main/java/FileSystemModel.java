import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model backed by the file system: each node's user object is a File, and child counts and
 * indices come from listing the directory on disk each time they are asked for.
 */
class FileSystemModel extends DefaultTreeModel
{

 private String root;
 private File drive[];
 private int noDrive =0;
 private int index=0;
 File rootfile;
 String path;
 DefaultMutableTreeNode rootNode,d;
 DefaultTreeModel treeModel;
 Jtree tree;
 private Toolkit toolkit = Toolkit.getDefaultToolkit();
 int i=1;

   /** Construct a FileSystemModel for the specified path. */
   public FileSystemModel(String path)
   {
    super(new DefaultMutableTreeNode());
    this.path=path;
    root=System.getProperty("user.home");

    File f= new File(path); 

    // listRoots is static, so the path given here does not affect which roots are returned.
    drive= f.listRoots();
    noDrive=drive.length;
    rootfile=new File(this.path);
    rootNode=new DefaultMutableTreeNode(rootfile);
    // The view reads structure from this class, but insertions and removals go through this
    // separate treeModel built on the same rootNode.
    treeModel=new DefaultTreeModel(rootNode);
    treeModel.addTreeModelListener(new MyTreeModelListener());
   }

   public void settree(Jtree tree)
   {
     this.tree= tree;
     this.tree.setEditable(true);
   }

   public Object getRoot() {return rootNode;}

   /**
    * Returns the node made before for child[index] under parent, else a new one appended there.
    * The index is into listFiles order, which getIndexOfChild assumes matches list order.
    */
   public Object getChild(Object parent, int index) 
   {
     File f=(File)((DefaultMutableTreeNode)parent).getUserObject();
     File child[]=f.listFiles();
     for (int j = 0; j < ((DefaultMutableTreeNode)parent).getChildCount(); j++)
       if (child[index].equals(((DefaultMutableTreeNode)((DefaultMutableTreeNode)parent).getChildAt(j)).getUserObject()))
         return ((DefaultMutableTreeNode)parent).getChildAt(j);
     return addObject((DefaultMutableTreeNode)parent, child[index]);
   }

   /**
    * A File that is not a directory, or a directory that cannot be read, reports zero children.
    */
   public int getChildCount(Object parent)
   {
     File f = (File) ((DefaultMutableTreeNode)parent).getUserObject();
	 if(f.isDirectory())
     {
      String[] flist = f.list();
      return flist == null ? 0 : flist.length;
     }
     return 0;
   }
  
   /**
    * Returns -1 when no entry in the parent listing has the child's name. The match is by name
    * alone, so the result is the position in list order.
    */
   public int getIndexOfChild(Object parent, Object child )
   {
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
     return f.isFile();
   }

   /**
    * Both listener methods are empty, so listeners registered on this model are never stored and
    * receive no events from it.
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
            parent = rootNode;
          }

          // Appends at the end of the parent's in-memory children, which need not match the order
          // of the directory listing on disk.
          treeModel.insertNodeInto(childNode, parent,parent.getChildCount());

          // Make sure the user can see lower nodes.
          treeModel.reload();;
          if (shouldBeVisible) 
          {
              tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		  }

  return childNode;

  }

  /**
   * With no selection the root's File is returned, so callers get null only when the node has no
   * user object.
   */
  public Object getselecteditem()
  {
   DefaultMutableTreeNode node;
   Object nodeInfo   = null;


   TreePath currentSelection = tree.getSelectionPath();
   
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

  /**
   * A selected file is replaced by its parent directory, so the new file is created next to it.
   * With no selection it beeps; a file that cannot be made is reported.
   */
  public void addfilenode()
  {
  try{
   DefaultMutableTreeNode node;
   Object nodeInfo = null;
   TreePath currentSelection = tree.getSelectionPath();
   node = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();
   nodeInfo = node.getUserObject();

   if (nodeInfo != null) 
   {
           if(!(((File)nodeInfo).isDirectory()))
           {
             node = (DefaultMutableTreeNode)node.getParent();
             nodeInfo = node.getUserObject();
           }

   }

   if(((File)nodeInfo).isDirectory())
   {
           // Probes testcase1, testcase2, and so on, and takes the first name that does not exist.
           // For example, if testcase1 and testcase2 exist, the new file is testcase3.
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
   * The root has no parent and is never removed. Other nodes are taken out of the tree once their
   * file is deleted; a file that stays (a folder that is not empty) is reported and keeps its node.
   */
  public void removeCurrentNode() 
  {
     TreePath currentSelection = tree.getSelectionPath();
     if (currentSelection != null) 
     {
                  DefaultMutableTreeNode currentNode =  (DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
                  MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
                  if (parent != null) 
                  {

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
      /**
       * The changed node is worked out here but not used further.
       */
      public void treeNodesChanged(TreeModelEvent e) 
      {
              DefaultMutableTreeNode node;
              node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
     
     
              /*
               * If the event lists children, then the changed
               * node is the child of the node we've already
               * gotten.  Otherwise, the changed node and the
               * specified node are the same.
               */
              try {
                      int index = e.getChildIndices()[0];
                      node = (DefaultMutableTreeNode)(node.getChildAt(index));
              } catch (NullPointerException exc) {}
       }
  
      public void treeNodesInserted(TreeModelEvent e) 
      {
      }

      public void treeNodesRemoved(TreeModelEvent e) 
      {
      }

      public void treeStructureChanged(TreeModelEvent e) 
      {
      }
  }

  public void refresh()
  {
	   treeModel.reload();
       tree.updateUI();
       tree.repaint();
  }

  public void rename()
  {
	  TreePath tp=tree.getSelectionPath();
      tree.startEditingAtPath(tp);
  }

  /**
   * The File t is copied into the selected directory, or into the parent of a selected file, under
   * its own name. Returns false when that name is already taken, the copy fails or an exception is
   * printed.
   */
  public boolean addnode(Object t)
  {
   try{
   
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
   if(temp.isDirectory())
   {
       child1=(File)t;
       path1=temp.getPath();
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
		 // The system.gc call here comes before the node is added. The copy's own streams are
		 // already closed by copyto.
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

 /**
  * A rename builds the new path from the parent path component plus the typed text. For the root
  * (path count 1) it uses the File's own parent directory instead.
  */
 public void valueForPathChanged( TreePath path, Object newvalue )
 {
  try{
   DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)path.getLastPathComponent();
   int i=path.getPathCount();
   File f1=(File)aNode.getUserObject();
   File f2;
   String s;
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
   // Any failed rename is reported as an existing file, whatever the cause. The node keeps its old
   // File in that case.
   // An existing file is not replaced (renameTo replaces it outside Windows); the same name is no rename.
   if((f2.exists() && !f2.getAbsoluteFile().equals(f1.getAbsoluteFile())) || !(f1.renameTo(f2)))
   {
	JOptionPane.showMessageDialog(null,"File "+f2.getName()+" already exists.","Warning",JOptionPane.ERROR_MESSAGE);
	return;
   }
   aNode.setUserObject(f2);
   refresh();
  }catch(Exception e)
  {
    System.out.println(e);
  }
 }

  /**
   * Overwrites destinationFile if it exists. Returns false when the copy fails; the error is
   * printed and the streams opened so far are closed.
   */
  public boolean copyto(File sourceFile,File destinationFile)
  {
	InputStream in=null;
	OutputStream out=null;
	try{
	in = new FileInputStream(sourceFile);

	// For Overwrite the file.
	out = new FileOutputStream(destinationFile);
    // Copies in 4096-byte blocks and writes only the len bytes read each time, so a short final
    // block is not padded.
    byte[] buf = new byte[4096];
    int len;
    while ((len = in.read(buf)) != -1){
      out.write(buf, 0, len);
    }
    out.close();
    in.close();
    return true;
	}catch(Exception e){System.out.println(e);}
	try{ if(in!=null) in.close(); if(out!=null) out.close(); }catch(Exception e){}
	return false;
  }  
}
