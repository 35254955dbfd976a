/*
 * Static helpers for two-way string scrambling, dotted version comparison, and hex and Base64 text
 * conversion. encrypt applies the index-keyed XOR and then Base64, and decrypt applies the same
 * two steps in reverse order. The hex pair works on UTF-8 bytes and returns an empty string for
 * null or empty input.
 */
package com.belnozo.dxu.Utils;

import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.UnsupportedEncodingException;

public class Utils {

    // XORs each character with its index plus 77; applying it twice restores the input
    public static String encryptDecrypt(String data){
        char[] returnedData = data.toCharArray();
        for (int i = 0; i < returnedData.length; i++)
            returnedData[i] ^= i + 77;
        return new String(returnedData);
    }


    /**
     * Returns -1, 0 or 1. Segments are compared as integers at the first position where they
     * differ, so "1.10" against "1.9" gives 1. When one list is a prefix of the other, the longer
     * list wins, so "1.2.3" against "1.2" gives 1. A non-numeric segment at the differing position
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static Integer compareVersions(String v1,String v2){
        String[] v1V = v1.split("\\."), v2V = v2.split("\\.");
        int i = 0;
        for(; i < v1V.length && i < v2V.length; ++i)
            if(!v1V[i].equals(v2V[i]))
                break;
        if(i < v1V.length && i < v2V.length){
            Integer diff = Integer.valueOf(v1V[i]).compareTo(Integer.valueOf(v2V[i]));
            return Integer.signum(diff);
        }
        return Integer.signum(v1V.length - v2V.length);
    }

    public static String encrypt( String plainText ){
        return base64Encrypt(encryptDecrypt( plainText));
    }

    public static String decrypt( String encryptedText ){
        return  encryptDecrypt(base64Decrypt( encryptedText));
    }

    public static String hexEncode(String input) {
        if(input == null || input.isEmpty()) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder r = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            short val = (short)b;
            val = (short) (val & 0xff);
            // Bytes from 0xA0 up take a letter for the high nibble. For 0xC5, subtracting 0xA0
            // gives 0x25, and its high nibble 2 plus 'A' gives 'C'. The low nibble 5 is untouched
            // because 0xA0 has none, so the pair is "C5".
            if (val > 0x9f) {
                val -= 0xa0;
                val = (short) val;
                r.append((char) ((val >> 4) + 'A'));
            }
            else
                r.append((char) ((val >> 4) + '0'));
            val = (short) (val & 0xf);
            if (val > 9) {
                val -= 10;
                r.append((char) (val + 'A'));
            }
            else
                r.append((char) (val + '0'));
        }
        return r.toString();
    }

    public static String hexDecode(String input) {
        if(input == null || input.isEmpty() || input.length() % 2 != 0){
            return "";
        }
        byte[] b = new byte[input.length() >> 1];
        for (int i = 0, j = 0; i < b.length; i++) {
            // The high nibble is shifted left and the low nibble is added to it, so "4142" yields
            // bytes 0x41 and 0x42, which decode to "AB".
            b[i] = (byte) (Character.digit(input.charAt(j++), 16) << 4);
            b[i] += (byte) Character.digit(input.charAt(j++), 16);
        }
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String base64Encrypt(String x) {
        Base64Encoder base64Encoder = new Base64Encoder();
               // getBytes() with no argument uses the platform default charset, as does the String
               // built in base64Decrypt.
               return base64Encoder.encode(x.getBytes());
    }

    public static String base64Decrypt(String x) {
        Base64Encoder base64Encoder = new Base64Encoder();
        byte[] decodedBytes = base64Encoder.decode(x);
        return new String(decodedBytes);
    }

}
