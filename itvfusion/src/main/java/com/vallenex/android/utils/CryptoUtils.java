/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode, using a key made by hashing
 * a password with MD5, and stores such strings in SharedPreferences. Encrypted bytes are laid out
 * as a length prefix written by writeInt, then the IV, then the ciphertext; decrypt reads the same
 * layout back, so the two must stay in step. The string forms add Base64 on top, and the
 * preference helpers fall back to the plain value when encryption or decryption fails.
 */
package com.vallenex.android.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A class to make encrypting and decrypting some strings easy.
 */
public final class CryptoUtils {

    private static final String TAG = "CryptoUtils";

    private static final String CHARSET = "UTF-8";
    private static final String HASH_ALGORITHM = "MD5";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BUFFER_SIZE = 4096;
    private static final int BASE64_FLAGS = Base64.DEFAULT | Base64.NO_WRAP;

    /**
     * Encrypts content using a standard algorithm
     * and a key generated from the given password.
     */
    public static byte[] encrypt(String password, byte[] content) throws GeneralSecurityException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The cipher is initialised without an IV, so the provider generates a random one; it is
        // written into the output because decrypt needs it.
        final Cipher cipher = makeCipher(toKey(password));
        final byte[] IV = cipher.getIV();
        try {
            // The IV length prefix lets decrypt size its buffer; for AES it is 16.
            writeInt(out, IV.length);
            out.write(cipher.getIV());
            out.write(cipher.doFinal(content));
            out.flush();
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        return out.toByteArray();
    }

    /**
     * Decrypts content using a standard algorithm
     * and a key generated from the given password.
     */
    public static byte[] decrypt(String password, byte[] content) throws GeneralSecurityException {
        final ByteArrayInputStream in = new ByteArrayInputStream(content);
        byte[] IV, toDecode;
        try {
            // Reads the length prefix, fills the IV, and treats all remaining bytes as ciphertext.
            // A wrong password or damaged data can make doFinal throw.
            IV = new byte[readInt(in)];
            in.read(IV);
            toDecode = toByteArray(in);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        final Cipher cipher = makeDeCipher(toKey(password), IV);
        return cipher.doFinal(toDecode);
    }

    /**
     * Encrypts a string using a standard algorithm
     * then Base64-encodes the encrypted string.
     */
    public static String encrypt(String password, String toEncode) throws GeneralSecurityException {
        // Null or empty input is returned unchanged rather than encrypted.
        if (TextUtils.isEmpty(toEncode)) {
            return toEncode;
        }
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(encrypt(password, strToBytes(toEncode)), BASE64_FLAGS);
    }

    /**
     * Base64-decodes a string prior to decryption.
     */
    public static String decrypt(String password, String toDecode) throws GeneralSecurityException {
        byte[] encryptedBytes = null;
        try {
            // Malformed Base64 raises IllegalArgumentException, which is rethrown as
            // GeneralSecurityException so that callers handle one exception type.
            encryptedBytes = Base64.decode(toDecode, BASE64_FLAGS);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException(e);
        }
        final byte[] decryptedBytes = decrypt(password, encryptedBytes);
        try {
            return new String(decryptedBytes, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static SharedPreferences.Editor putString(String password, SharedPreferences.Editor editor,
            String key, String value) {
        String resultValue = value;
        try {
            // If encryption fails, the value is stored unencrypted; getString copes with this by
            // returning undecryptable values as stored.
            resultValue = CryptoUtils.encrypt(password, value);
        } catch (GeneralSecurityException e) {
            ItvLog.d(TAG, "Unable to encrypt user accounts!", e);
        }
        editor.putString(key, resultValue);
        return editor;
    }

    public static String getString(String password, SharedPreferences sharedPreferences,
            String key, String defaultValue) {
        String result = null;
        final String encryptedValue = sharedPreferences.getString(key, null);
        if (encryptedValue != null) {
            try {
                result = CryptoUtils.decrypt(password, encryptedValue);
            } catch (GeneralSecurityException e) {
                // Values that cannot be decrypted, such as those stored as plain text by
                // putString's fallback, are returned unchanged.
                result = encryptedValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * MD5 yields 16 bytes, so the key is always 128 bits whatever the password length.
     */
    private static SecretKey toKey(String password) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
        final byte[] passwordBytes = digest.digest(strToBytes(password));
        final SecretKeySpec key = new SecretKeySpec(passwordBytes, TRANSFORMATION);
        return key;
    }

    private static Cipher makeCipher(SecretKey key) throws GeneralSecurityException {
        final Cipher pbeCipher = Cipher.getInstance(TRANSFORMATION);
        pbeCipher.init(Cipher.ENCRYPT_MODE, key);
        return pbeCipher;
    }

    private static Cipher makeDeCipher(SecretKey key, byte[] IV) throws GeneralSecurityException {
        final Cipher pbeCipher = Cipher.getInstance(TRANSFORMATION);
        pbeCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
        return pbeCipher;
    }

    private static byte[] strToBytes(String string) {
        try {
            return string.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("FATAL: " + CHARSET + " charset is not available.");
        }
    }

    /**
     * ObjectOutputStream writes a stream header before the int, and readInt's ObjectInputStream
     * consumes that header, so this prefix can only be read back through readInt.
     */
    private static void writeInt(OutputStream out, int i) throws IOException {
        final ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeInt(i);
        oos.flush();
    }

    private static int readInt(InputStream in) throws IOException {
        final ObjectInputStream ois = new ObjectInputStream(in);
        return ois.readInt();
    }

    /**
     * Copies in BUFFER_SIZE chunks until end of stream and returns the total number of bytes
     * copied; it closes neither stream.
     */
    public static long sink(InputStream in, OutputStream out) throws IOException {
        final byte[] tmpBuf = new byte[BUFFER_SIZE];
        int bytesRead = in.read(tmpBuf);
        long overall = 0;
        while (bytesRead != -1) {
            overall += bytesRead;
            out.write(tmpBuf, 0, bytesRead);
            bytesRead = in.read(tmpBuf);
        }
        return overall;
    }

    public static byte[] toByteArray(InputStream inStream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        sink(inStream, out);
        // Closes inStream after draining it.
        inStream.close();
        return out.toByteArray();
    }

}
