package query;

import java.util.Vector;

/**
 * Lexer and recursive-descent parser for Java 1.4 source. Expressions are kept as flat token
 * runs, except for the parts that hold declarations or blocks: anonymous class bodies and array
 * initializers. Later syntax (generics, annotations, enums, for-each) is a parse error.
 */
final class JavaParser implements Constants
{
	static class ParseError extends Exception
	{
		ParseError(String msg) {super(msg);}
	}

	/**
	 * The lists are padded with spaces so that indexOf(" " + word + " ") matches whole words only.
	 */
	private static final String KEYWORDS =
		" abstract assert boolean break byte case catch char class const continue default do double" +
		" else extends final finally float for goto if implements import instanceof int interface" +
		" long native new package private protected public return short static strictfp super" +
		" switch synchronized this throw throws transient try void volatile while ";
	private static final String MODIFIERS =
		" public protected private static abstract final native synchronized transient volatile strictfp ";
	private static final String PRIMITIVES = " boolean byte short char int long float double void ";
	/**
	 * Longest first, so ">>>=" is not lexed as ">>" then ">=". Single-character operators come
	 * from the string below.
	 */
	private static final String[] OPERATORS = {
		">>>=", "<<=", ">>=", ">>>", "==", "<=", ">=", "!=", "&&", "||", "++", "--", "<<", ">>",
		"+=", "-=", "*=", "/=", "&=", "|=", "^=", "%="
	};

	private Vector tokens = new Vector();
	CommentList comments = new CommentList();
	private int pos = 0;

	JavaParser(String src) throws ParseError
	{
		lex(src);
	}

	// ---------------------------------------------------------------- lexer

	private void lex(String s) throws ParseError
	{
		int i = 0, len = s.length(), line = 1;
		// gapStart is where the previous token ended, so a gap holds all white space and comments
		// between two tokens.
		int gapStart = 0;
		while (true)
		{
			// white space and comments
			while (i < len)
			{
				// The line count feeds the error messages only.
				char c = s.charAt(i);
				// A lone \r ends a line. The \r of \r\n leaves the count to the \n.
				if (c == '\n') {++line; ++i;}
				else if (c == '\r') {if (i + 1 >= len || s.charAt(i + 1) != '\n') ++line; ++i;}
				else if (c == ' ' || c == '\t' || c == '\f') ++i;
				else if (s.startsWith("//", i)) {while (i < len && s.charAt(i) != '\n' && s.charAt(i) != '\r') ++i;}
				else if (s.startsWith("/*", i))
				{
					int end = s.indexOf("*/", i + 2);
					if (end < 0) throw new ParseError("line " + line + ": unterminated comment");
					// Lines inside a block comment are counted too, so later messages keep the
					// right line.
					for (int k = i; k < end; ++k) if (s.charAt(k) == '\n') ++line;
					i = end + 2;
				}
				else break;
			}
			// A gap is added before the end check as well, so there is always one more gap than
			// there are tokens. An empty file gives one gap.
			comments.add(s.substring(gapStart, i));
			if (i >= len) return;
			int start = i;
			int type;
			char c = s.charAt(i);
			if (Character.isJavaIdentifierStart(c))
			{
				while (i < len && Character.isJavaIdentifierPart(s.charAt(i))) ++i;
				// Whole-word lookup; true, false and null are then made literals.
				type = KEYWORDS.indexOf(" " + s.substring(start, i) + " ") >= 0 ? KEYWORD : IDENTIFIER;
				String w = s.substring(start, i);
				if (w.equals("true") || w.equals("false") || w.equals("null")) type = LITERAL;
			}
			else if (Character.isDigit(c) || (c == '.' && i + 1 < len && Character.isDigit(s.charAt(i + 1))))
			{
				// A number may also start with a dot before a digit, as in .5.
				boolean hex = s.startsWith("0x", i) || s.startsWith("0X", i);
				while (i < len)
				{
					char d = s.charAt(i);
					// The previous character, or the current one at the start of the number.
					char p = s.charAt(i - (i > start ? 1 : 0));
					// Letters, digits, dots and underscores all join, so 1.5e10f or 0xFFL is one
					// token. A sign joins only after e or E in a decimal number: 1e-5 is one
					// token, 0x1e-5 is three.
					if (Character.isLetterOrDigit(d) || d == '.' || d == '_') ++i;
					else if ((d == '+' || d == '-') && !hex && (p == 'e' || p == 'E') && i > start) ++i;
					else break;
				}
				type = LITERAL;
			}
			else if (c == '"' || c == '\'')
			{
				++i;
				while (i < len && s.charAt(i) != c)
				{
					// A string or char literal may not span lines.
					if (s.charAt(i) == '\n') throw new ParseError("line " + line + ": unterminated literal");
					// A backslash skips the next character, so \" does not end the string.
					if (s.charAt(i) == '\\') ++i;
					++i;
				}
				if (i >= len) throw new ParseError("line " + line + ": unterminated literal");
				++i;
				type = LITERAL;
			}
			else
			{
				// Input that matches none of these is a single character from the string below;
				// anything else is an error.
				int k = 0;
				while (k < OPERATORS.length && !s.startsWith(OPERATORS[k], i)) ++k;
				if (k < OPERATORS.length) i += OPERATORS[k].length();
				else if ("(){}[];,.=><!~?:+-*/&|^%".indexOf(c) >= 0) ++i;
				else throw new ParseError("line " + line + ": unexpected character '" + c + "'");
				type = c == '{' && i == start + 1 ? LBRACE : OPERATOR;
			}
			// Each token keeps its line and its index in the token list.
			tokens.addElement(new Node(type, s.substring(start, i), line, tokens.size()));
			gapStart = i;
		}
	}

	// ---------------------------------------------------------------- helpers

	private Node peekNode(int k)
	{
		return pos + k < tokens.size() ? (Node) tokens.elementAt(pos + k) : null;
	}

	/**
	 * Literals never match, so the string "class" is not taken for the keyword.
	 */
	private boolean at(int k, String text)
	{
		Node t = peekNode(k);
		return t != null && t.getType() != LITERAL && t.getString().equals(text);
	}

	private boolean at(String text) {return at(0, text);}

	private boolean atIdentifier(int k)
	{
		Node t = peekNode(k);
		return t != null && t.getType() == IDENTIFIER;
	}

	private boolean atWord(String list)
	{
		Node t = peekNode(0);
		return t != null && t.getType() == KEYWORD && list.indexOf(" " + t.getString() + " ") >= 0;
	}

	private ParseError error()
	{
		Node t = peekNode(0);
		if (t == null)
		{
			int ln = tokens.isEmpty() ? 1 : ((Node) tokens.lastElement()).getLn();
			return new ParseError("line " + ln + ": syntax error at end of file");
		}
		return new ParseError("line " + t.getLn() + ": syntax error near '" + t.getString() + "'");
	}

	private Node take() throws ParseError
	{
		if (pos >= tokens.size()) throw error();
		return (Node) tokens.elementAt(pos++);
	}

	private Node expect(String text) throws ParseError
	{
		if (!at(text)) throw error();
		return take();
	}

	private Node identifier() throws ParseError
	{
		if (!atIdentifier(0)) throw error();
		return take();
	}

	// ---------------------------------------------------------------- declarations

	Node compilationUnit() throws ParseError
	{
		Node n = new Node(COMPILATION_UNIT);
		// The package must come first, and imports come before any type.
		if (at("package")) n.add(untilSemicolon(PACKAGE_DECLARATION));
		while (at("import")) n.add(untilSemicolon(IMPORT_DECLARATION));
		while (pos < tokens.size())
		{
			// Stray semicolons between types are kept as tokens.
			if (at(";")) n.add(take());
			else n.add(member(false));
		}
		return n;
	}

	private Node untilSemicolon(int type) throws ParseError
	{
		Node n = new Node(type);
		while (!at(";")) n.add(take());
		n.add(take());
		return n;
	}

	/** Modifiers, then a class, interface, constructor, method or field declaration. */
	private Node member(boolean inBody) throws ParseError
	{
		Node n = new Node(MEMBER_DECLARATION);
		while (atWord(MODIFIERS)) n.add(take());
		// Outside a class body only a class or interface may follow the modifiers.
		if (at("class")) n.add(classDeclaration());
		else if (at("interface")) n.add(interfaceDeclaration());
		else if (!inBody) throw error();
		else if (atIdentifier(0) && at(1, "(")) n.add(constructorDeclaration());
		else
		{
			// A name followed by ( right after the modifiers is a constructor. After a type, a
			// name and ( make a method, and a name alone starts a field.
			Node type = type();
			if (atIdentifier(0) && at(1, "(")) n.add(methodDeclaration(type));
			else
			{
				Node f = new Node(FIELD_DECLARATION);
				f.add(type);
				declarators(f);
				f.add(expect(";"));
				n.add(f);
			}
		}
		return n;
	}

	private Node classDeclaration() throws ParseError
	{
		Node n = new Node(CLASS_DECLARATION);
		n.add(expect("class"));
		n.add(identifier());
		if (at("extends"))
		{
			Node e = new Node(EXTENDS_CLAUSE);
			e.add(take());
			e.add(type());
			n.add(e);
		}
		if (at("implements")) n.add(typeList(IMPLEMENTS_CLAUSE));
		n.add(classBody());
		return n;
	}

	private Node interfaceDeclaration() throws ParseError
	{
		Node n = new Node(INTERFACE_DECLARATION);
		n.add(expect("interface"));
		n.add(identifier());
		if (at("extends")) n.add(typeList(EXTENDS_CLAUSE));
		n.add(classBody());
		return n;
	}

	private Node typeList(int type) throws ParseError
	{
		Node n = new Node(type);
		n.add(take());
		n.add(type());
		while (at(","))
		{
			n.add(take());
			n.add(type());
		}
		return n;
	}

	private Node classBody() throws ParseError
	{
		Node n = new Node(CLASS_BODY);
		n.add(expect("{"));
		while (!at("}"))
		{
			// "{" or "static {" starts an initializer; anything else is a member.
			if (at(";")) n.add(take());
			else if (at("{") || (at("static") && at(1, "{")))
			{
				Node init = new Node(INITIALIZER);
				if (at("static")) init.add(take());
				init.add(block());
				n.add(init);
			}
			else n.add(member(true));
		}
		n.add(take());
		return n;
	}

	private Node constructorDeclaration() throws ParseError
	{
		Node n = new Node(CONSTRUCTOR_DECLARATION);
		n.add(identifier());
		n.add(formalParameters());
		if (at("throws")) n.add(typeList(THROWS_CLAUSE));
		n.add(expect("{"));
		// An explicit this(...) or super(...) call is recognised only as the first statement.
		// super.m() is an ordinary statement.
		if ((at("this") || at("super")) && at(1, "("))
		{
			Node inv = new Node(EXPLICIT_CONSTRUCTOR_INVOCATION);
			inv.add(take());
			inv.add(arguments());
			inv.add(expect(";"));
			n.add(inv);
		}
		if (!at("}")) n.add(blockStatements());
		n.add(expect("}"));
		return n;
	}

	private Node methodDeclaration(Node resultType) throws ParseError
	{
		Node n = new Node(METHOD_DECLARATION);
		n.add(resultType);
		Node d = new Node(METHOD_DECLARATOR);
		d.add(identifier());
		d.add(formalParameters());
		dims(d);
		n.add(d);
		if (at("throws")) n.add(typeList(THROWS_CLAUSE));
		// A semicolon in place of a body, as for abstract, native and interface methods.
		n.add(at(";") ? take() : block());
		return n;
	}

	private Node formalParameters() throws ParseError
	{
		Node n = new Node(FORMAL_PARAMETERS);
		n.add(expect("("));
		while (!at(")"))
		{
			// After ( and one parameter the node has two children, so every later parameter needs
			// a comma first.
			if (n.getNumChildren() > 1) n.add(expect(","));
			n.add(formalParameter());
		}
		n.add(take());
		return n;
	}

	private Node formalParameter() throws ParseError
	{
		Node p = new Node(FORMAL_PARAMETER);
		if (at("final")) p.add(take());
		p.add(type());
		Node id = new Node(VARIABLE_DECLARATOR_ID);
		id.add(identifier());
		dims(id);
		p.add(id);
		return p;
	}

	private void dims(Node n) throws ParseError
	{
		// Only [ followed at once by ] counts, so an index expression is left alone.
		while (at("[") && at(1, "]"))
		{
			n.add(take());
			n.add(take());
		}
	}

	/** The position after a type starting at position p, or -1 when none starts there. */
	private int scanType(int p)
	{
		Node t = p < tokens.size() ? (Node) tokens.elementAt(p) : null;
		if (t == null) return -1;
		if (t.getType() == KEYWORD && PRIMITIVES.indexOf(" " + t.getString() + " ") >= 0) ++p;
		else if (t.getType() == IDENTIFIER)
		{
			++p;
			// Qualified names: a.b.C is taken as long as each dot is followed by an identifier.
			while (p + 1 < tokens.size() && textAt(p).equals(".") &&
				((Node) tokens.elementAt(p + 1)).getType() == IDENTIFIER)
				p += 2;
		}
		else return -1;
		while (p + 1 < tokens.size() && textAt(p).equals("[") && textAt(p + 1).equals("]")) p += 2;
		return p;
	}

	private String textAt(int p)
	{
		Node t = (Node) tokens.elementAt(p);
		// Literals read as "", so a string's text never looks like punctuation.
		return t.getType() == LITERAL ? "" : t.getString();
	}

	private Node type() throws ParseError
	{
		int end = scanType(pos);
		if (end < 0) throw error();
		Node n = new Node(TYPE);
		while (pos < end) n.add(take());
		return n;
	}

	/** Declarators separated by commas: name, [] pairs, an optional initializer. */
	private void declarators(Node n) throws ParseError
	{
		do
		{
			// The loop repeats only at a comma, which is taken here at the start of the next
			// declarator.
			if (n.getNumChildren() > 1 && at(",")) n.add(take());
			Node d = new Node(VARIABLE_DECLARATOR);
			d.add(identifier());
			dims(d);
			if (at("="))
			{
				d.add(take());
				// An initializer ends at a comma or semicolon of its own level; commas inside
				// parentheses do not end it.
				d.add(variableInitializer(",;"));
			}
			n.add(d);
		}
		while (at(","));
	}

	private Node variableInitializer(String stops) throws ParseError
	{
		return at("{") ? arrayInitializer() : expression(stops);
	}

	private Node arrayInitializer() throws ParseError
	{
		Node n = new Node(ARRAY_INITIALIZER);
		n.add(expect("{"));
		while (!at("}"))
		{
			// A trailing comma is allowed, so {1, 2,} parses.
			n.add(variableInitializer(",}"));
			if (!at("}")) n.add(expect(","));
		}
		n.add(take());
		return n;
	}

	// ---------------------------------------------------------------- statements

	private Node block() throws ParseError
	{
		Node n = new Node(BLOCK);
		n.add(expect("{"));
		if (!at("}")) n.add(blockStatements());
		n.add(expect("}"));
		return n;
	}

	/** Statements up to a closing brace or the next switch label. */
	private Node blockStatements() throws ParseError
	{
		Node n = new Node(BLOCK_STATEMENTS);
		// Stops at case or default too, so a switch group's statements end before the next label.
		while (pos < tokens.size() && !at("}") && !at("case") && !at("default"))
		{
			int p = pos;
			// Skips these modifiers to see whether a local class or a variable follows.
			while (p < tokens.size() && ((Node) tokens.elementAt(p)).getType() == KEYWORD &&
				" final abstract strictfp ".indexOf(" " + textAt(p) + " ") >= 0)
				++p;
			if (p < tokens.size() && textAt(p).equals("class")) n.add(member(false));
			else if (isLocalVariable(p))
			{
				Node d = new Node(LOCAL_VARIABLE_DECLARATION);
				localVariable(d);
				d.add(expect(";"));
				n.add(d);
			}
			else n.add(statement());
		}
		return n;
	}

	/** A type then a name at p, after any final. */
	private boolean isLocalVariable(int p)
	{
		int end = scanType(p);
		// A type followed by a name declares a variable: "a b" and "a.B c" do, while "a = b" and
		// "a.b()" do not.
		return end >= 0 && end < tokens.size() && ((Node) tokens.elementAt(end)).getType() == IDENTIFIER;
	}

	private void localVariable(Node n) throws ParseError
	{
		while (at("final")) n.add(take());
		n.add(type());
		declarators(n);
	}

	private Node statement() throws ParseError
	{
		Node n = new Node(STATEMENT);
		if (at("{")) {n.add(block()); return n;}
		if (at(";")) {n.add(take()); return n;}
		// An identifier followed by a colon is a label.
		if (atIdentifier(0) && at(1, ":"))
		{
			Node l = new Node(LABELED_STATEMENT);
			l.add(take());
			l.add(take());
			l.add(statement());
			n.add(l);
			return n;
		}
		Node s = new Node(STATEMENT_BODY);
		n.add(s);
		if (at("if"))
		{
			s.add(take());
			parenthesized(s);
			s.add(statement());
			if (at("else"))
			{
				s.add(take());
				s.add(statement());
			}
		}
		else if (at("while"))
		{
			s.add(take());
			parenthesized(s);
			s.add(statement());
		}
		else if (at("do"))
		{
			s.add(take());
			s.add(statement());
			s.add(expect("while"));
			parenthesized(s);
			s.add(expect(";"));
		}
		else if (at("for"))
		{
			s.add(take());
			Node h = new Node(FOR_HEADER);
			h.add(expect("("));
			if (!at(";"))
			{
				// The init part is a declaration when a type and a name follow any final;
				// otherwise it is an expression list.
				int p = pos;
				while (p < tokens.size() && textAt(p).equals("final")) ++p;
				if (isLocalVariable(p))
				{
					Node v = new Node(FOR_VARIABLES);
					localVariable(v);
					h.add(v);
				}
				else expressionList(h, ";");
			}
			h.add(expect(";"));
			if (!at(";")) h.add(expression(";"));
			h.add(expect(";"));
			if (!at(")")) expressionList(h, ")");
			h.add(expect(")"));
			s.add(h);
			s.add(statement());
		}
		else if (at("switch"))
		{
			s.add(take());
			parenthesized(s);
			s.add(expect("{"));
			while (!at("}"))
			{
				Node g = new Node(SWITCH_GROUP);
				while (at("case") || at("default"))
				{
					Node l = new Node(SWITCH_LABEL);
					if (at("case"))
					{
						l.add(take());
						l.add(expression(":"));
					}
					else l.add(take());
					l.add(expect(":"));
					g.add(l);
				}
				// A group must start with a label, so statements before the first case are an
				// error.
				if (g.getNumChildren() == 0) throw error();
				if (!at("}") && !at("case") && !at("default")) g.add(blockStatements());
				s.add(g);
			}
			s.add(take());
		}
		else if (at("try"))
		{
			s.add(take());
			s.add(block());
			while (at("catch"))
			{
				Node c = new Node(CATCH_CLAUSE);
				c.add(take());
				c.add(expect("("));
				c.add(formalParameter());
				c.add(expect(")"));
				c.add(block());
				s.add(c);
			}
			if (at("finally"))
			{
				s.add(take());
				s.add(block());
			}
			// Only the try keyword and its block were added: neither catch nor finally followed.
			if (s.getNumChildren() == 2) throw error();
		}
		else if (at("synchronized"))
		{
			s.add(take());
			parenthesized(s);
			s.add(block());
		}
		else if (at("return") || at("throw"))
		{
			s.add(take());
			if (!at(";")) s.add(expression(";"));
			s.add(expect(";"));
		}
		else if (at("break") || at("continue"))
		{
			s.add(take());
			if (atIdentifier(0)) s.add(take());
			s.add(expect(";"));
		}
		else if (at("assert"))
		{
			s.add(take());
			// The condition ends at the colon before the message, or at the semicolon.
			s.add(expression(":;"));
			if (at(":"))
			{
				s.add(take());
				s.add(expression(";"));
			}
			s.add(expect(";"));
		}
		else
		{
			s.add(expression(";"));
			s.add(expect(";"));
		}
		return n;
	}

	private void parenthesized(Node n) throws ParseError
	{
		n.add(expect("("));
		n.add(expression(")"));
		n.add(expect(")"));
	}

	private void expressionList(Node n, String stop) throws ParseError
	{
		n.add(expression("," + stop));
		while (at(","))
		{
			n.add(take());
			n.add(expression("," + stop));
		}
	}

	private Node arguments() throws ParseError
	{
		Node n = new Node(ARGUMENTS);
		n.add(expect("("));
		if (!at(")")) expressionList(n, ")");
		n.add(expect(")"));
		return n;
	}

	/**
	 * Tokens up to one of the stop characters at this level. Parentheses, brackets and the
	 * conditional operator nest; a class instance creation brings its arguments and anonymous
	 * class body, an array creation its initializer.
	 */
	private Node expression(String stops) throws ParseError
	{
		Node n = new Node(EXPRESSION);
		while (true)
		{
			Node t = peekNode(0);
			if (t == null) throw error();
			// Literals read as "", so their text is never taken for a stop or a closer.
			String s = t.getType() == LITERAL ? "" : t.getString();
			// Only single-character stops are checked, and before the closer test, so a stop ends
			// the expression instead of failing it.
			if (s.length() == 1 && stops.indexOf(s) >= 0) break;
			// Any other closer, comma, colon or brace at this level is unbalanced or misplaced.
			if (s.equals(";") || s.equals(")") || s.equals("]") || s.equals("}") ||
				s.equals(",") || s.equals(":") || s.equals("{"))
				throw error();
			if (s.equals("("))
			{
				n.add(take());
				// Call arguments, a parenthesized expression or a cast, each nested up to its own
				// ).
				if (!at(")")) expressionList(n, ")");
				n.add(expect(")"));
			}
			else if (s.equals("["))
			{
				n.add(take());
				if (!at("]")) n.add(expression("]"));
				n.add(expect("]"));
			}
			else if (s.equals("?"))
			{
				// The part between ? and : is its own expression, so its colon does not end the
				// outer one. In "case a ? b : c:" the first colon is taken here.
				n.add(take());
				n.add(expression(":"));
				n.add(expect(":"));
			}
			else if (s.equals("new"))
			{
				// The type after new is made of names, dots and primitive keywords.
				n.add(take());
				while (atIdentifier(0) || at(".") || atWord(PRIMITIVES)) n.add(take());
				if (at("["))
				{
					while (at("["))
					{
						n.add(take());
						if (!at("]")) n.add(expression("]"));
						n.add(expect("]"));
					}
					if (at("{")) n.add(arrayInitializer());
				}
				else
				{
					// An anonymous class body is parsed as a class body, so its members become
					// declarations.
					n.add(arguments());
					if (at("{")) n.add(classBody());
				}
			}
			else n.add(take());
		}
		// an expression neither starts with a binary operator nor ends with one
		Node first = n.getNumChildren() == 0 ? null : n.getChild(0);
		Node last = n.getNumChildren() == 0 ? null : n.getChild(n.getNumChildren() - 1);
		// An empty expression is an error too. For example "a +" fails and "-a" passes.
		if (first == null ||
			(first.getType() == OPERATOR && " ( + - ! ~ ++ -- ".indexOf(" " + first.getString() + " ") < 0) ||
			(last.getType() == OPERATOR && " ) ] ++ -- ".indexOf(" " + last.getString() + " ") < 0))
			throw error();
		return n;
	}
}
