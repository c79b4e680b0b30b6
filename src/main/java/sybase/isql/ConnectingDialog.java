package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Modal "Connecting to database..." dialog. The constructor shows it, runs the client on a thread
 * of its own, and returns once the client has finished and the dialog is gone.
 */
class ConnectingDialog extends JDialog
{
  ConnectingDialog(ParentFrame parent, final Runnable client)
  {
    super(parent, ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"), true);
    SybLabel label = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                             "ConnectingToDatabase"));
    label.setIcon(ISQLImages.getImageIcon(ISQLImages.CONNECTING));
    label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    getContentPane().add(label);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
    setLocationRelativeTo(parent);

    // The client starts only once the dialog shows, so its end can never come before the dialog
    // is up.
    addWindowListener(new WindowAdapter()
    {
      public void windowOpened(WindowEvent e)
      {
        Thread t = new Thread(new Runnable()
        {
          public void run()
          {
            try
            {
              client.run();
            }
            finally
            {
              SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  dispose();
                }
              });
            }
          }
        }, "Connecting");
        t.start();
      }
    });
    setVisible(true);
  }
}
