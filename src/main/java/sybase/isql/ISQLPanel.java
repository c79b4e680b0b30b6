package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A pane with a caption bar over its content, such as the SQL Statements pane. The caption shows
 * the active caption colours while the content has the focus, and a click on it gives the content
 * the focus.
 */
class ISQLPanel extends JPanel
{
  private LabelBar _labelBar;

  /**
   * @param focusTarget the component in content that takes the focus
   */
  ISQLPanel(String title, JComponent content, final Component focusTarget)
  {
    super(new BorderLayout());
    _labelBar = new LabelBar(title);
    add(_labelBar, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
    focusTarget.addFocusListener(new FocusListener()
    {
      public void focusGained(FocusEvent e)
      {
        _labelBar.setForeground(SystemColor.activeCaptionText);
        _labelBar.setBackground(SystemColor.activeCaption);
      }

      public void focusLost(FocusEvent e)
      {
        if (!e.isTemporary())
        {
          _labelBar.setForeground(SystemColor.inactiveCaptionText);
          _labelBar.setBackground(SystemColor.inactiveCaption);
        }
      }
    });
    _labelBar.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        focusTarget.requestFocusInWindow();
      }
    });
  }

  /**
   * The caption bar over a pane: an opaque label in the inactive caption colours, as wide as
   * its pane.
   */
  static class LabelBar extends SybLabel
  {
    LabelBar(String title)
    {
      super(title);
      setOpaque(true);
      setForeground(SystemColor.inactiveCaptionText);
      setBackground(SystemColor.inactiveCaption);
      setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
      setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public Dimension getMaximumSize()
    {
      return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }
  }
}
