/*
 * Runs one RAnalyseGUI spy over a single window on its own thread, printing instead of passing on
 * anything the spy throws.
 */
import java.awt.Window;

class RSpyThread  extends Thread{

        private Window Frm;
        private int TCcount;
        public boolean goFlag;
        public RAnalyseGUI spyonFrame;
        /**
         * Tc is only stored, and stepPause configures the spy, which is created here before the
         * thread starts.
         */
        RSpyThread(Window f,int Tc,int stepPause){
                Frm = f;
                TCcount=Tc;
                spyonFrame = new RAnalyseGUI(stepPause);
        }
        public synchronized void run(){
                try{
                    spyonFrame.spyWindow(Frm);
                }catch(Exception e){

                        System.out.println("Run() in RController:"+e);
                }
                catch(Throwable e)
                {
                        System.out.println("Run() in RSpyThread:"+e);
                }
        }

}
