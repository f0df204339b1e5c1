import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 *  An event graph based Test Case generator. Can generate sequential as 
 *  well as random test cases from an given event graph. The generation 
 *  process is sequential or random in terms of event selection. 
 */
public class CompleteTestCaseGenerator {
	/**
	 * Generates test case files by walking the event graph, either exhaustively in depth-first
	 * order or by random walks.
	 */
	EventGraph eventGraph;
	Vector[] eventGraphIndexVector;
	private int testCaseID = 0;
	private Vector initialEventVector =  new Vector();
	private Boolean isVerbose;
	
	CompleteTestCaseGenerator(EventGraph graph, Boolean verbose) {
		isVerbose = verbose;
		eventGraph = graph;
		eventGraphIndexVector = new Vector[graph.getEGSize()];
		for(int i=0; i<graph.getEGSize(); i++) {
			eventGraphIndexVector[i] = new Vector();
		}
		for(int i=0; i<graph.getEGSize(); i++) {
			for(int j=0; j<graph.getEGSize(); j++) {
				// Graph status 1 or 2 counts as an edge from i to j. Other values are not
				// followers.
				if (graph.getEventGraphStatus(i,j) == 1 || graph.getEventGraphStatus(i,j) == 2) {
					eventGraphIndexVector[i].add(new Integer(j));
				}
			}
		}
		for(int i=0; i<graph.getEGSize(); i++) {
			GUIObject o = graph.getEvent(i).getEventObject();
			// Events whose base window has RootWindow set to TRUE are collected here, but no
			// generator below reads this vector.
			if (o != null && o.getBaseWindow().getPropertyString("RootWindow").equals("TRUE")) {
				initialEventVector.add(new Integer(i));
			}
		}
		System.out.println(eventGraphIndexVector[0] == null);
	}
	
	private int getID() {
		return testCaseID++;
	}
	/**
	 * ID is a countdown of files still to write; a tcNumber of 0 writes all. Each start event
	 * begins a path of length-1 further steps, so -l 3 gives three-event sequences.
	 */
	public void generateSequential(File tcDirectory, int length, int tcNumber) {
		int ID = tcNumber == 0 ? Integer.MAX_VALUE : tcNumber;
		Vector preEventVector = new Vector();
		for(int i=0; i<eventGraph.getEGSize(); i++) {
			preEventVector.clear();
			preEventVector.add(new Integer(i));
			ID = generateSequentialWithLevel(tcDirectory, length-1, preEventVector, ID);
		}
		// A positive remainder means the graph held fewer sequences of this length than were
		// requested.
		if (ID > 0 && tcNumber > 0) {
			System.out.println("Opps, try to create more than possible");
		}
	}
	/**
	 * Depth-first enumeration. preEventVector is the current path and is restored after each child
	 * call. Recursion stops as soon as the countdown reaches zero.
	 */
	private int generateSequentialWithLevel(File tcDirectory, int length, Vector preEventVector, int ID) {    
	// return how many test cases are still to be generated
		if (ID == 0) {
			return 0;
		}
		int currentEventIndex = ((Integer)preEventVector.lastElement()).intValue();
		if (length <= 0) {
	        try {
				File file = new File(tcDirectory, this.getID() + ".tst");
				FileWriter fstream = new FileWriter(file);
				fstream.write("<Testcase>\n");
	            GUIObject tempW = null;
	            for (int i = 0; i < preEventVector.size(); i++) {
	            	System.out.print("Hello" + (Integer) preEventVector.elementAt(i));
	            	GUIEvent event = eventGraph.getEvent(
	                            ((Integer)preEventVector.elementAt(i)).intValue());
	            	System.out.println((event == null));
	            	GUIObject w = event.getEventObject();
	                fstream.write(event.stepToStringWithIndentation(w, 0, tempW));
	                fstream.write("\n");
	                // The next step is written relative to the window this widget opens, or else
	                // its own base window.
	                tempW = w.getInvokeeObject();
	                if (null == tempW) 
	                    tempW = w.getBaseWindow();
	            }
	            fstream.write("</Testcase>\n");
	            fstream.close();
                // Only a successfully written file is counted. An IOException leaves the countdown
                // unchanged.
                ID --;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The ID > 0 test stops sibling branches once the quota has been met.
			for (int i = 0; i < eventGraphIndexVector[currentEventIndex].size() && ID > 0; i++) {
				preEventVector.add(eventGraphIndexVector[currentEventIndex].elementAt(i));
		        System.out.println("Hmm" + (eventGraphIndexVector[currentEventIndex].elementAt(i)));
				ID = generateSequentialWithLevel(tcDirectory, length-1, preEventVector, ID);
				preEventVector.remove(preEventVector.size() - 1);
			}
		}
		return ID;
	}
	public void generateRandom(File tcDirectory, int length, int number) {
		if (isVerbose) {
            for (GUIEvent anEventVector : (Vector<GUIEvent>) eventGraph.getEventVector()) {
                GUIObject e = anEventVector.getEventObject();
                GUIObject invoker = e.getWindow().getInvokerObject(); // none for a root window
                System.out.println(e.getProperty("Title") + " in window " + e.getWindow().getProperty("Title") + (invoker == null ? "" : ", which is invoked by " + invoker.getProperty("Title")));
            }
		}
		// Each sequence is a random walk of exactly length events, starting from any event.
		int[] curSequence = new int[length];
		EventSequenceRecord ESRec = new EventSequenceRecord();
		Random random = new Random();
		File tempFile;
		if (tcDirectory != null && tcDirectory.isDirectory())
			tempFile = tcDirectory;
		else
			tempFile = new File(System.getProperty("user.dir"));
		// The distinct walks of length events from each event, counted up to number: a walk that
		// meets a dead end before its length is not one.
		long[] walks = new long[eventGraph.getEGSize()];
		Arrays.fill(walks, 1);
		for (int i = 1; i < length; i++) {
			long[] longer = new long[walks.length];
			for (int e = 0; e < walks.length; e++)
				for (int f = 0; f < eventGraphIndexVector[e].size(); f++)
					longer[e] = Math.min(number, longer[e] + walks[(Integer) eventGraphIndexVector[e].elementAt(f)]);
			walks = longer;
		}
		long possible = 0;
		for (int e = 0; e < walks.length; e++)
			possible = Math.min(number, possible + walks[e]);
		if (possible < number) {
			System.out.println("Opps, try to create more than possible");
			number = (int) possible;
		}
		try {
			for (int j = 0; j < number; j++) {
				boolean regenerate = true;
				while (regenerate) {
					// this first event don't necessarily have to be a initial
					// event
					int currentEventIndex = random.nextInt(eventGraph.getEGSize());
					curSequence[0] = currentEventIndex;
					boolean deadEnd = false;
					for (int i = 1; i < length && !deadEnd; i++) {
						int numberFollowers = eventGraphIndexVector[currentEventIndex].size();
						if (isVerbose) {
							System.out.println("--- test case " + j + ", step " + i + "---");
							System.out.print("Event " + currentEventIndex + ", ");
							System.out.println("Availabe options " + numberFollowers);
							System.out.print("Followers: ");
							for (int kk = 0; kk < numberFollowers; kk++)
								System.out.print(eventGraphIndexVector[currentEventIndex].elementAt(kk) + ",");
							System.out.println();
						}
						// An event with no followers is reported here, and the walk is drawn again.
						if (numberFollowers == 0) {
							System.out.println("Problem event "
									+ eventGraph.getEvent(currentEventIndex).toStringWithIndentation(1,null, false));
							deadEnd = true;
							continue;
						}
						// A follower is picked uniformly from the outgoing edges of the current
						// event.
						int followerIndex0 = random.nextInt(eventGraphIndexVector[currentEventIndex].size());
                        currentEventIndex = (Integer) eventGraphIndexVector[currentEventIndex].elementAt(followerIndex0);
						curSequence[i] = currentEventIndex;
					}
					regenerate = false;
					// A sequence is redrawn while it duplicates one already produced; number is at
					// most the count of distinct walks, so one is left to find.
					if (deadEnd || ESRec.isExist(curSequence))
						regenerate = true;
				}
				// curSequence is reused on every pass. Whether this record keeps its own copy
				// depends on EventSequenceRecord.
				ESRec.addEventSequence(curSequence);
				// write them out
				File file = new File(tempFile, getID() + ".tst");
				FileWriter fstream = new FileWriter(file);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write("<Testcase>\n");
                GUIObject tempW = null;
                for (int i = 0; i < length; i++) {
                	GUIEvent event = eventGraph.getEvent(curSequence[i]);
                	GUIObject w = event.getEventObject();
					if (isVerbose) {
						out.write("<!-- Begin step " + i + " -->");
					}
					out.newLine();
					// Passing isVerbose selects the overload that can add detail in verbose mode.
					out.write(event.stepToStringWithIndentation(w, 0, tempW, isVerbose));
                    tempW = w.getInvokeeObject();
                    if (null == tempW) {
                        tempW = w.getBaseWindow();
                    }
                }
				out.write("</Testcase>\n");
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void debugInfo() {
        for (int i = 0; i < eventGraph.getEGSize(); i++) {
            // Lists the widgets of dead-end events, the ones at which random walks are drawn
            // again.
            if (0 == eventGraphIndexVector[i].size())
                eventGraph.getEvent(i).getEventObject().print();
        }
    }
	private static void printUsage() {
	    System.out.println("usage: Java CompleteTestCaseGenerator -options\n");
	    System.out.println("where options include:");
	    System.out.println("\t-r|--random");
	    System.out.println("\t-s|--sequential");
	    System.out.println("\t-n|--number          <number of test case to generate, 0 for all>");
	    System.out.println("\t-l|--length          <length of the test cases>");
	    System.out.println("\t-g|--gui             <GUI file to use>");
	    System.out.println("\t-e|--eventgraph      <event graph file to use>");
	    System.out.println("\t-d|--targetDirectory <place to hold the test cases>");
	    System.out.println("\t-v|--verbose");

	    System.out.println("\nNote: you have to pick either -r or -s, not both, not neither.");
	    System.out.println("    -n, -l -g options are required, -e and -v are optional");
	    System.out.println("    -e is optional, if omitted, a new EventGraph will be generated");
	    System.out.println("    -d is optional, if omitted, a TC directory under current directory will be used");
	    // Exits with status 2 on any usage error, so the code after each call runs only with valid
	    // options.
	    System.exit(2);
	}
	public static void main(String[] args) {
	    CmdLineParser theParser = new CmdLineParser();
	    CmdLineParser.Option randomOp = theParser
	            .addBooleanOption('r', "random");
	    CmdLineParser.Option seqOp = theParser.addBooleanOption('s',
	            "sequential");
	    CmdLineParser.Option numberOp = theParser.addIntegerOption('n',
	            "number");
	    CmdLineParser.Option lengthOp = theParser.addIntegerOption('l',
	            "length");
	    CmdLineParser.Option guiFileOp = theParser.addStringOption('g', "gui");
	    CmdLineParser.Option eventGraphFileOp = theParser.addStringOption('e',
	            "eventgraph");
	    CmdLineParser.Option directoryOp = theParser.addStringOption('d',
	            "targetDirectory");
	    CmdLineParser.Option verboseOp = theParser.addBooleanOption('v',
	            "verbose");
	
	    try {
	        theParser.parse(args);
	    } catch (CmdLineParser.OptionException e) {
	        printUsage();
	    }
	    Boolean randomBoolOption = (Boolean) theParser.getOptionValue(randomOp);
	    Boolean seqBoolOption = (Boolean) theParser.getOptionValue(seqOp);
	    Boolean verboseBool = (Boolean) theParser.getOptionValue(verboseOp);
	    if (verboseBool == null)
	        verboseBool = new Boolean(false);
	    boolean eventGraphFileSpecified = true;
	
	    // Exactly one of -r or -s must be given.
	    if (randomBoolOption == null && seqBoolOption == null) {
	        CompleteTestCaseGenerator.printUsage();
	    } else if (randomBoolOption != null && seqBoolOption != null) {
	        CompleteTestCaseGenerator.printUsage();
	    }
	
	    Integer nOption = (Integer)theParser.getOptionValue(numberOp);
	    Integer lOption = (Integer)theParser.getOptionValue(lengthOp);
	    String filename = (String)theParser.getOptionValue(guiFileOp);
	
	    if (nOption == null || lOption == null || filename == null)
	        CompleteTestCaseGenerator.printUsage();
	    String eventGraphFileOption = (String)theParser.getOptionValue(eventGraphFileOp);
	    if (eventGraphFileOption == null)
	        eventGraphFileSpecified = false;
	
	    String tcDirectory = (String)theParser.getOptionValue(directoryOp);
	    if (tcDirectory == null)
	    	tcDirectory = System.getProperty("user.dir");
	    try {
	        XMLParser2 gp = new XMLParser2(filename, false, null);
			EventGraph eg = null;
	        Vector gVector = gp.getGUIObjects();
		
	        // With no -e file, the event graph is built from the parsed GUI.
	        if (eventGraphFileSpecified) {
	            EventGraphReader EG1File = new EventGraphReader(eventGraphFileOption, gVector);
	            if (EG1File.isSuccess()) {
    	            eg = EG1File.getEventGraph();
	            } else {
	                System.out.println("Invalid event graph file, please check");
	                return;
	            }
	        } else {
	            EIG e1 = new EIG();
	            e1.generateEG(gVector);
	            eg = e1.getEventGraph();
	        }
			CompleteTestCaseGenerator me = new CompleteTestCaseGenerator(eg, verboseBool);
			me.debugInfo();
			File directory = new File(tcDirectory);
			File tempFile = new File(directory, "TC");
			// A plain file named TC is replaced by a directory. An existing directory is reused,
			// and its old .tst files may be overwritten.
			if (tempFile.exists()) {
				if (!tempFile.isDirectory()) {
					tempFile.delete();
					tempFile.mkdir(); // creating the directory
				}
				// if already exists, don't do anything
			} else {
				tempFile.mkdir(); // creating the directory if it doesn't exist
			}
			if (randomBoolOption != null) {
				me.generateRandom(tempFile, lOption, nOption);
			} else {
				me.generateSequential(tempFile, lOption, nOption);
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
	}
}
