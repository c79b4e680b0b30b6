package sybase.isql;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * Imports an Excel 2.1 worksheet (BIFF2): a BOF record, then cell records (INTEGER, NUMBER,
 * LABEL) up to EOF. Each record is a type and a length (16 bits each, low byte first) and its
 * data; a cell's data starts with its row, its column and 3 attribute bytes. A first row of
 * labels holds the column names.
 */
class ExcelImporter extends TextImporter
{
    ExcelImporter(InputOutputOptions options)
    {
        super(options);
    }

    /**
     * True for a file that starts with a BIFF2 BOF record.
     */
    static boolean canImport(String fileName)
    {
        byte[] bytes = head(fileName, 4);
        return bytes.length == 4 && bytes[0] == 9 && bytes[1] == 0 && bytes[2] == 4 && bytes[3] == 0;
    }

    Vector readRows(ISQLConnection con) throws IOException, ImporterFailedException
    {
        ByteBuffer in = ByteBuffer.wrap(_in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        if (in.remaining() < 4 || in.getShort() != 9)
            throw new ImporterFileFormatException();
        in.position(0);
        Vector rows = new Vector();
        while (in.remaining() >= 4) {
            int type = in.getShort();
            int next = (in.getShort() & 0xFFFF) + in.position();
            if (type == 0x0A) // EOF
                break;
            if (type >= 2 && type <= 4) {
                int row = in.getShort() & 0xFFFF;
                int column = in.getShort() & 0xFFFF;
                in.position(in.position() + 3);
                String value;
                if (type == 2) // INTEGER
                    value = Integer.toString(in.getShort() & 0xFFFF);
                else if (type == 3) // NUMBER
                    value = number(in.getDouble());
                else { // LABEL
                    byte[] text = new byte[in.get() & 0xFF];
                    in.get(text);
                    value = string(text);
                }
                setCell(rows, row, column, value, type == 4);
            }
            in.position(next);
        }
        return takeHeading(rows);
    }
}
