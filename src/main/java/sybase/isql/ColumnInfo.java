package sybase.isql;

/**
 * A container class describing a single result set column.
 */

class ColumnInfo {
    /**
     * Plain data holder; callers read and write these fields directly.
     */
    public int ordinal;
    public String name;
    public Class columnClass;
    public int width;
    public boolean nullable;
    public int sqlType;

    // ColumnInfo is used only as a container class and requires no methods
}
