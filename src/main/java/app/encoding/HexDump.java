package app.encoding;

public abstract class HexDump {


    private static final char HEX_DIGITS[] = "0123456789ABCDEF".toCharArray();

    public static String dump(String label, byte data[])
    {
        return dumpRange(label, data, 0, data.length);
    }

    /**
     * Reads data[offset] through data[offset + size - 1]; the header shows size in bytes and the
     * label if given.
     */
    public static String dumpRange(String label, byte data[], int offset, int size)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(size).append("b");
        if(label != null)
            sb.append(" (").append(label).append(")");
        sb.append(':');
        // header width rounded up to the next tab stop, counted in tabs
        int groupIndent = (sb.toString().length() + 8 & -8) / 8;
        sb.append('\t');
        // Each byte takes three characters in an 80-column line; with 2 tabs, (80 - 16) / 3 = 21
        // bytes per row.
        int colsPerRow = (80 - groupIndent * 8) / 3;
        for(int i = 0; i < size; i++)
        {
            if(i != 0 && i % colsPerRow == 0)
            {
                sb.append('\n');
                for(int indent = 0; indent < groupIndent; indent++)
                    sb.append('\t');

            }
            byte thisByte = data[i + offset];
            sb.append(HEX_DIGITS[(thisByte & 0xff) >> 4]);
            sb.append(HEX_DIGITS[thisByte & 0xf]);
            sb.append(' ');
        }

        sb.append('\n');
        return sb.toString();
    }

}
