/*
 * Declares the operations for reporting to the user and asking for input: writing a message,
 * optionally with an exception, tagged with one of the message-type codes 0 to 4; showing a table
 * of string rows under headers; choosing among options, optionally with an extra component;
 * collecting typed values through an IODataClient; and showing progress. PROMPT_ONCE and
 * PROMPT_MULTIPLE are the response-type codes.
 */
package sybase.isql;

import javax.swing.JComponent;

interface IO
{
    // message types
    public static final int INFORMATION_MESSAGE = 0;
    public static final int WARNING_MESSAGE = 1;
    public static final int ERROR_MESSAGE = 2;
    public static final int DATABASE_MESSAGE = 3;
    public static final int DATABASE_PROMPT = 4;

    // response types
    public static final int PROMPT_ONCE = 0;
    public static final int PROMPT_MULTIPLE = 1;

    public void writeln(String msg, int msgType);

    public void writeln(Exception e, String msg, int msgType);

    public void displayTable(String title, String[] headers, String[][] data);

    public int promptForOption(int type, String title, String message, String[] options, int defaultOption);

    public int promptForOptionWithAccessory(int type, String title, String message, String[] options,
                                            int defaultOption, int accessoryType, JComponent accessory,
                                            String accessoryText);

    public void promptForData(String title, String[] names, Class[] types, Object[] values, int responseType, IODataClient client);

    public void showProgress(String message, int max);
}
