/*
 * Appends lines to a log file, and only one file is open at a time: open closes any current file
 * first. write ends each line with a newline and flushes it, and any failure is reported through
 * the IO passed to the call.
 */
package sybase.isql;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

class LogFile {
    private OutputStreamWriter _file = null;
    /**
     * Once cleared, this flag stays false for the life of the object, even across reopening, so
     * write errors are reported at most once.
     */
    private boolean _warnAboutLogFailures = true;

    boolean open(String logFileName, boolean append, IO io) {
        if (_file != null)
            close(io);

        try {
            FileOutputStream fos;

            fos = new FileOutputStream(logFileName, append);
            _file = new OutputStreamWriter(fos);
        } catch (IOException e) {
            io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not create/open log file.\n{0}", e.getMessage()), IO.ERROR_MESSAGE);

            // A null _file marks the log as closed; isOpen and write both depend on it.
            _file = null;
        }

        return (_file != null);
    }

    boolean isOpen() {
        return (_file != null);
    }

    void write(String buffer, IO io) {
        if (_file != null) {
            try {
                _file.write(buffer);
                _file.write("\n");
                // Flushing after each line writes it out at once rather than leaving it in the
                // buffer.
                _file.flush();

            } catch (IOException e) {
                // spit out error msg if we have not already
                if (_warnAboutLogFailures) {
                    _warnAboutLogFailures = false;
                    io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                        "Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported.",
                        e.getMessage()), IO.ERROR_MESSAGE);
                }
            }
        }
    }

    void close(IO io) {
        if (_file != null) {
            try {
                _file.close();
                // Cleared only after a successful close; when close throws, the writer stays set
                // and isOpen still returns true.
                _file = null;
            } catch (IOException e) {
                io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Could not close log file.\n{0}", e.getMessage()), IO.ERROR_MESSAGE);
            }
        }
    }
}
