/*
 * Draws source lines on a canvas, starting at the scroll position currpos and continuing until the
 * canvas height runs out. Each line is coloured by its profile count: black means no entry, red
 * means a count of zero, and blue means executed, with the count shown after the line in magenta.
 * Scrollbar events move currpos, keep it within the line range, write it back to the scrollbar and
 * repaint. Tabs are expanded when a line is drawn, not when it is stored.
 */
package instr;

import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

//  text area for displaying a listing

final class textarea extends Canvas implements AdjustmentListener {
  public static String copyright = "Copyright (C) 1998 Example Author " +
                                   "Software.  All Rights Reserved.";

  private static final Font code_font = new Font("monospaced", Font.PLAIN , 16);
  private static final FontMetrics fm =
    Toolkit.getDefaultToolkit().getFontMetrics(code_font);
  /**
   * The line height and the width of 'W' are fixed from the monospaced font, so the character
   * width works for any column.
   */
  private static final int height = fm.getHeight();
  private static final int width = fm.charWidth('W');
  private static final int leadin = 2;
  private static final int ma = fm.getAscent();
  private String lines[];
  private int len;
  private int incr;
  private int nvl;
  private int prof[][];
  private int currpos;

  textarea(String lines[], int nvl, int prof[][]) {
    setFont(code_font);
    this.lines = lines;
    len = lines.length;
    // The page step is a twentieth of the listing: 300 lines gives 15. With fewer than 20 lines
    // the step is 0, so block scrolling does not move.
    incr = len / 20;       //  is this a reasonable figure?
    this.nvl = nvl;
    this.prof = prof;
  }

  //  adjustment listener

  public void adjustmentValueChanged(AdjustmentEvent e) {
    Adjustable adj = e.getAdjustable();
    switch (e.getAdjustmentType()) {
      case AdjustmentEvent.UNIT_INCREMENT:
          currpos++;
          break;
      case AdjustmentEvent.UNIT_DECREMENT:
          currpos--;
          break;
      case AdjustmentEvent.BLOCK_DECREMENT:
          currpos -= incr;
          break;
      case AdjustmentEvent.BLOCK_INCREMENT:
          currpos += incr;
          break;
      case AdjustmentEvent.TRACK:
          currpos = e.getValue();    // OK here?
          break;
      default:
          break;
    }
    // Clamps the position to the first and last line before syncing the scrollbar, so it never
    // points past the text.
    if (currpos < 0) {
      currpos = 0;
    } else if (currpos >= len) {
      currpos = len-1;
    }
    adj.setValue(currpos);
    repaint();
  }

  //  detab an input line

  private static String detab(String s) {
    if (s.indexOf('\t') == -1) {
      return s;
    }
    StringBuffer sb = new StringBuffer();
    int len = s.length();
    int i;
    int col = 0;
    // Each leading tab becomes exactly 8 spaces.
    for (i = 0; i < len && s.charAt(i) == '\t'; i++) {
      sb.append("        ");
      col += 8;
    }
    while (i < len) {
      char c = s.charAt(i);
      if (c == '\r' || c == '\n') {
      } else if (c == '\t') {
        // Later tabs pad to the next multiple of 8. For "ab\tc", col is 2 after "ab", the tab adds
        // 6 spaces to reach col 8, and then 'c' follows.
        do {
          sb.append(' ');
          col++;
        } while (col % 8 != 0);
      } else {
        sb.append(c);
        col++;
      }
      i++;
    }
    return sb.toString();
  }

  //  see if line is covered

  private int checkprof(int ln) {
    if (prof == null) {

      //  no prof info at all

      return -1;
    } else {

      //  prof info available, line count specified for this line
      //  or not?

      int rv = 0;
      boolean flag = false;
      // Each prof row pairs a 1-based line number with a count. Rows for the same line are summed,
      // and the flag tells "no entry" (-1) apart from a total of 0.
      for (int i = 0; i < prof.length; i++) {
        if (ln == prof[i][0]) {
          flag = true;
          rv += prof[i][1];
        }
      }
      return (flag ? rv : -1);
    }
  }

  //  draw text area

  public void paint(Graphics g) {
    Dimension d = getSize();
    // pos is the text baseline, so the first line starts one ascent down from the top.
    int pos = ma;
    int p = currpos;

    while (p < len) {
      if (pos >= d.height) {
        break;
      }
      // The index p is 0-based, but profile line numbers are 1-based.
      int checkv = checkprof(p+1);
      g.setColor(checkv == -1 ? Color.black : (checkv == 0 ? Color.red :
                                               Color.blue));
      String s = detab(lines[p]);
      g.drawString(s, leadin, pos);
      if (checkv > 0) {
        g.setColor(Color.magenta);
        // The count is placed just after the detabbed text, using one character width per char.
        g.drawString(" [" + Integer.toString(checkv) + "]", leadin +
                     width * s.length(), pos);
      }
      pos += height;
      p++;
    }
  }

  //  preferred Canvas size

  public Dimension getPreferredSize() {
    // Asks for room for 85 columns and nvl lines.
    return new Dimension(leadin + width*85, ma + height*nvl);
  }
}
