/*
 * Holds one log line: a label, a message and a text colour. A null or empty label, or a null
 * message, makes the entry invalid and sets all three fields to null, and Logger uses that flag to
 * drop the entry. The colour is stored unchecked.
 */
import java.awt.Color;

public class LoggerEntry
{
  String label;
  String logMessage;
  Color textColor;
  boolean isValid;

  LoggerEntry(String label, String logMessage)
  {
    this(label, logMessage, Color.black);
  }

  LoggerEntry(String label, String logMessage, Color textColor)
  {
    if (label == null || label.equals("") || logMessage == null)
    {
      this.label = null;
      this.logMessage = null;
      this.textColor = null;
      this.isValid = false;
    }
    else
    {
      this.label = label;
      this.logMessage = logMessage;
      this.textColor = textColor;
      this.isValid = true;
    }
  }

  public boolean isValid()
  {
    return isValid;
  }

  public String getLabel()
  {
    return label;
  }

  public String getMessage()
  {
    return logMessage;
  }

  public Color getTextColor()
  {
    return textColor;
  }
}
