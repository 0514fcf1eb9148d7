/*
 * Static base64 helpers that size a byte buffer, run the shared Base64Encoder into it and return
 * the bytes, turning any IOException into a RuntimeException.
 */
package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base64 {
	/**
	 * The base64 encoder we need.
	 */
	private static final Encoder encoder = new Base64Encoder();

	/**
	 * base64 decode data.
	 */
	public static byte[] decode(String data) {
		// a byte array output stream
		// to collect the output
		// bytes
		int estimatedSize = (data.length() / 4) * 3;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(estimatedSize);
		try {
			encoder.decode(data, bos);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding base64 string: " + e);
		}
		return bos.toByteArray();
	}

	public static byte[] encode(byte[] data) {
		// Four output bytes per started group of three, so 5 input bytes give (7 / 3) * 4 = 8; the
		// estimate only sets the initial capacity.
		int estimatedSize = ((data.length + 2) / 3) * 4;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(estimatedSize);

		try {
			encoder.encode(data, 0, data.length, bos);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding base64 string: " + e);
		}
		return bos.toByteArray();
	}
}
