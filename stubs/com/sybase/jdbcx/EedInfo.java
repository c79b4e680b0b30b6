/* Stand-in for the jConnect interface of the extra error data a server message carries. */
package com.sybase.jdbcx;

import java.sql.ResultSet;

public interface EedInfo
{
    /** The message state; for server messages 128 info, 129 status, 130 warning, 131 action */
    int getState();

    /** Non-zero if the message has parameters */
    int getStatus();

    /** The message parameters, or null */
    ResultSet getEedParams();
}
