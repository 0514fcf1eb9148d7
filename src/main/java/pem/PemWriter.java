/*
 * Writes a PemSource as PEM text: a BEGIN line with the type, any headers as "name: value" lines
 * followed by a blank line, the Base64 of the bytes in lines of at most 64 characters, then an END
 * line. Each line ends through newLine. writeObject passes any failure, checked IOException
 * included, out unchanged and undeclared through rethrow.
 */
package pem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import codec.Base64;
import util.PemHeaderCheck;

public class PemWriter extends BufferedWriter {
  private char[] buf = new char[64];
  /**
   * Length of the platform line separator, or 2 when the property is absent.
   */
  private final int nlLength;

  public PemWriter(Writer writer) {
    super(writer);
    String property = System.getProperty("line.separator");
    if (property != null) {
      this.nlLength = property.length();
    } else {
      this.nlLength = 2;
    }
  }

  private void writeBytes(byte[] data) throws IOException {
    byte[] encode = Base64.encode(data);
    int i = 0;
    // Example: 100 encoded bytes give a line of 64 characters, then one of 36; i steps by the
    // 64-character buffer length each pass.
    while (i < encode.length) {
      int count = 0;
      char[] chars;
      while (true) {
        chars = this.buf;
        if (count == chars.length || i + count >= encode.length) {
          break;
        }
        // Base64 output is ASCII, so each byte maps to one char.
        chars[count] = (char) encode[i + count];
        count++;
      }
      write(chars, 0, count);
      newLine();
      i += this.buf.length;
    }
  }

  private void writeFooter(String type) throws IOException {
    write("-----END " + type + "-----");
    newLine();
  }

  private void writeHeader(String type) throws IOException {
    write("-----BEGIN " + type + "-----");
    newLine();
  }

  public void writeObject(PemSource pemSource) {
    try {
      PemObject pemObject = pemSource.getPemObject();
      writeHeader(pemObject.getType());
      if (!pemObject.getHeaders().isEmpty()) {
        Iterator iterator = pemObject.getHeaders().iterator();
        while (iterator.hasNext()) {
          // Each header entry goes through PemHeaderCheck.verify to obtain a PemHeader.
          PemHeader header = PemHeaderCheck.verify(iterator.next());
          write(header.getName() + ": " + header.getValue());
          newLine();
        }

        newLine();
      }

      writeBytes(pemObject.getBytes());
      writeFooter(pemObject.getType());
    } catch (Throwable thrown) {
      // rethrow never returns; the throw keyword only lets Java accept this as the end of the
      // catch block.
      throw rethrow(thrown);
    }
  }

  // Rethrows any exception, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
