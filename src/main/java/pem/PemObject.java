/*
 * Holds one PEM block, a type label, optional headers and raw bytes, and serves as its own
 * PemSource. Headers are exposed through an unmodifiable view, while the byte array is kept and
 * returned as given.
 */
package pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PemObject implements PemSource {
  private static final List EMPTY_HEADERS = Collections.unmodifiableList(new ArrayList());
  private byte[] bytes;
  private List headers;
  private String type;

  public PemObject(String type, byte[] bytes) {
    // Without headers, the shared empty list is used.
    this(type, EMPTY_HEADERS, bytes);
  }

  @Override
  public PemObject getPemObject() {
    return this;
  }

  public byte[] getBytes() {
    return this.bytes;
  }

  public List getHeaders() {
    return this.headers;
  }

  public String getType() {
    return this.type;
  }

  public PemObject(String type, List headers, byte[] bytes) {
    this.type = type;
    this.headers = Collections.unmodifiableList(headers);
    this.bytes = bytes;
  }
}
