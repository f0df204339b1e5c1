/*
 * Replays one queued list of recorded test steps against the running GUI on a background thread,
 * one spy thread per window. setRController loads the steps into the static queue and the window
 * snapshots, then wakes run(). run() finds the window for the first step by title, then every 600
 * ms polls the visible modal and modeless windows. A newly appeared modal window consumes the head
 * step, and each change in queue length starts another RSpyThread on the window matching the next
 * step. The queue, the window-id map and the result flags are static, so all instances share them.
 */
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Replay controller thread. The constructor starts it. run() then blocks in wait() until
 * setRController has received a non-empty testcase list (and calls notify()). After that, run()
 * replays that one list and the thread ends.
 */
class RController extends Thread
{

    static Vector oracleInfo;
    /**
     * Step index; setRController resets it to 0 before each list is loaded.
     */
    static int index = 0;
    public boolean continuerun = true;
    static Window prntframe;
    private boolean gotmodal = false;
    public boolean goFlag = true;
    /**
     * Modal windows seen at the previous poll; run() compares each new poll against this list by
     * identity to detect a newly opened modal window.
     */
    private Vector modalwindows = new Vector();
    private Vector modalesswindows = new Vector();
    /**
     * Holds windowlocmap entries, each pairing an Integer key vector (gui ids and location) with a
     * live Window; getwindowforspy(Vector) looks windows up here by key.
     */
    static Vector MapWin_Id = new Vector();// Used for window identification
    static String component = null;
    static int count = 0, menucount = 0;
    static String threadname = new String();
    int d = 0;
    /**
     * Only slot 2 is used here: it holds the outcome of the replay and is handed to
     * Replayer.disposeAllWindow at the end.
     */
    static boolean donewithsuccess[] = new boolean[7];
    Vector testcase = new Vector();
    /**
     * Queue of steps still to replay, consumed from index 0; both run() and getwindowforspy read
     * its head as a TestStep.
     */
    static Vector maptestcase = new Vector();
    static Vector winmapvector = new Vector();
    static boolean doneflag = false;
    static boolean modalflag = false;
    /**
     * Set once in run() just before polling starts; the timeout check measures elapsed
     * milliseconds from it.
     */
    static long lasttime;
    boolean first = true;
    JavaGUIReplayer Replayer;
    Vector tempvect = new Vector();
    Vector tempvector = new Vector();
    LabelParser mp;
    /**
     * Limit in milliseconds on the whole polling phase of run(), compared against
     * System.currentTimeMillis differences.
     */
    int timeout;

    /**
     * Passed on unchanged to every RAnalyseGUI built by the spy threads this class starts.
     */
    private int stepPause;
    /**
    * The old "component" of the last event in a testcase.
    */
    static Component lastEvent = null;
    /**
    * The old "component" of the current event in a testcase.
    */
    static Component currentEvent = null;

    static Component replayComponent;

    /**
     * Static counter object shared across instances; run() increments it on each failure exit and
     * decrements it once when polling ends.
     */
    static SyncObject finishedwriting = new SyncObject();

    /**
     * The thread starts here, so run() is already blocked in wait() or about to be when
     * setRController is called.
     */
    RController(int stepPause){
        this.stepPause = stepPause;
        start();
    }

    /**
     * Replaces any earlier parser with a fresh LabelParser built from the given file.
     */
    public void setMapFile(File mapFile){
        mp = new LabelParser(mapFile);
    }

    /**
     * Resets the shared replay state, copies the window lists so later changes by the caller don't
     * affect this thread, and queues the steps. Only a non-empty list with first set to true wakes
     * run(); an empty list ends the replay at once as a failure.
     */
    public void setRController(JavaGUIReplayer Replayer,Vector modalwindows,Vector modalesswindows,
        Vector maptestcase,boolean SwingSocket,boolean first,int timeout, Vector
        pwss){
        try{
            index=0;
            lastEvent = null;
            this.timeout=timeout;
            this.first=first;
            // The replay starts out marked as successful; each failure path later sets this slot
            // to false.
            donewithsuccess[2] = true;
            // These vectors are static, so entries left from an earlier replay must be removed
            // before the new list is added.
            RController.maptestcase.removeAllElements();
            RController.MapWin_Id.removeAllElements();
            RController.winmapvector.removeAllElements();
            finalize();
            System.runFinalization();
            Runtime.getRuntime().gc();
            this.Replayer=Replayer;
            this.modalwindows = new Vector(modalwindows);
            this.modalesswindows = new Vector(modalesswindows);
            RController.maptestcase.addAll(maptestcase);
            if(JavaGUIReplayer.DEBUG)System.out.println("MAP : "+RController.maptestcase.size());
            if(RController.maptestcase.size()>0)
            {
                System.out.println("First time :"+first);
                if(first==true)
                {
                    // notify() needs this object's monitor, or it throws
                    // IllegalMonitorStateException; run() is synchronized on the same object and
                    // waits on it.
                    synchronized(this)
                    {
                        notify();
                    }
                    this.first=false;
                }
            }
            else
            {
                // Nothing to replay: the outcome is failure, and the windows are disposed without
                // run() being woken.
                donewithsuccess[2] = false;
                Replayer.disposeAllWindow(donewithsuccess);
            }
        }catch(Exception e){
            System.out.println("RController :"+e);
            e.printStackTrace();
        }
        catch(Throwable e)
        {
            // Errors such as OutOfMemoryError land here; the active thread count is printed
            // because each step starts new spy threads.
            System.out.println("COUNT of Num of threads active at failure : "+Thread.activeCount());
            System.out.println("RController throws :"+e);
            e.printStackTrace();
        }
    }

    /**
     * Delegates to Object.finalize and prints anything it throws instead of passing it on.
     */
    protected void finalize() throws Throwable
    {
        try{
            super.finalize();
        }catch(Throwable e)
        {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the map vector of the head step read as a TestCaseWithMap, or null when the queue is
     * empty; the callers below dereference the result without checking for null.
     */
    private Vector getMapVect()
    {
        if (RController.maptestcase.size() > 0)
            return ((TestCaseWithMap)(RController.maptestcase.elementAt(0))).map;
        else
            return null;
    }

    /**
     * Runs the replay once. The outer loop makes at most one pass with goFlag true, because every
     * path through that pass sets continuerun to false. Windows are disposed after the loop,
     * whatever the outcome.
     */
    public synchronized void run()//Body of Rcontroller trhead
    {
        try
        {
            // a list handed in before this thread got here is not missed
            while(RController.maptestcase.isEmpty())
                wait();
            while(continuerun == true)
            {
                // Thread.sleep keeps this object's monitor, because run() is synchronized.
                sleep(200);
                if (this.goFlag == true){
                    lasttime = System.currentTimeMillis();
                    long ct;
                    // Picks the starting window by matching the first step's window name against
                    // the modal windows first, then the modeless ones.
                    RController.prntframe = getwindowforspy(modalwindows,modalesswindows);
                    // With no window matching, the replay fails before any spy thread starts. The
                    // continue goes back to the loop test, which now ends the loop.
                    if(RController.prntframe == null){
                        System.out.println("1 Can not find window:"+((TestStep)maptestcase.elementAt(0)).getWindow());
                        donewithsuccess[2] = false;
                        goFlag = false;
                        finishedwriting.increment();
                        continuerun = false;
                        continue;
                    }
                    // Only the first modal window goes on the oracle stack, but every modeless
                    // window does.
                    if(modalwindows.isEmpty() == false){
                        theOracleStack.push((Window)modalwindows.elementAt(0));
                    }
                    if(modalesswindows.isEmpty() == false)
                    {
                        for(int i=0;i<modalesswindows.size();i++)
                        {
                            theOracleStack.push((Window)modalesswindows.elementAt(i));
                        }
                    }
                    // d1 tracks the queue length when the last spy thread started; a different
                    // length later signals that steps were consumed and another spy thread is due.
                    int d1 = RController.maptestcase.size();
                    tempvector.removeAllElements();
                    JavaGUIReplayer.getVisibleWindows();
                    // The spy thread for the starting window gets count 0; later threads get the
                    // remaining queue length.
                    new RSpyThread(RController.prntframe,0,stepPause).start();
                    Vector mod = null;
                    Vector modeless = null;
                    JavaGUIReplayer.pushFlag.decrement();

                    // Main loop for launching window spy threads.
                    while(!RController.maptestcase.isEmpty() && goFlag==true && donewithsuccess[2]==true)
                    {
                        // Polls every 600 ms until the queue is empty, goFlag is cleared, the
                        // success slot turns false, or the timeout passes.
                        sleep(600);
                        ct =  System.currentTimeMillis();
                        mod = JavaGUIReplayer.getModalVisibleWindows();
                        modeless = JavaGUIReplayer.getmodelessVisibleWindows();
                        if(modeless.isEmpty()==false)
                        {
                            // appendVector places its second argument first, so newly seen
                            // modeless windows go ahead of the existing pending entries.
                            JavaGUIReplayer.pending = appendVector(JavaGUIReplayer.pending,modeless);
                            for(int i=0;i<modeless.size();i++){
                                theOracleStack.push ((Window) modeless.elementAt(i));
                            }

                        }
                        boolean flag = false;
                        Window frm1 = null;

                        if(mod.isEmpty()==false && mod.size() > 0)
                        {
                            if(modalwindows.isEmpty() == false)
                            {
                                System.out.println("RController: modalwindow not empty");
                                int newloc = 0;
                                int loc = -1;
                                for(int i=0;i<mod.size();i++)
                                {
                                    loc = -1;
                                    for(int j=0;j<modalwindows.size();j++)
                                    {
                                        // Windows are compared by reference (==), not equals, so
                                        // only the same window object counts as already seen.
                                        if(mod.elementAt(i)== modalwindows.elementAt(j))
                                        {
                                            loc = j;
                                            break;
                                        }
                                    }
                                    // The first modal window missing from the previous snapshot
                                    // counts as opened by the last step; newloc keeps its index
                                    // for the push below.
                                    if(loc == -1 && modalwindows.size() > 0)
                                    {
                                        // modal window is not in the old view
                                        newloc = i;
                                        frm1 = (Window) mod.elementAt(i);
                                        flag = true;
                                        break;
                                    }

                                }
                                // A newly opened modal window consumes the head step of the queue.
                                if(flag){
                                    theOracleStack.push((Window)mod.elementAt(newloc));
                                    if(RController.maptestcase.size() > 0){
                                        RController.maptestcase.remove(0);
                                    }
                                }
                            }
                            else
                            {
                                // With no modal window at the previous poll, the first visible
                                // modal window counts as new and consumes a step.
                                theOracleStack.push((Window)mod.elementAt(0));
                                frm1 = (Window) mod.elementAt(0);
                                flag = true;
                                if(RController.maptestcase.size() > 0){
                                    RController.maptestcase.remove(0);
                                }
                            }

                        }
                        // With no steps left, the current event becomes the last event.
                        if(RController.maptestcase.isEmpty())
                        {
                            lastEvent = currentEvent;
                        }
                        // && binds tighter than ||, so this reads (queue non-empty and length
                        // changed) or flag. A new modal window therefore starts a spy thread even
                        // when the queue has just emptied.
                        if(RController.maptestcase.isEmpty()==false && d1 != RController.maptestcase.size() || flag)
                        {
                            Window rfm1;
                            // An empty queue means there is no next step to look up by name, so
                            // the new modal window itself is spied on.
                            if(RController.maptestcase.isEmpty())
                                rfm1 = frm1;
                            else
                                rfm1 = getwindowforspy(mod,modeless);

                            // Same failure handling as at the start, except that break leaves the
                            // polling loop, so the decrement after the loop still runs.
                            if(rfm1 == null){
                                System.out.println("2 Can not find window:"+((TestStep)maptestcase.elementAt(0)).getWindow());
                                donewithsuccess[2] = false;
                                goFlag = false;
                                finishedwriting.increment();
                                continuerun = false;
                                break;
                            }
                            // Recording the new length here stops the same queue length from
                            // starting a second spy thread on a later poll.
                            d1 = RController.maptestcase.size();
                            new RSpyThread(rfm1,d1,stepPause).start();
                        }
                        // The current poll becomes the snapshot that the next poll is compared
                        // against.
                        this.modalwindows.removeAllElements();
                        this.modalwindows = new Vector(mod);
                        this.modalesswindows.removeAllElements();
                        this.modalesswindows = new Vector(modeless);
                        // Example: with timeout 60000, a poll 60600 ms after lasttime breaks out
                        // with the success slot false.
                        if((ct - lasttime) > timeout){
                            System.out.println("TIMEOUT!");
                            finishedwriting.increment();
                            donewithsuccess[2] = false;
                            break;
                        }
                    }
                    // Reached on every exit from the polling loop; clearing both flags ends the
                    // outer loop after this pass.
                    this.goFlag = false;
                    mod = null;
                    modeless = null;
                    continuerun = false;

                    finishedwriting.decrement();
                    System.out.println("------------\nFINISH ALL EVENT! " + donewithsuccess[2]);
                }
            }
            // The success slot tells the replayer whether the replay completed.
            Replayer.disposeAllWindow(donewithsuccess);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("Run() in RController:"+e);
        }
        catch(Throwable e)
        {
        }
    }


    /*******************************************************************************************************
    **** Function for freeing up memory                                                
    ********************************************************************************************************/ 
    private void finalizeRoutine()
    {
        // Runs this object's finalize, then asks the JVM to run pending finalizers and collect
        // garbage; anything thrown is ignored.
        try
        {
         	finalize();
        	System.runFinalization();
        	System.gc();
        	Runtime.getRuntime().gc();
        }
        catch(Throwable e){}
    }   

/*******************************************************************************************************
**** This function declares a modeless window and pushes that to stack. This also searches from a list of windows
**** which are currently in moderless state and pushes those windows into stack which were already not there in
**** the map
********************************************************************************************************/

    private void AddModelessWindow(Vector modeless,boolean flag)
    {
        // The head step's map gives a gui id that is used as an index into modeless; that window
        // gets the key [guiid, location], and the others get single-number keys below.
        try{
            int check = -1;
            if(flag == false)
            {
                check = ((mapobject)getMapVect().elementAt(0)).guiid;
                Vector v1 = new Vector();
                v1.addElement(new Integer(check));
                int loc = ((mapobject)getMapVect().elementAt(0)).location;
                v1.addElement(new Integer(loc));
                // Throws if guiid is not a valid index into modeless; the exception is caught
                // below, and any entries added before it stay in the map.
                windowlocmap m1 = new windowlocmap(v1,(Window) modeless.elementAt(check));
                RController.MapWin_Id.addElement(m1);
            }
            // Loop counts from 1 so that i-1 is the window index and i is the key used when modal
            // windows are open.
            for(int i = 1; i <= modeless.size();i++){
                theOracleStack.push((Window)modeless.elementAt(i-1));
                if(flag == true || check != i-1)
                {
                    Vector v1;
                    windowlocmap m1;
                    // Keys shift up by one while a modal window is open. Example: three modeless
                    // windows get [0],[1],[2] with no modal window and [1],[2],[3] with one.
                    if(modalwindows.isEmpty()==true)
                    {
                        v1 = new Vector();
                        v1.addElement(new Integer(i-1));
                        m1 = new windowlocmap(v1,(Window) modeless.elementAt(i-1));
                    }
                    else
                    {
                        v1 = new Vector();
                        v1.addElement(new Integer(i));
                        m1 = new windowlocmap(v1,(Window) modeless.elementAt(i-1));
                    }
                    RController.MapWin_Id.addElement(m1);
                }
            }
        }catch(Exception e){
            System.out.println("AddModelessWindow() :"+e);
            e.printStackTrace();
        }
    }

/*******************************************************************************************************
**** If the last window doing last available map event was modal, map it and push it to stack when it is not the main window.
********************************************************************************************************/
    private boolean AddModalWindow(Vector modal)
    {
        // Returns true only when the head step's first gui id is 0; that window is mapped with its
        // location and not pushed onto the oracle stack.
        boolean check = false;
        try{
            if(((mapobject)getMapVect().elementAt(0)).guiid == 0)
            {
                Vector v1 = new Vector();
                v1.addElement(new Integer(0));
                int loc = ((mapobject)getMapVect().elementAt(0)).location;
                v1.addElement(new Integer(loc));
                windowlocmap m1 = new windowlocmap(v1,(Window) modalwindows.elementAt(0));
                RController.MapWin_Id.addElement(m1);
                check = true;
            }
            else
            {
                // Any other gui id maps the first modal window under the key [0] and pushes it
                // onto the oracle stack.
                Vector v1 = new Vector();
                v1.addElement(new Integer(0));
                windowlocmap m1 = new windowlocmap(v1,(Window)modalwindows.elementAt(0));
                theOracleStack.push((Window)modalwindows.elementAt(0));
                RController.MapWin_Id.addElement(m1);
            }
        }
        catch(Exception e){
            System.out.println("AddModalWindow() :"+e);
            e.printStackTrace();
        }
        return check;
    }
    /*******************************************************************************************************
    **** If there are more than 1 window pushed those to stack and map vector 
    ********************************************************************************************************/
    private void ControlForModeless(Vector modeless,Vector localmap)
    {
        // Modeless windows are placed ahead of the pending list; for each window, while pending
        // still has entries, its head is removed and a key is built from localmap's gui ids plus
        // the 1-based window position.
        try{
            JavaGUIReplayer.pending = appendVector(JavaGUIReplayer.pending, modeless);
            for(int i=0;i<modeless.size();i++){
                theOracleStack.push ((Window) modeless.elementAt(i));
                if(!JavaGUIReplayer.pending.isEmpty()){
                    JavaGUIReplayer.pending.removeElementAt(0);
                    Vector v1 = new Vector();
                    for(int k=0;k<localmap.size();k++)
                    {
                        v1.addElement(new Integer(((mapobject)localmap.elementAt(k)).guiid));
                        if(k==0)
                            v1.addElement(new Integer(((mapobject)localmap.elementAt(k)).location));
                    }
                    // Example: localmap gui ids 4 (location 2) and 6, at window index 0, give the
                    // key [4,2,6,1].
                    v1.addElement(new Integer(i+1));
                    windowlocmap m1 =  new windowlocmap(v1,(Window) modeless.elementAt(i));
                    RController.MapWin_Id.addElement(m1);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("ControlForModeless :"+e);
            e.printStackTrace();
        }
    }
    /*******************************************************************************************************
    **** If there is only one window pushed those to stack and map vector
    ********************************************************************************************************/
    private void ControlForModal(Vector modal)
    {
        // Consumes the head step and keys the first modal window under the next step's map. Unlike
        // getwindowforspy(Vector), the location follows the first gui id even when the map has a
        // single entry.
        try{
            maptestcase.remove(0);
            RController.modalflag = true;
            Vector v1 = new Vector();
            // Nothing is mapped once the queue is empty, but the window is still pushed onto the
            // stack.
            if(!maptestcase.isEmpty())
            {
                for(int i=0;i<getMapVect().size();i++)
                {
                    v1.addElement(new Integer(((mapobject)getMapVect().elementAt(i)).guiid));
                    if(i==0)
                        v1.addElement(new Integer(((mapobject)getMapVect().elementAt(i)).location));
                }
                windowlocmap m1 = new windowlocmap(v1,(Window) modal.elementAt(0));
                RController.MapWin_Id.addElement(m1);
            }
            theOracleStack.push((Window)modal.elementAt(0));
        }catch(Exception e)
        {
            System.out.println("ControlForModal :"+e);
            e.printStackTrace();
        }
    }

    /***************************************************************************************************
    **** Function for choosing correct window as per available map event 
    ****************************************************************************************************/
    public  Window getwindowforspy(Vector uniquewindow)
    {
        // Builds a key from the gui ids in the given map objects and returns the window of the
        // first MapWin_Id entry whose key is equal, or null.
        try{
            Vector v1 = new Vector();
            for(int i=0;i<uniquewindow.size();i++){
                v1.addElement(new Integer(((mapobject)uniquewindow.elementAt(i)).guiid));
                // The location is added only when more than one entry is present. Example: (2,
                // location 5) and 7 give [2,5,7], while a single 3 gives [3].
                if(i==0 && uniquewindow.size() > 1)
                    v1.addElement(new Integer(((mapobject)uniquewindow.elementAt(i)).location));
            }
            for(int j=0;j<MapWin_Id.size();j++)
            {
                windowlocmap m1 = (windowlocmap)MapWin_Id.elementAt(j);
                if(comparevect(v1,m1.loc))
                {
                    return m1.win;
                }
            }
        }catch(Exception e){
            System.out.println("getwindowforspy :"+e);
            e.printStackTrace();
        }
        return null;
    }

    public Window getwindowforspy(Vector modalwindows,Vector modelesswindows)
    {
        // The replayer's translate map lets a window name found at run time stand for a different
        // name in the recorded step.
        HashMap translateMap = Replayer.getTranslateMap();
        // Throws if the queue is empty; run() calls this only while steps remain.
        String rmapwin = ((TestStep)maptestcase.elementAt(0)).getWindow();
        String modalwin = new String();
        int flag = -1;
        System.out.println("Standard name: "+rmapwin);
        // Modal windows are searched first; a match there wins over any modeless window.
        if(!modalwindows.isEmpty())
        {
            for(int i =0;i<modalwindows.size();i++){
                if(modalwindows.elementAt(i) instanceof Frame || modalwindows.elementAt(i) instanceof JFrame){
                    modalwin = ((Frame)modalwindows.elementAt(i)).getTitle();
                    System.out.println("1 modalwin="+modalwin);
                }else{
                    if((modalwindows.elementAt(i) instanceof Dialog)||(modalwindows.elementAt(i) instanceof JDialog)){
                        modalwin = ((Dialog)modalwindows.elementAt(i)).getTitle();
                        System.out.println("2 modalwin="+modalwin);
                    }
                }
                // Windows with no title, or not a Frame or Dialog, are named by their class name.
                if(modalwin==null || modalwin.length() <= 0){
                    modalwin = modalwindows.elementAt(i).getClass().getName();
                    System.out.println("3 modalwin="+modalwin);
                }
                System.out.println("ModalWin:"+modalwin);
                // A match is substring containment: a step window named "Open File dialog" matches
                // a window titled "Open File".
                if (rmapwin.indexOf(modalwin) >= 0) {
                    flag = i;
                    break;
                } 
                // translateMap can be null if something is wrong with the translate map.
                if (translateMap != null) {
                    String translateString = (String)translateMap.get(modalwin);
                    System.out.println("translateString="+translateString);
                    if (translateString != null) {
                        if (rmapwin.indexOf(translateString) >= 0) {
                            flag = i;
                            break;
                        }
                    }
                }
            }
            // flag holds the index of the first matching modal window.
            if(flag != -1)
                return (Window)modalwindows.elementAt(flag);
        }
        if(!modelesswindows.isEmpty())
        {
            for(int i =0;i<modelesswindows.size();i++){

                // modalwin is reset for each window here, so a window that is neither Frame nor
                // Dialog falls back to its class name.
                modalwin = new String();
                if(modelesswindows.elementAt(i) instanceof Frame ||
                   modelesswindows.elementAt(i) instanceof JFrame){
                        modalwin = ((Frame)modelesswindows.elementAt(i)).getTitle();
                }else{
                    if((modelesswindows.elementAt(i) instanceof Dialog) || 
                       (modelesswindows.elementAt(i) instanceof JDialog)){
                        modalwin = ((Dialog)modelesswindows.elementAt(i)).getTitle();
                    }
                }
                if(modalwin==null || modalwin.length() <= 0){
                    modalwin = modelesswindows.elementAt(i).getClass().getName();
                }
                System.out.println("ModelessWin: "+modalwin);
                // Modeless windows are tried in list order, and the first match is returned.
                if (rmapwin.indexOf(modalwin) >= 0) {
                    return (Window)modelesswindows.elementAt(i);
                }
                if (translateMap != null) {
                    String translateString = (String)translateMap.get(modalwin);
                    if (translateString != null) {
                        if (rmapwin.indexOf(translateString) >= 0) {
                            System.out.println("\ttranslated to "+translateString);
                            return (Window)modelesswindows.elementAt(i);
                        }
                    }
                }
                else
                    System.out.println("BBBGGG: what the hell happened?");
            }
        }
        return null;
    }

    /****************************************************************************************************
    **** Function to find matching vectors
    ****************************************************************************************************/
    public boolean comparevect(Vector v1,Vector v2)
    {
        // Vector.equals holds when both vectors have the same size and equal elements at each
        // position, so Integer keys compare by value.
        try{
            if(v1.equals(v2))
                return true;
            else
                return false;
        }catch(Exception e)
        {
            System.out.println("comparevect :"+e);
            e.printStackTrace();
        }
        return true;
    }
    /****************************************************************************************************
    ****             Function to add two given vectors 
    *****************************************************************************************************/
    public static Vector appendVector(Vector v1,Vector v2)
    {
        // Returns a new vector holding v2's elements followed by v1's and leaves both inputs
        // unchanged. Example: v1=[a,b], v2=[c] gives [c,a,b].
        Vector v3 = new Vector();
        if(!v2.isEmpty())
            for(int i=0;i<v2.size();i++)
                v3.addElement(v2.elementAt(i));
        if(!v1.isEmpty())
            for(int j=0;j<v1.size();j++)
                v3.addElement(v1.elementAt(j));
        return v3;
    }
}
