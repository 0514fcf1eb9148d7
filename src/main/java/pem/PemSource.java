package pem;

public interface PemSource {
  PemObject getPemObject();
}
