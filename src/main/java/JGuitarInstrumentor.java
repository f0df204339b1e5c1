/*
 * Copies a chosen source tree, together with instr and query support trees, into a destination
 * folder, and runs an external instrumenter there on the files listed in the panel. It then
 * rewrites the generated _prof/prof.java and writes or runs a javac script for the chosen files.
 * Each button in the button row calls a public no-argument method of this frame by name through
 * reflection. On Instrument, instr_instr checks the paths, instr_instr2 copies the trees and runs
 * instr.instr_stmt, and step3 parses the prof.java produced by that run. step3 keeps the
 * declarations in a Vector and the cnt array size in sValidLineCount, then writes lns.txt and a
 * new prof.java. The standAlone flag, fixed at construction, selects the buttons, the support
 * folders, how many header lines are skipped and the form of the generated class.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JGuitarInstrumentor extends JFrame {
    /**
     * Each row is {button label, name of a public no-argument method of this class}; if a method
     * is renamed without changing its row, the button only prints the reflection exception.
     */
    private String []buttons[];
    /**
     * Fixed by the constructor; read later by instr_instr2, step3 and the button setup, so it must
     * not change after the frame is built.
     */
    private boolean standAlone = false;
    private JGuitarSourcePanel sourcePanel;
    /**
     * Text between the brackets of the cnt declaration in prof.java, recorded by step3 and spliced
     * into the size of the generated lns array; it stays null until such a line is seen.
     */
    private String sValidLineCount = null;
	
    /**
     * Builds and shows the frame at once, so callers only construct it.
     */
    public JGuitarInstrumentor(boolean standAlone) {
        this.standAlone = standAlone;
        
        // The standalone set has no Instrument button; it offers View Stats instead.
        if(this.standAlone) {
            buttons  = new String[][] {
                { "Exit", "instr_cancel" },
                { "UnInstrument", "instr_unInstr" },
                { "View Stats", "resultsParsing" },
            };
        }
        else {
            buttons  = new String[][] {
                { "Instrument", "instr_instr" },
                { "UnInstrument", "instr_unInstr" },	
                { "Close", "instr_cancel" },
            };
        }

        setTitle("GUITAR Instrumentor");
        getContentPane().setLayout(new BorderLayout());
        sourcePanel = new JGuitarSourcePanel();
        getContentPane().add(sourcePanel, "Center");
        // createPanel reads buttons, so buttons must be assigned above before this call.
        getContentPane().add(createPanel(), "South");
        
        pack();
        show();

    }

    /**
     * Lets the user pick several files at once and passes the whole array to
     * JGuitarResultProcessor.
     */
    public void resultsParsing(){
        File[] sFileSet;
        JFileChooser jfcTest = new JFileChooser();
        jfcTest.addChoosableFileFilter(new ImageFilter());
        jfcTest.setMultiSelectionEnabled(true);
        jfcTest.setApproveButtonText("OK");

		
        // Cancelling or closing the dialog does nothing.
        if (jfcTest.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            sFileSet = jfcTest.getSelectedFiles();
            new JGuitarResultProcessor(sFileSet);
      }
    }

    protected JPanel createPanel() {

        JPanel sp = new JPanel();
        sp.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The panel holds only these buttons, added in order, so getComponent(nNdx) returns the
        // button added just before.
        for(int nNdx=0; nNdx<buttons.length; nNdx++) {
            sp.add(new JButton(buttons[nNdx][0]));

            // A final copy per iteration, so each anonymous listener captures its own method name.
            final String methodName = buttons[nNdx][1];
            JButton jb = (JButton)sp.getComponent(nNdx);
			
            // each button calls the method of this frame named in its entry
            jb.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        try {
			    Class cls = JGuitarInstrumentor.this.getClass();
			    // A null parameter-type array finds the public method with no parameters, looked
			    // up on the runtime class, so a subclass override is the one invoked; for example
			    // "instr_cancel" resolves to instr_cancel().
			    Method m = cls.getMethod(methodName, null);
			    m.invoke(JGuitarInstrumentor.this, null);
                        }
                        catch(Exception exc) {
                            // Lookup failures and exceptions thrown by the invoked method (wrapped
                            // by invoke) all end here and are only printed.
                            System.out.println("instrumentor method invoke: " + exc);				}
			}
		    });
        }
        return sp;
    }

    /**
     * Used by both Exit and Close.
     */
    public void instr_cancel()  {
        dispose();
    }

    /**
     * instr_instr2 catches its own exceptions, so step3 still runs after a failed copy or
     * instrumenter run, and then reports the missing prof.java in its error dialog.
     */
    public void instr_instr()  {
		
        String sSourceLoc = sourcePanel.getSourceLocation();
        String sCopyLoc = sourcePanel.getCopyLocation();
		
        // The trailing separator makes the check match whole folder names: with source /a/src, a
        // copy at /a/src2 becomes /a/src2/, which does not contain /a/src/, so it is allowed;
        // /a/src/out becomes /a/src/out/ and is rejected.
        if(! (sSourceLoc.endsWith(File.separator)))  {
            sSourceLoc = sSourceLoc + File.separator;
        }
        // indexOf matches the source path anywhere in the copy path, not only at its start. The
        // copy location gets a separator too, so the source folder itself is rejected.
        if((sCopyLoc + File.separator).indexOf(sSourceLoc) != -1 )  {
				JOptionPane.showMessageDialog(
													this, "Directory for instrumented code could not be a subdirectory of " +
													"source directory, in order to avoid recursive behavior", 
													"JGuitarInstrumentor", JOptionPane.ERROR_MESSAGE);
				return;
			}

        instr_instr2();

        step3();

    }

    /**
     * The support folders are found relative to user.dir, so the tool must be started from the
     * folder that holds them.
     */
    public void instr_instr2() {
		
        try {
            String sSourceDirLoc = sourcePanel.getSourceLocation();
            String sTargetDirLoc = sourcePanel.getCopyLocation();
			
            // copy the files for instr and query
            String sJarDirLoc = null;
            String sQueryDirLoc = null;
            File f_TargetInstr = null;
            File f_TargetQuery = null;
			
            // For example, with working folder /home/u, standalone mode reads
            // /home/u/Instrumentor2/instr, and the other mode reads /home/u/JavaClassFiles/instr.
            // In both modes the trees go to the instr and query subfolders of the destination.
            if(standAlone) {
                sJarDirLoc = System.getProperty("user.dir")+File.separator+"Instrumentor2"+File.separator+"instr";
                f_TargetInstr = new File(sTargetDirLoc + File.separator + "instr");
                // The mkdir result is ignored; an existing folder is simply reused.
                f_TargetInstr.mkdir(); 
                sQueryDirLoc = System.getProperty("user.dir")+File.separator+"Instrumentor2"+File.separator+"query";
                f_TargetQuery = new File(sTargetDirLoc + File.separator + "query");
                f_TargetQuery.mkdir(); 
            }
            else {
                String sUserDir = System.getProperty("user.dir");
                sJarDirLoc = sUserDir+File.separator+"JavaClassFiles"+File.separator+"instr";
                f_TargetInstr = new File(sTargetDirLoc + File.separator + "instr");
                f_TargetInstr.mkdir(); 
                sQueryDirLoc = sUserDir+File.separator+"JavaClassFiles"+File.separator+"query";
                f_TargetQuery = new File(sTargetDirLoc + File.separator + "query");
                f_TargetQuery.mkdir();
            }
			
            //copy the source file
            traverseDir(new File(sSourceDirLoc), new File(sTargetDirLoc));
            // The support trees land in the destination's instr and query folders; a source folder
            // of the same name is overwritten file by file, since copyFile truncates its target.
            traverseDir(new File(sJarDirLoc), f_TargetInstr);
            traverseDir(new File(sQueryDirLoc), f_TargetQuery);
			
            // The classpath "JavaClassFiles" is resolved against the process working directory.
            runOnChosenFiles("java -cp JavaClassFiles instr.instr_stmt -profdir \"" + sTargetDirLoc + "\" ");
        }
        catch(Exception exc)  {
            // Only printed, with no dialog; the caller goes on to step3.
            System.out.println("instr_instr problem: " + exc);
            exc.printStackTrace();
        }
	}
	
	/**
	 * Runs the command on the chosen files in the destination, through the system's shell, and
	 * waits for it to end.
	 */
	void runOnChosenFiles(String sCmd) {
            // Each name from the panel's right-side list is joined to the destination, so the
            // command acts on the copies and not on the sources: destination /d and entry a/B.java
            // give "/d/a/B.java" appended with a trailing space.
            String sTargetDirLoc = sourcePanel.getCopyLocation();
            DefaultListModel dlm = sourcePanel.getRightSide();
            String sFname = null;
			
            // Paths are quoted so that names with spaces survive the shell.
            for(int i=0; i<dlm.size(); i++)  {
                // String.valueOf accepts any element type in the list model.
                sFname = String.valueOf(dlm.getElementAt(i));
                sCmd += "\"" + sTargetDirLoc + File.separator + sFname + "\" ";
            }
			
            // The whole command is passed as one argument to cmd /c or sh -c, so the shell itself
            // splits it and honours the quotes added above.
            String sOs = System.getProperty("os.name");
            System.out.println(sOs);
			
            if (sOs.startsWith("Windows")) {
                String cmd[] = new String[] {
                    "cmd", "/c", sCmd
                };
                // The call waits for the command to end, but its exit value is not checked here.
                ManualInvoke(cmd, true);
            } else {
                String cmd[] = new String[] {
                    "/bin/sh", "-c", sCmd
                };
                ManualInvoke(cmd, true);
            }
	}
	
	/**
	 * Removes the instrumentation from the chosen files in the destination, running instr.uninstr
	 * there as instr_instr2 runs instr.instr_stmt.
	 */
	public void instr_unInstr() {
		// Performs no path check and no copying, and acts on whatever the destination holds.
		runOnChosenFiles("java -cp JavaClassFiles instr.uninstr ");
	}

	/**
	 * Expects prof.java in this order: a fixed number of header lines, then declarations up to the
	 * line declaring lns[], then one line-number entry per line up to a line containing "};". Once
	 * that file has been parsed, it writes a new prof.java built from the kept declarations.
	 */
	public void step3()  {
		// read up through line number definitions, and validLineCount.

		String line = "bubba";
		// Holds the declaration lines found between the skipped header and the lns[] line; they
		// are written back verbatim at the end of the new class.
		Vector x = new Vector();
		BufferedReader in1 = null;
		PrintWriter out22 = null;
		
		try {
			String sTarget_loc = sourcePanel.getCopyLocation();			//directory location
			
			File curDir = new File(sTarget_loc);
			if (curDir == null)  {
			        System.out.println("JGuitarInstrumentor:step3:" + sTarget_loc + " does not exist");
				return;
			}
			else {
			        // A plain file named _prof is replaced by an empty folder, so the backup copy
			        // below then throws and the error dialog is shown.
			        File fProfDir = new File(curDir, "_prof");
			        if(!fProfDir.exists()) {
					fProfDir.mkdir();
				}
				else  {
					if(fProfDir.isFile()) {
					    fProfDir.delete();
					    fProfDir.mkdir();
					}
				}

				//back up prof.java before it is rewritten
				copyFile(fProfDir.getPath(), "prof.java", fProfDir.getPath(), "prof.java.old");
					
				//now, read the generated file in the directory
				File outFile  = new File(fProfDir, "prof.java");
				// Reading starts from the first line again.
				in1  = new BufferedReader(new FileReader(outFile));
								
				//advance through the first section of initializations of probe data
				if(standAlone) {
				    // The skipped header lines are dropped and are not written back into the new
				    // prof.java, so a wrong count loses or duplicates declarations.
				    for(int i=0; i<11; i++)  {
					line = in1.readLine();
				    }
				}
				else {
				    // there are 4 more lines in the profile when its in non-standalone mode
				    for(int i=0; i<15; i++)  {
					line = in1.readLine();
				    }
				}
				// don't write out initial public definitions until we see if we can find validLineCount and save it!
				line = "nothing";
				// Every line read is saved, including the lns[] line that ends the loop. If that
				// line is never found, the file is not a generated prof.java.
				while(line != null && line.indexOf("public static final int lns[] = {")==-1) {
					line = in1.readLine();
					x.addElement(line);
					if(line != null && line.indexOf("public static int cnt[]") != -1)  //int cnt[] = ...
					{
						//the line count is between the second '[' and the following ']'
						int iStart = line.indexOf("[");
						// Worked example: in "public static int cnt[] = new int[42];" the first
						// '[' belongs to cnt[, the second to int[, and the following ']' closes
						// it, so "42" is stored. A later matching line would overwrite it.
						iStart = line.indexOf("[", iStart+1);
						int iEnd = line.indexOf("]", iStart);
						setLineCount(line.substring(iStart+1, iEnd));
						}
				}

				// The loop can end only on end of file or on the lns[] line, so a null here means
				// no lns[] line exists.
				if (line == null) {
					throw new IOException(outFile + " has no lns[] declaration");
				}
				//drop the lns[] declaration line
				x.removeElementAt(x.size()-1);
				
				// One integer per line, in the same order as the entries of the lns array; the
				// generated write() reads them back.
				File outFile2  = new File(fProfDir, "lns.txt");
				FileWriter out2  = new FileWriter(outFile2);
				out22 = new PrintWriter(out2);
				
				//save the line numbers in a txt file
				while(line != null && line.indexOf("};") == -1)
				{
					line = in1.readLine();
					if(line.indexOf("};") == -1)  {
						// The number is taken between the last tab and the last comma: "\t\t17,"
						// gives 17, and a final "\t\t23" with no comma gives 23. Entries are
						// expected to be indented with tabs.
						int iStart = line.lastIndexOf(",");
						int iMark = line.lastIndexOf("\t");
					
						if(iStart < 0) {
							out22.println(line.substring(iMark+1));
							}
						else {
							out22.println(line.substring(iMark+1, iStart));
							}
						}
					}
				// Both streams are closed only on success; the catch below closes them otherwise.
				out22.close();
				in1.close();
			}
			}
		catch(Exception e)  {
			e.printStackTrace();
			// without the generated prof.java nothing below can be written
			try { if (in1 != null) in1.close(); } catch (IOException e2) {}
			if (out22 != null) out22.close();
			// The return skips the rewrite, so prof.java is not replaced.
			JOptionPane.showMessageDialog(this, "Instrumentation failed: " + e, "GUITAR", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//Now, there are two cases, either a command line only, or a command line and a GUI
		if(standAlone) {
				
			// The generated write() reads lns.txt from JavaClassFiles/_prof relative to the
			// working folder of the instrumented program at run time. It then builds
			// instr.ProfData from files, lns and cnt, which come from the declarations written
			// back at the end.
			try
			{
				String sTarget_loc = sourcePanel.getCopyLocation();
			
				File outFile  = new File(sTarget_loc + File.separator + "_prof" + File.separator + "prof.java");
				FileWriter out  = new FileWriter(outFile);
				PrintWriter out2 = new PrintWriter(out);
				out2.println("package _prof;");
				out2.println("import java.io.File;");
				out2.println("import java.io.*;");
				out2.println("import java.util.*;");
				out2.println("public class prof {");
				// Runs when the class initializes, because the static field on the next line
				// creates an instance.
				out2.println("\t{System.runFinalizersOnExit(true);}");
				out2.println("\tpublic static prof x = new prof();");
				out2.println("\tpublic static void write() {");
				// The size comes from the cnt declaration, so lns.txt is expected to hold at most
				// that many numbers.
				out2.println("\t\tint lns[] = new int[" + getLineCount()+ "];");
				out2.println("\t\tString line;");
				out2.println("\t\tint i=0;");
				out2.println("\t\ttry {");
				out2.print("\t\t\tBufferedReader istream = new BufferedReader(new FileReader(\"JavaClassFiles\"+File.separator+\"_prof\"");
				out2.println("+File.separator+\"lns.txt\"));");
				out2.println("\t\t\twhile ((line = istream.readLine()) != null) {");
				out2.println("\t\t\t\tlns[i++] = Integer.parseInt(line);");
				out2.println("\t\t\t}");
				out2.println("\t\t\tistream.close();");
				out2.println("\t\t}");
				out2.println("\t\tcatch(IOException e) {");
				out2.println("\t\t\tSystem.out.println(\"Bad file name: \" +e);");
				out2.println("\t\t\tSystem.exit(-1);");
				out2.println("\t\t}");
				out2.println("\t\tinstr.ProfData p = new instr.ProfData(files, lns, cnt, true);");
				// With numbers.txt holding 3, the output goes to test3.out and the file becomes 4.
				// If numbers.txt is unreadable, getNumber returns 0 and updateNumber fails too, so
				// every run writes test0.out.
				out2.println("\t\tint x = getNumber();");
				out2.println("\t\tp.writeOut(\"test\"+x+\".out\", true);");
				out2.println("\t\tupdateNumber();");
				out2.println("\t}");
				out2.println("\tpublic static int getNumber() {");
				out2.println("\t\ttry{");
				out2.println("\t\t\tFile numberFile = new File(\"numbers.txt\");");
				out2.println("\t\t\tFileReader reader = new FileReader(numberFile);");
				out2.println("\t\t\tBufferedReader in = new BufferedReader(reader);");
				out2.println("\t\t\tString s = in.readLine();");
				out2.println("\t\t\treader.close();");
				out2.println("\t\t\tint x = Integer.parseInt(s);");
				out2.println("\t\t\treturn x;");
				out2.println("\t\t}catch(Exception p){");
				out2.println("\t\t\tSystem.out.println(\"prb reading file: \" + p);");
				out2.println("\t\t\tint x = 0;");
				out2.println("\t\t\treturn x ;");
				out2.println("\t\t}");
				out2.println("\t}");
				out2.println("\tpublic static void updateNumber(){ ");
				out2.println("\t\ttry{");
				out2.println("\t\t\tFile numberFile = new File(\"numbers.txt\");");
				out2.println("\t\t\tFileReader reader = new FileReader(numberFile);");
				out2.println("\t\t\tBufferedReader in = new BufferedReader(reader);");
				out2.println("\t\t\tString s = in.readLine();");
				out2.println("\t\t\treader.close();");
				out2.println("\t\t\tint x = Integer.parseInt(s);");
				out2.println("\t\t\tFileWriter writer = new FileWriter(\"numbers.txt\");");
				out2.println("\t\t\tPrintWriter out = new PrintWriter(writer);");
				out2.println("\t\t\tout.println(x + 1);");
				out2.println("\t\t\twriter.close();");
				out2.println("\t\t} catch(Exception p){");
				out2.println("\t\t\tSystem.out.println(\"prb writing to file: \" + p);");
				out2.println("\t\t}");
				out2.println("\t}");

				//Write the saved declarations back into the class
				for(int i = 0; i < x.size(); ++i)
				{
					// Each kept declaration is also echoed to standard output.
					System.out.println(x.elementAt(i));
					out2.println(x.elementAt(i));
				}

				out2.println("}");
				out2.flush();
				out2.close();
			
				// Step4.cmd is written into the destination but not run here; its file names are
				// relative, so it must be run from the destination.
				FileWriter outA  = new FileWriter(sTarget_loc + File.separator + "Step4.cmd");
				PrintWriter out2A = new PrintWriter(outA);
				String sComp;
				DefaultListModel dlm = sourcePanel.getRightSide();
		
				// For example, "1.4.2" gives plain javac, while "1.8.0" gives javac -source 1.4.
				if(System.getProperty("java.version").startsWith("1.4")) {
					out2A.print("javac ");
				}
				else {
					out2A.print("javac -source 1.4 ");
				}
				
				for(int i=0; i<dlm.size(); i++)
				{
					sComp = String.valueOf(dlm.elementAt(i));
					out2A.print(sComp + " ");
				}
		
				out2A.flush();
				out2A.close();
		
				JOptionPane.showMessageDialog(this, "Step3 successfully completed", "GUITAR", JOptionPane.INFORMATION_MESSAGE);
			}
			catch(Exception exc) {
		
				// Only printed; the success dialog is not shown.
				System.out.println("step3 failure: " + exc);
			}
		}
		else {

			// Embedded form: write takes its output file name from the caller instead of counting
			// runs through numbers.txt.
			try
			{
				String sTarget_loc = sourcePanel.getCopyLocation();			//directory location
							
				File outFile  = new File(sTarget_loc + File.separator + "_prof" + File.separator + "prof.java");
				FileWriter out  = new FileWriter(outFile);
				PrintWriter out2 = new PrintWriter(out);
				out2.println("package _prof;");
				out2.println("import java.io.File;");
				out2.println("import java.io.*;");
				out2.println("import java.util.*;");
				out2.println("public class prof {");
				out2.println("\tpublic static prof x = new prof();");
				// The lns.txt path is written as an absolute string literal, with each backslash
				// doubled, so a Windows path such as C:\d stays valid Java source.
				out2.println("\tpublic static void write(String filename) {");
				out2.println("\t\tint lns[] = new int[" + getLineCount()+ "];");
				out2.println("\t\tString line;");
				out2.println("\t\tint i=0;");
				out2.println("\t\ttry {");
				// the lns.txt written above, in the destination's _prof folder
				out2.println("\t\t\tBufferedReader istream = new BufferedReader(new FileReader(\"" + new File(sTarget_loc, "_prof" + File.separator + "lns.txt").getAbsolutePath().replace("\\", "\\\\") + "\"));");
				out2.println("\t\t\twhile ((line = istream.readLine()) != null) {");
				out2.println("\t\t\t\tlns[i++] = Integer.parseInt(line);");
				out2.println("\t\t\t}");
				out2.println("\t\t\tistream.close();");
				out2.println("\t\t}");
				out2.println("\t\tcatch(IOException e) {");
				out2.println("\t\t\tSystem.out.println(\"Bad file name: \" +e);");
				out2.println("\t\t\tSystem.exit(-1);");
				out2.println("\t\t}");
				out2.println("\t\tinstr.ProfData p = new instr.ProfData(files, lns, cnt, true);");
				out2.println("\t\tp.writeOut(filename, true);");
				out2.println("\t}");
				out2.println("\tpublic static int getNumber() {");
				out2.println("\t\ttry{");
				out2.println("\t\t\tFile numberFile = new File(\"numbers.txt\");");
				out2.println("\t\t\tFileReader reader = new FileReader(numberFile);");
				out2.println("\t\t\tBufferedReader in = new BufferedReader(reader);");
				out2.println("\t\t\tString s = in.readLine();");
				out2.println("\t\t\treader.close();");
				out2.println("\t\t\tint x = Integer.parseInt(s);");
				out2.println("\t\t\treturn x;");
				out2.println("\t\t}catch(Exception p){");
				out2.println("\t\t\tSystem.out.println(\"prb reading file: \" + p);");
				out2.println("\t\t\tint x = 0;");
				out2.println("\t\t\treturn x ;");
				out2.println("\t\t}");
				out2.println("\t}");
				out2.println("\tpublic static void updateNumber(){ ");
				out2.println("\t\ttry{");
				out2.println("\t\t\tFile numberFile = new File(\"numbers.txt\");");
				out2.println("\t\t\tFileReader reader = new FileReader(numberFile);");
				out2.println("\t\t\tBufferedReader in = new BufferedReader(reader);");
				out2.println("\t\t\tString s = in.readLine();");
				out2.println("\t\t\treader.close();");
				out2.println("\t\t\tint x = Integer.parseInt(s);");
				out2.println("\t\t\tFileWriter writer = new FileWriter(\"numbers.txt\");");
				out2.println("\t\t\tPrintWriter out = new PrintWriter(writer);");
				out2.println("\t\t\tout.println(x + 1);");
				out2.println("\t\t\twriter.close();");
				out2.println("\t\t} catch(Exception p){");
				out2.println("\t\t\tSystem.out.println(\"prb writing to file: \" + p);");
				out2.println("\t\t}");
				out2.println("\t}");

				//Write the saved declarations back into the class
				for(int i = 0; i < x.size(); ++i)
				{
					out2.println(x.elementAt(i));
				}

				out2.println("}");
				out2.flush();
				out2.close();

				DefaultListModel dlm = sourcePanel.getRightSide();

				// The script is written relative to this tool's working folder, not the
				// destination, which is why its first line changes into the destination.
				File sFile2 = new File("instr2.cmd");
				FileWriter out2A  = new FileWriter(sFile2);
				PrintWriter out2B = new PrintWriter(out2A);

				// cmd changes the drive too only with /d
				out2B.println((System.getProperty("os.name").startsWith("Windows") ? "cd /d \"" : "cd \"") + sTarget_loc + "\"");
		
				// compiled at this JDK's own level: later JDKs refuse -source 1.4
				out2B.print("javac ");

				// The compile class path is "." followed by this JVM's own class path, so the
				// instrumented files compile against the classes this tool runs with. For example,
				// lib/a.jar with separator ":" gives "-classpath .:lib/a.jar ". Relative entries
				// are then resolved from the destination, because the script has already changed
				// into it.
				String sGzuzClassPath=System.getProperty("java.class.path",".");
				String sPathSeparator=System.getProperty("path.separator",";");

				System.out.println("BBBGGG : "+sGzuzClassPath);
				if(sGzuzClassPath!=null && !sGzuzClassPath.equals("")) out2B.print("-classpath .");
				if(sGzuzClassPath!=null && !sGzuzClassPath.equals(""))
					out2B.print(sPathSeparator +sGzuzClassPath + " ");

				for(int i=0; i<dlm.size(); i++)
				{
					String sComp = String.valueOf(dlm.elementAt(i));
					out2B.print(sComp + " ");
				}
				out2B.println();
				// Ends the shell that runs the script, including the new window that Start opens
				// on Windows.
				out2B.println("exit");
				out2B.flush();
				out2B.close();
				out2A.close();

				//***** execute the file

				String sOs = System.getProperty("os.name");
				System.out.println(sOs);
		
				// Start returns once the new window is launched, so on Windows the wait covers
				// only the launcher, and javac's result is not checked.
				if (sOs.startsWith("Windows")) {
					String cmd[] = new String[] {
						"cmd", "/c", "Start", "instr2"
					};
					ManualInvoke(cmd, true);
				} else {
					String cmd[] = new String[] {
						"/bin/sh", sFile2.getPath()
					};
					// the script's exit is javac's
					if (ManualInvoke(cmd, true) != 0) {
						JOptionPane.showMessageDialog(this, "Compiling the instrumented files failed",
													"GUITAR", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				JOptionPane.showMessageDialog(this, "Instrumentation successfully completed", 
													"GUITAR", JOptionPane.INFORMATION_MESSAGE);
			}
			catch(Exception exc) {
				// Only printed; neither dialog is shown.
				System.out.println("step3 failure: " + exc);
			}
		}
	}
	
    //copies a directory tree into the target directory
    public void traverseDir(File sourceDir, File targetDir) {
            
        // listFiles returns null for a path that is not a readable folder, so a missing support
        // tree only skips that copy. Subfolders are recreated with mkdir and filled recursively.
        File  source[] = sourceDir.listFiles();
                
        if(source == null) {
            System.out.println("JGuitarInstrumentor:traverseDir:" + sourceDir.getPath() + " does not exist.");
            return;
        }
       
        for (int i = 0; i < source.length; ++i)   {
            if(source[i].isFile())  {
                try {
                    copyFile(sourceDir.toString(), source[i].getName(),targetDir.toString()
						, source[i].getName());
                }
                catch(Exception ex)  {
                    // One failed file does not stop the rest of the copy.
                    System.out.println("copyPrb: " + ex);
                }
            }
            else     {
                File  targetDir2 = new File(targetDir.toString() + File.separator + source[i].getName()); 
                targetDir2.mkdir();
                traverseDir(source[i], targetDir2);
            }
        }
    }
	
    /**
     * Copies byte by byte through buffered streams and truncates any existing target. A missing
     * source throws before anything is written; this is how step3 fails when prof.java is absent.
     */
    public void copyFile(String folder1, String fileRead1, String folder2, String fileWrite)
        throws IOException  {
 			
        File readFile = new File(folder1, fileRead1);
        File writeFile = new File(folder2, fileWrite);
 			
        // The input is opened before the try block, so it exists for the finally block, which
        // closes it even when the output cannot be opened.
        BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(readFile));
        BufferedOutputStream out1 = null;
        try {
            out1 = new BufferedOutputStream(new FileOutputStream(writeFile));
            int c;
            while((c = in1.read()) != -1)
                out1.write(c);
            out1.flush();
        } finally {
            in1.close ();
            if (out1 != null) out1.close ();
        }
    }
 	
    /** Returns the command's exit value when waited for, else 0; -1 when it could not run. */
    protected int ManualInvoke(String cmd[], boolean bWaitAnswer) {
        // The child's standard error is read to its end before any wait, so the call returns only
        // once the process closes that stream, even when bWaitAnswer is false.
        try {
            Process p = Runtime.getRuntime().exec(cmd);
                
            InputStream stderr = p.getErrorStream();
            InputStreamReader isr = new InputStreamReader(stderr);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            System.out.println("<Error>");
            while((line = br.readLine()) != null) {
                System.out.println(line);
            }
            System.out.println("</Error>");

            for(int i=0; i<cmd.length; i++) {
                System.out.println(cmd[i]);
            }

            if (bWaitAnswer) {
                int exitVal = p.waitFor();
                    
                System.out.println("Process exitValue:"+exitVal);
                return exitVal;}
        }
        catch (Exception e) {
            System.err.println("prob with starting independent app: " + e);
            e.printStackTrace();
            // Also returned when the wait is interrupted.
            return -1;
       }
        return 0;
	}
	
	/**
	 * Called for each cnt line that step3 finds, so the last one wins.
	 */
	private void setLineCount(String s) {
		sValidLineCount = s;
	}
	
	private String getLineCount() {
		return sValidLineCount;
	}
	
    public static void main(String args[]) {
        // Launched directly, the tool runs in embedded mode; "standalone" selects the other form.
        new JGuitarInstrumentor(args.length > 0 && args[0].equals("standalone"));
    }
}
