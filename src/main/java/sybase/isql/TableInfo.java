package sybase.isql;

/**
 * The columns of a table, sorted by ordinal.
 */
class TableInfo
{
    ColumnInfo[] column;
}
