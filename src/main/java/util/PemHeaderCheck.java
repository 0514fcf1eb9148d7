package util;

import pem.PemHeader;

// Called on each PEM header before PemWriter writes it: every element of a PemObject's header list
// must be a PemHeader.
public abstract class PemHeaderCheck {
  public static PemHeader verify(Object header) {
    if (!(header instanceof PemHeader)) {
      throw new IllegalArgumentException("not a PEM header: " + header);
    }
    return (PemHeader) header;
  }
}
