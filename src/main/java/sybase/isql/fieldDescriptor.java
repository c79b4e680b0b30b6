package sybase.isql;

// Field descriptor. Contains all info for a single
// field on the output file

class fieldDescriptor
{
  /**
   * Describes one output column: datatype, display width, decimal places and name.
   */
  byte type;                // column's datatype
  int length;               // column's display length
  int decimalCount;         // # of digits rigth of the decimal sign.
  String name;              // name of the column.
};
