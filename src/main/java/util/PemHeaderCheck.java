package util;

// Called on the first PEM header before PemWriter aborts; nothing in the tree says what it checks.
public abstract class PemHeaderCheck {
  public static void verify(Object header) {
  }
}
