package instr;

public interface InstrConstants
{
	String copyright = "Copyright (C) 1998 Example Tools Inc.  All Rights Reserved.";

	// comments used for instrumentation

	String instr1 = "/*_I*/";
	/**
	 * Both markers are block comments, so inserted text stays valid Java and add_counts output can
	 * be recognised by them.
	 */
	String instr2 = "/*I_*/";

	// default name of file for profile data

	String profdata = "_prof.out";
}
