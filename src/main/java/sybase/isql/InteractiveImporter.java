/*
 * Inserts rows that the user types into an existing table. The class is both the Importer that
 * InputStatement.execute drives and the TableGenitor from which con.addTableData reads each row.
 * createTable only confirms the table exists and caches its column info. populateTable prompts
 * through IO.promptForData, and each submitted row is stored in _rowData and handed to
 * addTableData, which can read it once through moveNext and getRowData. While prompting, the
 * connection's IO is swapped for a wrapper and put back afterwards.
 */
package sybase.isql;

import com.sybase.util.SybOptionPane;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class InteractiveImporter implements Importer, TableGenitor {

    InputOutputOptions _options;
    /**
     * Set by createTable and read by populateTable and the getColumn methods; they all assume
     * createTable returned true.
     */
    private TableInfo _tableInfo = null;
    /**
     * -1 until createTable finds the table, and -1 again after close.
     */
    private int _columnCount = -1;
    /**
     * Holds at most one submitted row; getRowData hands it out and resets it to null.
     */
    Vector _rowData = null;

    // constructor
    InteractiveImporter(InputOutputOptions options) {
        super();
        _options = options;
    }

    // overridden from Importer
    public boolean open() {
        // nothing to do
        return true;
    }

    // overridden from importer
    public void readMetaData(ISQLConnection con) {
        // nothing to do
    }

    // overridden from importer
    public boolean createTable(ISQLConnection con) {
        // The table must already exist; this importer never creates one.
        String owner;
        String tableName;

        // get owner + table name
        owner = _options.getOwner();
        tableName = _options.getTableName();
        if (con.tableExists(owner, tableName)) {
            _tableInfo = con.getTableInfo(owner, tableName);
            _columnCount = _tableInfo.column.length;

            return true;
        }

        // table does not exist
        isql.getIO(con).writeln(ISQLResource.getFormattedString(
                                    ErrorMessagesBase.getName(),
                                    "The table you selected ({0}) does not exist. Create it first, then try importing the data again.", tableName), IO.INFORMATION_MESSAGE);

        // False makes execute skip populateTable.
        return false;
    }

    // overridden from importer
    public boolean populateTable(ISQLConnection con) {
        // Called once for each row the user submits; outValues hold one value per column, in the
        // order of labels.
        IODataClient client = new IODataClient() {
            public final int submitData(final Object userData, Object[] outValues) {
                boolean keepGoing;
                Vector errors;

                // copy values
                _rowData = new Vector();
                // setSize fills the vector with nulls, so that setElementAt can store each value
                // at its column index.
                _rowData.setSize(outValues.length);
                for (int ndx = 0; ndx < outValues.length; ndx++)
                    _rowData.setElementAt(outValues[ndx], ndx);

                errors = new Vector();
                // addTableData reads the pending row back through this object's TableGenitor
                // methods and adds any messages to errors.
                keepGoing = con.addTableData(_options.getOwner(), _options.getTableName(),
                                             InteractiveImporter.this, errors);

                // show error
                if (!keepGoing && (errors.size() != 0)) {
                    Component comp = null;
                    // The dialog is parented to userData only when it is a Component; otherwise it
                    // is shown with a null parent.
                    if ((userData != null) && (userData instanceof Component))
                        comp = (Component) userData;

                    // Only the first collected error is shown, even if addTableData reported
                    // several.
                    SybOptionPane.showMessageDialog(comp, errors.elementAt(0).toString(),
                                                    ISQLResource.getISQLString(
                                                        GeneralResourcesBase.getName(), "Interactive Input"),
                                                    JOptionPane.ERROR_MESSAGE);
                }

                // Returns -1 after an accepted row and 0 after a failed one.
                return keepGoing ? -1 : 0;
            }
        };  // client

        //
        // prompt for data... call client with data values
        //
        String heading;

        // The GUI text mentions the Add and Done buttons; text mode uses a separate resource keyed
        // INTERACTIVE_EXPLANATION_NOGUI.
        if (isql.options.useGUI)
            heading = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                                      "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.",
                                                      _options.getTableName());
        else
            heading = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                                      "INTERACTIVE_EXPLANATION_NOGUI", _options.getTableName());

        // create structures for io.promptForData
        String[] labels = new String[_columnCount];
        // These arrays are sized by _columnCount, so createTable must have succeeded first; with
        // the reset value of -1, creating them throws NegativeArraySizeException.
        Class[] colClasses = new Class[_columnCount];
        for (int ndx = 0; ndx < _columnCount; ndx++) {
            labels[ndx] = _tableInfo.column[ndx].name;
            colClasses[ndx] = _tableInfo.column[ndx].columnClass;
        }

        // wrap the current io: severity 0 output goes to it, everything else to the default io
        IO currentIO = isql.getIO(con);
        // Every prompt, progress and table call is passed straight to currentIO; only writeln
        // decides between currentIO and the default IO.
        IO io = new IO() {

            public final void writeln(Exception e, String buffer, int severity) {
                // simply pass to next method
                writeln(buffer, severity);
            }

            // Information messages stay on the prompting IO, while warnings and errors go to the
            // default IO.
            public final void writeln(String buffer, int severity) {
                if (severity == IO.INFORMATION_MESSAGE)
                    currentIO.writeln(buffer, severity);
                else
                    isql.getDefaultIO().writeln(buffer, severity);
            }

            public final int promptForOption(final int severity, final String heading, final String message, final String[] buttonText,
                                             final int defaultButton) {
                return currentIO.promptForOption(severity, heading, message, buttonText, defaultButton);
            }

            public final int promptForOptionWithAccessory(final int severity, final String heading, final String message,
                                                          final String[] buttonText, final int defaultButton, final int accessoryType, final JComponent acc, final String accMsg) {
                return currentIO.promptForOptionWithAccessory(severity, heading, message, buttonText, defaultButton,
                        accessoryType, acc, accMsg);
            }

            public final void promptForData(String headingString, String[] labels, Class[] colClasses, Object[] initialValues, int responseType, IODataClient client) {
                currentIO.promptForData(headingString, labels, colClasses, initialValues, responseType, client);
            }

            public final void showProgress(String subject, int percentComplete) {
                currentIO.showProgress(subject, percentComplete);
            }

            public final void displayTable(String title, String[] labels, String[][] data) {
                currentIO.displayTable(title, labels, data);
            }
        };

        // set the current io to our new wrapper
        isql.setIO(con, io);
        // No initial values are given, and PROMPT_MULTIPLE lets the user submit several rows in
        // one prompt, each reaching client.submitData.
        io.promptForData(heading, labels, colClasses, null, IO.PROMPT_MULTIPLE, client);
        isql.setIO(con, currentIO);
        io = null;

        return true;
    }

    // overridden from importer
    public boolean close() {
        // force referenced objects to get garbage collected
        _rowData = null;
        _tableInfo = null;
        _columnCount = -1;
        _options = null;

        return true;
    }

    // overridden from TableGenitor
    public int getColumnCount() {
        return _columnCount;
    }

    // overridden from TableGenitor
    public boolean knowsColumnNames() {
        return false;
    }

    // overridden from TableGenitor
    public String getColumnName(int column) {
        return _tableInfo.column[column].name;
    }

    // overridden from TableGenitor
    public Class getColumnClass(int column) {
        return _tableInfo.column[column].columnClass;
    }

    // overridden from TableGenitor
    public int getColumnWidth(int column) {
        return _tableInfo.column[column].width;
    }

    // overridden from TableGenitor
    public int getColumnScale(int column) {
        // Every column reports a scale of 6, whatever the table info holds.
        return 6;
    }

    // overridden from TableGenitor
    public Vector getRowData() {
        // Hands out the pending row once; a second call before the next submission returns null.
        Vector values = _rowData;

        // set to null, so that the next time around we'll return null
        _rowData = null;

        return values;
    }

    // overridden from TableGenitor
    public boolean moveNext() {
        // true only while a submitted row is pending
        return (_rowData != null);
    }

    // overridden from TableGenitor
    public boolean keepGoing(ISQLConnection con) {
        // Never cancels; a session is stopped only by the user in the prompt.
        return true;
    }
}
