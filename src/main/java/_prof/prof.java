/*
 * Reads a table of integers from disk and passes it, along with the shared cnt array and a list of
 * source paths, to ProfData for output. It also keeps a running number in a text file. write loads
 * one integer per line into a local table and only then builds the ProfData, so cnt must already
 * hold its values when write is called. getNumber and updateNumber both read the first line of
 * numbers.txt in the working directory: the first only returns that value, and the second rewrites
 * the file with the value plus one. All state is static, so every caller in the process shares the
 * same arrays.
 */
package _prof;

import instr.ProfData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class prof {
   /**
    * A single instance is built when the class is first loaded; every member used below is static,
    * so none of them needs it.
    */
   public static prof x= new prof();

   /**
    * Reads the whole input file into lines before touching ProfData, so the output step runs only
    * after input succeeded; an IOException ends the process instead of returning.
    */
   public  static void write(String fileName) {
     // Sized to match cnt at 13463 slots; slots past the last line read stay 0. For example, a
     // three-line file fills slots 0 to 2 and leaves every other slot at 0.
     int[] lines= new int[13463];
     // j counts the lines read so far and is also the index of the next free slot.
     int j= 0;
     try {
       // The path is relative to the working directory and is built with File.separator, so it
       // resolves on both Windows and Unix-style systems.
       BufferedReader in= new BufferedReader(new FileReader("JavaClassFiles" + File.separator + "_prof" + File.separator + "lns.txt"));
       String s;
       while ((s= in.readLine()) != null) {
         // Each line must be a plain decimal integer; NumberFormatException is not an IOException,
         // so blank or non-numeric text passes out of write instead of reaching the handler below.
         lines[j++]= Integer.parseInt(s);
       }
       in.close();
     }
     catch (IOException e) {
       System.out.println("Bad file name: " + e);
       // Ends the whole JVM with status -1, which most Unix shells report as exit code 255, so
       // nothing after the read runs.
       System.exit(-1);
     }      
     // The files, lines and cnt arrays are passed as they stand when write runs, so any values
     // stored into cnt before the call are included.
     ProfData data= new ProfData(files, lines, cnt, true);
     data.writeOut(fileName, false);
   }

   /**
    * Returns the integer on the first line of numbers.txt, or 0 if the file is missing, empty or
    * not numeric; a file holding "7" yields 7. Because 0 is also the failure result, a stored 0
    * and a read error look the same to the caller.
    */
   public static int getNumber() {
     try {
       File file= new File("numbers.txt");
       FileReader fr= new FileReader(file);
       // Only the first line is read; readLine returns null for an empty file, and parseInt(null)
       // then throws, which lands in the catch.
       String s= new BufferedReader(fr).readLine();
       fr.close();
       int i= Integer.parseInt(s);
       return i;
     }
     catch (Exception e) {
       // Any Exception, including NumberFormatException, is reported on standard output rather
       // than thrown to the caller.
       System.out.println("prb reading file: " + e);
     }
     return 0;
   }

   /**
    * Reads the stored number and overwrites numbers.txt with that number plus one, so a file
    * holding "7" ends up holding "8". The reader is closed before the writer opens, so the same
    * file is never held open twice.
    */
   public static void updateNumber() {
     try {
       File file= new File("numbers.txt");
       FileReader fr= new FileReader(file);
       String s= new BufferedReader(fr).readLine();
       fr.close();
       int i= Integer.parseInt(s);
       // FileWriter without the append flag truncates the file, so the old value is replaced
       // rather than added to.
       File file2= new File("numbers.txt");
       FileWriter fw= new FileWriter(file2.getPath());
         // println writes the platform line separator after the number; getNumber reads the value
         // back with readLine, which strips that separator.
         new PrintWriter(fw).println(i+1);
       // Closing fw flushes the text that the PrintWriter passed through it out to the file.
       fw.close();
     }
     catch (Exception e) {
       // If reading or parsing fails, the writer is never opened and the file keeps its old
       // contents.
       System.out.println("prb writing to file: " + e);
     }
   }
   /**
    * Shared by all callers. write hands this array itself to ProfData, alongside the lines table
    * of the same 13463 length.
    */
   public static int[] cnt= new int[13463];
   /**
    * Relative source paths handed to ProfData as its first argument; the final modifier fixes the
    * array reference, not its elements.
    */
   public final static String[] files = {
      "./freemind/preferences/layout/KeyEventTranslator.java",
      "./freemind/preferences/layout/GrabKeyDialog.java",
      "./freemind/preferences/layout/KeyEventWorkaround.java",
      "./freemind/preferences/layout/OptionPanel.java",
      "./freemind/common/JaxbTools.java",
      "./freemind/main/XMLParseException.java",
      "./freemind/main/FreeMind.java",
      "./freemind/main/FreeMindApplet.java",
      "./freemind/main/ExampleFileFilter.java",
      "./freemind/main/XMLElement.java",
      "./freemind/main/FreeMindSplash.java",
      "./freemind/main/Tools.java",
      "./freemind/view/mindmapview/BubbleNodeView.java",
      "./freemind/view/mindmapview/SharpBezierEdgeView.java",
      "./freemind/view/mindmapview/MoveableNodeView.java",
      "./freemind/view/mindmapview/RootNodeView.java",
      "./freemind/view/mindmapview/PathBBox.java",
      "./freemind/view/mindmapview/SharpLinearEdgeView.java",
      "./freemind/view/mindmapview/NodeView.java",
      "./freemind/view/mindmapview/ConvexHull.java",
      "./freemind/view/mindmapview/EditNodeDialog.java",
      "./freemind/view/mindmapview/EditNodeTextField.java",
      "./freemind/view/mindmapview/MindMapLayout.java",
      "./freemind/view/mindmapview/MultipleImage.java",
      "./freemind/view/mindmapview/ArrowLinkView.java",
      "./freemind/view/mindmapview/BezierEdgeView.java",
      "./freemind/view/mindmapview/CloudView.java",
      "./freemind/view/mindmapview/EditNodeBase.java",
      "./freemind/view/mindmapview/ForkNodeView.java",
      "./freemind/view/mindmapview/LinearEdgeView.java",
      "./freemind/view/mindmapview/NodeMotionListenerView.java",
      "./freemind/view/mindmapview/MapView.java",
      "./freemind/view/mindmapview/EdgeView.java",
      "./freemind/view/MapModule.java",
      "./freemind/modes/StylePattern.java",
      "./freemind/modes/LineAdapter.java",
      "./freemind/modes/ModesCreator.java",
      "./freemind/modes/XMLElementAdapter.java",
      "./freemind/modes/LinkRegistryAdapter.java",
      "./freemind/modes/ControllerAdapter.java",
      "./freemind/modes/actions/JoinNodesAction.java",
      "./freemind/modes/actions/GotoLinkNodeAction.java",
      "./freemind/modes/actions/RevertAction.java",
      "./freemind/modes/actions/ImportFolderStructureAction.java",
      "./freemind/modes/actions/ImportExplorerFavoritesAction.java",
      "./freemind/modes/actions/AddLocalLinkAction.java",
      "./freemind/modes/actions/RemoveArrowLinkAction.java",
      "./freemind/modes/actions/NodeHookAction.java",
      "./freemind/modes/actions/ChangeArrowLinkEndPoints.java",
      "./freemind/modes/actions/FontFamilyAction.java",
      "./freemind/modes/actions/NodeColorAction.java",
      "./freemind/modes/actions/EdgeWidthAction.java",
      "./freemind/modes/actions/BoldAction.java",
      "./freemind/modes/actions/AddArrowLinkAction.java",
      "./freemind/modes/actions/ApplyPatternAction.java",
      "./freemind/modes/actions/IconAction.java",
      "./freemind/modes/actions/UnderlinedAction.java",
      "./freemind/modes/actions/NodeUpAction.java",
      "./freemind/modes/actions/NewSiblingAction.java",
      "./freemind/modes/actions/CloudColorAction.java",
      "./freemind/modes/actions/CopySingleAction.java",
      "./freemind/modes/actions/NodeStyleAction.java",
      "./freemind/modes/actions/ColorArrowLinkAction.java",
      "./freemind/modes/actions/FontSizeAction.java",
      "./freemind/modes/actions/CompoundActionHandler.java",
      "./freemind/modes/actions/DeleteChildAction.java",
      "./freemind/modes/actions/UndoAction.java",
      "./freemind/modes/actions/ChangeArrowsInArrowLinkAction.java",
      "./freemind/modes/actions/CloudAction.java",
      "./freemind/modes/actions/SelectBranchAction.java",
      "./freemind/modes/actions/RemoveLastIconAction.java",
      "./freemind/modes/actions/RemoveAllIconsAction.java",
      "./freemind/modes/actions/MoveNodeAction.java",
      "./freemind/modes/actions/ToggleChildrenFoldedAction.java",
      "./freemind/modes/actions/ToggleFoldedAction.java",
      "./freemind/modes/actions/EditAction.java",
      "./freemind/modes/actions/FindAction.java",
      "./freemind/modes/actions/PasteAction.java",
      "./freemind/modes/actions/EdgeStyleAction.java",
      "./freemind/modes/actions/NodeGeneralAction.java",
      "./freemind/modes/actions/RedoAction.java",
      "./freemind/modes/actions/NodeColorBlendAction.java",
      "./freemind/modes/actions/NodeBackgroundColorAction.java",
      "./freemind/modes/actions/NewChildAction.java",
      "./freemind/modes/actions/ItalicAction.java",
      "./freemind/modes/actions/SelectAllAction.java",
      "./freemind/modes/actions/NewMapAction.java",
      "./freemind/modes/actions/NewPreviousSiblingAction.java",
      "./freemind/modes/actions/EdgeColorAction.java",
      "./freemind/modes/actions/SetLinkByTextFieldAction.java",
      "./freemind/modes/actions/CutAction.java",
      "./freemind/modes/actions/CopyAction.java",
      "./freemind/modes/mindmapmode/MindMapArrowLinkModel.java",
      "./freemind/modes/mindmapmode/MindMapController.java",
      "./freemind/modes/mindmapmode/EncryptedMindMapNode.java",
      "./freemind/modes/mindmapmode/MindMapNodeModel.java",
      "./freemind/modes/mindmapmode/MindMapMode.java",
      "./freemind/modes/mindmapmode/MindMapMapModel.java",
      "./freemind/modes/mindmapmode/MindMapToolBar.java",
      "./freemind/modes/mindmapmode/MindMapPopupMenu.java",
      "./freemind/modes/mindmapmode/MindMapXMLElement.java",
      "./freemind/modes/mindmapmode/MindMapEdgeModel.java",
      "./freemind/modes/mindmapmode/MindMapCloudModel.java",
      "./freemind/modes/EdgeAdapter.java",
      "./freemind/modes/LinkAdapter.java",
      "./freemind/modes/MapAdapter.java",
      "./freemind/modes/browsemode/BrowseCloudModel.java",
      "./freemind/modes/browsemode/BrowseArrowLinkModel.java",
      "./freemind/modes/browsemode/BrowseXMLElement.java",
      "./freemind/modes/browsemode/BrowseMode.java",
      "./freemind/modes/browsemode/BrowseEdgeModel.java",
      "./freemind/modes/browsemode/BrowseToolBar.java",
      "./freemind/modes/browsemode/BrowseMapModel.java",
      "./freemind/modes/browsemode/BrowsePopupMenu.java",
      "./freemind/modes/browsemode/BrowseNodeModel.java",
      "./freemind/modes/browsemode/BrowseController.java",
      "./freemind/modes/MindIcon.java",
      "./freemind/modes/NodeAdapter.java",
      "./freemind/modes/CloudAdapter.java",
      "./freemind/modes/schememode/SchemePopupMenu.java",
      "./freemind/modes/schememode/SchemeMode.java",
      "./freemind/modes/schememode/SchemeToolBar.java",
      "./freemind/modes/schememode/SchemeEdgeModel.java",
      "./freemind/modes/schememode/SchemeNodeModel.java",
      "./freemind/modes/schememode/SchemeMapModel.java",
      "./freemind/modes/schememode/SchemeController.java",
      "./freemind/modes/filemode/FileNodeModel.java",
      "./freemind/modes/filemode/FileController.java",
      "./freemind/modes/filemode/FileMode.java",
      "./freemind/modes/filemode/FileMapModel.java",
      "./freemind/modes/filemode/FileEdgeModel.java",
      "./freemind/modes/filemode/FilePopupMenu.java",
      "./freemind/modes/filemode/FileToolBar.java",
      "./freemind/modes/ArrowLinkAdapter.java",
      "./freemind/modes/NodeDownAction.java",
      "./freemind/modes/HistoryInformation.java",
      "./freemind/controller/MenuBar.java",
      "./freemind/controller/MainToolBar.java",
      "./freemind/controller/MapModuleManager.java",
      "./freemind/controller/StructuredMenuHolder.java",
      "./freemind/controller/LastOpenedList.java",
      "./freemind/controller/StructuredMenuItemHolder.java",
      "./freemind/controller/actions/PrintActionHandler.java",
      "./freemind/controller/actions/ModeControllerActionHandler.java",
      "./freemind/controller/actions/FreemindAction.java",
      "./freemind/controller/actions/ActionFactory.java",
      "./freemind/controller/actions/AbstractXmlAction.java",
      "./freemind/controller/actions/ActionPair.java",
      "./freemind/controller/actions/UndoActionHandler.java",
      "./freemind/controller/NodeMouseMotionListener.java",
      "./freemind/controller/ColorSwatch.java",
      "./freemind/controller/NodeKeyListener.java",
      "./freemind/controller/MapMouseMotionListener.java",
      "./freemind/controller/NodeDropListener.java",
      "./freemind/controller/BlindIcon.java",
      "./freemind/controller/NodeMotionListener.java",
      "./freemind/controller/MindMapNodesSelection.java",
      "./freemind/controller/FreeMindToolBar.java",
      "./freemind/controller/Controller.java",
      "./freemind/controller/MapMouseWheelListener.java",
      "./freemind/controller/NodeDragListener.java",
      "./freemind/extensions/HookDescriptor.java",
      "./freemind/extensions/NodeHookAdapter.java",
      "./freemind/extensions/ImportWizard.java",
      "./freemind/extensions/ModeControllerHookAdapter.java",
      "./freemind/extensions/ExportHook.java",
      "./freemind/extensions/PermanentNodeHookSubstituteUnknown.java",
      "./freemind/extensions/PermanentNodeHookAdapter.java",
      "./freemind/extensions/HookInstanciationMethod.java",
      "./freemind/extensions/HookFactory.java",
      "./freemind/extensions/HookAdapter.java"
};
}
