package sybase.isql;

import java.util.Vector;

/**
 * The command history of one window: every executed batch, oldest first, and a position for
 * walking back and forth through it. The position is one past the current item (1 is the first
 * item); 0 means there is no current item.
 */
class History
{
    private Vector _items = new Vector();
    private int _position = 0;

    /**
     * Record an executed batch. It becomes the newest and the current item.
     */
    void add(String sql)
    {
        _items.addElement(new HistoryItem(sql));
        _position = _items.size();
    }

    int size()
    {
        return _items.size();
    }

    HistoryItem historyItemAt(int index)
    {
        return (HistoryItem) _items.elementAt(index);
    }

    /**
     * Remove an item; the current item stays current when it is not the one removed.
     */
    void removeItemAt(int index)
    {
        _items.removeElementAt(index);
        if (index < _position - 1 || _position > _items.size())
        {
            _position--;
        }
    }

    void clear()
    {
        _items.removeAllElements();
        _position = 0;
    }

    int getPosition()
    {
        return _position;
    }

    /**
     * Step back to the item before the current one and return its SQL; null at the oldest item.
     */
    String previous()
    {
        if (_position <= 1)
        {
            return null;
        }
        _position--;
        return historyItemAt(_position - 1).getRawSQL();
    }

    /**
     * Step forward to the item after the current one and return its SQL; null at the newest item.
     */
    String next()
    {
        if (_position >= _items.size())
        {
            return null;
        }
        _position++;
        return historyItemAt(_position - 1).getRawSQL();
    }
}
