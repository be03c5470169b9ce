/*
 * Turns strings into Base64 text and back with a password-based cipher. The constructor derives
 * one secret key from the passphrase, salt and iteration count, then initializes two ciphers from
 * it, one per direction, so encrypt and decrypt each reuse their own. Outgoing text goes from
 * UTF-8 bytes through the cipher to Base64, and incoming text takes the reverse path. Either
 * method returns null when the cipher or encoding step fails.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;


 public class Encryptor {
     public Cipher encryptCipher;
     public Cipher decryptCipher;
    // 8-byte salt for PBEWithMD5AndDES
    public byte[] salt = new byte[] {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    /**
     * Read only in the constructor, for both the key and the parameter spec, so changing this or
     * the salt afterwards does not reach the ciphers.
     */
    public int iterationCount = 19;

    public Encryptor(String passPhrase) {
        try {
            KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(),
                            salt,
                            iterationCount);
            SecretKey key =
                SecretKeyFactory.getInstance("PBEWithMD5AndDES").
                    generateSecret(keySpec);
            encryptCipher =
                Cipher.getInstance(key.getAlgorithm());
            decryptCipher =
                Cipher.getInstance(key.getAlgorithm());
            AlgorithmParameterSpec paramSpec =
                new PBEParameterSpec(salt, iterationCount);
            // Both ciphers share the key, salt and count, so text can only be read back by an
            // Encryptor built from the same passphrase.
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        }
        catch (InvalidAlgorithmParameterException e) {}
        catch (InvalidKeySpecException e) {}
        catch (NoSuchPaddingException e) {}
        catch (NoSuchAlgorithmException e) {}
        catch (InvalidKeyException e) {}
    }
    public String encrypt(String str) {
        try {
            byte[] utf8 = str.getBytes("UTF8");
            // DES works on 8-byte blocks, so with the usual PKCS5 padding a 5-byte input such as
            // "hello" becomes 8 bytes, which Base64 turns into 12 characters.
            byte[] enc = encryptCipher.doFinal(utf8);
            return Base64.getEncoder().encodeToString(enc);
        }
        catch (BadPaddingException e) {}
        catch (IllegalBlockSizeException e) {}
        catch (UnsupportedEncodingException e) {}
        catch (IOException e) {}
        return null;
    }

    public String decrypt(String str) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
            // an IllegalArgumentException it throws is not caught here.
            byte[] dec =
                Base64.getMimeDecoder().decode(str);
            byte[] utf8 = decryptCipher.doFinal(dec);
            return new String(utf8, "UTF8");
        }
        catch (BadPaddingException e) {}
        catch (IllegalBlockSizeException e) {}
        catch (UnsupportedEncodingException e) {}
        catch (IOException e) {}
        return null;
    }
}
