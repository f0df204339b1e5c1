/*
 * Compares two oracle XML files entry by entry and prints numeric result codes. main reads the
 * options with CmdLineParser, parses both files with JDOM and builds a verifier. The verifier's
 * constructor loads an optional ignore-name file and an optional replace map, then passes both to
 * an OracleInfoComparerSimple. verify walks the Oracleinfo entries of the two Testcase elements in
 * step and parses each pair with OracleInfoParser. It appends whatever checkSameContainer returns,
 * tagged with a stage and level taken from the entry index. oracleLevel is static and main sets it
 * from -l before any verifier exists.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class OracleInfoVerifier {
    /**
     * Number of consecutive Oracleinfo entries per stage; being static, one value is shared by
     * every instance, and main overrides it only with a positive -l value.
     */
    static int oracleLevel=4;
    /**
     * Stays null when no ignore file is named; it is passed to the comparer as it stands.
     */
    String [] ignoreNames= null;
    /**
     * Stays null without a replace file name or when the path is not an existing regular file.
     */
    HashMap  replaceMap;
    OracleInfoComparerSimple comparer;
    boolean isQuiet=false;
    /**
     * Three null arguments select the (String, File, File) constructor, the only three-parameter
     * one.
     */
    OracleInfoVerifier() { this(null, null, null); }
    OracleInfoVerifier(String ignoreFilename) {
	this(ignoreFilename, null, null, null, false);
    }
    OracleInfoVerifier(String ignoreFilename, String replaceFilename) {
	this(ignoreFilename, replaceFilename, null, null, false);
    }
    OracleInfoVerifier(String ignoreFilename, File referenceDir,
		       File candidateDir) {
	this(ignoreFilename, null, referenceDir, candidateDir, false);
    }
    /**
     * Order matters: quiet mode is set before the files load so their messages respect it, and
     * both files are loaded before the comparer is built, because ignoreNames goes into its
     * constructor and replaceMap is copied into its field afterwards.
     */
    OracleInfoVerifier(String ignoreFilename, String replaceFilename,
		       File referenceDir, File candidateDir,
		       boolean quiet) {
	isQuiet = quiet;
	loadIgnoreFile(ignoreFilename);
	loadReplaceFile (replaceFilename);
	comparer = new OracleInfoComparerSimple(ignoreNames,
						referenceDir,
						candidateDir);
	comparer.replaceMap = replaceMap;
    }
    public void setQuiet(boolean quiet) {
	isQuiet = quiet;
    }
    public boolean isQuiet() {
	return isQuiet;
    }
    /**
     * Quiet mode silences only messages routed through here; result printing and stack traces
     * still appear.
     */
    private void outputWithMute(String message) {
	if(isQuiet==true) { return; }
	System.out.println(message);
    }
    /**
     * Exits with status 1.
     */
    public static void printUsage() {
	System.out.println ("Usage: java OracleInfoVerifier "
			    +"[options] <oracle1> <oracle2>");
	System.out.println ("Options includes,");
	System.out.println ("	optional:");
	System.out.println ("		-i|--ignoreFilename <ignore file name>");
	System.out.println ("		-r|--relativePath");
	System.out.println ("		-l|--oracleLevel <level> : default is 4");
	System.out.println
	    ("		-m|--replaceMap <replace file name>");
	System.out.println ("		-q|--quiet");
	System.exit(1);
    }
    /**
     * Returns just one status when an entry count is not a multiple of oracleLevel (-6 for the
     * first oracle, -7 for the second) or the counts differ (-8). For entry index count, stage is
     * count/oracleLevel and level is count%oracleLevel+1; with oracleLevel 4, index 9 is stage 2,
     * level 2. A failed parse adds -9 or -10 and returns what was gathered so far.
     */
    public Vector verify(Element root1, Element root2, int stage) {
	List oracleVector1=root1.getChild("Testcase").getChildren("Oracleinfo");
	List oracleVector2=root2.getChild("Testcase").getChildren("Oracleinfo");
	Vector  result=new Vector  ();
	if(oracleVector1.size()%oracleLevel!=0) {
	    result.add(new ErrorStatus(-6));
	    return result;
	}
	if(oracleVector2.size()%oracleLevel!=0) {
	    result.add(new ErrorStatus(-7));
	    return result;
	}
	if(oracleVector2.size()!=oracleVector1.size()) {
	    result.add(new ErrorStatus(-8));
	    return result;
	}
	// each stage is made of oracleLevel consecutive oracle entries
	for(int count=0; count<oracleVector1.size(); count++) {
	    // Any value for the system property Debug, e.g. -DDebug=1, prints each entry index.
	    if(System.getProperty("Debug")!=null) {
		System.out.println ("Oracleinfo number "+count);
	    }
	    OracleInfoParser parser1=
		new OracleInfoParser((Element)oracleVector1.get(count));
	    if(parser1.isValid()==false) {
		result.add(new ErrorStatus(-9,
					   count/oracleLevel,
					   (count%oracleLevel)+1));
		return result;
	    }
	    OracleInfoParser parser2=
		new OracleInfoParser((Element)oracleVector2.get(count));
	    if(parser2.isValid()==false) {
		result.add(new ErrorStatus(-10,
					   count/oracleLevel,
					   (count%oracleLevel)+1));
		return result;
	    }
	    // Results from every pair accumulate in order; differences do not stop the loop.
	    Vector temp=comparer.checkSameContainer(parser1.getWindows(),
						    parser2.getWindows(),
						    count/oracleLevel,
						    (count%oracleLevel)+1);
	    result.addAll(temp);
	}
	return result;
    }
    /**
     * Each trimmed line is split at its first '|': the text before it is the key and the rest the
     * value, e.g. "Open|Load" maps Open to Load. Lines without a '|' or starting with one are
     * skipped. If no line qualifies, a message is printed but the empty map stays in place.
     */
    private void loadReplaceFile(String replaceFilename) {
	if(replaceFilename==null || replaceFilename.equals("")) { return; }
	boolean isValidReplaceFile=false;
	replaceMap=null;
	if(replaceFilename!=null) {
	    File f = new File(replaceFilename);
	    if(f.exists() && f.isFile()) {
		try {
		    BufferedReader br = new BufferedReader(new FileReader(f));
		    String thisLine = null;
		    // The map is created only once the file has been opened.
		    replaceMap=new HashMap  ();
		    while((thisLine = br.readLine())!=null) {
			thisLine=thisLine.trim();
			outputWithMute("Replace>"+ thisLine);
			int idx = thisLine.indexOf('|');
			if(idx>0) {
			    String key=thisLine.substring(0, idx);
			    String value=thisLine.substring(idx+1);
			    replaceMap.put(key, value);
			    outputWithMute(key+"="+value+"|");
			    isValidReplaceFile=true;
			}
		    }
		    br.close();
		} catch(Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	if(isValidReplaceFile==false) {
	    outputWithMute ("Invalid replace file, ignore translation");
	}
    }
    /**
     * Each trimmed line, blank ones included, becomes one ignore name in file order.
     */
    public void loadIgnoreFile(String filename) {
	if(filename==null || filename.equals("")) { return; }
	Vector  v=new Vector  ();
	try {
	    File ifn = new File (filename);
	    BufferedReader br =
		new BufferedReader(new FileReader(ifn));
	    String thisLine=null;
	    while((thisLine = br.readLine()) != null) {
		v.add(thisLine.trim());
	    }
	    br.close();
	    // Assigned only after the whole file is read, so a read error leaves ignoreNames as it
	    // was.
	    ignoreNames = (String[])v.toArray(new String[v.size()]);
	    outputWithMute("List of ignored names");
	    for(int i=0; i<ignoreNames.length; i++) {
		outputWithMute(ignoreNames[i]+".");
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * Prints comma-separated output: "0," for an empty list, "code," for a non-negative code,
     * otherwise "code,stage,level,message".
     */
    public void printResultSimple(Vector results) {
	if(results==null) {
	    System.out.println ("Error: null vector @ printResultSimple");
	    return;
	}
	if(results.size()==0) {
	    System.out.println ("0,");
	    return;
	}
	for(int i=0; i<results.size(); i++) {
	    ErrorStatus status=(ErrorStatus )results.elementAt(i);
	    int errorCode=status.getErrorCode();
	    if(errorCode>=0) {
		System.out.println (errorCode+",");
	    } else {
		System.out.print (errorCode+",");
		System.out.print (status.getErrorStage());
		System.out.print (","+status.getErrorLevel()+",");
		System.out.println (status.getErrorMessage());
	    }
	}
    }
    /**
     * Human-readable form that maps known negative codes to text; an empty list prints nothing.
     */
    public void printResult(Vector results) {
	for(int i=0; i<results.size(); i++) {
	    ErrorStatus status=(ErrorStatus )results.elementAt(i);
	    int errorCode=status.getErrorCode();
	    if(errorCode>=0) {
		System.out.println ("Oracles are same");
	    } else {
		System.out.print ("Oracle difference in Stage "+
				  status.getErrorStage());
		System.out.print (" Level "+status.getErrorLevel()+
				  " due to ");
		switch(errorCode) {
		case -2: {
		    System.out.println ("Structural Difference.");
		    break;
		}
		case -4: {
		    System.out.println ("Value Difference.");
		    break;
		}
		case -1: {
		    System.out.println
			("invalid entries.");
		    break;
		}
		case -6: {
		    System.out.println ("Oracle 1 is imcomplete");
		    break;
		} case -7: {
		    System.out.println ("Oracle 2 is imcomplete");
		    break;
		} case -8: {
		    System.out.println ("Oracles have different size");
		    break;
		}
		case -5: {
		    System.out.println ("UNKNOWN REASON.");
		    break;
		}
		default: {
		    System.out.println ("undefined error code.");
		    break;
		}
		}
	    }
	}
    }
    /**
     * Options are -i ignore file, -m replace file, -l level, -r relative paths and -q quiet,
     * followed by two oracle files. An unreadable first or second file prints "-6," or "-7," (the
     * codes verify uses for each oracle) and exits with 1.
     */
    public static void main(String [] args) {
	CmdLineParser cmdParser=new CmdLineParser();
	CmdLineParser.Option ignoreFilename
	    =cmdParser.addStringOption('i',"ignoreFilename");
	CmdLineParser.Option relativePath
	    =cmdParser.addBooleanOption('r', "relativePath");
	CmdLineParser.Option level
	    =cmdParser.addIntegerOption('l', "oracleLevel");
	CmdLineParser.Option replaceFilename
	    =cmdParser.addStringOption('m',"replaceMap");
	CmdLineParser.Option quiet
	    =cmdParser.addBooleanOption('q',"quiet");

	try {
	    cmdParser.parse(args);
	} catch(CmdLineParser.OptionException e) {
	    printUsage();
	}


	String ignoreFilenameValue
	    =(String)cmdParser.getOptionValue(ignoreFilename);
	String replaceFilenameValue
	    =(String)cmdParser.getOptionValue(replaceFilename);
	Boolean relativePathFlag
	    =(Boolean)cmdParser.getOptionValue(relativePath);
	Integer levelValue
	    =(Integer)cmdParser.getOptionValue(level);
	Boolean quietFlag=(Boolean)cmdParser.getOptionValue(quiet);
	// A zero or negative level keeps the static default of 4.
	if(levelValue!=null && levelValue.intValue()>0) {
	    oracleLevel=levelValue.intValue();
	}
	String [] remainingArgs=cmdParser.getRemainingArgs();

	// Anything but exactly two positional arguments prints the usage and exits.
	if(remainingArgs.length!=2) { printUsage(); }


	Element root1=null;
	Element root2=null;
	SAXBuilder saxBuilder = new SAXBuilder();
	File oracleFile1=null;
	File oracleFile2=null;
	File referenceDir=null;
	File candidateDir=null;
	try {
	    oracleFile1=new File(remainingArgs[0]);
	    root1 = saxBuilder.build(oracleFile1).getRootElement();
	} catch(Exception e) {
	    System.out.println ("-6,");
	    System.exit(1);
	}
	try {
	    oracleFile2=new File(remainingArgs[1]);
	    root2 = saxBuilder.build(oracleFile2).getRootElement();
	} catch(Exception e) {
	    System.out.println ("-7,");
	    System.exit(1);
	}
	try {
	    OracleInfoVerifier oracleInfoVerifier=null;
	    // With -r the comparer receives the directory holding each oracle file; getParentFile
	    // gives null for a bare file name with no directory part.
	    if(relativePathFlag==null) {
		oracleInfoVerifier=new OracleInfoVerifier(ignoreFilenameValue,
							  replaceFilenameValue, null, null,
							  quietFlag!=null && quietFlag.booleanValue());
	    } else {
		referenceDir=
		    oracleFile1.getParentFile();
		candidateDir=
		    oracleFile2.getParentFile();

		oracleInfoVerifier
		    =new OracleInfoVerifier(ignoreFilenameValue,
					    replaceFilenameValue,
					    referenceDir, candidateDir,
					    quietFlag!=null && quietFlag.booleanValue());
	    }
	    // Stage 0 is passed; each result's stage and level come from the entry index inside
	    // verify.
	    Vector results=oracleInfoVerifier.verify(root1, root2, 0);
	    oracleInfoVerifier.printResultSimple(results);
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
}
