/*
 * Runs an input statement that loads a file, or rows typed by the user, into a table. execute
 * first checks that there is a connection and, for ISQLConnectionImpl, that its metadata is
 * available. It resolves the format through getFormat, stores the result back into the options and
 * builds the matching importer. It then calls open, readMetaData, createTable and populateTable in
 * that order, reports each failure through the connection's IO, and closes the importer once it
 * has opened. keepGoing lets a running import check whether the user asked to stop it from the GUI
 * frame.
 */
package sybase.isql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

class InputStatement {

    /**
     * Returns true to continue and false to abort. It always returns true when the GUI is off or
     * no frame belongs to the connection, so only a GUI session can cancel an import.
     */
    static boolean keepGoing(final ISQLConnection con) {

        if (!isql.options.useGUI)
            return true;

        final ParentFrame frame = WindowManager.findFrameByConnection(con);
        if (frame == null)
            return true;

        // Pumps pending GUI events through EventQueuePumper, with a condition that stays true only
        // while no interrupt is pending, so a cancel request made in the frame can be seen below.
        EventQueuePumper.pump(new Condition() {
            public final boolean keepGoing() {
                return frame.isInterruptRequested(0) == false;
            }
        });

        // if an interrupt was requested, we just abort this input statement
        if (frame.isInterruptRequested(0)) {
            // make sure request is removed
            frame.clearInterrupt(0);
            // and nuke the progress bar
            isql.getIO(con).showProgress(null, -1);
            isql.getIO(con).writeln(ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "Operation was cancelled"), IO.INFORMATION_MESSAGE);

            // False tells the caller to abandon the rest of the input statement; the interrupt has
            // already been cleared, so the next statement starts fresh.
            return false;
        }

        return true;
    }

    // execute an 'input into ...' statement
    static void execute(ISQLConnection con, InputOutputOptions options) throws ImporterFailedException {
        // Stays null when the resolved format matches none of the cases below, and execute then
        // returns without any message.
        Importer importer = null;
        int format;

        if (con == null) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "You are not connected to a database."), IO.INFORMATION_MESSAGE);
            return;
        } else if ((con instanceof ISQLConnectionImpl) && !((ISQLConnectionImpl) con).isMetaDataAvailable()) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "ImporterMissingMetaData"), IO.WARNING_MESSAGE);
            return;
        }

        // Known formats pass through unchanged; FORMAT_UNKNOWN is replaced by a detected format.
        // It is written back into options before the importers are built, so they see the resolved
        // value.
        format = getFormat(con, options.getFileName(), options.getFormat());
        options.setFormat(format);

        // create importer based on file type
        switch (format) {
            case InputOutputOptions.FORMAT_ASCII:
            case InputOutputOptions.FORMAT_FIXED:
                importer = new TextImporter(options);
                break;

            case InputOutputOptions.FORMAT_EXCEL:
                importer = new ExcelImporter(options);
                break;

            case InputOutputOptions.FORMAT_LOTUS:
                importer = new LotusImporter(options);
                break;

            case InputOutputOptions.FORMAT_DBASE:
            case InputOutputOptions.FORMAT_DBASE2:
            case InputOutputOptions.FORMAT_DBASE3:
            case InputOutputOptions.FORMAT_FOXPRO:
                // Both dBase variants and FoxPro get their importer from one factory, which
                // receives the options holding the exact format.
                importer = DBaseIO.getImporter(options);
                break;

            case InputOutputOptions.FORMAT_SQL:
                importer = new SQLImporter(options);
                break;

            case InputOutputOptions.FORMAT_INTERACTIVE:
                importer = new InteractiveImporter(options);
                break;
        }

        // No importer, so there is nothing to open or close.
        if (importer == null)
            return;

        // try and open the file that was specified
        try {
            importer.open();
        } catch (FileNotFoundException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not find \"{0}\"", options.getFileName()), IO.ERROR_MESSAGE);
            // This return comes before the try block whose finally calls close, so an importer
            // that failed to open is never closed.
            return;
        }

        // readMetaData must run before createTable. A false result from createTable returns from
        // inside this try, which still runs the finally and closes the importer.
        try {
            // retrieve the importer's meta data
            importer.readMetaData(con);

            // see if table exists / create it if not / validate it if it does
            if (!importer.createTable(con))
                return;

            // populate the table
            if (isql.options.useGUI) {
                ParentFrame frame = WindowManager.findFrameByConnection(con);
                if (frame != null) {
                    // The flag is set only for the time populateTable runs; the finally clears it
                    // even when populating throws.
                    frame.setInputStatementInProgress(true);
                    try {
                        importer.populateTable(con);
                    } finally {
                        frame.setInputStatementInProgress(false);
                    }
                } else {
                    importer.populateTable(con);
                }
            } else {
                importer.populateTable(con);
            }

        } catch (IOException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "The following file I/O error occured:\n{0}", e.getLocalizedMessage()), IO.ERROR_MESSAGE);
        } catch (SQLException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "CouldNotCreateTable", e.getLocalizedMessage()), IO.ERROR_MESSAGE);
        } catch (ImporterFileFormatException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.",
                options.getFileName()), IO.ERROR_MESSAGE);
        } catch (ImporterMissingMetaDataException e) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "ImporterMissingMetaData"), IO.WARNING_MESSAGE);
        } finally {
            // close the importer before we return
            try {
                // Errors while closing are ignored, so they never replace the message already
                // written for an earlier failure.
                importer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Checks run in this order when the format is unknown: dBase, Excel, Lotus, then the file
     * contents, then the "Input_format" preference, and finally ASCII. For example, a file that
     * DBaseImporter.canImport accepts comes back as FORMAT_DBASE2, even when a later check would
     * also match.
     */
    static int getFormat(ISQLConnection con, String fileName, int format) {
        if (format == InputOutputOptions.FORMAT_UNKNOWN) {
            if (DBaseImporter.canImport(fileName))
                format = InputOutputOptions.FORMAT_DBASE2;
            else if (ExcelImporter.canImport(fileName))
                format = InputOutputOptions.FORMAT_EXCEL;
            else if (LotusImporter.canImport(fileName))
                format = InputOutputOptions.FORMAT_LOTUS;
            else {
                // look at the contents of the file
                format = TextImporter.guessFormat(fileName);
                if (format == InputOutputOptions.FORMAT_UNKNOWN) {
                    // go look at the preferences
                    format = Preferences.getFileFormatCode(con, "Input_format");
                    if (format == InputOutputOptions.FORMAT_UNKNOWN)
                        format = InputOutputOptions.FORMAT_ASCII;
                }
            }
        }

        return format;
    }
}
