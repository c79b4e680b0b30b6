package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DBaseIO
{
    // ------------------------------------------------------------------------

    //
    // Warning: This file supports multiple formats.  It relies extensively
    //  on DBASE2_XXX constants, even if the file format is actually 
    //  dBaseIII.
    //

    static final String FILE_EXTENSION = ".dbf";
    static final String DB3_MEMO_FILE_EXTENSION = ".dbt";
    static final String FOXPRO_MEMO_FILE_EXTENSION = ".fpt";

    static final byte   DBASE2 = 2;
    static final byte   DBASE3 = 3;
    static final byte   DBASE3_WITH_MEMO_FILE = (byte)0x83;
    static final byte   FOXPRO = (byte)0xf5;

    static final int    DBASE2_PROGRAM_ID = 0x02;
    static final int    DBASE3_PROGRAM_ID = 0x03;

    static final int    MAX_COLUMN_NAME_LENGTH = 11;


    private static final int    DBASE2_MAX_COLUMNS = 32;
    private static final int    DBASE2_MAX_ROWS    = 65535;
    private static final int    DBASE2_MAX_COLUMN_WIDTH = 255;

    private static final int    DBASE2_NUMERIC_FIELD_WIDTH = 18;
    private static final int    DBASE2_CHAR_FIELD_WIDTH = 253;

    /**
     * Byte offsets inside a 16-byte dBaseII field descriptor. Bytes 0-10 hold the NUL-padded
     * column name.
     */
    private static final int    DBASE_FD_TYPE = 11;
    private static final int    DBASE_FD_LENGTH = 12;
    private static final int    DBASE_FD_DATA_ADDR1 = 13;
    private static final int    DBASE_FD_DATA_ADDR2 = 14;
    private static final int    DBASE_FD_DECIMAL_COUNT = 15;

    private static final byte   DBASE_END_OF_HEADER = (byte)0x0d;
    private static final byte   DBASE_END_OF_FILE = (byte)0x1a;

    private static final int    DBASE3_MAX_COLUMNS = 2046;

    /**
     * Byte offsets inside a 32-byte dBaseIII field descriptor. The name again occupies bytes 0-10.
     */
    private static final int    DBASE3_FD_TYPE = 11;
    private static final int    DBASE3_FD_LENGTH = 16;
    private static final int    DBASE3_FD_DECIMAL_COUNT = 17;


    // Each block in a dBaseIII memo file (.dbt) is 512 bytes long.
    //
    static final int    DBASE3_MEMO_BLOCK_SIZE = 512;

    // X'1A' is the end-of-memo indicator in the last byte of a dBaseIII
    // memo entry.
    //
    static final byte   DBASE3_END_OF_MEMO = (byte)0x1a;

    // The first memo block in each dBaseIII memo entry contains memo data.
    // (Not a header.)  Therefore, the memo block header size is zero.
    //
    private static final int    DBASE3_MEMO_BLOCK_HEADER_SIZE = 0;


    // FoxPro memo files have a 4-byte block type and a 4-byte length
    // at the start of each block.
    //
    static final int   FOXPRO_MEMO_BLOCK_SIZE = 64;          // Default value
    private static final int   FOXPRO_PICTURE_BLOCK = 0x0000; // Block types
    private static final int   FOXPRO_MEMO_BLOCK = 0x0001;
    private static final int   FOXPRO_OBJECT_BLOCK = 0x0002;
    /**
     * These 8 header bytes count toward the first block's space when sizing FoxPro memo padding.
     */
    private static final int   FOXPRO_MEMO_BLOCK_HEADER_SIZE = 8;


    // Memo files have an initial 512-byte-long header.
    //
    private static final int    MEMO_HEADER_SIZE = 512;


    private static final int    LEFT_ALIGN = 1;
    private static final int    RIGHT_ALIGN = 2;
    private static final int    LSB_FIRST = 1;
    private static final int    MSB_FIRST = 2;


    // Debug tracing switch.
    //
    private static final boolean dbgTrace = false;


    private int         _format;
    private int         _recordSize;
    private fieldDescriptor [] _fields; 
    private boolean     _needsMemoFile;
    
    //
    // Cache the results of Class.forName().
    //
    private static Class sqlDateClass;
    private static Class numberClass;


    // ------------------------------------------------------------------------
    // Constructor


    DBaseIO (int format)
    {
        // Any format other than DBASE2 takes the dBaseIII header path. The FoxPro memo layout is
        // chosen only when the format is FOXPRO.
        _format = format;
        _recordSize = 0;
        _fields = null;
        _needsMemoFile = false;
    }


    static Importer getImporter (InputOutputOptions options)
    {
        return (new DBaseImporter (options));
    }


    // ------------------------------------------------------------------------
    // Methods


    void writeHeader (BufferedOutputStream outStream, ISQLResultSet rs)
                                    throws java.io.IOException
    {
        // Builds _fields and _recordSize (and _needsMemoFile for dBaseIII), which writeRows
        // depends on.
        if (_format == DBASE2) {
          writeDB2Header (outStream, rs); 
        }
        else {
          writeDB3Header (outStream, rs); 
        }
    }


    // Writes the rows of the result set to the data file output stream.
    // The memo file name is passed; the memo file is written there if
    // one is needed.
    //
    // Returns the number of data records that were actually written.
    //
    int writeRows (BufferedOutputStream outStream, ISQLResultSet rs,
                                                   String fileName)
                        throws java.io.IOException
    {
        byte[]   record;
        String   formattedValue;
        Object   o;
        int      rowsWritten = 0;

        // Memo-file-related variables. 
        BufferedOutputStream memoOutStream = null;
        int nextMemoOffset = 0;  // First memo written starts at 0.
        int memoOffset;
        
        DateFormat dateFormatter = new SimpleDateFormat ("yyyyMMdd");

        int colCount = rs.getColumnCount ();
        int rowCount = rs.getRowCount ();

        // dBaseII will truncate column/row counts at its limits.
        //
        if (_format == DBASE2) {
            // These caps mirror writeDB2Header, so the rows match the header's column and row
            // counts.
            if (colCount > DBASE2_MAX_COLUMNS) {
                colCount = DBASE2_MAX_COLUMNS;
            }

            if (rowCount > DBASE2_MAX_ROWS) {
                rowCount = DBASE2_MAX_ROWS;
            }
        }
        else if (colCount > DBASE3_MAX_COLUMNS) {
            // writeDB3Header keeps only this many fields.
            colCount = DBASE3_MAX_COLUMNS;
        }

        // A memo file is needed if the data file contains any character
        // columns too wide to fit in the 255-byte limit.
        //
        if (_needsMemoFile) {
            FileOutputStream memoOutputStream = new FileOutputStream (fileName);
            memoOutStream = new BufferedOutputStream (memoOutputStream);
            // The header occupies MEMO_HEADER_SIZE / block size blocks: 512 / 512 = 1 for dBaseIII
            // and 512 / 64 = 8 for FoxPro. The first memo pointer is therefore block 1 or block 8,
            // not 0.
            nextMemoOffset += writeMemoHeader (memoOutStream, rs);
        }


        // The same buffer is reused for every row. Each handled field type overwrites its full
        // width through copyStringBytes.
        record = new byte [_recordSize];

        for (int rowIdx = 0 ; 
                 rowIdx < rowCount && rs.rowExists (rowIdx) ; rowIdx++) {

            // Progress is reported only every tenth row (0, 10, 20, ...).
            if (rowIdx % 10 == 0) {
                isql.getIO (rs.getConnection ()).showProgress (
                    ISQLResource.getFormattedString 
                        (GeneralResourcesBase.getName (), "Writing row {0}", 
                                    Integer.toString (rowIdx)), -1);
            }

            // Print a 1-byte filler
            outStream.write (0x20);

            int fieldOffset = 0;
            for (int cid = 0 ; cid < colCount ; cid++) {

                o = rs.getValueAt (rowIdx, cid);
                // This takes the block number before the memo is written, so the record points at
                // the memo's first block. nextMemoOffset then advances past the blocks just
                // written.
                memoOffset = nextMemoOffset;

                switch (_fields [cid].type) {

                case 'C':     // character data
                    // Binary columns are exported as blanks, never as their contents.
                    if (o == null || rs.isColumnBinary (cid)) {
                        formattedValue = new String ();
                    }
                    else {
                        formattedValue = o.toString ();
                    }

                    copyStringBytes (record, fieldOffset, formattedValue,
                                _fields [cid].length, (byte)0x20, LEFT_ALIGN);
                    break;


                case 'D':     // date
                    if (o == null) {
                        formattedValue = new String ();
                    }
                    else {
                        // yyyyMMdd is always 8 characters, matching the 8-byte 'D' width. The
                        // value must be a java.util.Date; java.sql.Date qualifies.
                        formattedValue = dateFormatter.format ((Date) o);
                    }

                    copyStringBytes (record, fieldOffset, formattedValue,
                                _fields [cid].length, (byte)0x20, RIGHT_ALIGN);
                    break;


                case 'M':     // memo fields - char fields > 255 bytes
                    if (o == null || rs.isColumnBinary (cid)) {
                        formattedValue = new String ();
                    }
                    else {
                        // The memo offset is the number of blocks into
                        // the memo file where the actual data is located.
                        //
                        formattedValue = String.valueOf (memoOffset);

                        if (_format == DBASE3) {
                            nextMemoOffset += writeDB3Memo (memoOutStream, 
                                                            rs, rowIdx, cid);
                        }
                        else if (_format == FOXPRO) {
                            nextMemoOffset += writeFoxProMemo (memoOutStream, 
                                                               rs, rowIdx, cid);
                        }
                    }

                    copyStringBytes (record, fieldOffset, formattedValue,
                                _fields [cid].length, (byte)0x20, RIGHT_ALIGN);
                    break;


                case 'N':
                    if (o != null) {
                        formattedValue = o.toString ();
                    }
                    else {
                        // A null numeric is written as a zero with the column's scale. For
                        // example, decimalCount 2 gives "0.00" and decimalCount 0 gives "0".
                        int decimalPlaces = _fields [cid].decimalCount;
                        if (decimalPlaces != 0) {
                            formattedValue = "0.";
                            for (int k = 0 ; k < decimalPlaces ; k++)
                                formattedValue += "0";
                        }
                        else {
                            formattedValue = "0";
                        }
                    }

                    copyStringBytes (record, fieldOffset, formattedValue,
                                _fields [cid].length, (byte)0x20, RIGHT_ALIGN);
                    break;


                default:
                    System.err.println ("Unhandled field type: "
                                                    + _fields [cid].type);
                    break;

                } // switch

                fieldOffset += _fields [cid].length;
            } // for

            outStream.write (record);
            rowsWritten++;
        } // for each row

        if (memoOutStream != null) {
            memoOutStream.flush ();
            memoOutStream.close ();
        }

        // This counts only records actually emitted. The loop stops early if rowExists fails
        // before rowCount is reached.
        return rowsWritten;
    }


    private int writeDB3Memo (BufferedOutputStream memoOutStream, 
                              ISQLResultSet rs, 
                              int rowIdx, int fieldIdx) throws IOException
    {
            return writeMemoBlocks (memoOutStream,
                                    rs.getValueAt (rowIdx, fieldIdx).toString (),
                                    DBASE3_MEMO_BLOCK_HEADER_SIZE,
                                    DBASE3_MEMO_BLOCK_SIZE,
                                    true,
                                    DBASE3_END_OF_MEMO);
    }


    private int writeFoxProMemo (BufferedOutputStream memoOutStream, 
                                 ISQLResultSet rs, 
                                 int rowIdx, int fieldIdx) throws IOException
    {
        String memoStringValue = rs.getValueAt (rowIdx, fieldIdx).toString ();
        // The stored length is the byte count from the platform default charset. That is the same
        // encoding writeMemoBlocks uses, so prefix and data agree.
        int memoBlockLength = memoStringValue.getBytes ().length;

        // FoxPro block prefix: a 4-byte block type, then a 4-byte data length, both MSB first.
        writeInteger (memoOutStream, FOXPRO_MEMO_BLOCK, MSB_FIRST);
        writeInteger (memoOutStream, memoBlockLength, MSB_FIRST);

        // The 8-byte type/length prefix has already been written above. writeMemoBlocks only
        // counts it when padding, so it must not write it again.
        return writeMemoBlocks (memoOutStream,
                                memoStringValue,
                                FOXPRO_MEMO_BLOCK_HEADER_SIZE,
                                FOXPRO_MEMO_BLOCK_SIZE,
                                false,
                                (byte)0);
    }


    private int writeMemoHeader (BufferedOutputStream memoOutStream,
                                 ISQLResultSet rs) throws IOException
    {
        int memoBlocks, totalMemoBlocks = 0;
        int columnCount = _fields.length;
        int rowCount = rs.getRowCount ();
        int memoBlockSize = DBASE3_MEMO_BLOCK_SIZE;

        // FoxPro memo blocks have a different size than dBaseIII memo
        // blocks.
        //
        if (_format == FOXPRO) {
            memoBlockSize = FOXPRO_MEMO_BLOCK_SIZE;
        }

        for (int colIdx = 0 ; colIdx < columnCount ; colIdx++) {
            if (_fields [colIdx].type == 'M') {
                memoBlocks = 0;

                for (int rowIdx = 0 ;
                         rowIdx < rowCount && rs.rowExists (rowIdx) ; rowIdx++){

                    // The size estimate adds 1 byte to each non-null value's byte length for the
                    // terminator (FoxPro: 8 for the block prefix), and rounds up to whole blocks.
                    // For example, 700 bytes plus 1 in 512-byte blocks gives 1 + 1 = 2 blocks.
                    if (rs.getValueAt (rowIdx, colIdx) != null) {
                        // Account for the 1 extra byte required to store
                        // the memo termination, or FoxPro's 8-byte prefix.
                        //
                        int memoDataSize = rs.getStringValueAt (rowIdx,
                                                colIdx).getBytes ().length + (_format == FOXPRO ? FOXPRO_MEMO_BLOCK_HEADER_SIZE : 1);

                        // Let T == the total size (in bytes) of each memo
                        //  datum.
                        // Let S == the size of an individual memo block
                        //  (BLOCKSIZE constants vary for dBaseIII and for
                        //  FoxPro formats).
                        //
                        // Then, the number of blocks required to store the
                        // current memo data is:
                        //
                        //  (T / S) + (T % S == 0 ? 0 : 1).
                        //
                        // Alternate phrasing: (T / S) + (T % S ?  1 : 0).
                        //
                        memoBlocks += memoDataSize / memoBlockSize;
                        if (memoDataSize % memoBlockSize != 0) {
                            memoBlocks++;
                        }
                    }
                }

                totalMemoBlocks += memoBlocks;
            }
        }

        // The memo file starts with a 512-byte header of the form:
        //
        //  bytes 0-3: next available block pointer
        //      (LSB first in dBaseIII, MSB first in FoxPro).
        //  bytes 4-5 == 0 (unused).
        //  bytes 6-7: block size in FoxPro, zero in dBaseIII.
        //  remaining bytes zero, except byte 16 (3 in dBaseIII).
        //
        // First, write out the next memo offset.
        //
        if (_format == DBASE3) {
            // The value written is the total counted memo blocks plus the header's blocks (1 for
            // dBaseIII, 8 for FoxPro). dBaseIII stores it LSB first, FoxPro MSB first.
            writeInteger (memoOutStream, totalMemoBlocks + 1, LSB_FIRST);
        }
        else {
            writeInteger (memoOutStream, totalMemoBlocks + MEMO_HEADER_SIZE/memoBlockSize, MSB_FIRST);
        }
        memoOutStream.write (0);
        memoOutStream.write (0);

        if (_format == FOXPRO) {
            // Block size 64 goes out MSB first as 0x00, 0x40.
            memoOutStream.write (getMSB (FOXPRO_MEMO_BLOCK_SIZE));
            memoOutStream.write (getLSB (FOXPRO_MEMO_BLOCK_SIZE));
        }
        else {
            memoOutStream.write (0);
            memoOutStream.write (0);
        }

        byte [] unusedMemoHeader = new byte [8];

        fillByteArray (unusedMemoHeader, (byte)0);
        memoOutStream.write (unusedMemoHeader);

        if (_format == DBASE3) {
            // Byte 16: 3 for dBaseIII.
            memoOutStream.write ((byte)3);
        }
        else {
            memoOutStream.write (0);
        }

        // Wrap up the rest of the unused header
        unusedMemoHeader = new byte [MEMO_HEADER_SIZE - 1
                                      - 8
                                      - 2
                                      - 2
                                      - 4 ];
        fillByteArray (unusedMemoHeader, (byte)0);
        memoOutStream.write (unusedMemoHeader);

        // This returns how many blocks the header uses. writeRows uses that count as the first
        // memo's block number.
        return (MEMO_HEADER_SIZE/memoBlockSize);
    }


    // Returns total number of memo blocks taken up by the current memo data.
    //
    private int writeMemoBlocks (BufferedOutputStream memoOutStream,
                                 String memoStringValue,
                                 int memoBlockHeaderSize,
                                 int memoBlockSize,
                                 boolean writeTerminationByte,
                                 byte   eomTerminator) throws IOException
    {
        int totalMemoBlocks = 0;
        byte [] memoBytes = memoStringValue.getBytes ();
        int totalBytes = memoBytes.length;
        int lastMemoBlockSize, filler;
        byte [] memoTrailer;

        // Account for the 1 extra byte required to store the termination.
        //
        if (writeTerminationByte) {
            totalBytes++;
        }

        // Number of bytes used in the final, partially filled memo block.
        // Header is only used in FoxPro memos, so normally will be zero.
        //
        int usedInLastBlock = (totalBytes + memoBlockHeaderSize) % memoBlockSize;

        // A filler (consisting of \0 bytes) will be required for the leftover
        // unusable portion of the final memo block.
        //
        lastMemoBlockSize = memoBlockSize - usedInLastBlock;

        // If the data completely fill the final memo block, no filler
        // is needed.
        //
        if (lastMemoBlockSize == memoBlockSize) {
            lastMemoBlockSize = 0;
        }

        // Number of completely full blocks + the final partially full
        // block = the total number of memo blocks in this memo datum.
        //
        totalMemoBlocks += ( (totalBytes + memoBlockHeaderSize + 
                                lastMemoBlockSize) / memoBlockSize);

        // The end of the memo datum will be terminated by either a
        // dBaseIII EOM marker (0x1a) or by a FoxPro filler - \0
        // bytes when the end of the datum isn't at the end of a
        // memo block.
        //
        byte dataTerminatorByte = 0;
        if (writeTerminationByte) {
            dataTerminatorByte = eomTerminator;
        }

        filler = lastMemoBlockSize;
        memoTrailer = new byte [filler];
        fillByteArray (memoTrailer, (byte)0);

        memoOutStream.write (memoBytes);

        if (writeTerminationByte) {
          memoOutStream.write (dataTerminatorByte);
        }

        memoOutStream.write (memoTrailer);

        return totalMemoBlocks;
    }


    void writeEOF (BufferedOutputStream outStream)
                                throws java.io.IOException
    {
        // dBaseIII End-of-File character.
        outStream.write (DBASE_END_OF_FILE);
    }

    // Returns true if str had to be truncated to fit into target.
    //
    private static boolean copyStringBytes (byte[] target, int offset,
                                            String str, int targetLength,
                                            byte   fillerChar,
                                            int    align)
    {
        int    srcOffset = 0;
        int    targetOffset = 0;
        int    fillerOffset = 0;
        int    filler;
        String truncatedString = str;
        byte[] srcBytes = truncatedString.getBytes ();

        // Characters are dropped from the end until the encoded bytes fit. A multibyte character
        // is therefore removed whole, never split. An empty string is never truncated.
        while (srcBytes.length > targetLength) {
          truncatedString = truncatedString.substring (0,
                                        truncatedString.length () - 1);
          srcBytes = truncatedString.getBytes ();
        }

        switch (align) {

        case LEFT_ALIGN:
          srcOffset = 0;
          targetOffset = 0;
          fillerOffset = srcBytes.length;
          break;

        case RIGHT_ALIGN:
          srcOffset = 0;
          // Right alignment puts all padding before the data. For example, "AB" in width 5 becomes
          // "   AB". Left alignment gives "AB   ".
          targetOffset = (targetLength - srcBytes.length);
          fillerOffset = 0;
          break;

        } // switch

        System.arraycopy (srcBytes, 
                          srcOffset, 
                          target, 
                          offset + targetOffset, 
                          srcBytes.length);

        filler = targetLength - srcBytes.length;
        for (int j = 0 ; j < filler ; j++) {
          target [offset + fillerOffset + j] = fillerChar;
        }

        // This is true only when at least one character was removed. Callers use it to report
        // truncated column names.
        return (!truncatedString.equals (str));
    }


    // Write the header for a dBaseII file containing the specified data.
    //
    private void writeDB2Header (BufferedOutputStream outStream, 
                                 ISQLResultSet rs)
                                    throws java.io.IOException
    {
        Class columnClass;

        int rowCount = rs.getRowCount ();
        if (rowCount > DBASE2_MAX_ROWS) {
            rowCount = DBASE2_MAX_ROWS;
        }

        int columnCount = rs.getColumnCount ();
        if (columnCount > DBASE2_MAX_COLUMNS) {
            columnCount = DBASE2_MAX_COLUMNS;
        }

        // Get the current date and save it to print into the header
        //
        Calendar calendar = Calendar.getInstance ();
        byte day   = (byte)calendar.get (Calendar.DATE);
        byte month = (byte)(calendar.get (Calendar.MONTH) + 1);
        // The year is stored as an offset from 1900 in one signed byte.
        byte year  = (byte)(calendar.get (Calendar.YEAR) - 1900);

        _recordSize = 0;
        _fields = new fieldDescriptor [columnCount];
        for (int i = 0 ; i < columnCount ; i++) {

            _fields [i] = new fieldDescriptor ();

            _fields [i].name = rs.getColumnName (i);

            int fieldType;
            int fieldLength;
            int fieldDecimalCount = 0;
            int maxFieldLength = 0;

            columnClass = rs.getColumnClass (i);
            // The match is on the exact class. Subclasses of java.sql.Date, and other
            // java.util.Date types such as Timestamp, fall through to the character branch.
            if (columnClass == (sqlDateClass == null
                            ? (sqlDateClass = loadClass ("java.sql.Date"))
                            : (sqlDateClass))) {
                // There is no date type here. Date columns become 10-byte character fields, so
                // writeRows formats them through the 'C' branch with toString().
                fieldType = 'C';
                fieldLength = 10;
            }
            else if ((numberClass == null
                                ? (numberClass = loadClass ("java.lang.Number"))
                                : (numberClass)).isAssignableFrom
                                        (columnClass)) {
                fieldType = 'N';

                maxFieldLength = DBASE2_NUMERIC_FIELD_WIDTH;

                int dataType = rs.getColumnSQLType (i);
                switch (dataType) {

                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                    fieldDecimalCount = rs.getScale (i); 
                    break;

                case java.sql.Types.FLOAT:
                case java.sql.Types.REAL:
                case java.sql.Types.DOUBLE:
                    fieldDecimalCount = 6;
                    break;
                }

                fieldLength = maxFieldLength;

                // The scale is clamped so the decimal count never exceeds the field width.
                if (fieldDecimalCount > fieldLength) {
                    fieldDecimalCount = fieldLength;
                }
            }
            else {  // treat unknown as char field
                fieldType = 'C';

                maxFieldLength = DBASE2_CHAR_FIELD_WIDTH;

                if (rs.isColumnBinary (i)) {
                    // Binary columns get a 1-byte placeholder, and writeRows always fills it with
                    // a space.
                    fieldLength = 1;
                }
                else {
                    fieldLength = maxFieldLength;
                }

            }

            _recordSize += fieldLength;

            _fields [i].type = (byte)fieldType;
            _fields [i].length = fieldLength;
            _fields [i].decimalCount = fieldDecimalCount;
        }

        if (dbgTrace && dbgEnabled ()) {
            StringBuffer dbgStr = new StringBuffer (1024);

            dbgStr.append ("dBaseII header summary:\n");
            for (int i = 0 ; i < columnCount ; i++) {
              dbgStr.append ("  Field " + (i+1) 
                                + ":"
                                + " type=" + (char)_fields[i].type
                                + " length=" + _fields[i].length
                                + " decimalCount=" + _fields[i].decimalCount);
              dbgStr.append ("\n");
            }

            dbgStr.append ("  Record size=" + _recordSize);
            dbgStr.append ("\n");

            com.sybase.util.Dbg.printlnEx (dbgStr.toString ());
        }


        // Main header
        //
        byte header[] = 
        {   
            (byte) DBASE2_PROGRAM_ID,       // program id
            getLSB (rowCount),              // up to 65K rows
            getMSB (rowCount),
            month,                          // today's month (1-12)
            day,                            // today's day (1-31)
            year,                           // year of last file update
            getLSB (_recordSize+1),         // 'record length' 
                                            // (=total column width + 1)
            getMSB (_recordSize+1)
        };

        outStream.write (header);

        // Field descriptors (one per column)
        //
        header = new byte [16];
        
        // After the loop, col holds the number of descriptors written. The padding and terminator
        // choices below depend on it.
        int col = 0;    // needed after loop termination
        for (col = 0 ; col < columnCount ; col++) {

            // fill in the header
            //
            header[DBASE_FD_TYPE] = _fields[col].type;
            header[DBASE_FD_LENGTH] = (byte)_fields[col].length;
            header[DBASE_FD_DATA_ADDR1] = 0;
            header[DBASE_FD_DATA_ADDR2] = 0;
            header[DBASE_FD_DECIMAL_COUNT] = (byte)_fields[col].decimalCount;

            // copy the name, padded with NUL bytes
            //
            if (copyStringBytes (header, 0, _fields [col].name, 
                                 MAX_COLUMN_NAME_LENGTH, (byte)0, LEFT_ALIGN)) {
              isql.getIO (rs.getConnection ())
                .writeln (ISQLResource.getFormattedString (
                                          ErrorMessagesBase.getName (), 
                                          "ColumnNameTruncatedForExport", 
                                          rs.getColumnName (col),
                                          new String (rs.getColumnName(col).getBytes (),
                                                      0, MAX_COLUMN_NAME_LENGTH)),
                          IO.WARNING_MESSAGE);
            }

            outStream.write (header);
        }
        
        // pad out to 32 columns if stuff hasn't been written yet
        //
        if (col < DBASE2_MAX_COLUMNS) {

            // zero out all of the field descriptors for the columns
            //
            for (int i = 0 ;
                    i < 16 ;
                    i++) {

                header[i] = 0;
            }
            // dBaseII always has room for 32 descriptors. Unused slots are written as all-zero
            // entries.
            for (int i = col ;
                    i < DBASE2_MAX_COLUMNS ;
                    i++) {
                
                outStream.write (header);
            }
        }

        // The final byte is 0x0D only when all 32 slots hold real columns. Otherwise it is 0.
        if (col == DBASE2_MAX_COLUMNS) {
            // end with a DBASE_END_OF_HEADER-byte
            //
            outStream.write (DBASE_END_OF_HEADER);
        }
        else {
            // use a no-op
            //
            outStream.write ((byte)0);
        }
    }


    private void writeDB3Header (BufferedOutputStream outStream,
                                 ISQLResultSet rs)
                                    throws java.io.IOException
    {
        Class columnClass;

        int rowCount = rs.getRowCount ();

        int columnCount = rs.getColumnCount ();
        if (columnCount > DBASE3_MAX_COLUMNS) {
            columnCount = DBASE3_MAX_COLUMNS;
        }

        _needsMemoFile = false;
        _recordSize = 0;
        _fields = new fieldDescriptor [columnCount];

        for (int i = 0 ; i < columnCount ; i++) {

            columnClass = rs.getColumnClass (i);

            byte fieldType;
            int fieldLength;
            int fieldDecimalCount = 0;
            int maxFieldLength = 0;

            if (columnClass == (sqlDateClass == null
                            ? (sqlDateClass = loadClass ("java.sql.Date"))
                            : (sqlDateClass))) {
                fieldType = 'D';
                fieldLength = 8;
            }
            else if ((numberClass == null
                                ? (numberClass = loadClass ("java.lang.Number"))
                                : (numberClass)).isAssignableFrom
                                        (columnClass)) {
                fieldType = 'N';

                int dataType = rs.getColumnSQLType (i);
                switch (dataType) {

                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                    fieldDecimalCount = rs.getScale (i); 
                    maxFieldLength = rs.getPrecision (i) + 2;  // sign and point
                    break;

                case java.sql.Types.FLOAT:
                case java.sql.Types.REAL:
                case java.sql.Types.DOUBLE:
                    fieldDecimalCount = 6;
                    maxFieldLength = rs.getColumnWidth (i);
                    break;

                default:
                    maxFieldLength = rs.getColumnWidth (i);
                }

                // Numeric width comes from precision (NUMERIC/DECIMAL) or display width, never
                // above 77. Floating types always get 6 decimals, clamped to the width.
                fieldLength = Math.min (maxFieldLength, 77);
                // if fraction part is wider than field length, set to
                // length
                
                if (fieldDecimalCount > fieldLength) {
                    fieldDecimalCount = fieldLength;
                }
            }
            else {  // treat unknown as char field
                fieldType = 'C';
                maxFieldLength = rs.getColumnWidth (i);

                // If the max column width exceeds the acceptable width for
                // dBaseII character columns, the overflow data must go into
                // a memo file.  In this case, this column will contain 
                // pointers into the memo file.  Those pointers are 10
                // bytes long.
                //
                if (maxFieldLength > DBASE2_MAX_COLUMN_WIDTH) {
                    fieldType = 'M';
                    fieldLength = 10;
                    _needsMemoFile = true;
                } else {
                    fieldLength = maxFieldLength;
                }

            }

            _fields [i] = new fieldDescriptor ();

            _fields [i].type = fieldType;
            _fields [i].length = fieldLength;
            _fields [i].decimalCount = fieldDecimalCount;

            _recordSize += fieldLength;
        }

        if (dbgTrace && dbgEnabled ()) {
            StringBuffer dbgStr = new StringBuffer (1024);

            dbgStr.append ("dBaseIII header summary:\n");
            for (int i = 0 ; i < columnCount ; i++) {
              dbgStr.append ("  [" + i + "]"
                                + " type=" + (char)_fields[i].type
                                + " length=" + _fields[i].length
                                + " decimalCount=" + _fields[i].decimalCount);
              dbgStr.append ("\n");
            }

            com.sybase.util.Dbg.printlnEx (dbgStr.toString ());
        }


        // dBaseIII main header.


        // If this file has a memo (.DBT) file, the first header byte should
        // be 0x83, otherwise the value is 0x03.
        //
        byte dBaseIIIFileType;
        // The type byte depends on the format and the memo flag. dBaseIII is 0x83 with a memo and
        // 0x03 without. Any other format is 0xF5 (FoxPro) with a memo and 0x03 without.
        if (_format == DBASE3) {
            if (_needsMemoFile) {
                dBaseIIIFileType = DBASE3_WITH_MEMO_FILE;
            }
            else {
                dBaseIIIFileType = (byte) _format;
            }
        } else {
            if (_needsMemoFile) {
                dBaseIIIFileType = FOXPRO;
            }
            else {
                dBaseIIIFileType = DBASE3;
            }
        }

        // Get the current date and save it to print into the header
        //
        Calendar calendar = Calendar.getInstance ();
        byte day   = (byte)calendar.get (Calendar.DATE);
        byte month = (byte)(calendar.get (Calendar.MONTH) + 1); // zero-based
        byte year  = (byte)(calendar.get (Calendar.YEAR) - 1900);

        // Compute additional fields required for a dBaseIII main header.

        // Main header length = 32 (main header)
        //                  + 32 * (count of field descriptors)
        //                  + 1 (end-of-header byte)
        //
        int mainHeaderLength = 32 + (32 * columnCount) + 1;

        // Baseline dBaseIII main header
        outStream.write (new byte [] 
                              {   
            // 1
            dBaseIIIFileType,           // Flag indicating dBaseIII format.

            // 2, 3, 4
            year,                       // Year of last file update
                                        // (00-99) (== save_year - 1900).
            month,                      // Today's month (01-12)
            day,                        // Today's day (01-31)

            // 5, 6, 7, 8
            getLSB (getLSW (rowCount)), // up to 4G rows
            getMSB (getLSW (rowCount)),
            getLSB (getMSW (rowCount)),
            getMSB (getMSW (rowCount)),

            // 9, 10
            getLSB (mainHeaderLength),  // Up to 64K bytes.
            getMSB (mainHeaderLength),  //

            // 11, 12
            getLSB (_recordSize+1),     // 'record length' 
            getMSB (_recordSize+1),     // (= total_column_width + 1)

            0,                          // bytes 13-32, unused.
            0,
            0,
            0,
            0,
            0,
            0,
            0,                                
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0                           // unused
        } );


        byte fieldHeader [] = new byte [32];

        // Only the name, type, length and decimal bytes are rewritten per column. All other
        // descriptor bytes keep this initial zero.
        fillByteArray (fieldHeader, (byte)0);  // Let field terminator init to \0.

        for (int col = 0 ; col < columnCount ; col++) {

            // Max column name length is 11 bytes.
            //
            if (copyStringBytes (fieldHeader, 0, rs.getColumnName (col), 
                                 MAX_COLUMN_NAME_LENGTH, (byte)0, LEFT_ALIGN)) {
              isql.getIO (rs.getConnection ())
                .writeln (ISQLResource.getFormattedString (
                                          ErrorMessagesBase.getName (), 
                                          "ColumnNameTruncatedForExport", 
                                          rs.getColumnName (col),
                                          new String (rs.getColumnName(col).getBytes (), 
                                                      0, MAX_COLUMN_NAME_LENGTH)),
                          IO.WARNING_MESSAGE);
            }


            fieldHeader [DBASE3_FD_TYPE] = _fields[col].type;

            fieldHeader [DBASE3_FD_LENGTH] = (byte) _fields[col].length;
            fieldHeader [DBASE3_FD_DECIMAL_COUNT] = 
                                (byte) _fields[col].decimalCount;

            outStream.write (fieldHeader);
        }


        // header end marker - signifies end of file descriptor bytes.
        outStream.write (DBASE_END_OF_HEADER);
    }


    // ------------------------------------------------------------------------
    // Utilities


    private static byte getLSB (int val)
    {
        return (byte)(val & 0xff);
    }


    private static byte getMSB (int val)
    {
        return (byte) ((val >> 8) & 0xff);
    }


    private static int getLSW (int val)
    {
        return (val & 0xffff);
    }


    private static int getMSW (int val)
    {
        // The mask drops sign bits from the arithmetic shift, so negative values still yield the
        // upper 16 bits.
        return ((val >> (8*2)) & 0xffff);
    }


    private static void fillByteArray (byte [] array, byte value)
    {
        for (int i = 0 ; i < array.length ; i++) {
          array [i] = value;
        }
    }


    static String makeDBase3MemoFileName (String dataFileName)
    {
        return makeMemoFileName (dataFileName, DB3_MEMO_FILE_EXTENSION);
    }


    static String makeFoxProMemoFileName (String dataFileName)
    {
        return makeMemoFileName (dataFileName, FOXPRO_MEMO_FILE_EXTENSION);
    }


    private static String makeMemoFileName (String dataFileName,
                                            String memoFileExtension)
    {
        String memoFileName;

        // The extension is matched case-insensitively and replaced. "DATA.DBF" gives "DATA.dbt"; a
        // name without ".dbf" just gets the extension appended, as "data" gives "data.dbt".
        if (dataFileName.toLowerCase().endsWith (FILE_EXTENSION)) {
            memoFileName = dataFileName.substring (0,
                                    dataFileName.length ()
                                  - FILE_EXTENSION.length ()) 
                                + memoFileExtension;
        } else {
            memoFileName = dataFileName + memoFileExtension;
        }

        return memoFileName;
    }
                

    private static void writeInteger (BufferedOutputStream outputStream,
                                      int value,
                                      int byteOrder) throws IOException
    {
        if (byteOrder == LSB_FIRST) {
            outputStream.write (getLSB (getLSW (value)));
            outputStream.write (getMSB (getLSW (value)));
            outputStream.write (getLSB (getMSW (value)));
            outputStream.write (getMSB (getMSW (value)));
        }
        else {
            // MSB_FIRST writes the same four bytes in reverse order. For example, 0x00000102
            // becomes 00 00 01 02, and LSB_FIRST gives 02 01 00 00.
            outputStream.write (getMSB (getMSW (value)));
            outputStream.write (getLSB (getMSW (value)));
            outputStream.write (getMSB (getLSW (value)));
            outputStream.write (getLSB (getLSW (value)));
        }
    }

    
    private static boolean dbgEnabled ()
    {
        boolean enabled;

        // dbgTrace is a compile-time false constant, so this always returns false and the trace
        // blocks never run.
        if (!dbgTrace) {
            enabled = false;
        }
        else {
            enabled = (com.sybase.util.Dbg.enabled ("Exporter") ||
                   com.sybase.util.Dbg.isMessageTypeEnabled ("isql.dbase"));
        }

        return enabled;
    }
    

    private static Class loadClass (String className)
    {
        Class loadedClass = null;

        try {
            // The result is cached by the callers in sqlDateClass and numberClass. A missing class
            // is rethrown as an unchecked NoClassDefFoundError.
            loadedClass = Class.forName (className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }

        return loadedClass;
    }


    // ------------------------------------------------------------------------
} // class DBaseIO
