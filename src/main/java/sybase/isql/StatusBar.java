/*
 * Shows a one-row status bar with a message label on the left and a line/column readout on the
 * right, inside a lowered bevel with a 3-pixel gap above. While a task runs, addProgressBar hides
 * the readout and places a progress bar of the same size in its spot. removeProgressBar puts the
 * readout back and resets the message and icon. destroy drops every label reference, so no other
 * method can be used after it.
 */
package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

/*
 * Usage:
 * 1) _statusBar = new StatusBar();
 * 2) _statusBar.setStatusMessage(bitmap, "status message");
 * 3) _statusBar.setCursorLocation(row, column);
 */
class StatusBar extends JPanel
{
  private SybLabel _lineLabel;
  private SybLabel _line;
  private SybLabel _columnLabel;
  private SybLabel _column;
  private SybLabel _statusMsg;
  private JPanel   _cursorPositionPanel;

  private static final int BORDER_HEIGHT = 3;

  StatusBar()
  {
    /* Use a box layout. */ 
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    /* Add a lowered bevel border with spacing at top. */
    setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(BORDER_HEIGHT, 0, 0, 0),
      BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

    /* Add the message panel. */
    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.X_AXIS));
    messagePanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    _statusMsg = new SybLabel(" ");
    _statusMsg.setIconTextGap(4);
    messagePanel.add(_statusMsg);
    // Glue takes the spare width, so the message stays left and the cursor panel is pushed to the
    // right edge.
    messagePanel.add(Box.createHorizontalGlue());
    add(messagePanel);
    add(Box.createHorizontalStrut(2));

    /* Add the cursor panel. */ 
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(BevelBorder.LOWERED),
      BorderFactory.createEmptyBorder(0, 2, 0, 2)));

    _lineLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Line"));
    panel.add(_lineLabel);
    panel.add(Box.createHorizontalStrut(4));

    _line = new SybLabel();
    panel.add(_line);
    panel.add(Box.createHorizontalStrut(10));

    _columnLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Column"));
    panel.add(_columnLabel);
    panel.add(Box.createHorizontalStrut(4));

    _column = new SybLabel();
    panel.add(_column);
    add(panel);    

    /* Save away the cursor panel. */
    _cursorPositionPanel = panel;
  }

  void destroy()
  {
    _lineLabel = null;
    _line = null;
    _columnLabel = null;
    _column = null;
    _statusMsg = null;
    _cursorPositionPanel = null;
  }

  /**
   * Both labels are created empty and stay blank until the first call here.
   */
  void setCursorLocation(int line, int column)
  {
    _line.setText(Integer.toString(line));
    _column.setText(Integer.toString(column));
  }

  void setStatusMessage(Icon icon, String message)
  {
    _statusMsg.setIcon(icon);
    _statusMsg.setText(message);
  }

  // Add a progress bar.
  void addProgressBar(JProgressBar pb, String progressMsg, Icon progressIcon)
  {
    // The cursor panel's preferred size is fixed as the bar's minimum, preferred and maximum size,
    // so the bar occupies the same space as the hidden readout and the layout does not shift.
    Dimension size = _cursorPositionPanel.getPreferredSize();

    pb.setPreferredSize(size);
    pb.setMaximumSize(size);
    pb.setMinimumSize(size);
    _cursorPositionPanel.setVisible(false);
    add(pb);
    // A null message keeps the current text, but the icon is always replaced, even with null.
    if (progressMsg != null)
    {
	_statusMsg.setText(progressMsg);
    }
    _statusMsg.setIcon(progressIcon);
    // Revalidation is needed for the box layout to place the newly added bar.
    revalidate();
  } /* addProgressBar() */

  // Remove the progress bar.
  void removeProgressBar(JProgressBar p, String msg, Icon icon)
  {
    remove(p);
    _cursorPositionPanel.setVisible(true);
    // A null message clears the label, unlike addProgressBar, which keeps the old text.
    if (msg == null)
	   msg = "";
    _statusMsg.setText(msg);
    _statusMsg.setIcon(icon);
    revalidate();
  } /* removeProgressBar() */
}
