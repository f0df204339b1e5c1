package query;

/**
 * Node types of the parse tree. Tokens and nodes share one numbering; the instr tools use the
 * numbers as literals.
 */
public interface Constants
{
	// tokens
	int KEYWORD = 1;
	/**
	 * These values must not change: the instr tools compare node types against the numbers
	 * themselves.
	 */
	int LITERAL = 2;
	int OPERATOR = 3;
	int IDENTIFIER = 68;
	/**
	 * An opening brace has its own type so that it can be told from other operator tokens.
	 */
	int LBRACE = 73;

	// declarations
	int COMPILATION_UNIT = 150;
	/**
	 * The numbers leave gaps. A new type needs a number that no other constant uses, tokens
	 * included.
	 */
	int PACKAGE_DECLARATION = 151;
	int IMPORT_DECLARATION = 152;
	int MEMBER_DECLARATION = 153;	// modifiers and the declaration they apply to
	int TYPE = 154;
	int EXTENDS_CLAUSE = 155;
	int IMPLEMENTS_CLAUSE = 156;
	int CLASS_BODY = 157;
	int INITIALIZER = 158;
	int FIELD_DECLARATION = 159;
	int VARIABLE_DECLARATOR = 160;
	int ARRAY_INITIALIZER = 161;
	int THROWS_CLAUSE = 162;
	int CLASS_DECLARATION = 163;
	int INTERFACE_DECLARATION = 169;
	int FORMAL_PARAMETER = 172;
	int VARIABLE_DECLARATOR_ID = 173;
	int METHOD_DECLARATION = 176;
	int METHOD_DECLARATOR = 177;
	int FORMAL_PARAMETERS = 178;
	int CONSTRUCTOR_DECLARATION = 180;
	int EXPLICIT_CONSTRUCTOR_INVOCATION = 181;

	// statements
	int EXPRESSION = 183;
	int ARGUMENTS = 184;
	int SWITCH_GROUP = 185;
	int SWITCH_LABEL = 186;
	int FOR_HEADER = 187;
	int STATEMENT = 188;
	int LABELED_STATEMENT = 189;
	int BLOCK = 190;
	int BLOCK_STATEMENTS = 191;
	int LOCAL_VARIABLE_DECLARATION = 192;
	int STATEMENT_BODY = 193;	// an if, while, for, ... with its parts
	int CATCH_CLAUSE = 194;
	int FOR_VARIABLES = 195;	// the declaration in a for header
}
