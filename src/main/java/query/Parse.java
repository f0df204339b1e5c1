package query;

import java.io.FileReader;
import java.io.Reader;

/**
 * The parse of one Java source file. When the file does not parse, getError tells why and where,
 * and the root is null.
 */
public class Parse
{
	private String file;
	private String error;
	private Node root;
	private CommentList commentList;

	public Parse(String file)
	{
		this.file = file;
		try
		{
			StringBuffer sb = new StringBuffer();
			// Reads with the platform's default charset.
			Reader r = new FileReader(file);
			char[] buf = new char[8192];
			// Reading stops when read reports the end of the file.
			for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
			r.close();
			JavaParser p = new JavaParser(sb.toString());
			root = p.compilationUnit();
			// Set only on success. After any error both the root and the comment list are null.
			commentList = p.comments;
		}
		catch (JavaParser.ParseError e)
		{
			error = e.getMessage();
			root = null;
		}
		catch (Exception e)
		{
			// Any other failure, such as a missing file, keeps only its text.
			error = e.toString();
		}
	}

	public String getFile() {return file;}
	public String getError() {return error;}
	public Node getRoot() {return root;}
	public CommentList getCommentList() {return commentList;}
}
