package codec;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Encoder {
	protected final byte[] alphabet = {(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
            (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
            (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
            (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'};
	protected byte padding = (byte) '=';
	/**
	 * Indexed by char value, so input characters of 128 or above throw
	 * ArrayIndexOutOfBoundsException. Characters outside the alphabet decode as 0.
	 */
	protected final byte[] decodeTable = new byte[128];

	public Base64Encoder() {
		initDecodeTable();
	}

	/**
	 * Writes out the last (3, 2, or 1) bytes of output data we get from decoding.
	 */
	private int writeDecodedGroup(OutputStream out, char c1, char c2, char c3, char c4) throws IOException {
		// A 4 character set that ends with xx== corresponds to 8 bits
		// of output data.

		if (c3 == padding) {
			// Two data characters carry 12 bits, and the top 8 are kept. Example: "QQ==" gives
			// 16<<2 | 16>>4 = 65.
			out.write(decodeTable[c1] << 2 | decodeTable[c2] >> 4);
			return 1;
		}

		// A 4 character set that ends with xxx= corresponds to 16 bits
		// of output data.
		if (c4 == padding) {
			// Example: "QUI=" gives 65, then (20<<4 | 8>>2) & 0xff = 66. OutputStream.write keeps
			// only the low 8 bits.
			out.write(decodeTable[c1] << 2 | decodeTable[c2] >> 4);
			out.write(decodeTable[c2] << 4 | decodeTable[c3] >> 2);
			return 2;
		} else {
			// Without padding the group corresponds to 24 bits of output data.
			out.write(decodeTable[c1] << 2 | decodeTable[c2] >> 4);
			out.write(decodeTable[c2] << 4 | decodeTable[c3] >> 2);
			out.write(decodeTable[c3] << 6 | decodeTable[c4]);
			return 3;
		}
	}

	/**
	 * Convenient method to return true if input character is whitespace
	 */
	private boolean isWhitespace(char ch) {
		return ch == 0xa || ch == 0xd || ch == 0x9 || ch == 0x20;
	}

	/**
	 * Skip whitespace.
	 */
	private int skipWhitespace(String data, int index, int dataSize) {
		int updatedIndex = index;
		while (updatedIndex < dataSize && isWhitespace(data.charAt(updatedIndex))) {
			updatedIndex++;
		}

		return updatedIndex;
	}

	/**
	 * base64 Decode data, handling whitespace and pad bytes.
	 */
	@Override
	public int decode(String data, OutputStream out) throws IOException {
		int end = data.length();
		// Trailing whitespace is dropped first, so the final group is the last four characters
		// before it.
		while (end > 0 && isWhitespace(data.charAt(end - 1))) {
			end--;
		}

		int outLength = 0;

		// The last four characters are decoded separately to handle padding. Whitespace inside
		// them is not skipped. Fewer than four characters give a negative finish and charAt
		// throws.
		int finish = end - 4;

		int position = skipWhitespace(data, 0, finish);
		while (position < finish) {
			byte d1 = decodeTable[data.charAt(position)];
			position = skipWhitespace(data, position + 1, finish);
			byte d2 = decodeTable[data.charAt(position)];
			position = skipWhitespace(data, position + 1, finish);
			byte d3 = decodeTable[data.charAt(position)];
			position = skipWhitespace(data, position + 1, finish);
			byte d4 = decodeTable[data.charAt(position)];
			position = skipWhitespace(data, position + 1, finish);
			// The high bits left over from the shifts are discarded by write.
			out.write(d1 << 2 | d2 >> 4);
			out.write(d2 << 4 | d3 >> 2);
			out.write(d3 << 6 | d4);
			outLength += 3;
		}

		// Look at the last 4 characters to evaluate the padding.
		int numBytesInLastGroup = writeDecodedGroup(out, data.charAt(finish), data.charAt(end - 3), data.charAt(end - 2), data.charAt(end - 1));
		return outLength + numBytesInLastGroup;
	}


	/**
	 * base64 encode data.
	 *
	 * @param data        the data to encode
	 * @param off         offset within the data to start.
	 * @param length      the length of the data block to encode.
	 * @param out         the stream the encoded data is written to.
	 * @return the number of bytes written.
	 */
	@Override
	public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
		int mod = length % 3;
		int result = length - mod;
		// Whole 3-byte groups become 4 characters each. The 1 or 2 leftover bytes are padded
		// below.
		for (int i = off; i < off + result; i += 3) {
			int d1 = data[i] & 0xff;
			int d2 = data[i + 1] & 0xff;
			int d3 = data[i + 2] & 0xff;

			out.write(alphabet[(d1 >>> 2) & 0x3f]);
			out.write(alphabet[(d1 << 4 | d2 >>> 4) & 0x3f]);
			out.write(alphabet[(d2 << 2 | d3 >>> 6) & 0x3f]);
			out.write(alphabet[d3 & 0x3f]);
		}
		switch (mod) {
			case 1: {
				int d1 = data[off + result] & 0xff;
				out.write(alphabet[(d1 >>> 2) & 0x3f]);
				// One leftover byte gives two characters plus "==". Example: 65 gives "QQ==".
				out.write(alphabet[(d1 << 4) & 0x3f]);
				out.write(padding);
				out.write(padding);
				break;
			}
			case 2: {
				int d1 = data[off + result] & 0xff;
				int d2 = data[off + result + 1] & 0xff;
				out.write(alphabet[(d1 >>> 2) & 0x3f]);
				out.write(alphabet[(d1 << 4 | d2 >>> 4) & 0x3f]);
				out.write(alphabet[(d2 << 2) & 0x3f]);
				out.write(padding);
				break;
			}
			default:
				break;
		}

		// Example: length 5 gives (3 / 3) * 4 + 4 = 8 characters.
		return (result / 3) * 4 + ((mod == 0) ? 0 : 4);
	}

	protected void initDecodeTable() {
		for (int i = 0; i < alphabet.length; i++) {
			// Maps each alphabet character back to its 6-bit value. Other entries stay 0.
			decodeTable[alphabet[i]] = (byte) i;
		}
	}
}
