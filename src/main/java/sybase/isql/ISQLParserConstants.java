/*
 * Assigns the integer token kinds and lexical-state numbers that a generated tokenizer and parser
 * for ISQL command text share, and maps each kind to printable text. A constant's value doubles as
 * its index into tokenImage, so tokenImage[T_SEMICOLON], index 9, is the text ";" in double
 * quotes. Kinds without a named constant, such as 1 to 5 or 155 to 167, still have slots in
 * tokenImage so every index lines up. Lexical states form a separate numbering, so DEFAULT and EOF
 * both being 0 does not clash.
 */
package sybase.isql;

public interface ISQLParserConstants {

  /**
   * Kinds 1 to 5 have no constant here. In tokenImage they show as comment delimiters or "<token
   * of kind N>" placeholders, so the named kinds resume at 6.
   */
  int EOF = 0;
  /**
   * The three comment-line kinds are told apart only by number. tokenImage gives them
   * angle-bracket names rather than literal text.
   */
  int PERCENT_COMMENT_LINE = 6;
  int CPP_COMMENT_LINE = 7;
  int SQL_COMMENT_LINE = 8;
  int T_SEMICOLON = 9;
  int T_ALL = 10;
  int T_AMPERSAND = 11;
  int T_APPEND = 12;
  int T_AS = 13;
  int T_ASIS = 14;
  int T_AT = 15;
  int T_ATATSIGN = 16;
  int T_AUTO_COMMIT = 17;
  int T_AUTO_REFETCH = 18;
  int T_AUTOSTOP = 19;
  int T_BACKSLASH = 20;
  int T_BEGIN = 21;
  int T_BELL = 22;
  int T_BY = 23;
  int T_BYE = 24;
  int T_CASE = 25;
  int T_CHARACTER = 26;
  int T_CHAR_OEM_TRANSLATION = 27;
  int T_CHECKPOINT = 28;
  int T_CLEAR = 29;
  int T_COLON = 30;
  int T_COLUMN = 31;
  int T_COMMAND_DELIMITER = 32;
  int T_COMMIT_ON_EXIT = 33;
  int T_CONFIGURE = 34;
  int T_CONNECT = 35;
  int T_CONNECTION = 36;
  int T_CURRENT = 37;
  int T_DATABASE = 38;
  int T_DELIMITED = 39;
  int T_DEFAULT_ISQL_ENCODING = 40;
  int T_DISCONNECT = 41;
  int T_DO = 42;
  int T_DOT = 43;
  int T_ECHO = 44;
  int T_ENCODING = 45;
  int T_END = 46;
  int T_ENGINE = 47;
  int T_EQUALS = 48;
  int T_ESCAPE = 49;
  int T_EXIT = 50;
  int T_FOR = 51;
  /**
   * The numbering is not alphabetical: this kind, 53, sits between FORMAT at 52 and FROM at 54.
   * Renumbering any entry means moving its tokenImage slot to match.
   */
  int T_FORMAT = 52;
  int T_GREATER_THAN = 53;
  int T_FROM = 54;
  int T_HEADINGS = 55;
  int T_HELP = 56;
  int T_HEXADECIMAL = 57;
  int T_IDENTIFIED = 58;
  int T_IF = 59;
  int T_INPUT = 60;
  int T_INPUT_FORMAT = 61;
  int T_INTO = 62;
  int T_ISQL_COMMAND_TIMING = 63;
  int T_ISQL_ESCAPE_CHARACTER = 64;
  int T_ISQL_FIELD_SEPARATOR = 65;
  int T_ISQL_LOG = 66;
  int T_ISQL_MESSAGES = 67;
  /**
   * Its tokenImage text is "isql_print_result_set", without the trailing words of the constant's
   * name.
   */
  int T_ISQL_PLAN = 68;
  int T_ISQL_PRINT_RESULT_SET_TO_CONSOLE = 69;
  int T_ISQL_QUOTE = 70;
  int T_JAVA = 71;
  int T_KEY = 72;
  int T_LEFT_PARENTHESIS = 73;
  int T_LESS_THAN = 74;
  int T_LOGGING = 75;
  int T_LOOP = 76;
  int T_NAME = 77;
  int T_NULLS = 78;
  int T_NO = 79;
  int T_NOSTRIP = 80;
  int T_OFF = 81;
  int T_ON = 82;
  int T_ON_ERROR = 83;
  int T_ONLY = 84;
  int T_OPTION = 85;
  int T_OR_BAR = 86;
  int T_ORDER = 87;
  int T_OUTPUT = 88;
  int T_OUTPUT_FORMAT = 89;
  int T_OUTPUT_LENGTH = 90;
  int T_OUTPUT_NULLS = 91;
  int T_PARAMETERS = 92;
  int T_PERMANENT = 93;
  int T_PROMPT = 94;
  int T_QUIT = 95;
  int T_QUOTE = 96;
  int T_READ = 97;
  int T_RIGHT_PARENTHESIS = 98;
  int T_SET = 99;
  int T_STAR = 100;
  int T_START = 101;
  int T_STARTLINE = 102;
  int T_STATISTICS = 103;
  int T_STOP = 104;
  int T_SYSTEM = 105;
  int T_TEMPORARY = 106;
  int T_THEN = 107;
  int T_TO = 108;
  int T_TRUNCATE = 109;
  int T_TRUNCATION_LENGTH = 110;
  int T_UNCONDITIONALLY = 111;
  int T_USER = 112;
  int T_USING = 113;
  int T_VERBOSE = 114;
  int T_WIDTHS = 115;
  int T_WITH = 116;
  int T_YES = 117;
  /**
   * Kinds 118 to 121 are the output redirection operators. Their tokenImage entries are ">#",
   * ">>#", ">&" and ">>&" in that order.
   */
  int T_REDIRECT_OUTPUT = 118;
  int T_REDIRECT_OUTPUT_APPEND = 119;
  int T_REDIRECT_OUTPUT_WITH_ERRORS = 120;
  int T_REDIRECT_OUTPUT_WITH_ERRORS_APPEND = 121;
  /**
   * From kind 122 through 127, tokenImage switches to angle-bracket names, so error text shows the
   * kind's name rather than a fixed spelling.
   */
  int T_END_IF = 122;
  int T_END_FOR = 123;
  int T_END_LOOP = 124;
  int T_END_CASE = 125;
  int T_BEGIN_TRANSACTION = 126;
  int T_NUMBER = 127;
  int T_INTEGER_LITERAL = 128;
  int DECIMAL_LITERAL = 129;
  int HEX_LITERAL = 130;
  int OCTAL_LITERAL = 131;
  int FLOATING_POINT_LITERAL = 132;
  int EXPONENT = 133;
  /**
   * Kinds 135 to 141 also have their own numbers and image slots. Kinds 142 to 144 have no
   * constant and show as a quote, a placeholder and a doubled quote.
   */
  int T_IDENTIFIER = 134;
  int LETTER = 135;
  int DIGIT = 136;
  int IDENT_CHAR = 137;
  int FIRST_CHAR = 138;
  int UNQUOTED_IDENTIFIER = 139;
  int QUOTED_IDENTIFIER = 140;
  int BRACKETED_IDENTIFIER = 141;
  /**
   * At index 145 tokenImage holds a lone double-quote character rather than a descriptive name.
   * Likewise index 149 holds a lone single quote and index 151 holds "}}".
   */
  int T_DOUBLE_QUOTED_STRING = 145;
  int T_SINGLE_QUOTED_STRING = 149;
  int ODBC_ESCAPE_SEQUENCE = 151;
  /**
   * Kinds 155 to 163, such as comma, plus and caret, have image slots but no named constant.
   */
  int PARAMETER = 153;
  int PARAMETER_VALUE = 154;
  /**
   * The filename kinds 168 and 170 alternate with unnamed kinds 169 and 171, which appear only as
   * placeholders.
   */
  int T_UNQUOTED_FILENAME = 168;
  int T_QUOTED_FILENAME = 170;
  int T_ONE_LINE = 172;
  int T_END_OF_DATA = 173;

  /**
   * Lexical states numbered 0 to 8 select which token rules apply, for example inside a C-style
   * comment, a quoted string, an ODBC escape or a filename. They are not indexes into tokenImage.
   */
  int DEFAULT = 0;
  int S_IN_C_COMMENT = 1;
  int S_IN_DOUBLE_QUOTED_STRING = 2;
  int S_IN_SINGLE_QUOTED_STRING = 3;
  int IN_ODBC_ESCAPE_SEQUENCE = 4;
  int S_FILENAME = 5;
  int S_IN_FILENAME = 6;
  int S_IN_QUOTED_FILENAME = 7;
  int S_READ_LINE = 8;

  /**
   * Holds one entry per kind from 0 to 173, so its length is 174. Adding a token kind means
   * appending or inserting its text at the matching index here.
   */
  String[] tokenImage = {
    "<EOF>",
    "<token of kind 1>",
    "\"/*\"",
    "\"/*\"",
    "\"*/\"",
    "<token of kind 5>",
    "<PERCENT_COMMENT_LINE>",
    "<CPP_COMMENT_LINE>",
    "<SQL_COMMENT_LINE>",
    "\";\"",
    "\"all\"",
    "\"&\"",
    "\"append\"",
    "\"as\"",
    "\"asis\"",
    "\"at\"",
    "\"@@\"",
    "\"auto_commit\"",
    "\"auto_refetch\"",
    "\"autostop\"",
    "\"\\\\\"",
    "\"begin\"",
    "\"bell\"",
    "\"by\"",
    "\"bye\"",
    "\"case\"",
    "\"character\"",
    "\"char_oem_translation\"",
    "\"checkpoint\"",
    "\"clear\"",
    "\":\"",
    "\"column\"",
    "\"command_delimiter\"",
    "\"commit_on_exit\"",
    "\"configure\"",
    "\"connect\"",
    "\"connection\"",
    "\"current\"",
    "\"database\"",
    "\"delimited\"",
    "\"Default_isql_encoding\"",
    "\"disconnect\"",
    "\"do\"",
    "\".\"",
    "\"echo\"",
    "\"encoding\"",
    "\"end\"",
    "\"engine\"",
    "\"=\"",
    "\"escape\"",
    "\"exit\"",
    "\"for\"",
    "\"format\"",
    "\">\"",
    "\"from\"",
    "\"headings\"",
    "\"help\"",
    "\"hexadecimal\"",
    "\"identified\"",
    "\"if\"",
    "\"input\"",
    "\"input_format\"",
    "\"into\"",
    "\"isql_command_timing\"",
    "\"isql_escape_character\"",
    "\"isql_field_separator\"",
    "\"isql_log\"",
    "\"isql_messages\"",
    "\"isql_plan\"",
    "\"isql_print_result_set\"",
    "\"isql_quote\"",
    "\"java\"",
    "\"key\"",
    "\"(\"",
    "\"<\"",
    "\"logging\"",
    "\"loop\"",
    "\"name\"",
    "\"nulls\"",
    "\"no\"",
    "\"nostrip\"",
    "\"off\"",
    "\"on\"",
    "\"on_error\"",
    "\"only\"",
    "\"option\"",
    "\"|\"",
    "\"order\"",
    "\"output\"",
    "\"output_format\"",
    "\"output_length\"",
    "\"output_nulls\"",
    "\"parameters\"",
    "\"permanent\"",
    "\"prompt\"",
    "\"quit\"",
    "\"quote\"",
    "\"read\"",
    "\")\"",
    "\"set\"",
    "\"*\"",
    "\"start\"",
    "\"startline\"",
    "\"statistics\"",
    "\"stop\"",
    "\"system\"",
    "\"temporary\"",
    "\"then\"",
    "\"to\"",
    "\"truncate\"",
    "\"truncation_length\"",
    "\"unconditionally\"",
    "\"user\"",
    "\"using\"",
    "\"verbose\"",
    "\"widths\"",
    "\"with\"",
    "\"yes\"",
    "\">#\"",
    "\">>#\"",
    "\">&\"",
    "\">>&\"",
    "<T_END_IF>",
    "<T_END_FOR>",
    "<T_END_LOOP>",
    "<T_END_CASE>",
    "<T_BEGIN_TRANSACTION>",
    "<T_NUMBER>",
    "<T_INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<T_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<IDENT_CHAR>",
    "<FIRST_CHAR>",
    "<UNQUOTED_IDENTIFIER>",
    "<QUOTED_IDENTIFIER>",
    "<BRACKETED_IDENTIFIER>",
    "\"\\\"\"",
    "<token of kind 143>",
    "\"\\\"\\\"\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "<token of kind 147>",
    "\"\\\'\\\'\"",
    "\"\\\'\"",
    "\"{{\"",
    "\"}}\"",
    "<token of kind 152>",
    "<PARAMETER>",
    "<PARAMETER_VALUE>",
    "\",\"",
    "\"+\"",
    "\"-\"",
    "\"/\"",
    "\"{\"",
    "\"}\"",
    "\"!\"",
    "\"~\"",
    "\"^\"",
    "<token of kind 164>",
    "<token of kind 165>",
    "<token of kind 166>",
    "<token of kind 167>",
    "<T_UNQUOTED_FILENAME>",
    "<token of kind 169>",
    "<T_QUOTED_FILENAME>",
    "<token of kind 171>",
    "<T_ONE_LINE>",
    "<T_END_OF_DATA>",
  };

}
