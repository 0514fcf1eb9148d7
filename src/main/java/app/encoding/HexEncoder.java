package app.encoding;

import java.io.ByteArrayOutputStream;

public abstract class HexEncoder {

    /**
     * Emits two uppercase hex digits per byte, high nibble first; an empty array gives an empty
     * string.
     */
    public static String encodeHex(byte data[])
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for(int i = 0; i < data.length; i++)
        {
            byte high = (byte)((0xff & data[i]) >> 4);
            byte low = (byte)(0xf & data[i]);
            out.write("0123456789ABCDEF".charAt(high));
            out.write("0123456789ABCDEF".charAt(low));
        }

        return new String(out.toByteArray());
    }

}
