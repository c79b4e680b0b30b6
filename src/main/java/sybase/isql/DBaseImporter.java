/*
 * Reads a dBaseII, dBaseIII or FoxPro table file and supplies its column layout and rows for
 * loading into a database table. open() opens the stream and readMetaData() parses the header
 * once, filling the row count, record size and field descriptors that the column methods then
 * report. createTable() makes the target table if it is missing. populateTable() opens any memo
 * file and hands this object to the connection as the source of rows. getRowData() keeps reading
 * records from the same stream the header came from, so the header must be parsed before any rows
 * are read, and close() releases both files.
 */
package sybase.isql;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.Vector;

/*
 * sybase/isql/DBaseImporter
 */

class DBaseImporter implements Importer, TableGenitor
{
	//@ESCModifies _errorAction
	private int _errorAction;

	static final private int ERROR_ACTION_UNDEFINED	= 0;
	static final private int ERROR_ACTION_IGNORE	= 1;
	static final private int ERROR_ACTION_IGNORE_ALL= 2;
	static final private int ERROR_ACTION_ABORT		= 3;

	// Diagnostic output is compiled out
	static final private boolean DEBUG = false;

	private FileInputStream _fis = null;
	private RandomAccessFile _memoFile = null;
	private int _rowCount;
	private int _recordSize;
	private int _columnCount;
	private fieldDescriptor[] _fields = null;
	/**
	 * Starts at -1 so the first moveNext() lands on row 0.
	 */
	private int _currentRow = -1;
	/**
	 * Starts at the default and is replaced by the block size read from the FoxPro memo header in
	 * populateTable; readMemoValue uses it for every format except dBaseIII.
	 */
	private int _foxProMemoBlockSize = DBaseIO.FOXPRO_MEMO_BLOCK_SIZE;
	private InputOutputOptions _options = null;

	DBaseImporter( InputOutputOptions options )
	{
		_options = options;
	}


    // Static Class members for reflection
    private static Class stringClass;
    /**
     * Static caches shared by all instances, filled lazily by getColumnClass through loadClass.
     */
    private static Class dateClass;
    private static Class longClass;
    private static Class fixedNumericClass;

	static boolean canImport( String fileName )
	{
		int length;
		boolean result = false;

		length = fileName.length();
		// Needs more than four characters, so a bare ".dbf" is rejected; the suffix is compared
		// case-insensitively, so "DATA.DBF" qualifies.
		if( (length > 4) && fileName.substring( length-4, length ).equalsIgnoreCase( ".dbf" ) )
			result = true;
		else
			result = false;

		return result;
	}

	public boolean open() throws FileNotFoundException
	{
		// Repeated calls reuse the open stream; a new one is opened only after close() has cleared
		// it.
		if( _fis == null )
		{
			_fis = new FileInputStream( _options.getFileName() );
		}
		return true;
	}

	// Importer
	public void readMetaData( ISQLConnection connection )
	//@ESCModifies _columnCount
	throws IOException
	{
		// The header is parsed only after open() and only while no columns are known, so later
		// calls do not re-read the stream.
		if( (_columnCount == 0)&&(_fis != null) )
		{
			readFileHeader( connection );
		}
	}






	//--------------------------------------------------------------------
	// TableGenitor Methods

	// Create a table based on the DBase table description
	public boolean createTable( ISQLConnection connection )
	throws SQLException
	{
		String owner = _options.getOwner();
		String tableName = _options.getTableName();

		// The result is true both when the table already exists and after it is created.
		boolean result = connection.tableExists( owner, tableName );
		if( !result )
		{
			// This object is passed as the table description, supplying the column methods below.
			connection.createTable( owner, tableName, this );
			result = true;
		}

		return result;
	}
	//
	//--------------------------------------------------------------------





	//--------------------------------------------------------------------
	// Parse the file header

	private boolean readFileHeader( ISQLConnection connection ) throws IOException
	{
		String[] columnNames = null;

		boolean result;

		// The first byte is the format marker; each header reader continues from byte 1.
		byte type = (byte)_fis.read();
		switch( type )
		{
			case DBaseIO.DBASE2:
				// dBaseII
				if( dbgEnabled() )
					Dbg.printlnEx(_options.getFileName() + " is a dBaseII file");

				_options.setFormat(InputOutputOptions.FORMAT_DBASE2); // dBaseII
				readDB2Header();

				result = true;
				break;
			case DBaseIO.DBASE3:
			case DBaseIO.DBASE3_WITH_MEMO_FILE:
				// dBaseIII
				if( dbgEnabled() )
					Dbg.printlnEx(_options.getFileName() + " is a dBaseIII file");

				_options.setFormat(InputOutputOptions.FORMAT_DBASE3); // dBaseIII; we may find a memofile
				readDB3OrFoxProHeader();

				result = true;
				break;
			case DBaseIO.FOXPRO:
				// FoxPro
				if( dbgEnabled() )
					Dbg.printlnEx(_options.getFileName() + " is a FoxPro file");

				_options.setFormat(InputOutputOptions.FORMAT_FOXPRO);	// FoxPro; this can include a memofile
				readDB3OrFoxProHeader();

				result = true;
				break;
			default:
				// For an unknown marker the column count stays at zero, so the name-restoring loop
				// below does nothing and false is returned.
				isql.getIO(connection).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file.", _options.getFileName() ),IO.ERROR_MESSAGE);
				result = false;
				break;
		}

		// if any of the column names have 11 characters, we got the
		// header from a database.  The actual column name
		// is either the same 11 characters, or with some more
		// characters appended (dBase can't handle more than 11)
		for( int column = 0; column < _columnCount; column++ )
		{
			// A name that fills the whole width may have been cut when written. The first column
			// name of the target table that starts with it replaces it, and if none matches, the
			// stored name stays.
			if( _fields[column].name.length() == DBaseIO.MAX_COLUMN_NAME_LENGTH )
			{
				if( columnNames == null )
				{
					// This will only ever happen once, so no biggie...
					columnNames = connection.getColumnNames( _options.getOwner(),
															 _options.getTableName() );
				}

				for( int i = 0; i < columnNames.length; i++ )
				{
					if( columnNames[i].startsWith( _fields[column].name ) )
					{
						if( dbgEnabled() )
							Dbg.printlnEx("Restoring truncated column name \"" + _fields[column].name + '\"' + "-->" + '\"' + columnNames[i]  + '\"');

						_fields[column].name = columnNames[i];
						break;
					}
				}
			}
		}

		if( dbgEnabled() )
		{
			StringBuffer summary = new StringBuffer(256);
			summary.append("dBase/Foxpro file header information:"+'\n'+
						"  Table owner = " + _options.getOwner() +'\n'+
						  "  Table name = " + _options.getTableName() + '\n'+
						  "  Row count = " + _rowCount + '\n'+
						  "  Record size = " + _recordSize + '\n'+
						  "  Column count = " + _columnCount + '\n');
			for( int column = 0; column < _columnCount; column++ )
			{
				summary.append("      Column " + column + ": " +
							'\"' + _fields[column].name + '\"' +
							", type=" + (char)_fields[column].type +
							", length=" + _fields[column].length +
							", decimalCount=" + _fields[column].decimalCount + '\n');
			}
			Dbg.printlnEx( summary.toString() );
		}

		return result;
	}

	/**
	 * Little-endian: the bytes 0x34 then 0x12 give 0x1234, which is 4660.
	 */
	int read16() throws IOException
	{
		int byte1 = _fis.read();
		int byte2 = _fis.read();

		return convertBytesToInt((byte)byte2,(byte)byte1);
	}

	int read32() throws IOException
	{
		byte[] fourBytes = new byte[4];
		int result;

		_fis.read(fourBytes);
		// Little-endian; the four bytes are passed most significant first.
		result = convertBytesToInt(fourBytes[3],fourBytes[2],fourBytes[1],fourBytes[0]);

		return result;
	}

	static int convertBytesToInt(byte b1, byte b2, byte b3, byte b4)
	{
		// The first two bytes form the high 16 bits; if b1 is 0x80 or more, the shift yields a
		// negative int.
		int result = convertBytesToInt(b1,b2) << 16;
		result += convertBytesToInt(b3,b4);

		return result;
	}

	static int convertBytesToInt( byte msb, byte lsb )
	{
		// Java bytes are signed, so adding 256 restores the unsigned value. For msb 0x01 and lsb
		// 0xFF (-1): 1*256 - 1 = 255, plus 256 gives 511, which is 0x01FF.
		int result = msb;

		if( msb < 0 )
			result += 256;

		result = result * 256 + lsb;

		if( lsb < 0 )
			result += 256;

		return result;
	}


	static int convertByteToInt( byte value )
	{
		int result = value;

		if( value < 0 )
			result += 256;

		return result;
	}

	private String unpackColumnName( byte[] record, int offset )
	{
		int length = 0;
		for( int i = 0; i < DBaseIO.MAX_COLUMN_NAME_LENGTH; i++ )
		{
			// The length becomes the index of the first NUL byte.
			if( record[i+offset] == 0 )
			{
				length = i;
				break;
			}
		}

		// A name with no NUL within the width, or with a NUL in its first byte, takes the full
		// width.
		if( length == 0 )
		{
			length = DBaseIO.MAX_COLUMN_NAME_LENGTH;
		}

		return (new String( record, offset, length ));
	}

	private void readDB2Header() throws IOException
	{
		int activeColumn;
		// After the marker the dBaseII header holds a 16-bit row count, three skipped bytes and a
		// 16-bit record size, then 32 fixed 16-byte descriptor slots, which make up the 512-byte
		// block.
		_rowCount = read16();
		_fis.skip(3);
		_recordSize = read16();
		byte[] header = new byte[512];
		_fis.read(header);
		_fis.skip(1); // header terminator

		// There may be empty columns in the middle of the list, so compute
		// the _columnCount field the stupid way.
		_columnCount = 0;

		for( int column = 0; column < 32; column++ )
		{
			// A slot is in use when its type byte at offset 11 is nonzero. The first pass counts
			// these slots so the array can be sized, and the second fills them in the same order.
			if( header[16 * column + 11] != 0 )
			{
				_columnCount++;
			}
		}

		// Now you can make the descriptor array
		_fields = new fieldDescriptor[_columnCount];

		activeColumn = 0;
		for( int column = 0; column < 32; column++ )
		{
			if( header[16 * column + 11] != 0 )
			{
				_fields[activeColumn] = new fieldDescriptor();
				_fields[activeColumn].name = unpackColumnName( header, 16 * column );
				_fields[activeColumn].type = header[16 * column + 11];
				// The length is read unsigned, allowing up to 255; the decimal count keeps the
				// signed byte.
				_fields[activeColumn].length = convertByteToInt( header[16 * column + 12] );
				_fields[activeColumn].decimalCount = header[16 * column + 15];
				activeColumn++;
			}
		}
	}

	private void readDB3OrFoxProHeader() throws IOException
	{
		int headerSize;
		int headerSlack;

		// Skipping bytes 1–3 puts the row count at 4, the header size at 8 and the record size at
		// 10. The 20 reserved bytes then bring the stream to byte 32, where the first descriptor
		// starts.
		_fis.skip(3);
		_rowCount = read32();
		headerSize = read16();
		_recordSize = read16();
		_fis.skip(20); // skip over the "reserved" bytes

		// The header size covers the 32-byte preamble, 32 bytes per field and one terminator, and
		// integer division drops the terminator and any slack. A size of 129 gives 3 columns with
		// slack 0; a size of 130 gives 3 columns with slack 1.
		_columnCount = (headerSize - 32) / 32;
		_fields = new fieldDescriptor[_columnCount];
		headerSlack = headerSize - 32 - (_columnCount * 32) - 1;
		if( dbgEnabled() )
			Dbg.printlnEx("There are " + headerSlack + " byte(s) of header slack");

		byte[] oneFieldHeader = new byte[32];
		for( int column = 0; column < _columnCount; column++ )
		{
			_fis.read(oneFieldHeader);
			_fields[column] = new fieldDescriptor();
			_fields[column].name = unpackColumnName(oneFieldHeader,0 );
			_fields[column].type = oneFieldHeader[11];
			// Each descriptor holds the name in bytes 0–10, the type at 11, the unsigned length at
			// 16 and the decimal count at 17.
			_fields[column].length = convertByteToInt(oneFieldHeader[16]);
			_fields[column].decimalCount = oneFieldHeader[17];
		}

		_fis.read(); // header terminator
		if( headerSlack != 0 )
		{
			// Skipping the slack leaves the stream at the first record for getRowData.
			_fis.skip(headerSlack);
		}
	}




	//--------------------------------------------------------------------
	// TableGenitor Methods


	// Populate a pre-existing table with rows based on the data
	// in the DBase file.
	public boolean populateTable( ISQLConnection connection ) throws IOException
	{
		if( dbgEnabled() )
			Dbg.printlnEx("Populating table for connection 0x" +
				Integer.toHexString( connection.hashCode() ));

		boolean result = true;

		// Check the field types to see if any are memo fields
		boolean memo = false;
		// The memo file is opened only if at least one column has type 'M'.
		for( int i = 0; i < _columnCount; i++ )
		{
			if( _fields[i].type == 'M' )
			{
				memo = true;
				break;
			}
		}

		// If there are memo columns, open the memo file if there is one

		if( memo )
		{
			// Get the name of the memo file and open it
			String memoFileName;

			if( _options.getFormat() == InputOutputOptions.FORMAT_FOXPRO ) // FoxPro
			{
				memoFileName = DBaseIO.makeFoxProMemoFileName( _options.getFileName() );
			}
			else
			{
				memoFileName = DBaseIO.makeDBase3MemoFileName( _options.getFileName() );
			}

			// Allow a FileNotFoundException here; it results in a
			// prompt for whether they want the partial result.

			try
			{
				_memoFile = new RandomAccessFile( memoFileName, "r" );
				if( _options.getFormat() == InputOutputOptions.FORMAT_FOXPRO ) // FoxPro
				{
					_memoFile.seek( 6 ); // offset of the block size in the memo header
					// readShort takes bytes 6–7 big-endian, unlike the little-endian read16 used
					// for the table header.
					_foxProMemoBlockSize = _memoFile.readShort();
				}
			}
			catch( FileNotFoundException e )
			{
				ISQLResource R = ISQLResource.getISQLResource(ErrorMessagesBase.getName());
				String[] responses = new String[] { R.getISQLString( "Yes" ),
													R.getISQLString( "No" ) };
				int answer = isql.getIO(connection).promptForOption( IO.ERROR_MESSAGE,
											 null,
                                             ISQLResource.getFormattedString( ErrorMessagesBase.getName(),
                                             	"The memo file \"{0}\" is missing. If you import from \"{1}\" some data may be lost.\nDo you want to import it anyway?",
                                             	memoFileName,
                                             	_options.getFileName() ),
                                             responses, 0 );
				// The answer is an index into responses, and 1 is "No", which returns false
				// without loading anything. Otherwise _memoFile is null, so getRowData yields ""
				// for every memo column.
				if( answer == 1 )
				{
					// Don't do it
					return false;
				}
				// else go ahead, and ignore the memo columns
				_memoFile = null;
			}
		}

		// The rows come from getRowData on this object; the memo file must stay open until this
		// returns.
		result = connection.addTableData( _options.getOwner(), _options.getTableName(), this, false );

		// Close up the memo file if we opened it
		if( _memoFile != null )
		{
			// The file is cleared after closing so that close() does not close it again.
			_memoFile.close();
			_memoFile = null;
		}

		if( dbgEnabled() )
			Dbg.printlnEx("Returns " + result);

		return result;
	}


	public boolean close() throws IOException
	{
		if( dbgEnabled() )
			Dbg.printlnEx("close " + this );

		if( _fis != null )
		{
			_fis.close();
			_fis = null;
		}

		if( _memoFile != null )
		{
			_memoFile.close();
			_memoFile = null;
		}

		return true;
	}

	//--------------------------------------------------------------------
	// TableDescriptor
	//

	public int getColumnCount()
	{
		return _columnCount;
	}

	public boolean knowsColumnNames()
	{
		return (_options.getColumnMatchingTechnique() == InputOutputOptions.BY_NAME ); // match by names
	}

	public String getColumnName( int columnIndex )
	{
		return _fields[columnIndex].name;
	}

	public Class getColumnClass( int columnIndex )
	{
        if( stringClass == null )
        {
                stringClass = loadClass( "java.lang.String" );
        }
        Class type = stringClass;

        // A type code not listed keeps the String default.
        switch( _fields[columnIndex].type )
        {
			case 'C':
			case 'M':
			case 'L':
                if( stringClass == null )
                {
                        stringClass = loadClass( "java.lang.String" );
                }
                type = stringClass;
                break;
        case 'N':
                // A Long for a value of zero scale, and a fixed numeric otherwise

				if( _fields[columnIndex].decimalCount == 0 )
				{
					if( longClass == null )
					{
						longClass = loadClass( "java.lang.Long" );
					}
					type = longClass;
				}
				else
				{
					// NUMERIC is represented in isql as a
					// sybase.isql.FixedNumeric
					if( fixedNumericClass == null )
					{
						fixedNumericClass = loadClass( "sybase.isql.FixedNumeric" );
					}
					type = fixedNumericClass;
				}
				break;
			case 'D':
				if( dateClass == null )
				{
					dateClass = loadClass( "java.util.Date" );
				}
				type = dateClass;
				break;
		}

		return type;
	}

	public int getColumnWidth( int columnIndex )
	{
		int result;
		if( _fields[columnIndex].type == 'M' )
		{
			// Memo widths are unbounded and reported as Integer.MAX_VALUE.
			result = Integer.MAX_VALUE;
		}
		else
		{
			result = _fields[columnIndex].length;
			if( _fields[columnIndex].type == 'N' ) // it's a number
			{
				// Numeric widths are clamped, so a length of 100 is reported as 77.
				if( result > 77 )
					result = 77;
			}
		}

		return result;
	}

	public int getColumnScale( int columnIndex )
	{
		return _fields[columnIndex].decimalCount;
	}
	//--------------------------------------------------------------------


	//--------------------------------------------------------------------
	// Cursor Motion
	public boolean moveNext()
	{
		_currentRow++;
		// Only the counter advances; no data is read here. With _rowCount 2, successive calls
		// return true, true, false.
		return (_currentRow < _rowCount);
	}
	//--------------------------------------------------------------------



	//--------------------------------------------------------------------
	// RowSource
	public boolean keepGoing( ISQLConnection connection )
	{
		return InputStatement.keepGoing( connection );
	}

	public Vector getRowData() throws IOException
	{
		Vector results = null;
		for( ;; )
		{
			// Records have the fixed size _recordSize and are read back to back.
			byte[] thisRecord = new byte[_recordSize];
			int bytesRead = _fis.read( thisRecord );
			// Returns null when the end of the file comes before a live record.
			if( bytesRead == -1 )
			{
				if( dbgEnabled() )
					Dbg.printlnEx("Hit EOF looking for records");
				break;
			}

			// The first byte is a flag: 0x20 marks a live record, and any other value is treated
			// as deleted, so the loop reads on to the next record.
			if( thisRecord[0] == 0x20 )
			{
				if( dbgEnabled() )
					Dbg.printlnEx("Read one record");

				// Field data starts after the flag byte, with fields packed in descriptor order.
				int offset = 1;
				results = new Vector(_columnCount);
				String aValue;
				for( int column = 0; column < _columnCount; column++ )
				{
					aValue = new String( thisRecord, offset, _fields[column].length );
					offset += _fields[column].length;
					// Trimming removes the fixed-width padding.
					aValue = aValue.trim();
					switch( _fields[column].type )
					{
						case 'C':
						case 'L':
						case 'N':
							results.addElement( aValue );
							break;
						case 'D':
							results.addElement( parseDate( aValue ) );
							break;
						case 'M':
							if( _memoFile != null )
							{
								try
								{
									// A memo column holds its block number as text; a blank or
									// non-numeric value yields "".
									results.addElement( readMemoValue( Integer.parseInt( aValue ) ) );
								}
								catch( NumberFormatException e )
								{
									// The memo field should be the empty string
									results.addElement( "" );
								}
							}
							else
							{
								results.addElement( "" );
							}
							break;
					}
				}

				break; // break out of for( ;; )
			}
			else
			{
				if( dbgEnabled() )
					Dbg.printlnEx("Ignoring deleted record");

			}
		}
		return results;
	}

	private Object parseDate( String value )
	{
		Object oValue = null;

		// Only 8-character values are reformatted: "12345678" becomes "1234-56-78". Anything else,
		// including a blank field, yields null.
		switch( value.length() )
		{
			case 8:
				StringBuffer buffer = new StringBuffer( value );
				buffer.insert(4,'-');
				buffer.insert(7,'-');
				oValue = buffer.toString();
				break;
		}
		return oValue;
	}

	private String readMemoValue( int blockNumber )
	{
		String value = null;
		try
		{
			int blockSize = ( _options.getFormat() == InputOutputOptions.FORMAT_DBASE3 ) ? // dBaseIII
									DBaseIO.DBASE3_MEMO_BLOCK_SIZE
									:
									_foxProMemoBlockSize;

			// Block number times block size gives the byte offset, so block 3 with size 64 seeks
			// to 192.
			_memoFile.seek( blockNumber * blockSize );

			if( _options.getFormat() != InputOutputOptions.FORMAT_FOXPRO ) // not FoxPro
			{
				byte[] buffer = new byte[blockSize];
				boolean moreToRead = true;
				StringBuffer result = new StringBuffer();
				// The memo is terminated by ctrl-Z, but is not necessarily null-terminated
				while( moreToRead )
				{
					// Blocks are read until the END_OF_MEMO byte or the end of the file, keeping
					// only the bytes before the marker.
					int bytesRead = _memoFile.read( buffer );
					if( bytesRead <= 0 )
						break;
					int dataLength;
					for( dataLength = 0; dataLength < bytesRead; dataLength++ )
					{
						if( buffer[dataLength] == DBaseIO.DBASE3_END_OF_MEMO )
						{
							moreToRead = false;
							break;
						}
					}
					if( moreToRead )
					{
						// With no marker in this block, the whole block is appended.
						dataLength = bytesRead;
					}
					result.append( new String( buffer, 0, dataLength ) );
				}
				value = result.toString();
			}
			else
			{
				byte[] blockHeader = new byte[8];
				_memoFile.read( blockHeader );
				// A FoxPro block starts with an 8-byte header whose bytes 4–7 hold the length
				// big-endian, so 00 00 00 0A means 10.
				int length = convertBytesToInt( blockHeader[4],blockHeader[5],blockHeader[6],blockHeader[7] );
				long remaining = Math.max( 0L, _memoFile.length() - _memoFile.getFilePointer() );
				// The length is clamped between 0 and the bytes left in the file, which also
				// covers a negative result from a high top byte.
				if( length < 0 )
					length = 0;
				else if( length > remaining )
					length = (int)remaining;
				byte[] data = new byte[length];
				_memoFile.read( data );
				// Data whose first byte is NUL is treated as empty.
				if( (length == 0) || (length > 0 && data[0] != 0) )
					value = new String(data);
				else
			 		value = "";
			}
		}
		catch (NumberFormatException e)
		{
			value = new String();
		}
		catch (IOException e)
		{
			// A read error yields "" instead of failing the row.
			value = "";
		}

		return value;
	}

	private static boolean dbgEnabled()
	{
		// DEBUG is false, so the && short-circuits, Dbg is never consulted and every diagnostic
		// block is skipped.
		return DEBUG && ( Dbg.enabled( Dbg.IMPORTER ) || Dbg.isMessageTypeEnabled( "isql.dbase" ) );
	}

	// For reflection

    private static Class loadClass( String className )
    {
            try
            {
                    return Class.forName( className );
            }
            catch( java.lang.ClassNotFoundException e )
            {
                    // Rethrown as an Error so callers need not handle a checked exception.
                    throw new java.lang.NoClassDefFoundError( e.getMessage() );
            }
    }
}
