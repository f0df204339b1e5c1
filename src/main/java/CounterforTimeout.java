import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A watchdog that ends the whole JVM once the expected run time for the test case has passed:
 * the test case is kept in FailedTestcases beside it and the run fails.
 */
class CounterforTimeout extends Thread {

	 long lasttime = System.currentTimeMillis();
	 long currtime;
	 long totalRunTime;
	 File source;
	 File dest;
	 boolean orcgen;
	 String name;

  CounterforTimeout(File temptcs,String filename,boolean orcgen,int len,long unitTime,int compensateTime) {
  	
  	  // Expected time is the per-action time multiplied by the number of actions, plus slack. For
  	  // example, unitTime 2000, len 10 and compensateTime 5000 give 25000 ms.
  	  totalRunTime = (unitTime * len)+compensateTime;
  	  System.out.println("unitTime="+unitTime+" length="+len);
  	  name = filename;
  	  source = temptcs;
  	  this.orcgen = orcgen;
  	  this.start();
  	  
  	}

  // Terminates the process once the total run time has elapsed
  public synchronized void run() {
    try {
    	while(true){
    		// The clock is checked only every 20 s, so the exit can come up to 20 s late. With
    		// 25000 ms the exit happens on the second check, at about 40 s.
    		sleep(20000);
    		currtime = System.currentTimeMillis();
    		
    		if((currtime - lasttime) >= totalRunTime)
    		{
		  	 		System.out.println("run exit! TotalRunTime="+totalRunTime);
		  	 		copyToFile(source, String.valueOf(currtime));
		  	 	 	JavaGUIReplayer.exit(false);
    		}
        }
      }
      catch (Exception e) {

         e.printStackTrace();
         // Any exception also ends the JVM, as a failed run.
         JavaGUIReplayer.exit(false);
     }
   }


   /**
    * Copies source, byte by byte, into a FailedTestcases folder beside it, named as the source
    * name followed by an underscore and s.
    */
   private void copyToFile(File source, String s) throws IOException {


    	  String parent=source.getParent();
    	  File fds=new File(parent+File.separator+"FailedTestcases");
    	  System.out.println( fds.toString());
    	  
    	  if(!fds.exists()){
    		 
    		  fds.mkdir();
    		  
    		  }



    	  String destname=source.getName()+"_"+s;

    	  dest=new File(fds.toString()+File.separator+destname);


    	  BufferedInputStream in=new BufferedInputStream(new FileInputStream(source));
    	  BufferedOutputStream out=new BufferedOutputStream(new FileOutputStream(dest));

    	  int b;
    	  while( (b=in.read())!=-1){
    		  out.write(b);
    	  }

    	  in.close();
    	  out.flush();
    	  out.close();



      }

}
