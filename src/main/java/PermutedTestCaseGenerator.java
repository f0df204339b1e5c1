import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/** Generates permuted test cases from a seed test case */
public class PermutedTestCaseGenerator {

  /** Temporary directory (file) to store test cases */
  private static final File TMPDIR = new File("/tmp/jdoe/testcases");

  /**
   * Main function.
   * 
   * @param args
   *          command line arguments
   *  
   */
  public static void main( String[] args ) {
    try {
      int number = Integer.parseInt( args[0] );
      int length = Integer.parseInt( args[1] );
      File guiFile = new File( args[2] );
      File eventGraphFile = new File( args[3] );
      File testCaseDir = new File( args[4] );
      PermutedTestCaseGenerator permutedTestCaseGenerator = new PermutedTestCaseGenerator( guiFile,
                                                                                           eventGraphFile );
      permutedTestCaseGenerator.generate( number, length, testCaseDir );
    } catch ( Exception exception ) {
      exception.printStackTrace();
      // Any failure, including a missing or non-numeric argument, prints the stack trace and then
      // the usage text; no exit status is set.
      printUsage();
    }
  }

  /** Prints usage of main function */
  public static void printUsage() {
    String lineSeparator = System.getProperty( "line.separator" );
    System.out.println( "Usage: java PermutedTestCaseGenerator <number> <length> <GUI file> <event graph file> <test case dir>"
                        + lineSeparator
                        + lineSeparator
                        + "number = number of seed (random) test cases (possibly containing repeats)"
                        + lineSeparator
                        + "length = length of test cases"
                        + lineSeparator
                        + "GUI file = path of GUI file"
                        + lineSeparator
                        + "event graph file = path of event graph file"
                        + lineSeparator
                        + "test case dir = path of destination dir for test cases"
                        + lineSeparator );
  }

  /** Event graph */
  private EventGraph eventGraph;

  /** File of GUI to use */
  private File guiFile;

  /** File of event graph to use */
  private File eventGraphFile;

  /** Vector of the random sequences */
  private Vector randSequences;

  /** HashMap of visited sets <HashSet, Integer> */
  private HashMap visitedSets;

  /**
   * Constructs a permuted test case generator
   * 
   * @param guiFile
   *          File of GUI to use
   * @param eventGraphFile
   *          File of event graph to use
   *  
   */
  public PermutedTestCaseGenerator( File guiFile, File eventGraphFile ) throws Exception {
    this.guiFile = guiFile;
    this.eventGraphFile = eventGraphFile;
    readEventGraph();
    this.visitedSets = new HashMap();
  }

  /**
   * Generate permuted test cases
   * 
   * @param number
   *          number of test cases to generate (seeds for permutation)
   * @param length
   *          of random test cases
   * @param testCaseDir
   *          directory to store test cases
   *  
   */
  public void generate( int number, int length, File testCaseDir ) throws Exception {
    // Generate random test cases
    this.randSequences = generateRandom( number, length );
    // Iterate through
    for ( int i = 0; i < randSequences.size(); i++ ) {
      Vector randSequence = (Vector) randSequences.get( i );

      // Sanity check
      if ( randSequence.size() != length ) {
        // This only prints a warning; the sequence is still permuted and written even if its
        // length is wrong.
        System.out.println( "PermutedTestCaseGenerator: generateRandom doesn't work like you think it does! Test case: "
                            + i );
      }

      // Compose set
      HashSet eventSet = new HashSet();
      eventSet.addAll( randSequence );
      // HashSet equality ignores order and multiplicity, so two seeds with the same distinct
      // events share a key even if their lengths or repeat counts differ, and the later one writes
      // no files.
      if ( visitedSets.containsKey( eventSet ) ) {
        Integer oldEventToken = (Integer) visitedSets.get( eventSet );
        System.out.println( "PermutedTestCaseGenerator: " + i
                            + " repeats the event set in " + oldEventToken );
      } else {
        // Store set
        visitedSets.put( eventSet, new Integer( i ) );

        // Generate permutations
        Vector permTCs = permuteLegally( randSequence );

        // Write test cases
        testCaseDir.mkdirs();
        // File names are "<seed>-<permutation>.tst", for example seed 3, permutation 0 gives
        // "3-0.tst"; skipped repeat seeds leave gaps in the seed numbers.
        String iString = new Integer( i ).toString();
        for ( int j = 0; j < permTCs.size(); j++ ) {
          // Build file name
          String jString = new Integer( j ).toString();
          File testCaseFile = new File( testCaseDir, iString + "-" + jString
                                                     + ".tst" );
          // Write test case file
          writeTestCase( (Vector) permTCs.get( j ), testCaseFile );
        }
      }
    }
  }

  /**
   * Generates set of random test cases
   * 
   * @param number
   *          number of test cases to generate
   * @param length
   *          of random test cases
   * @return a Vector of Vectors of chosen event IDs
   *  
   */
  public Vector generateRandom( int number, int length ) throws Exception {
    // Ugly but easy to implement method for generating random sequences
    // Initialize
    int egSize = eventGraph.getEGSize();
    Vector[] allowedEvents = new Vector[ egSize ];
    // Add allowed events to Vectors
    for ( int i = 0; i < egSize; i++ ) {
      allowedEvents[ i ] = new Vector();
      // iterate through event graph matrix; status 1 or 2 marks a permitted follow-up event
      for ( int j = 0; j < egSize; j++ ) {
        // Status 1 or 2 counts as a legal transition here and in isLegalSequence; both places must
        // change together or the seeds and the permutations disagree.
        if ( eventGraph.getEventGraphStatus( i, j ) == 1
             || eventGraph.getEventGraphStatus( i, j ) == 2 ) {
          allowedEvents[ i ].add( new Integer( j ) );
        }
      }
    }

    // Generate random test cases from the Vector matrix
    Random randGenerator = new Random();
    Vector totalTestSet = new Vector();
    for ( int i = 0; i < number; i++ ) {
      Vector testSet = new Vector();
      // start with a random event
      Integer eventToken = new Integer( randGenerator.nextInt( egSize ) );
      testSet.addElement( eventToken );
      // A length of 0 or 1 still yields a one-event sequence, because the first event is added
      // before this loop runs.
      for ( int j = 1; j < length; j++ ) {
        Vector nextTokens = allowedEvents[ eventToken.intValue() ];
        if ( nextTokens.size() == 0 ) {
          // An event with no legal followers aborts the whole generation, not just this seed, so a
          // sink in the graph fails any length above 1 that reaches it.
          throw new Exception( "PermutedTestCaseGenerator: Stuck generating random event sequence" );
        } else {
          // choose event
          eventToken = (Integer) nextTokens.get( randGenerator.nextInt( nextTokens.size() ) );
          testSet.addElement( eventToken );
        }
      }
      totalTestSet.addElement( testSet );
    }
    return totalTestSet;
  }

  /**
   * Recursively permutes a random test case legally one step at a time
   * 
   * @param start
   *          sequence of event IDs
   * @return Vector of legal permutations of <I>start</I>
   *  
   */
  public Vector permuteLegally( Vector start ) {
    // make a Vector to return, assume that start is legal to begin with and put
    // it in vector (which will be returned for trivial cases)
    Vector returnVector = new Vector();
    // This is the base case of the recursion; for an empty or one-event sequence the result holds
    // start itself rather than a copy.
    if ( start.size() <= 1 ) {
      // if there only one or no events then return start itself
      returnVector.addElement( start );
    } else {
      // pop off the first event in start
      Integer lastEvent = (Integer) start.get( 0 );
      // The clone keeps the caller's sequence unchanged, since the first event is then removed
      // from the copy.
      Vector cutCase = (Vector) start.clone();
      cutCase.remove( 0 );

      // get all the legal permutations of cutCase
      Vector subCases = permuteLegally( cutCase );
      // iterate through all subcases including pure random case
      for ( int i = 0; i < subCases.size(); i++ ) {
        Vector subCase = (Vector) subCases.get( i );
        // iterate through all possible positions in subCase
        for ( int j = 0; j <= subCase.size(); j++ ) {
          // make new subcase
          Vector newSubCase = (Vector) subCase.clone();
          newSubCase.insertElementAt( lastEvent, j );
          // check if it was created already
          if ( !returnVector.contains( newSubCase ) ) {
            // check if the new case is a legal test sequence
            if ( isLegalSequence( newSubCase ) ) {
              // add to returnVector
              returnVector.addElement( newSubCase );
            }
          }
        }
      }
    }
    return returnVector;
  }

  /**
   * Checks if a sequence of events is legal
   * 
   * @param testCase
   *          sequence of event IDs
   * @return true if test case is legal, false otherwise
   *  
   */
  private boolean isLegalSequence( Vector testCase ) {
    // An empty sequence counts as legal; a single event is legal too, since no transition is
    // checked.
    if ( testCase.size() > 0 ) {
      // initialization
      Integer previousEvent = (Integer) testCase.get( 0 );
      // iterate through rest of test sequence
      for ( int i = 1; i < testCase.size(); i++ ) {
        Integer currentEvent = (Integer) testCase.get( i );
        int status = eventGraph.getEventGraphStatus( previousEvent.intValue(),
                                                     currentEvent.intValue() );
        // Any status other than 1 or 2 means the next event may not follow the previous one.
        if ( status != 1 && status != 2 ) {
          // illegal event Sequence
          return false;
        }
        previousEvent = currentEvent;
      }
    }
    return true;
  }

  /**
   * Reads parsed GUI and stored event graph
   *  
   */
  private void readEventGraph() throws Exception {
    XMLParser2 guiParser = new XMLParser2( this.guiFile.getAbsolutePath(), false, null );
    // The GUI must parse first because the event graph reader needs its GUI objects to resolve
    // events.
    if ( guiParser.isValid() ) {
      Vector guiObjects = guiParser.getGUIObjects();
      EventGraphReader eventGraphReader = new EventGraphReader( eventGraphFile.getAbsolutePath(),
                                                                guiObjects );
      if ( eventGraphReader.isSuccess() ) {
        this.eventGraph = eventGraphReader.getEventGraph();
      } else {
        throw new Exception( "PermutedTestCaseGenerator: Couldn't read event graph from "
                             + eventGraphFile.getAbsolutePath() );
      }
    } else {
      throw new Exception( "PermutedTestCaseGenerator: Couldn't read GUI from "
                           + guiFile.getAbsolutePath() );
    }
  }

  /**
   * Writes test case to test case file
   * 
   * @param testCase
   *          test case to write
   * @param outputFile
   *          to write test case
   *  
   */
  private void writeTestCase( Vector testCase, File outputFile )
      throws Exception {
    FileWriter outFileWriter = new FileWriter( outputFile );
    BufferedWriter outFileBufferedWriter = new BufferedWriter( outFileWriter );
    outFileBufferedWriter.write( "<Testcase>" );
    outFileBufferedWriter.newLine();

    // Iterate through events writing associated test sequence steps
    GUIObject parentObject = null;
    for ( Iterator iterator = testCase.iterator(); iterator.hasNext(); ) {
      Integer eventToken = (Integer) iterator.next();
      // Find the matching event
      GUIEvent currentEventMatch = eventGraph.getEvent( eventToken.intValue() );
      GUIObject currentObject = currentEventMatch.getEventObject();

      // Write step
      outFileBufferedWriter.write( currentEventMatch.stepToStringWithIndentation( currentObject,
                                                                                  0,
                                                                                  parentObject ) );
      outFileBufferedWriter.newLine();

      // Set new parentObject
      parentObject = currentObject.getInvokeeObject();
      if ( parentObject == null ) {
        // Falls back to the base window so the next step always has a parent context when the
        // object gives one.
        parentObject = currentObject.getBaseWindow();
      }
    }

    // Terminate file
    outFileBufferedWriter.write( "</Testcase>" );
    outFileBufferedWriter.newLine();
    // Closing the buffered writer flushes it; the files are not closed if a write throws midway.
    outFileBufferedWriter.close();
    outFileWriter.close();
  }
}
