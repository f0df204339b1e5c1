/**
 * One result of an oracle comparison: a code (0 or more when the oracles agree, negative for a
 * difference), the stage and level of the entry it was found in, and the text for the code.
 */
public class ErrorStatus {
    int errorCode;
    int errorStage;
    int errorLevel;
    ErrorStatus(int errorCode) {
	this(errorCode, 0, 0);
    }
    ErrorStatus(int errorCode, int errorStage, int errorLevel) {
	this.errorCode=errorCode;
	this.errorStage=errorStage;
	this.errorLevel=errorLevel;
    }
    public int getErrorCode() { return errorCode; }
    public int getErrorStage() { return errorStage; }
    public int getErrorLevel() { return errorLevel; }
    public String getErrorMessage() {
	switch(errorCode) {
	case -1: return "invalid entries.";
	case -2: return "Structural Difference.";
	case -4: return "Value Difference.";
	case -5: return "UNKNOWN REASON.";
	case -6: return "Oracle 1 is imcomplete";
	case -7: return "Oracle 2 is imcomplete";
	case -8: return "Oracles have different size";
	case -9: return "Oracle 1 has an entry that does not parse";
	case -10: return "Oracle 2 has an entry that does not parse";
	default: return errorCode>=0 ? "Oracles are same" : "undefined error code.";
	}
    }
}
