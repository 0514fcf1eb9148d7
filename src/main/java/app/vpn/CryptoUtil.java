/*
 * Wraps AES in CBC mode with PKCS5 padding, with Base64 text on the encrypted side. Every method
 * first forces the key string to 16 characters, padding with '0' or truncating, then turns it into
 * key bytes with ISO-8859-1. The one-argument decrypt and encrypt use the key stored through
 * AppPrefs, which init sets. decryptPremium passes its own fixed key and IV to decryptWithIv. Any
 * failure is printed and returned as null.
 */
package app.vpn;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.cache.AppPrefs;

/**
 * Cryptographic utility for VPN operations.
 * Provides AES encryption/decryption with configurable keys.
 */
public abstract class CryptoUtil {
    private static int blockSize = 16;
    private static String defaultIv = "T3ZDTmdsS0hsbXNWYkJObg==";
    private static String transformation = "AES/CBC/PKCS5PADDING";

    public static String decrypt(String data) {
        // Uses the key that init stored with AppPrefs.setTunUnit, read again on every call.
        return decrypt(AppPrefs.getTunUnit(), data);
    }

    public static String decrypt(String key, String data) {
        try {
            // Example: a 10-character key gets six '0' characters appended to reach 16, while a
            // 20-character key keeps only its first 16. A null key throws here, is caught, and the
            // method returns null.
            if (key.length() < blockSize) {
                int pad = blockSize - key.length();
                for (int i = 0; i < pad; i++) {
                    key = key + "0";
                }
            } else if (key.length() > blockSize) {
                key = key.substring(0, blockSize);
            }
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(defaultIv, Base64.DEFAULT));
            // ISO-8859-1 maps each character to one byte, so 16 characters give a 16-byte AES-128
            // key. Characters outside that charset become '?' and silently change the key.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // The decrypted bytes are turned into text with the platform default charset, which on
            // Android is UTF-8.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptPremium(String data) {
        return decryptWithIv("ba3in5byz08q2ycj", "NGEnYGL8Oul1gUn9xkQxhP==", data);
    }

    public static String decryptWithIv(String key, String ivStr, String data) {
        try {
            if (key.length() < blockSize) {
                int pad = blockSize - key.length();
                for (int i = 0; i < pad; i++) {
                    key = key + "0";
                }
            } else if (key.length() > blockSize) {
                key = key.substring(0, blockSize);
            }
            // Unlike decrypt, the IV comes from the caller's Base64 string. It must decode to 16
            // bytes, or cipher.init throws and null is returned.
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(ivStr, Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String key, String ivStr, String data) {
        try {
            if (key.length() < blockSize) {
                int pad = blockSize - key.length();
                for (int i = 0; i < pad; i++) {
                    key = key + "0";
                }
            } else if (key.length() > blockSize) {
                key = key.substring(0, blockSize);
            }
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(defaultIv, Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The plaintext bytes use the default charset, and Base64.DEFAULT output wraps long
            // lines and ends with a newline.
            return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String data) {
        return encrypt(AppPrefs.getTunUnit(), defaultIv, data);
    }

    public static void init(Context context) {
        try {
            // Any exception while storing the key is swallowed, leaving whatever key was stored
            // before.
            AppPrefs.setTunUnit("5ZvcZtjaq4YPNojK");
        } catch (Exception e) {
        }
    }
}
