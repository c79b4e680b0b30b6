package sybase.isql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Runs an INPUT statement: picks an importer for the resolved format, opens it, reads its
 * metadata, creates or validates the target table, then loads the rows.
 */
class InputStatement {

    /**
     * Lets queued GUI events run, then reports whether the import should continue. Without the
     * GUI, or without a frame for this connection, nothing can interrupt, so this returns true. It
     * returns false once per interrupt, having cleared the interrupt so the next statement is not
     * cancelled too.
     */
    static boolean keepGoing(final ISQLConnection con) {

        if (!isql.options.useGUI)
            return true;

        final ParentFrame frame = WindowManager.findFrameByConnection(con);
        if (frame == null)
            return true;

        // The condition turns false as soon as an interrupt is requested on the frame.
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
                ErrorMessagesBase.getName(), "Operation was cancelled"), 0);

            return false;
        }

        return true;
    }

    // execute an 'input into ...' statement
    static void execute(ISQLConnection con, InputOutputOptions options) throws ImporterFailedException {
        Importer importer = null;
        int format;

        // Checked first so a missing connection ends with a message before any importer is built.
        if (con == null) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "You are not connected to a database."), 0);
            return;
        } else if ((con instanceof ISQLConnectionImpl) && !((ISQLConnectionImpl) con).isMetaDataAvailable()) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "ImporterMissingMetaData"), 1);
            return;
        }

        // Format 0 is resolved to a concrete code and stored back into the options the importer is
        // built from.
        format = getFormat(con, options.getFileName(), options.getFormat());
        options.setFormat(format);

        // create importer based on file type
        switch (format) {
            case 1:
            case 2:
                importer = new TextImporter(options);
                break;

            case 5:
                importer = new ExcelImporter(options);
                break;

            case 10:
                importer = new LotusImporter(options);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
                importer = DBaseIO.getImporter(options);
                break;

            case 4:
                importer = new SQLImporter(options);
                break;

            case 12:
                importer = new InteractiveImporter(options);
                break;
        }

        // A format code with no case leaves importer null, and the statement ends without a
        // message.
        if (importer == null)
            return;

        // try and open the file that was specified
        try {
            // Opened outside the main try, so a missing file returns before the finally that
            // closes the importer.
            importer.open();
        } catch (FileNotFoundException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not find \"{0}\"", options.getFileName()), 2);
            return;
        }

        // Every path after a successful open reaches the finally below, including createTable
        // returning false.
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
                "The following file I/O error occured:\n{0}", e.getLocalizedMessage()), 2);
        } catch (SQLException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "CouldNotCreateTable", e.getLocalizedMessage()), 2);
        } catch (ImporterFileFormatException e) {
            isql.getIO(con).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.",
                options.getFileName()), 2);
        } catch (ImporterMissingMetaDataException e) {
            isql.getIO(con).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "ImporterMissingMetaData"), 1);
        } finally {
            // close the importer before we return
            try {
                // Close failures are ignored so they do not add to a message already written.
                importer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Any nonzero format is returned unchanged. Format 0 tries, in order, the DBase, Excel and
     * Lotus checks, then TextImporter.guessFormat, then the connection's "Input_format"
     * preference, and falls back to 1. For example, guessFormat gives 0 and the preference gives
     * 0, so the result is 1.
     */
    static int getFormat(ISQLConnection con, String fileName, int format) {
        if (format == 0) {
            if (DBaseImporter.canImport(fileName))
                format = 7;
            else if (ExcelImporter.canImport(fileName))
                format = 5;
            else if (LotusImporter.canImport(fileName))
                format = 10;
            else {
                // look at the contents of the file
                format = TextImporter.guessFormat(fileName);
                if (format == 0) {
                    // go look at the preferences
                    format = Preferences.getFileFormatCode(con, "Input_format");
                    if (format == 0)
                        format = 1;
                }
            }
        }

        return format;
    }
}
