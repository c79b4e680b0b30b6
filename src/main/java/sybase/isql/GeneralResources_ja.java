/*
 * Supplies the Japanese display text for the interactive SQL tool as a fixed table of key and text
 * pairs, exposed through a single accessor. Each row holds a lookup key, usually the English
 * source text or a symbolic name such as EDFileNameLabel, followed by the localized text shown to
 * the user. The table is built once when the class is initialized and getContents hands that same
 * array to its caller. No other state is kept, and no call order is needed beyond asking for the
 * contents.
 */
package sybase.isql;

/**
 * Adds nothing beyond the table and its accessor. Everything else it offers comes from
 * GeneralResourcesBase. Its only job is to answer getContents with Japanese text for the keys
 * listed below.
 */
public class GeneralResources_ja
    extends GeneralResourcesBase
{

    /**
     * Each inner array is a pair: index 0 is the key and index 1 is the text, so new entries must
     * keep that two-element shape. Placeholders such as {0} and {1} name the arguments by
     * position, and the localized text may use them in a different order than the key does. For
     * example, "{0} ({1}) on {2}" puts {2} first in its value, and CONNECTED_TO_DATABASE puts {1}
     * before {0}. Callers therefore pass arguments in key order, not display order. The
     * '{'continue|exit'}' form uses java.text.MessageFormat quoting, which prints literal braces
     * when the text is formatted that way. Cancel, Messages and "{0} {1}" each appear twice with
     * identical text.
     */
    static final Object _contents[][] =
    {
        {
            "Interactive SQL", "Interactive SQL"
        }, {
            "{0} - Interactive SQL", "{0} - Interactive SQL"
        }, {
            "{0} {1}", "{0} {1}"
        }, {
            "{0} {1}", "{0} {1}"
        }, {
            "{0} - {1}", "{0} - {1}"
        }, {
            "{0} record(s) inserted", "{0} \u30EC\u30B3\u30FC\u30C9\u304C\u633F\u5165\u3055\u308C\u307E\u3057\u305F\u3002"
        }, {
            "{0} record(s) updated", "{0} \u30EC\u30B3\u30FC\u30C9\u304C\u66F4\u65B0\u3055\u308C\u307E\u3057\u305F\u3002"
        }, {
            "{0} record(s) deleted", "{0} \u30EC\u30B3\u30FC\u30C9\u304C\u524A\u9664\u3055\u308C\u307E\u3057\u305F\u3002"
        }, {
            "{0} record(s) affected", "{0} \u30EC\u30B3\u30FC\u30C9\u304C\u5F71\u97FF\u3092\u53D7\u3051\u307E\u3057\u305F\u3002"
        }, {
            "ContinuingAfterError", "(\u30A8\u30E9\u30FC\u306E\u5F8C\u306B\u7D9A\u304F)"
        }, {
            "AboutBoxCaption", "Interactive SQL \u306B\u3064\u3044\u3066"
        }, {
            "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}", "Interactive SQL \u30D0\u30FC\u30B8\u30E7\u30F3 {0}\u3001\u30D3\u30EB\u30C9 {1}"
        },
        {
                        "This software contains confidential and trade secret information\n" +
                        "of Sybase, Inc. Use, duplication or disclosure of the software\n" +
                        "and documentation by the U.S. Government is subject to\n" +
                        "restrictions set forth in a license agreement between the\n" +
                        "Government and Sybase, Inc. or other written agreement\n" +
                        "specifying the Government's rights to use the software and any\n" +
                        "applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
                        "Copyright \u00A9 2001 Sybase, Inc. All rights reserved.\n" +
                        "All unpublished rights reserved.\n\n" +
                        "Sybase, Inc. 6475 Christie Avenue, Emeryville, CA 94608, USA", "Copyright \u00A9 1989-2004, Sybase Inc., Portions Copyrighted 2002-2004, iAnywhere Solutions, Inc.\n" +
                        "All rights reserved. All unpublished rights reserved. This software contains\n" +
                        "confidential and trade secret information of iAnywhere Solutions, Inc. Use, duplication\n" +
                        "or disclosure of the software and documentation by the U.S. Government is subject to\n" +
                        "restrictions set forth in a license agreement between the Government and iAnywhere\n" +
                        "Solutions, Inc. or other written agreement specifying the Government's rights to use\n" +
                        "the software and any applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
                        "This product includes code licensed from RSA Security, Inc.  Some portions licensed from\n"+
                        "IBM are available at http://oss.software.ibm.com/icu4j/.\n\n" +
                        "Sybase, Inc., 100 Example Road, Sampleville, ZZ 00000"
        },
        {
            "SplashScreenCopyright", "Copyright \u00A9 1989-2004, Sybase, Inc. Portions Copyrighted 2002-2004, iAnywhere Solutions, Inc.\n" +
           "All rights reserved. All unpublished rights reserved."
        },{
            "(Not Connected)", "(\u672A\u63A5\u7D9A)"
        }, {
            "{0} ({1}) on {2}", "{2} \u4E0A \u306E {0} ({1})"
        }, {
            "{0} ({1})", "{0} ({1})"
        }, {
            "{0}. {1}", "{0}. {1}"
        }, {
            "Select an option: ", "\u30AA\u30D7\u30B7\u30E7\u30F3\u306E\u9078\u629E : "
        }, {
            "Reading row {0}", "\u30ED\u30FC {0} \u3092\u8AAD\u307F\u8FBC\u3093\u3067\u3044\u307E\u3059\u3002"
        }, {
            "{0} rows read", "{0} \u30ED\u30FC\u304C\u8AAD\u307F\u8FBC\u307E\u308C\u307E\u3057\u305F\u3002"
        }, {
            "Importing into table {0}", "\u30C6\u30FC\u30D6\u30EB {0} \u3078\u30A4\u30F3\u30DD\u30FC\u30C8\u3057\u3066\u3044\u307E\u3059\u3002"
        }, {
            "Exporting data to \"{0}\"", "\u30C7\u30FC\u30BF\u3092 \"{0}\" \u3078\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8\u3057\u3066\u3044\u307E\u3059\u3002"
        }, {
            "Writing row {0}", "\u30ED\u30FC {0} \u3092\u66F8\u304D\u8FBC\u3093\u3067\u3044\u307E\u3059\u3002"
        }, {
            "{0} rows written", "{0} \u30ED\u30FC\u304C\u66F8\u304D\u8FBC\u307E\u308C\u307E\u3057\u305F\u3002"
        }, {
            "Import", "\u30A4\u30F3\u30DD\u30FC\u30C8"
        }, {
            "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?", "\u884C {0} \u306E\u30C7\u30FC\u30BF\u3092\u30A4\u30F3\u30DD\u30FC\u30C8\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F\u3002\n{1}\n\n\u30A4\u30F3\u30DD\u30FC\u30C8\u3092\u7D9A\u3051\u307E\u3059\u304B ? \u305D\u308C\u3068\u3082\u505C\u6B62\u3057\u307E\u3059\u304B ?"
        }, {
            "Continue", "\u7D9A\u884C"
        }, {
            "Stop", "\u505C\u6B62"
        }, {
            "\n--\n-- Start of {0}\n--", "\n--\n-- {0} \u306E\u958B\u59CB\n--"
        }, {
            "\n--\n-- End of {0}\n--", "\n--\n-- {0} \u306E\u7D42\u308F\u308A\n--"
        },{
              "CommandLineHelp",
              "Adaptive Server Anywhere Interactive SQL \u30D0\u30FC\u30B8\u30E7\u30F3 {0}\n" +
              "\u4F7F\u7528\u6CD5 : DBISQL [\u30AA\u30D7\u30B7\u30E7\u30F3] [sqlCommand|commandFileName]\n\n" +
              "   \u30AA\u30D7\u30B7\u30E7\u30F3 :\n" +
              "    -c \"keyword=value;...\"        \u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u63A5\u7D9A\u30D1\u30E9\u30E1\u30FC\u30BF\n" +
              "    -codepage <codepage>          \u30D5\u30A1\u30A4\u30EB\u306E\u8AAD\u307F\u8FBC\u307F\uFF0F\u66F8\u304D\u8FBC\u307F\u6642\u306B\u3053\u306E\u30B3\u30FC\u30C9\u30DA\u30FC\u30B8\u3092\u4F7F\u7528\u3059\u308B\n" +
              "    -d \"delimiter\"                \u6307\u5B9A\u3055\u308C\u305F\u6587\u5B57\u5217\u3092\u30B3\u30DE\u30F3\u30C9\u30FB\u30C7\u30EA\u30DF\u30BF\u3068\u3057\u3066\u4F7F\u7528\u3059\u308B\n" +
              "    -d1                           \u5B9F\u884C\u6642\u306B\u6587\u3092\u51FA\u529B\u3059\u308B\n" +
              "                                    (\u30B3\u30DE\u30F3\u30C9\u30FB\u30E9\u30A4\u30F3\u30FB\u30E2\u30FC\u30C9\u306E\u307F)\n" +
              "    -dataSource <DSN>             ODBC \u30C7\u30FC\u30BF\u30FB\u30BD\u30FC\u30B9\u540D\n" +
              "    -f <filename>                 \u7DE8\u96C6\u3059\u308B\u305F\u3081\u306B\u6307\u5B9A\u306E\u30D5\u30A1\u30A4\u30EB\u3092\u958B\u304F\n" +
              "    -host <address>               \u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30B5\u30FC\u30D0\u306E\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u30FB\u30A2\u30C9\u30EC\u30B9\n" +
              "    -jConnect                     jConnect \u3092\u4F7F\u7528\u3057\u3066\u63A5\u7D9A\u3059\u308B\n" +
              "    -nogui                        \u30B3\u30DE\u30F3\u30C9\u30FB\u30E9\u30A4\u30F3\u30FB\u30E2\u30FC\u30C9\u3067\u5B9F\u884C\u3059\u308B\n" +
              "    -ODBC                         ODBC \u3092\u4F7F\u7528\u3057\u3066\u63A5\u7D9A\u3059\u308B (\u30C7\u30D5\u30A9\u30EB\u30C8)\n" +
              "    -onerror '{'continue|exit'}'      \u3059\u3079\u3066\u306E\u30E6\u30FC\u30B6\u306E ON_ERROR \u30AA\u30D7\u30B7\u30E7\u30F3\u3092\u7121\u52B9\u306B\u3059\u308B\n" +
              "    -port <portNumber>            \u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30B5\u30FC\u30D0\u306E TCP/IP \u30DD\u30FC\u30C8\u756A\u53F7\n" +
              "    -q                            \u91CD\u8981\u3067\u306A\u3044\u30E1\u30C3\u30BB\u30FC\u30B8\u3092\u8868\u793A\u3057\u306A\u3044\n" +
              "    -x                            SQL \u69CB\u6587\u3092\u30C1\u30A7\u30C3\u30AF\u3059\u308B\u304C\u3001\u5B9F\u884C\u3057\u306A\u3044\n"
           },
           {
             "Error! Unknown command line switch \"{0}\"",
             "\u30A8\u30E9\u30FC ! \u4E0D\u660E\u306A\u30B3\u30DE\u30F3\u30C9\u30FB\u30E9\u30A4\u30F3\u30FB\u30AA\u30D7\u30B7\u30E7\u30F3 \"{0}\" \u3067\u3059\u3002"
           },
           {
             "Error! Incomplete command line switch \"{0}\"",
             "\u30A8\u30E9\u30FC ! \u4E0D\u5B8C\u5168\u306A\u30B3\u30DE\u30F3\u30C9\u30FB\u30E9\u30A4\u30F3\u30FB\u30AA\u30D7\u30B7\u30E7\u30F3 \"{0}\" \u3067\u3059\u3002"
           },
           {
             "Result set {0} of {1} ", "\u7D50\u679C\u30BB\u30C3\u30C8 {0} \uFF0F {1} "
           },
           {
             "(First {0} rows)", "(\u6700\u521D\u306E {0} \u30ED\u30FC)"
           },
           {
             "({0} rows)", "({0} \u30ED\u30FC)"
           },
           {
             "Executing command:", "\u30B3\u30DE\u30F3\u30C9\u3092\u5B9F\u884C :"
           }, {
            "Do you want to revert to the saved \"{0}\"?", "\u4FDD\u5B58\u3057\u305F \"{0}\" \u306B\u623B\u3057\u307E\u3059\u304B ?"
           }, {
             "Notify and continue", "\u901A\u77E5\u3057\u3066\u7D9A\u884C"
           }, {
             "Notify and exit", "\u901A\u77E5\u3057\u3066\u7D42\u4E86"
           }, {
             "Notify and stop", "\u901A\u77E5\u3057\u3066\u505C\u6B62"
           },
           { "{0}> ", "{0}> " },
           { "({0})> ", "({0})> " },

						   { "(Not Connected)> ", "(\u672A\u63A5\u7D9A)> " },
						   { "Result Set {0}", "\u7D50\u679C\u30BB\u30C3\u30C8 {0}" },
						   { "Result Set {0} (Partial)", "\u7D50\u679C\u30BB\u30C3\u30C8 {0} (\u4E00\u90E8)" },

    { "SQL Statements", "SQL \u6587" },
    { "Execute", "\u5B9F\u884C(&E)" },
    { "Execute the SQL statement", "SQL \u6587\u306E\u5B9F\u884C" },
    { "Previous SQL", "\u524D\u306E SQL" },
    { "History", "\u5C65\u6B74" },
    { "Next SQL", "\u6B21\u306E SQL" },

    { "Document #{0}", "\u30C9\u30AD\u30E5\u30E1\u30F3\u30C8 #{0}" },

    { "Save Query", "\u30AF\u30A8\u30EA\u306E\u4FDD\u5B58" },
    { "Are you sure you want to overwrite {0}?", "\u672C\u5F53\u306B {0} \u3092\u4E0A\u66F8\u304D\u3057\u307E\u3059\u304B ?" },

    { "(NULL)", "(NULL)" },

    { "Lookup Table Name", "\u30C6\u30FC\u30D6\u30EB\u540D\u306E\u30EB\u30C3\u30AF\u30A2\u30C3\u30D7" },
    { "", "" },

    { "Results", "\u7D50\u679C" },
    { "Messages", "\u30E1\u30C3\u30BB\u30FC\u30B8" },
    { "Enter values for the following command file parameters", "\u6B21\u306E\u30B3\u30DE\u30F3\u30C9\u30FB\u30D5\u30A1\u30A4\u30EB\u30FB\u30D1\u30E9\u30E1\u30FC\u30BF\u306E\u5024\u3092\u5165\u529B\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    { "(no data)", "(\u30C7\u30FC\u30BF\u306A\u3057)" },

    { "Execution time: {0} seconds", "\u5B9F\u884C\u6642\u9593 :{0} \u79D2" },
    { "Plan: {0}", "\u30D7\u30E9\u30F3 : {0}" },

    { "Disconnected.", "\"{0}\" \u304B\u3089\u5207\u65AD\u3057\u307E\u3057\u305F\u3002" },
    { "Reconnected to database.", "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306B\u518D\u63A5\u7D9A\u3057\u307E\u3057\u305F\u3002" },
    { "CONNECTED_TO_DATABASE", "\"{1}\" \u306E \"{0}\" \u306B\u63A5\u7D9A\u3057\u307E\u3057\u305F\u3002"},

    //  Dialogs
    { "Open", "\u958B\u304F" },
    { "Do you want to save your changes?", "\u5909\u66F4\u3092\u4FDD\u5B58\u3057\u307E\u3059\u304B ?" },
    { "Do you want to save the changes you made to {0}?", "{0} \u3078\u306E\u5909\u66F4\u3092\u4FDD\u5B58\u3057\u307E\u3059\u304B ?" },

    { "Close", "\u9589\u3058\u308B" },

    { "Procedure completed", "\u30D7\u30ED\u30B7\u30FC\u30B8\u30E3\u304C\u5B8C\u4E86\u3057\u307E\u3057\u305F\u3002" },
    { "First {0} rows", "\u6700\u521D\u306E {0} \u30ED\u30FC" },
    { "{0} rows", "{0} \u30ED\u30FC" },
    { "Interrupted by user", "\u30E6\u30FC\u30B6\u306B\u3088\u3063\u3066\u4E2D\u65AD\u3055\u308C\u307E\u3057\u305F\u3002" },
    { "Fetching rows...", "\u30ED\u30FC\u3092\u30D5\u30A7\u30C3\u30C1\u3057\u3066\u3044\u307E\u3059..." },

    { "Loading {0}", "{0} \u3092\u30ED\u30FC\u30C9\u3057\u3066\u3044\u307E\u3059" },

    // Export/Import file extensions
    { "All Files (*.{0})", "\u3059\u3079\u3066\u306E\u30D5\u30A1\u30A4\u30EB" },
    { "ASCII (*.{0})", "ASCII" },
    { "dBase II/III (*.{0})", "dBase II/III" },
    { "dBase II (*.{0})", "dBase II" },
    { "dBase III (*.{0})", "dBase III" },
    { "Excel 2.1 Worksheet (*.{0})", "Excel 2.1 \u30EF\u30FC\u30AF\u30B7\u30FC\u30C8" },
    { "Fixed (*.{0})", "Fixed" },
    { "FoxPro (*.{0})", "FoxPro" },
    { "HTML (*.{0})", "HTML" },
    { "XML (*.{0})", "XML" },
    { "Lotus 1-2-3 (*.{0})", "Lotus 1-2-3" },
    { "SQL Statements (*.{0})", "SQL \u6587" },

    // File Format Combo strings
    { "ASCII/Fixed (*.{0})", "ASCII/Fixed" },
    { "ASCII", "ASCII" },
    { "dBase II", "dBase II" },
    { "dBase III", "dBase III" },
    { "Excel", "Excel" },
    { "Fixed", "Fixed" },
    { "FoxPro", "FoxPro" },
    { "HTML", "HTML" },
    { "Lotus 1-2-3", "Lotus 1-2-3" },
    { "SQL_FORMAT", "SQL \u6587" },
    { "XML", "XML" },

    // Wizard strings
    { "Import Wizard", "\u30A4\u30F3\u30DD\u30FC\u30C8\u30FB\u30A6\u30A3\u30B6\u30FC\u30C9" },
    { "In which database table do you want to store the data?", "\u30C7\u30FC\u30BF\u3092\u683C\u7D0D\u3059\u308B\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30C6\u30FC\u30D6\u30EB\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "Create a new table with the following name", "\u6B21\u306E\u540D\u524D\u3067\u65B0\u3057\u3044\u30C6\u30FC\u30D6\u30EB\u3092\u4F5C\u6210\u3057\u307E\u3059(&C)" },

    { "Browse...", "\u53C2\u7167(&R)..." },

    { "Use an existing table", "\u65E2\u5B58\u306E\u30C6\u30FC\u30D6\u30EB\u3092\u4F7F\u7528\u3057\u307E\u3059(&U)" },
    { "< Back", "< \u623B\u308B(&B)" },
    { "Next >", "\u6B21\u3078(&N) >" },
    { "Finish", "\u5B8C\u4E86" },
    { "Cancel", "\u30AD\u30E3\u30F3\u30BB\u30EB" },
    { "The following options control the way the ASCII file is read.", "\u6B21\u306E\u30AA\u30D7\u30B7\u30E7\u30F3\u306F ASCII \u30D5\u30A1\u30A4\u30EB\u306E\u8AAD\u307F\u8FBC\u307F\u65B9\u6CD5\u3092\u5236\u5FA1\u3057\u307E\u3059\u3002" },
    { "Change the options to suit your file.", "\u4F7F\u7528\u3059\u308B\u30D5\u30A1\u30A4\u30EB\u306B\u5408\u308F\u305B\u3066\u30AA\u30D7\u30B7\u30E7\u30F3\u3092\u5909\u66F4\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    { "Field delimiter", "\u30D5\u30A3\u30FC\u30EB\u30C9\u30FB\u30C7\u30EA\u30DF\u30BF" },
    { "Comma ( , )", "\u30AB\u30F3\u30DE ( , )(&C)" },
    { "Semicolon ( ; )", "\u30BB\u30DF\u30B3\u30ED\u30F3 ( ; )(&S)" },
    { "Tab", "\u30BF\u30D6(&T)" },
    { "Other", "\u305D\u306E\u4ED6(&O)" },
    { "Strip trailing blanks", "\u5F8C\u7D9A\u30D6\u30E9\u30F3\u30AF\u3092\u53D6\u308A\u9664\u304F(&R)" },
    { "Escape character:", "\u30A8\u30B9\u30B1\u30FC\u30D7\u6587\u5B57(&E):" },

    { "Preview", "\u30D7\u30EC\u30D3\u30E5\u30FC" },
    { "Click between columns in the preview below to add/remove column breaks.", "\u30AB\u30E9\u30E0\u306E\u30D6\u30EC\u30FC\u30AF\u3092\u8FFD\u52A0\uFF0F\u524A\u9664\u3059\u308B\u306B\u306F\u3001\u4E0B\u306E\u30D7\u30EC\u30D3\u30E5\u30FC\u3067\u30AB\u30E9\u30E0\u3068\u30AB\u30E9\u30E0\u306E\u9593\u3092\u30AF\u30EA\u30C3\u30AF\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "To move a column break, drag it with the mouse.", "\u30AB\u30E9\u30E0\u306E\u30D6\u30EC\u30FC\u30AF\u3092\u79FB\u52D5\u3059\u308B\u306B\u306F\u3001\u30DE\u30A6\u30B9\u3067\u30C9\u30E9\u30C3\u30B0\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    { "In the text file you've chosen, how are database values stored?", "\u9078\u629E\u3057\u305F\u30C6\u30AD\u30B9\u30C8\u30FB\u30D5\u30A1\u30A4\u30EB\u3067\u306E\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u5024\u306E\u683C\u7D0D\u65B9\u6CD5 :" },
    { "Separated by commas or some other delimiter", "\u30AB\u30F3\u30DE\u306A\u3069\u306E\u30C7\u30EA\u30DF\u30BF\u306B\u3088\u3063\u3066\u533A\u5207\u308B(&S)" },
    { "In fixed width columns without delimiters", "\u30C7\u30EA\u30DF\u30BF\u306E\u306A\u3044\u56FA\u5B9A\u5E45\u30AB\u30E9\u30E0(&I)" },

    { "Use this panel to assign the name and data type to each imported column.", "\u3053\u306E\u30D1\u30CD\u30EB\u3092\u4F7F\u7528\u3057\u3066\u3001\u30A4\u30F3\u30DD\u30FC\u30C8\u3057\u305F\u5404\u30AB\u30E9\u30E0\u306B\u540D\u524D\u3068\u30C7\u30FC\u30BF\u578B\u3092\u5272\u308A\u5F53\u3066\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "Use this panel to associate a database column with each imported column.", "\u3053\u306E\u30D1\u30CD\u30EB\u3092\u4F7F\u7528\u3057\u3066\u3001\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30AB\u30E9\u30E0\u3092\u30A4\u30F3\u30DD\u30FC\u30C8\u3057\u305F\u5404\u30AB\u30E9\u30E0\u3068\u95A2\u9023\u4ED8\u3051\u3066\u304F\u3060\u3055\u3044\u3002" },

    { "Column name:", "\u30AB\u30E9\u30E0\u540D(&C):" },
    { "Data type:", "\u30C7\u30FC\u30BF\u578B(&D):" },

    { "Column properties", "\u30AB\u30E9\u30E0\u306E\u30D7\u30ED\u30D1\u30C6\u30A3" },

    { "Column{0}", "\u30AB\u30E9\u30E0 {0}" },

    { "The table \"{0}\" already exists.\nPick a different name.", "\u30C6\u30FC\u30D6\u30EB \"{0}\" \u306F\u3059\u3067\u306B\u5B58\u5728\u3057\u307E\u3059\u3002\n\u5225\u306E\u540D\u524D\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    { "Could not create table \"{0}\"\n{1}", "\u30C6\u30FC\u30D6\u30EB \"{0}\" \u3092\u4F5C\u6210\u3067\u304D\u307E\u305B\u3093\u3002\n{1}" },

    { "Other options", "\u305D\u306E\u4ED6\u306E\u30AA\u30D7\u30B7\u30E7\u30F3" },

    { "ColumnBreaks", "\u30AB\u30E9\u30E0\u306E\u30D6\u30EC\u30FC\u30AF : " },

    //Too many columns message.
    {
        "IWTooManyColumns", "\u30C6\u30FC\u30D6\u30EB \"{0}\" \u306B {1} \u30AB\u30E9\u30E0\u304C\u3042\u308A\u307E\u3059\u304C\u3001\u3053\u306E\u30DA\u30FC\u30B8\u3067 {2} \u3092 \u5B9A\u7FA9\u3057\u307E\u3057\u305F\u3002\u51E6\u7406\u3092\u7D9A\u3051\u308B\u3068\u3001\u4F59\u5206\u306A\u30AB\u30E9\u30E0\u5024\u304C \u6700\u7D42\u7684\u306A\u30C6\u30FC\u30D6\u30EB\u306E\u30AB\u30E9\u30E0\u5024\u306B\u4ED8\u52A0\u3055\u308C\u307E\u3059\u3002\n\n\u5143\u306B\u623B\u3063\u3066\u30AB\u30E9\u30E0\u306E\u5B9A\u7FA9\u3092\u5909\u66F4\u3057\u307E\u3059\u304B ?"
    },

    { "IWEncoding", "\u30A8\u30F3\u30B3\u30FC\u30C9(&D) \uFF1A" },
    { "IWDefaultEncoding", "(\u30C7\u30D5\u30A9\u30EB\u30C8)" },

//Export Dialog
    { "EDFileNameLabel", "\u30D5\u30A1\u30A4\u30EB\u540D(&N) :" },
    { "EDBrowseButton", "\u53C2\u7167(&B)..." },
    { "EDFormatLabel", "\u30D5\u30A9\u30FC\u30DE\u30C3\u30C8(&F) :" },
    { "EDEncodingLabel", "\u30A8\u30F3\u30B3\u30FC\u30C9(&E)" },
    { "EDOKButton", "OK" },
    { "EDCancelButton", "\u30AD\u30E3\u30F3\u30BB\u30EB" },
    { "EDHelpButton", "\u30D8\u30EB\u30D7" },
    { "EDExportTitle", "\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8" },
    { "EDDefaultEncoding", "(\u30C7\u30D5\u30A9\u30EB\u30C8)" },
    { "EDErrSelectFormat", "\u30D5\u30A1\u30A4\u30EB\u30FB\u30D5\u30A9\u30FC\u30DE\u30C3\u30C8\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "EDOverwriteFile", "{0} \u306F\u3059\u3067\u306B\u5B58\u5728\u3057\u307E\u3059\u3002\n\u7F6E\u304D\u63DB\u3048\u3066\u3082\u3088\u308D\u3057\u3044\u3067\u3059\u304B ?" },

    //End Export Dialog

    { "Clear Fields", "\u30D5\u30A3\u30FC\u30EB\u30C9\u306E\u30AF\u30EA\u30A2(&F)" },
    { "Add", "\u8FFD\u52A0(&A)" },
    { "Done", "\u5B8C\u4E86(&D)" },
    { "Yes", "\u306F\u3044" },
    { "No", "\u3044\u3044\u3048" },

    { "The dialog contains unadded data. Do you want to add it before closing the dialog?", "\u30C0\u30A4\u30A2\u30ED\u30B0\u306B\u3001\u307E\u3060\u8FFD\u52A0\u3055\u308C\u3066\u3044\u306A\u3044\u30C7\u30FC\u30BF\u304C\u3042\u308A\u307E\u3059\u3002\u3053\u306E\u30C7\u30FC\u30BF\u3092\u8FFD\u52A0\u3057\u3066\u304B\u3089\u30C0\u30A4\u30A2\u30ED\u30B0\u3092\u9589\u3058\u307E\u3059\u304B ?" },
    { "Interactive Input", "\u5BFE\u8A71\u578B\u5165\u529B" },
    { "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", "\u30C7\u30FC\u30BF\u3092\u30C6\u30FC\u30D6\u30EB \"{0}\" \u306B\u8FFD\u52A0\u3057\u307E\u3059\u3002\n\u6B21\u306E\u30D5\u30A3\u30FC\u30EB\u30C9\u306B\u30AB\u30E9\u30E0\u5024\u3092\u5165\u529B\u3057\u3066\u304B\u3089\u3001[\u8FFD\u52A0] \u307E\u305F\u306F [\u5B8C\u4E86] \u3092\u30AF\u30EA\u30C3\u30AF\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    //Options dialog
    { "Options for {0}", "{0} \u306E\u30AA\u30D7\u30B7\u30E7\u30F3" },
    { "Options", "\u30AA\u30D7\u30B7\u30E7\u30F3" },
    { "OK", "OK" },
    { "Cancel", "\u30AD\u30E3\u30F3\u30BB\u30EB" },
    { "Make Permanent", "\u8A2D\u5B9A(&P)" },

    { "Appearance", "\u7D50\u679C" },
    { "Commands", "\u4E00\u822C" },
    { "Display null values as:", "NULL \u5024\u306E\u8868\u793A\u5F62\u5F0F(&D):" },
    { "Maximum number of rows to display:", "\u8868\u793A\u3067\u304D\u308B\u30ED\u30FC\u306E\u6700\u5927\u6570(&X) :" },

    { "Commit", "\u30B3\u30DF\u30C3\u30C8" },
    { "After each command", "\u5404\u30B3\u30DE\u30F3\u30C9\u306E\u5F8C(&A)" },
    { "On exit", "\u7D42\u4E86\u6642(&O)" },

    { "Import/Export", "\u30A4\u30F3\u30DD\u30FC\u30C8\uFF0F\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8" },
    { "Default export format:", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8\u30FB\u30D5\u30A9\u30FC\u30DE\u30C3\u30C8(&X):" },
    { "Default import format:", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30A4\u30F3\u30DD\u30FC\u30C8\u30FB\u30D5\u30A9\u30FC\u30DE\u30C3\u30C8(&I):" },
    { "Default field separator:", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30D5\u30A3\u30FC\u30EB\u30C9\u30FB\u30BB\u30D1\u30EC\u30FC\u30BF(&F):" },
    { "Default escape character:", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30A8\u30B9\u30B1\u30FC\u30D7\u6587\u5B57(&E):" },
    { "Default quote string:", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u5F15\u7528\u7B26(&Q):" },
    { "ASCII Options", "ASCII \u30AA\u30D7\u30B7\u30E7\u30F3" },

    { "Command Files", "\u30B3\u30DE\u30F3\u30C9\u30FB\u30D5\u30A1\u30A4\u30EB" },
    { "Echo command files to log", "\u30B3\u30DE\u30F3\u30C9\u30FB\u30D5\u30A1\u30A4\u30EB\u3092\u30ED\u30B0\u306B\u51FA\u529B(&E)" },
    { "Exit", "\u7D42\u4E86" },
    { "Prompt", "\u30D7\u30ED\u30F3\u30D7\u30C8" },
    { "When an error occurs:", "\u30A8\u30E9\u30FC\u767A\u751F\u6642(&W):" },

    { "Option", "\u30AA\u30D7\u30B7\u30E7\u30F3" },
    { "Value", "\u5024" },

    { "Default number of lines in Messages pane:", "\u30E1\u30C3\u30BB\u30FC\u30B8\u30FB\u30A6\u30A3\u30F3\u30C9\u30A6\u67A0\u306E\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u884C\u6570(&D):" },
    { "Show separate messages pane", "\u500B\u5225\u306E\u30E1\u30C3\u30BB\u30FC\u30B8\u30FB\u30A6\u30A3\u30F3\u30C9\u30A6\u67A0\u3092\u8868\u793A(&S)" },
    { "Show multiple result sets", "\u8907\u6570\u306E\u7D50\u679C\u30BB\u30C3\u30C8\u3092\u8868\u793A(&S)" },

    { "ShowRowNumber", "\u30ED\u30FC\u6570\u306E\u8868\u793A(&H)" },

    { "Messages", "\u30E1\u30C3\u30BB\u30FC\u30B8" },

    { "Plan", "\u30D7\u30E9\u30F3" },
    { "ISQL can describe the way the database engine will execute each SQL statement.", "ISQL \u306F\u3001\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30A8\u30F3\u30B8\u30F3\u306E SQL \u6587\u306E\u5B9F\u884C\u65B9\u6CD5\u3092\u8A18\u8FF0\u3067\u304D\u307E\u3059\u3002" },
    { "What kind of plan do you want?", "\u5FC5\u8981\u306A\u30D7\u30E9\u30F3\u306E\u7A2E\u985E :" },
    { "Short plan", "\u77ED\u3044\u30D7\u30E9\u30F3(&S)" },
    { "Long plan", "\u9577\u3044\u30D7\u30E9\u30F3(&L)" },
    { "Graphical plan", "\u30B0\u30E9\u30D5\u30A3\u30AB\u30EB\u306A\u30D7\u30E9\u30F3(&G)" },
    { "Graphical plan with statistics", "\u7D71\u8A08\u60C5\u5831\u4ED8\u304D\u306E\u30B0\u30E9\u30D5\u30A3\u30AB\u30EB\u306A\u30D7\u30E9\u30F3(&R)" },
    
    //Cursors
    { "ReadOnlyPlan", "\u8AAD\u307F\u8FBC\u307F\u5C02\u7528\u306E\u30AB\u30FC\u30BD\u30EB\u3092\u60F3\u5B9A(&A)" },
    { "CursorForPlan", "\u6B21\u306E\u30AB\u30FC\u30BD\u30EB\u3092\u60F3\u5B9A(&C):" },
    { "AsensitiveCursorForPlan", "Asensitive" },
    { "InsensitiveCursorForPlan", "Insensitive" },
    { "SensitiveCursorForPlan", "Sensitive" },
    { "KeysetDrivenCursorForPlan", "\u30AD\u30FC\u30BB\u30C3\u30C8\u99C6\u52D5\u578B" },

    { "Measure execution time for SQL statements", "SQL \u6587\u306E\u5B9F\u884C\u6642\u9593\u3092\u8A08\u6E2C(&M)" },

    { "Automatically refetch results", "\u7D50\u679C\u306E\u81EA\u52D5\u518D\u30D5\u30A7\u30C3\u30C1(&R)" },
    { "Help", "\u30D8\u30EB\u30D7" },

    { "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available.", "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306B jConnect \u30B5\u30DD\u30FC\u30C8\u304C\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u3066\u3044\u307E\u305B\u3093\u3002\nISQL \u306E\u6A5F\u80FD\u304C\u4E00\u90E8\u4F7F\u7528\u3067\u304D\u307E\u305B\u3093\u3002" },
    { "Aborted by user", "\u30E6\u30FC\u30B6\u306B\u3088\u308A\u4E2D\u6B62\u3055\u308C\u307E\u3057\u305F\u3002"},
    { "ShowUltraLitePlan", "Ultra Light \u30D7\u30E9\u30F3\u3092\u8868\u793A(&U)" },

    { "TruncationLength", "\u30C8\u30E9\u30F3\u30B1\u30FC\u30B7\u30E7\u30F3\u306E\u9577\u3055(&T):" },

    { "ConsoleMode", "\u30B3\u30F3\u30BD\u30FC\u30EB\u30FB\u30E2\u30FC\u30C9" },
    { "PrintResultSetToConsole", "\u30B3\u30F3\u30BD\u30FC\u30EB\u30FB\u30E2\u30FC\u30C9\u3067\u5B9F\u884C\u6642\u306B\u8868\u793A\u3059\u308B\u7D50\u679C\u30BB\u30C3\u30C8" },
    { "PrintResultSetToConsoleLast", "\u6700\u5F8C(&L)" },
    { "PrintResultSetToConsoleAll", "\u3059\u3079\u3066(&A)" },
    { "PrintResultSetToConsoleNone", "\u306A\u3057(&N)" },

    { "FastLoader", "\u9AD8\u901F\u30E9\u30F3\u30C1\u30E3" },
    { "EnableFastLoader", "\u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u3092\u6709\u52B9\u306B\u3059\u308B(&F)" },
    { "ConfigureFastLoader", "\u8A2D\u5B9A(&C)..." },
    { "FastLoaderConfigurationTitle", "DBISQL \u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u3092\u8A2D\u5B9A" },
    { "FastLoaderPortNumberTitle", "\u30DD\u30FC\u30C8\u756A\u53F7" },
    { "FastLoaderOK", "OK" },
    { "FastLoaderCancel", "\u30AD\u30E3\u30F3\u30BB\u30EB" },
    { "FastLoaderAboutPortNumber", "DBISQL \u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u306F\u3001TCP/IP \u30DD\u30FC\u30C8\u3092\u4F7F\u7528\u3057\u307E\u3059\u3002  \u4ED6\u306E\u30D7\u30ED\u30B0\u30E9\u30E0\u306B\u3088\u3063\u3066\u4F7F\u7528\u3055\u308C\u3066\u3044\u308B\u30DD\u30FC\u30C8\u3068\u91CD\u8907\u3059\u308B\u5834\u5408\u306F\u3001 \u30DD\u30FC\u30C8\u756A\u53F7\u3092\u5909\u66F4\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u307E\u3059\u3002" },
    { "FastLoaderPortNumber", "\u30DD\u30FC\u30C8\u756A\u53F7(&P) :" },
    { "FastLoaderInactivityTimerTitle", "\u4F11\u6B62\u30BF\u30A4\u30DE" },
    { "FastLoaderAboutInactivityTimer", "\u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u306F\u3001\u3042\u308B\u4E00\u5B9A\u306E\u6642\u9593\u4F7F\u7528\u3055\u308C\u306A\u3044\u5834\u5408\u306B\u505C\u6B62\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u307E\u3059\u3002 \u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u3092\u505C\u6B62\u3059\u308B\u3068\u3001 \u4ED6\u306E\u30D7\u30ED\u30B0\u30E9\u30E0\u304C\u4F7F\u7528\u3059\u308B\u305F\u3081\u306E\u30E1\u30E2\u30EA\u304C\u89E3\u653E\u3055\u308C\u307E\u3059\u3002" },
    { "FastLoaderInactivityTimer", "\u9AD8\u901F\u30E9\u30F3\u30C1\u30E3\u306E\u505C\u6B62(&S)" },
    { "FastLoaderNever", "\u505C\u6B62\u3057\u306A\u3044" },
    { "FastLoader30Min", "30 \u5206\u5F8C" },
    { "FastLoader1Hour", "1 \u6642\u9593\u5F8C" },
    { "FastLoader2Hours", "2 \u6642\u9593\u5F8C" },
    { "FastLoader3Hours", "3 \u6642\u9593\u5F8C" },
    { "FastLoader4Hours", "4 \u6642\u9593\u5F8C" },
    { "FastLoader5Hours", "5 \u6642\u9593\u5F8C" },
    { "FastLoaderUseDefaults", "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u4F7F\u7528(&U)" },

    { "DisplayAllRows", "\u3059\u3079\u3066\u306E\u30ED\u30FC" },

    { "FileAssociation", "\u30D5\u30A1\u30A4\u30EB\u306E\u95A2\u9023\u4ED8\u3051" },
    { "AssociateISQLWithSQLFiles", "DBISQL \u3092 .SQL \u30D5\u30A1\u30A4\u30EB\u306E\u30C7\u30D5\u30A9\u30EB\u30C8\u30FB\u30A8\u30C7\u30A3\u30BF\u306B\u3059\u308B(&M)" },
    { "FontGroupBox", "\u30D5\u30A9\u30F3\u30C8" },
    { "WhichFontToUseForRST", "\u7D50\u679C\u306E\u8868\u793A\u306B\u4F7F\u7528\u3059\u308B\u30D5\u30A9\u30F3\u30C8\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },

    //Font Items
    { "RSTFontSystemFont","\u30B7\u30B9\u30C6\u30E0\u30FB\u30D5\u30A9\u30F3\u30C8(&Y)" },
    { "RSTFontEditorFont","\u30A8\u30C7\u30A3\u30BF\u30FB\u30D5\u30A9\u30F3\u30C8(&E)" },
    { "RSTFontCustomFont","\u30AB\u30B9\u30BF\u30E0\u30FB\u30D5\u30A9\u30F3\u30C8(&C)" },
    { "BrowseFont","\u53C2\u7167(&B)..." },

    { "FolderForBrowsers", "\u30D5\u30A9\u30EB\u30C0" },
    { "FoldersForBrowsersAbout", "\u30D5\u30A1\u30A4\u30EB\u3092\u53C2\u7167\u3059\u308B\u6642\u9593\u3068\u3001\u30D6\u30E9\u30A6\u30B6\u3092\u8D77\u52D5\u3059\u308B\u5834\u6240\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "UseCurrentFolderForBrowsers", "\u73FE\u5728\u306E\u30D5\u30A9\u30EB\u30C0(&U)" },
    { "UseLastFolderForBrowsers", "\u6700\u5F8C\u306B\u4F7F\u7528\u3057\u305F\u30D5\u30A9\u30EB\u30C0(&L)" },
       
    { "DefaultEncoding", "\u30C7\u30D5\u30A9\u30EB\u30C8\u30FB\u30A8\u30F3\u30B3\u30FC\u30C9(&C) \uFF1A" },
    
    { "Line", "\u884C" },
    { "Column", "\u30AB\u30E9\u30E0" },
    { "Export", "\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8" },
    { "Press any key to continue", "\u51E6\u7406\u3092\u7D9A\u3051\u308B\u306B\u306F [Enter] \u30AD\u30FC\u3092\u62BC\u3057\u307E\u3059..." },
    { "Working...", "\u51E6\u7406\u4E2D..." },
    { "Query Editor", "\u30AF\u30A8\u30EA\u30FB\u30A8\u30C7\u30A3\u30BF" },
    
    //Execution Plan
    { "No Plan", "\u30D7\u30E9\u30F3\u306A\u3057" },
    { "There was an error retrieving the plan, check your query and try again.", "\u30D7\u30E9\u30F3\u306E\u691C\u7D22\u4E2D\u306B\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002\u30AF\u30A8\u30EA\u3092\u78BA\u8A8D\u3057\u3066\u3001\u3082\u3046\u4E00\u5EA6\u3084\u308A\u76F4\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { "UltraLite Plan", "Ultra Light \u30D7\u30E9\u30F3" },
    { "ConnectingToDatabase", "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306B\u63A5\u7D9A\u3057\u3066\u3044\u307E\u3059..." },
    //StatementStillRunning
    { "StatementStillRunning", "\u3053\u306E\u30A6\u30A3\u30F3\u30C9\u30A6\u3067\u306F\u3001\u73FE\u5728 SQL \u6587\u306E\u5B9F\u884C\u4E2D\u3067\u3059\u3002\u30A6\u30A3\u30F3\u30C9\u30A6\u3092 \u9589\u3058\u308B\u3068\u3001SQL \u6587\u304C\u4E2D\u65AD\u3055\u308C\u307E\u3059\u3002\n\u30A6\u30A3\u30F3\u30C9\u30A6\u3092\u9589\u3058\u3066\u3082\u3088\u308D\u3057\u3044\u3067\u3059\u304B ?" },
    
    { "PrintingCancel", "\u30AD\u30E3\u30F3\u30BB\u30EB" },
    { "PrintingStarting", "\u5370\u5237\u30B8\u30E7\u30D6\u3092\u958B\u59CB\u3057\u3066\u3044\u307E\u3059" },
    { "PrintingStatus", "\u30DA\u30FC\u30B8 {0} \u3092\u5370\u5237\u3057\u3066\u3044\u307E\u3059" }
};

// returns static strings for this locale
public Object[][] getContents() {
	// Returns the shared static array itself, not a copy. Every call yields the same object. A
	// caller that writes into a row would change the text seen by all later callers, because final
	// fixes only the reference and leaves the inner arrays writable.
	return _contents;
}

}
