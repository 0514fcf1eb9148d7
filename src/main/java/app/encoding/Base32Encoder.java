package app.encoding;

import java.io.ByteArrayOutputStream;

/**
 * Encodes each 5-byte group as 8 characters taken from the supplied alphabet, which must hold at
 * least 32 characters.
 */
public class Base32Encoder {

    private String alphabet = null;
    private boolean padding = false;
    private boolean lowerCase = false;

    public Base32Encoder(String alphabet, boolean padding, boolean lowerCase)
    {
        this.alphabet = alphabet;
        this.padding = padding;
        this.lowerCase = lowerCase;
    }

    // Number of '=' characters for a block holding the given count of input bytes
    private static int getPadLength(int significantBytes)
    {
        switch(significantBytes)
        {
        case 5:
            return 0;

        case 4:
            return 1;

        case 3:
            return 3;

        case 2:
            return 4;

        case 1:
            return 6;
        }
        // Not reached from encode, since every block there holds 1 to 5 bytes.
        return -1;
    }

    public String encode(byte data[])
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Rounds up: 12 bytes give 3 blocks, and the last block holds 2 bytes.
        int blockCount = (data.length + 4) / 5;
        for(int i = 0; i < blockCount; i++)
        {
            short buffer[] = new short[5];
            int encoded[] = new int[8];
            int significantBytes = 5;
            for(int j = 0; j < 5; j++)
            {
                int index = i * 5 + j;
                if(index < data.length)
                    buffer[j] = (short)(0xff & data[index]);
                else
                {
                    buffer[j] = 0;
                    // Counts the real bytes in this block; the zero fill still feeds the bit split
                    // below.
                    significantBytes--;
                }
            }

            int padLength = getPadLength(significantBytes);
            // Splits the block's 40 bits into eight 5-bit alphabet indexes, most significant
            // first.
            encoded[0] = (byte)(0x1f & buffer[0] >> 3);
            encoded[1] = (byte)((7 & buffer[0]) << 2 | 3 & buffer[1] >> 6);
            encoded[2] = (byte)(0x1f & buffer[1] >> 1);
            encoded[3] = (byte)((1 & buffer[1]) << 4 | 0xf & buffer[2] >> 4);
            encoded[4] = (byte)((0xf & buffer[2]) << 1 | 1 & buffer[3] >> 7);
            encoded[5] = (byte)(0x1f & buffer[3] >> 2);
            encoded[6] = (byte)(7 & buffer[4] >> 5 | (3 & buffer[3]) << 3);
            encoded[7] = (byte)(0x1f & buffer[4]);
            // A 2-byte block writes 8 - 4 = 4 characters; with padding on, four '=' follow.
            for(int k = 0; k < 8 - padLength; k++)
            {
                char val = alphabet.charAt(encoded[k]);
                if(lowerCase)
                    val = Character.toLowerCase(val);
                out.write(val);
            }

            if(padding)
            {
                for(int k = 8 - padLength; k < 8; k++)
                    out.write(61);

            }
        }

        return new String(out.toByteArray());
    }
}
