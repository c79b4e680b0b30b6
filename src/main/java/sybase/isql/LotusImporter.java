package sybase.isql;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * Imports a Lotus 1-2-3 worksheet (WKS): a BOF record, then cell records (INTEGER, NUMBER,
 * LABEL) up to EOF. Each record is an opcode and a length (16 bits each, low byte first) and
 * its data; a cell's data starts with a format byte, its column and its row. A label is its
 * alignment character and its text, ended by a zero byte. A first row of labels holds the
 * column names.
 */
class LotusImporter extends TextImporter
{
    LotusImporter(InputOutputOptions options)
    {
        super(options);
    }

    /**
     * True for a file that starts with the BOF record of a WKS or WK1 worksheet.
     */
    static boolean canImport(String fileName)
    {
        byte[] bytes = head(fileName, 6);
        return bytes.length == 6 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 2 && bytes[3] == 0 && bytes[5] == 4;
    }

    Vector readRows(ISQLConnection con) throws IOException, ImporterFailedException
    {
        ByteBuffer in = ByteBuffer.wrap(_in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        if (in.remaining() < 4 || in.getShort() != 0)
            throw new ImporterFileFormatException();
        in.position(0);
        Vector rows = new Vector();
        while (in.remaining() >= 4) {
            int type = in.getShort();
            int length = in.getShort() & 0xFFFF;
            int next = length + in.position();
            if (type == 1) // EOF
                break;
            if (type >= 0x0D && type <= 0x0F) {
                in.get(); // format
                int column = in.getShort() & 0xFFFF;
                int row = in.getShort() & 0xFFFF;
                String value;
                if (type == 0x0D) // INTEGER
                    value = Integer.toString(in.getShort());
                else if (type == 0x0E) // NUMBER
                    value = number(in.getDouble());
                else { // LABEL: alignment character, text, zero byte
                    byte[] text = new byte[length - 7];
                    in.get();
                    in.get(text);
                    value = string(text);
                }
                setCell(rows, row, column, value, type == 0x0F);
            }
            in.position(next);
        }
        return takeHeading(rows);
    }
}
