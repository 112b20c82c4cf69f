package com.sellarel.framework.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts text using the DES cryptographic algorithm.
 * 
 */
@SuppressWarnings(
{ "PublicMethodNotExposedInInterface", "MagicNumber" })
public class DesCrypto
{

    /**
     * The initialization vector (data array) used for encryption and decryption.
     */
    private static final byte[] iv = new byte[]
    { 1, 2, 3, 4, 5, 6, 7, 8, };

    /**
     * Encrypts data with the specified key.
     * 
     * @param key
     *            the encryption key.
     * @param data
     *            the text to be encrypted.
     * @return the Base64 encoded encrypted data.
     * @throws Exception
     *             if the encryption fails.
     */
    public static String encryptText(final String key, String data) throws Exception
    {
        return encrypt(key, data.getBytes());
    }

    /**
     * Encrypts data with the specified key.
     * 
     * @param key
     *            the encryption key.
     * @param data
     *            the data to be encrypted.
     * @return the Base64 encoded encrypted data.
     * @throws Exception
     *             if the encryption fails.
     */
    public static String encrypt(final String key, final byte[] data) throws Exception
    {
        try
        {
            // Create encryption key from raw data contained in the key input
            // parameter
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());

            // Create encryption key, init cipher with key and iv
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

            // Encrypt data
            byte[] crypted = cipher.doFinal(data);

            // Return Base64 representation of encrypted data
            return Base64.encodeToString(crypted, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e)
        {
            throw new Exception(e);
        }
    }

    /**
     * Decrypts data with the specified key.
     * 
     * @param key
     *            the decryption key.
     * @param crypted
     *            the data to be decrypted.
     * @return the <b>raw</b> bytes of the decrypted data.
     * @throws Exception
     *             if the decryption fails.
     */
    public static byte[] decrypt(final String key, final byte[] crypted) throws Exception
    {
        try
        {
            // Create decryption key from raw data contained in the key input
            // parameter
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());

            // Create decryption key, init cipher with key and iv
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

            // Decrypt data
            return cipher.doFinal(crypted);
        } catch (Exception e)
        {
            throw new Exception(e);
        }
    }

    public static String decryptText(final String key, String data) throws Exception
    {
        byte[] decodedata = Base64.decode(data, Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(decrypt(key, decodedata));
    }
}
