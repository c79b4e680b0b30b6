/* Stand-in for the editor library's SQL dialect: tells which characters of a text are keywords,
 * string or quoted-name literals and comments, for colouring. */
package com.sybase.central.editor;

import java.util.HashSet;

public class WsqlParser
{
    public static final int TEXT = 0;
    public static final int KEYWORD = 1;
    public static final int LITERAL = 2;
    public static final int COMMENT = 3;

    private static final String[] KEYWORDS = {
        "ADD", "ALL", "ALTER", "AND", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CALL", "CASE", "CHECK",
        "COMMIT", "CONNECT", "CREATE", "DECLARE", "DEFAULT", "DELETE", "DESC", "DISCONNECT", "DISTINCT",
        "DROP", "ELSE", "END", "EXISTS", "FOR", "FOREIGN", "FROM", "FUNCTION", "GRANT", "GROUP",
        "HAVING", "IF", "IN", "INDEX", "INPUT", "INSERT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE",
        "LOOP", "NOT", "NULL", "ON", "OPTION", "OR", "ORDER", "OUTER", "OUTPUT", "PRIMARY", "PROCEDURE",
        "READ", "REFERENCES", "RETURN", "REVOKE", "ROLLBACK", "SELECT", "SET", "TABLE", "THEN", "TO",
        "TRIGGER", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW", "WHEN", "WHERE", "WHILE", "WITH"
    };

    private HashSet _keywords = new HashSet();

    public WsqlParser()
    {
        for (int i = 0; i < KEYWORDS.length; i++)
            _keywords.add(KEYWORDS[i]);
    }

    /**
     * Marks each character of text[start, end) with its kind. A block comment may go on over
     * several lines: inComment tells whether the text starts inside one.
     *
     * @return true when the text ends inside a block comment
     */
    public boolean scan(char[] text, int start, int end, boolean inComment, int[] kinds)
    {
        int i = start;
        while (i < end)
        {
            int from = i;
            int kind = TEXT;
            char c = text[i];
            if (inComment || (c == '/' && i + 1 < end && text[i + 1] == '*'))
            {
                kind = COMMENT;
                i = inComment ? i : i + 2;
                inComment = true;
                while (i < end && inComment)
                {
                    if (text[i] == '*' && i + 1 < end && text[i + 1] == '/')
                    {
                        i++;
                        inComment = false;
                    }
                    i++;
                }
            }
            else if ((c == '-' || c == '/') && i + 1 < end && text[i + 1] == c)
            {
                kind = COMMENT;
                while (i < end && text[i] != '\n')
                    i++;
            }
            else if (c == '\'' || c == '"')
            {
                kind = LITERAL;
                i++;
                while (i < end && text[i] != c && text[i] != '\n')
                    i++;
                if (i < end && text[i] == c)
                    i++;
            }
            else if (Character.isJavaIdentifierStart(c))
            {
                while (i < end && Character.isJavaIdentifierPart(text[i]))
                    i++;
                if (_keywords.contains(new String(text, from, i - from).toUpperCase()))
                    kind = KEYWORD;
            }
            else
            {
                i++;
            }
            for (int k = from; k < i; k++)
                kinds[k - start] = kind;
        }
        return inComment;
    }
}
