package com.sellarel.framework.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DigestUtils
{
    /** used to turn bytes into their hexadecimal-string equivalents. */
    protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f' };
    /** MessageDigest instance shared by static methods, for speed. */
    protected static MessageDigest digest = null;

    static
    {
        digest = null;
        try
        {
            digest = MessageDigest
                    .getInstance("");
        } catch (NoSuchAlgorithmException e)
        {
            System.err.println(DigestUtils.class.getName() + "");
            e.printStackTrace();
        }
    }

    /**
     * Creates a MessageDigest digest of an input digest String.
     * 
     * @param message
     *            to be digest
     * @return the String message digest, represented in hex.
     */
    public static String hashString(String message)
    {
        return hashBytes(message.getBytes());
    }

    /**
     * Creates a message digest of an input digest byte[].
     * 
     * @param message
     *            to be digest
     * @return the digest, represented in hex.
     */
    public static String hashBytes(byte[] message)
    {
        digest.update(message);
        return toHexString(digest.digest());
    }

    /**
     * Turns array of bytes into string representing each byte as unsigned hex number.
     * 
     * @param hash
     *            Array of bytes to convert to hex-string
     * @return Generated hex string
     */
    private static String toHexString(byte hash[])
    {
        return toHexRange(hash, 0, hash.length);
    }

    /**
     * Turned byte into its hexadecimal equivalent.
     * 
     * @param digest
     *            the byte array to be converted
     * @param start
     *            the start index to be converted
     * @param length
     *            the length of the bytes to convert
     * 
     * @return String the hexadecimal representation of the string
     */
    private static String toHexRange(final byte[] digest, final int start, final int length)
    {
        StringBuffer hexString = new StringBuffer(2 * length);
        for (int i = start; i < start + length; i++)
        {
            appendHexByte(digest[i], hexString);
        }
        return hexString.toString();
    }

    /**
     * Turns byte into its hexadecimal equivalent, and appends to a StringBuffer.
     * 
     * @param b
     *            byte to be converted, and appended
     * @param buf
     *            StringBuffer that hex-converted chars will be appended
     */
    private static void appendHexByte(byte b, StringBuffer buf)
    {
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0x0f];

        buf.append(high);
        buf.append(low);
    }

    public static String obfuscate(String value)
    {
        // 1. 生成随机混淆因子
        String randomValue = Integer.toString(new Random().nextInt(999999));
        digest.update(randomValue.getBytes());
        byte[] randomBytes = digest.digest();

        // 2. 随机数对字符串一个字节一个字节混淆
        int keyIndex = 0;
        int keySize = randomBytes.length;
        String str = "";
        for (int i = 0; i < value.length(); i++)
        {
            keyIndex = i % keySize;
            str += (char) randomBytes[keyIndex];
            str += (char) (value.charAt(i) ^ randomBytes[keyIndex]);
        }

        // 3. 在前面拼接原文摘要
        str = hashString(value) + str;

        // 4. 秘钥异或混淆
        String password = "";
        int size = str.length();
        int pWsize = password.length();
        keyIndex = 0;
        byte[] asBytes = new byte[size];
        for (int i = 0; i < size; i++)
        {
            keyIndex = i % pWsize;
            asBytes[i] = (byte) (str.charAt(i) ^ password.charAt(keyIndex));
        }
        // 5. 混淆完毕转Base64编码字符串
        String outputvalue = android.util.Base64.encodeToString(asBytes, Base64.DEFAULT);
        return outputvalue;
    }

    public static String deobfuscate(String value)
    {
        byte[] decode = android.util.Base64.decode(value, Base64.DEFAULT);

        // 逆向过程
        int keyIndex = 0;
        String password = "";
        int size = decode.length;
        int pWsize = password.length();

        byte[] bRandomBytes = new byte[size];

        for (int i = 0; i < size; i++)
        {
            keyIndex = i % pWsize;
            bRandomBytes[i] = (byte) (decode[i] ^ password.charAt(keyIndex));
        }

        // 跳过与秘钥等长的前缀
        int len = pWsize;
        size = bRandomBytes.length - len;
        String str = "";
        for (int i = 0; i < size; i += 2)
        {
            str += (char) (bRandomBytes[len + i] ^ bRandomBytes[len + i + 1]);
        }
        return str;
    }
}
