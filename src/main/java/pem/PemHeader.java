package pem;

/**
 * One "name: value" header line of a PEM object, written before its body.
 */
public class PemHeader {
  private final String name;
  private final String value;

  public PemHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return this.value;
  }
}
