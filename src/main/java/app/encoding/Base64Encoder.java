package app.encoding;

import java.io.ByteArrayOutputStream;

public abstract class Base64Encoder {

    /**
     * Each chunk of columns characters gets the padding prefix, and every chunk but the last ends
     * with a newline; padLast appends " )" after the final chunk. Empty input returns an empty
     * string. columns must be above zero, or the loop never advances.
     */
    public static String wrapLines(byte data[], int columns, String padding, boolean padLast)
    {
        String message = encode(data);
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < message.length();)
        {
            buffer.append(padding);
            if(i + columns >= message.length())
            {
                buffer.append(message.substring(i));
                if(padLast)
                    buffer.append(" )");
                break;
            } else
            {
                buffer.append(message.substring(i, i + columns));
                buffer.append("\n");
            }
            i += columns;
        }

        return buffer.toString();
    }

    public static String encode(byte data[])
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int blockCount = (data.length + 2) / 3;
        for(int i = 0; i < blockCount; i++)
        {
            short buffer[] = new short[3];
            short encoded[] = new short[4];
            for(int j = 0; j < 3; j++)
            {
                int index = i * 3 + j;
                if(index < data.length)
                    buffer[j] = (short)(0xff & data[index]);
                else
                    buffer[j] = -1;
            }

            encoded[0] = (short)(buffer[0] >> 2);
            if(buffer[1] == -1)
                encoded[1] = (short)((buffer[0] & 3) << 4);
            else
                encoded[1] = (short)(((buffer[0] & 3) << 4) + (buffer[1] >> 4));
            if(buffer[1] == -1)
            {
                // Index 64 selects the '=' at the end of the alphabet string.
                encoded[3] = 64;
                encoded[2] = 64;
            } else
            if(buffer[2] == -1)
            {
                encoded[2] = (short)((buffer[1] & 0xf) << 2);
                encoded[3] = 64;
            } else
            {
                encoded[2] = (short)(((buffer[1] & 0xf) << 2) + (buffer[2] >> 6));
                encoded[3] = (short)(buffer[2] & 0x3f);
            }
            for(int k = 0; k < 4; k++)
                out.write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(encoded[k]));

        }

        return new String(out.toByteArray());
    }

}
