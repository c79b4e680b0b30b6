/*
 * Holds the settings for one import or export: file format, file name, text delimiters and
 * quoting, column selection and widths, target table, hex handling and encoding. The connection
 * constructor seeds escape, separator and quote from stored preferences. The format code then
 * decides which importer getImporter builds, passing this object along. getTableGenitor and
 * getImporterPreviewer build a fresh importer on each call and return it only if it also
 * implements the wanted interface. Static helpers translate between format names and codes using
 * _formatTable.
 */
package sybase.isql;

import java.util.Vector;

class InputOutputOptions {
  /**
   * A preference replaces the field default only when it is non-null and non-empty; otherwise the
   * defaults of backslash, comma and single quote stay.
   */
  InputOutputOptions( ISQLConnection con ) {
    String s;
    // Only the first character of the stored escape preference is used, so a value of "ab" sets
    // 'a'.
    s = Preferences.getStringOption(con, "ISQL_escape_character");
    if( s != null && s.length() != 0 )
      _escapeCharacter = s.charAt(0);
    s = Preferences.getStringOption(con, "ISQL_field_separator");
    if( s != null && s.length() != 0 )
      _delimiter = s;
    s = Preferences.getStringOption(con, "ISQL_quote");
    if( s != null && s.length() != 0 )
      _quote = s;
    
  }
  
  /**
   * Used only by clone, so the copy starts from field defaults before being overwritten.
   */
  private InputOutputOptions() {
  }
  
  /**
   * Copies field by field. _append, _verbose and _sqlReader are not copied and keep their defaults
   * (false, false, null) in the result.
   */
  public Object clone() {
    InputOutputOptions inputOutputOptions = 
      new InputOutputOptions();
    inputOutputOptions._format = this._format;
    inputOutputOptions._fileName = this._fileName;
    inputOutputOptions._escapeCharacter = this._escapeCharacter;
    inputOutputOptions._delimiter = this._delimiter;
    inputOutputOptions._quote = this._quote;
    inputOutputOptions._quoteAll = this._quoteAll;
    inputOutputOptions._columnMatchingTechnique = this._columnMatchingTechnique;
    inputOutputOptions._noStrip = this._noStrip;
    // Vector.clone is shallow: the copy gets its own list, but the column objects inside are
    // shared with the original.
    inputOutputOptions._columnList = (Vector)this._columnList.clone();
    inputOutputOptions._owner = this._owner;
    inputOutputOptions._tableName = this._tableName;
    inputOutputOptions._promptForData = this._promptForData;
    inputOutputOptions._columnWidths = (Vector)this._columnWidths.clone();
    inputOutputOptions._hexadecimal = this._hexadecimal;
    inputOutputOptions._encoding = this._encoding;
    return inputOutputOptions;
  }

  /**
   * Builds a new importer on every call. HTML, SQL, XML, INTERACTIVE, UNKNOWN and any unlisted
   * code fall to the default case and return null.
   */
  Importer getImporter() {
    Importer importer;
    switch( getFormat() ) {
    case FORMAT_ASCII: 
    case FORMAT_FIXED:
    case FORMAT_GENERIC_TEXT:
      importer = new TextImporter(this);
      break;
    case FORMAT_EXCEL:
      importer = new ExcelImporter(this);
      break;
    case FORMAT_DBASE:
    case FORMAT_DBASE2:
    case FORMAT_DBASE3:
    case FORMAT_FOXPRO:
      importer = new DBaseImporter(this);
      break;
    case FORMAT_LOTUS:
      importer = new LotusImporter(this);
      break;
    default:
      importer = null;
      break;
    }
    return importer;
  }

  TableGenitor getTableGenitor() {
    TableGenitor tableGenitor;
    Importer importer = getImporter();
    // instanceof is already false for null, so both tests together just yield null whenever the
    // importer cannot act as a TableGenitor.
    if( importer == null || !(importer instanceof TableGenitor) )
      tableGenitor = null;
    else
      tableGenitor = (TableGenitor)importer;
    return tableGenitor;
  }

  ImporterPreviewer getImporterPreviewer() {
    ImporterPreviewer importerPreviewer;
    Importer importer = getImporter();
    if( importer == null || !(importer instanceof ImporterPreviewer) )
      importerPreviewer = null;
    else
      importerPreviewer = (ImporterPreviewer)importer;
    return importerPreviewer;
  }

  static final int FORMAT_UNKNOWN = 0;
  static final int FORMAT_ASCII = 1;
  static final int FORMAT_FIXED = 2;
  static final int FORMAT_HTML = 3;
  static final int FORMAT_SQL = 4;
  static final int FORMAT_EXCEL = 5;
  static final int FORMAT_DBASE = 6;
  static final int FORMAT_DBASE2 = 7;
  static final int FORMAT_DBASE3 = 8;
  static final int FORMAT_FOXPRO = 9;
  static final int FORMAT_LOTUS = 10;
  static final int FORMAT_GENERIC_TEXT = 11;
  static final int FORMAT_INTERACTIVE = 12;
  static final int FORMAT_XML = 13;


  void setHexadecimal( int value ) {
    _hexadecimal = value;
  }

  int getHexadecimal() {
    return _hexadecimal;
  }

  void setFormat( int value ) {
    _format = value;
  }

  int getFormat() {
    return _format;
  }

  /**
   * Strips one pair of matching outer quotes, single or double: "'data.txt'" becomes data.txt, but
   * "'data.txt\"" is kept as given. The value must be non-empty, because charAt(0) is read first.
   */
  void setFileName( String value ) {
    char ch = value.charAt(0);
    if( ch == value.charAt(value.length() - 1) && 
        (ch == '\'' || ch == '"') )
      value = value.substring(1, value.length() - 1);
    _fileName = value;
  }

  String getFileName() {
    return _fileName;
  }

  void setEscapeCharacter( char value ) {
    _escapeCharacter = value;
  }

  char getEscapeCharacter() {
    return _escapeCharacter;
  }

  /**
   * Only the first character is tested for a double quote; when it matches, the first and last
   * characters are both dropped, so "\"'\"" becomes "'".
   */
  void setQuote( String value ) {
    if( value.length() > 1 && 
        value.charAt(0) == '"' )
      value = value.substring(1, value.length() - 1);
    _quote = value;
  }

  String getQuote() {
    return _quote;
  }

  void setQuoteAll( boolean value ) {
    _quoteAll = value;
  }

  boolean getQuoteAll() {
    return _quoteAll;
  }

  void setDelimiter( String delimiter ) {
    _delimiter = delimiter;
  }

  String getDelimiter() {
    return _delimiter;
  }

  void clearColumnWidths() {
    _columnWidths.removeAllElements();
  }

  void addColumnWidth( int width ) {
    // Widths are wrapped in columnWidth objects because Vector holds only objects; getColumnWidth
    // unwraps them in insertion order.
    _columnWidths.addElement( new columnWidth(width) );
  }

  int getColumnWidthCount() {
    return _columnWidths.size();
  }

  /**
   * The index must be below getColumnWidthCount(), or Vector.elementAt throws.
   */
  int getColumnWidth( int n ) {
    return ((columnWidth)_columnWidths.elementAt(n)).value;
  }

  static final int BY_ORDER = 1;
  static final int BY_NAME = 2;

  void setColumnMatchingTechnique( int value ) {
    _columnMatchingTechnique = value;
  }

  int getColumnMatchingTechnique() {
    return _columnMatchingTechnique;
  }

  void setNoStrip( boolean n ) {
    _noStrip = n;
  }

  boolean getNoStrip() {
    return _noStrip;
  }

  /**
   * Copies the caller's elements into the existing list, so later changes to v are not seen here.
   * getColumnList, by contrast, returns that internal list live.
   */
  void setColumnList( Vector v ) {
    _columnList.removeAllElements();
    int col, colMax;
    for( col = 0, colMax = v.size(); col < colMax; ++col ) {
        _columnList.addElement( v.elementAt(col) );
    }
  }

  Vector getColumnList() {
    return _columnList;
  }

  void setOwnerAndTableName( String owner, String tableName ) {
    _owner = owner;
    _tableName = tableName;
  }

  String getOwner() {
    return _owner;
  }

  String getTableName() {
    return _tableName;
  }

  String getQuotedOwnerAndTableName() {
    return ISQLConnectionImpl.quoteOwnerAndTableName( _owner, 
      _tableName );
  }

  void setPrompt( boolean b ) {
      _promptForData = b;
  }

  boolean getPrompt() {
      return _promptForData;
  }

  void setAppend( boolean b ) {
      _append = b;
  }

  boolean getAppend() {
    return _append;
  }

  void setVerbose( boolean b ) {
      _verbose = b;
  }

  boolean getVerbose() {
      return _verbose;
  }

  /**
   * Matching ignores case and stops at the first table entry that fits, so "dbaseiii" yields
   * FORMAT_DBASE3 (8). Null, empty or unmatched names give FORMAT_UNKNOWN.
   */
  static int getFormatCode( String name ) {
    int code = FORMAT_UNKNOWN;
    if( name != null && name.length() != 0 ) {
      int n, max = _formatTable.length;
      for( n = 0; n < max; ++n ) {
        if( name.equalsIgnoreCase(_formatTable[n].name) ) {
          code = _formatTable[n].code;
          break;
        }
      }
    }
    return code;
  }

  /**
   * Several names share a code, and the first in table order wins: FORMAT_DBASE2 yields "DBASE2",
   * not "DBASEII". A code with no entry, such as FORMAT_INTERACTIVE (12), yields "Format 12".
   */
  static String getFormatName( int code ) {
    String name = null;
    int n, max = _formatTable.length;
    for( n = 0; n < max; ++n ) {
      if( _formatTable[n].code == code ) {
        name = _formatTable[n].name;
        break;
      }
    }
    if( name == null )
      name = new StringBuffer("Format ").append(code).toString();
    return name;
  }

  static class IOFormatInfo {
    final String name;
    final int code;
    IOFormatInfo( String name, int code ) {
      this.name = name;
      this.code = code;
    }
  }

  /**
   * The order of entries matters only to getFormatName; a name can appear once per code, and
   * aliases should come after the preferred name.
   */
  private static IOFormatInfo[] _formatTable = {
    new IOFormatInfo( "UNKNOWN", FORMAT_UNKNOWN ),
    new IOFormatInfo( "ASCII", FORMAT_ASCII ),
    new IOFormatInfo( "DBASE", FORMAT_DBASE ),
    new IOFormatInfo( "DBASE2", FORMAT_DBASE2 ),
    new IOFormatInfo( "DBASE3", FORMAT_DBASE3 ),
    new IOFormatInfo( "DBASEII", FORMAT_DBASE2 ),
    new IOFormatInfo( "DBASEIII", FORMAT_DBASE3 ),
    new IOFormatInfo( "EXCEL", FORMAT_EXCEL ),
    new IOFormatInfo( "FIXED", FORMAT_FIXED ),
    new IOFormatInfo( "FOXPRO", FORMAT_FOXPRO ),
    new IOFormatInfo( "HTML", FORMAT_HTML ),
    new IOFormatInfo( "XML", FORMAT_XML ),
    new IOFormatInfo( "LOTUS", FORMAT_LOTUS ),
    new IOFormatInfo( "SQL", FORMAT_SQL )
  };

  TextImporter.Reader getSQLReader() {
    return _sqlReader;
  }

  void setSQLReader( TextImporter.Reader sqlReader ) {
    this._sqlReader = sqlReader;
  }

  void setEncoding( String encoding ) {
    _encoding = encoding;
  }

  String getEncoding() {
    return _encoding;
  }
  
  String getSystemEncoding() {
    // Reads the JVM's default file encoding, which is independent of _encoding; the call returns
    // null if the property is unset.
    return System.getProperty( "file.encoding" );
  }

  static class columnWidth {
    columnWidth( int value ) {
      this.value = value;
    }
    int value;
  }

  private int _format;
  private String _fileName;
  private char _escapeCharacter = '\\';
  private String _delimiter = ",";
  private String _quote = "'";
  private boolean _quoteAll;
  private int _columnMatchingTechnique = BY_ORDER;
  private Vector _columnList = new Vector();
  private boolean _noStrip;
  private String _owner = null;
  private String _tableName = null;
  private boolean _promptForData;
  private boolean _append;
  private boolean _verbose;
  private Vector _columnWidths = new Vector();
  /**
   * Binary data defaults to hexadecimal output; the value is one of the three HEXADECIMAL_
   * constants below.
   */
  private int _hexadecimal = HEXADECIMAL_ON;
  static final int HEXADECIMAL_ON = 1;
  static final int HEXADECIMAL_OFF = 2;
  static final int HEXADECIMAL_ASIS = 3;
  private TextImporter.Reader _sqlReader = null;
  /**
   * Null means no explicit encoding has been chosen.
   */
  private String _encoding = null;

}
