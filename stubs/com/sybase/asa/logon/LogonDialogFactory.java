/* Stand-in for the logon library's logon dialog: a small modal dialog that asks for the connection parameters. */
package com.sybase.asa.logon;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LogonDialogFactory
{
    /**
     * The stock logon source of the given kind; the database source is the only kind.
     */
    public static LogonSource getStockLogonSource(int kind)
    {
        return new DatabaseSource();
    }

    /**
     * Show the modal logon dialog, filled in from <code>info</code>. OK copies the fields into
     * the source's parameters and calls <code>client.handleOK</code>; the dialog closes when
     * that returns true or on Cancel.
     */
    public static void create(Frame parent, final LogonSource source, final LogonDialogClient client,
                              Object unused, Image icon, String helpFolder, final ConnectionInfo info)
    {
        final JDialog dialog = new JDialog(parent, "Connect", true);
        if (icon != null)
            dialog.setIconImage(icon);
        final JTextField user = new JTextField(info.userid, 20);
        final JPasswordField password = new JPasswordField(info.password, 20);
        final JTextField engine = new JTextField(info.engineName, 20);
        final JTextField database = new JTextField(info.databaseName, 20);
        final JTextField file = new JTextField(info.databaseFile, 20);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("User ID:"));
        fields.add(user);
        fields.add(new JLabel("Password:"));
        fields.add(password);
        fields.add(new JLabel("Server name:"));
        fields.add(engine);
        fields.add(new JLabel("Database name:"));
        fields.add(database);
        fields.add(new JLabel("Database file:"));
        fields.add(file);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConnectionInfo ci = source.getConnectionInfo();
                ci.copy(info);
                ci.userid = text(user.getText());
                ci.password = text(new String(password.getPassword()));
                ci.engineName = text(engine.getText());
                ci.databaseName = text(database.getText());
                ci.databaseFile = text(file.getText());
                if (client.handleOK(dialog, source))
                    dialog.dispose();
                else if (((DatabaseSource) source).lastError != null)
                    JOptionPane.showMessageDialog(dialog, ((DatabaseSource) source).lastError, "Connect",
                                                  JOptionPane.ERROR_MESSAGE);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        fields.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        dialog.getContentPane().add(fields, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /** An empty field counts as not given */
    private static String text(String s)
    {
        return s.trim().length() == 0 ? null : s;
    }
}
