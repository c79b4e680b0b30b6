package sybase.isql;

import javax.swing.JComboBox;

/**
 * A combo box of labels, each paired with a value of the caller's (its user data).
 */
class UserDataComboBox extends JComboBox
{
    private Object[] _userData;

    /**
     * @param labels the texts shown
     * @param userData the value of each label, by index
     */
    UserDataComboBox(String[] labels, Object[] userData)
    {
        super(labels);
        _userData = userData;
    }

    Object getUserData(int index)
    {
        return _userData[index];
    }

    /**
     * Select the label whose value equals the given one; the selection stays when none does.
     */
    void setSelectedByUserData(Object userData)
    {
        for (int i = 0; i < _userData.length; i++)
        {
            if (_userData[i].equals(userData))
            {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
