package sybase.isql;

import java.util.Vector;

/**
 * The open connections of the text front end.
 */
class ConnectionList
{
    private Vector _connections = new Vector();

    void add(ISQLConnection c)
    {
        _connections.addElement(c);
    }

    void remove(ISQLConnection c)
    {
        _connections.removeElement(c);
    }

    /**
     * The connection with this name, ignoring case; null if there is none.
     */
    ISQLConnection findByName(String name)
    {
        for (int i = 0; i < _connections.size(); i++) {
            ISQLConnection c = (ISQLConnection) _connections.elementAt(i);
            if (c.getName() != null && c.getName().equalsIgnoreCase(name))
                return c;
        }
        return null;
    }

    void disconnectAll()
    {
        while (!_connections.isEmpty()) {
            ISQLConnection c = (ISQLConnection) _connections.lastElement();
            _connections.removeElement(c);
            c.disconnect();
        }
    }
}
