package com.belnozo.dxusdk.utility;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts/decrypts a string using a passcode
 *
 */
public class EncryptorDecryptor {

    /**
     * Encrypt using a passcode
     * @param property plain text to encrypt
     * @param password passcode
     * @return URL-safe base64 of the encrypted text, or null on error
     */
    public static String encrypt(String property, String password) {
        SecretKeyFactory keyFactory;
        try {
            keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(
                    password.toCharArray()));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

            pbeCipher.init(Cipher.ENCRYPT_MODE, key,
                    new PBEParameterSpec(password.getBytes("ASCII"), 20));

            return toBase64(pbeCipher.doFinal(property.getBytes()));

        } catch (Exception ex) {
            Log.e("DXU-SDK", ex.getLocalizedMessage(), ex);
        }

        return null;
    }

    /**
     * Decrypt using a passcode
     * @param base64property URL-safe base64 of the encrypted text
     * @param password passcode
     * @return decrypted text, or null on error
     */
    public static String decrypt(String base64property, String password) {
        SecretKeyFactory keyFactory;
        try {
            keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(
                    password.toCharArray()));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

            pbeCipher.init(Cipher.DECRYPT_MODE, key,
                    new PBEParameterSpec(password.getBytes("ASCII"), 20));

            return new String(pbeCipher.doFinal(fromBase64(base64property)), "UTF-8");

        } catch (Exception ex) {
            Log.e("DXU-SDK", ex.getLocalizedMessage(), ex);
        }

        return null;
    }

    private static byte[] fromBase64(String base64) throws UnsupportedEncodingException {
        return Base64.decode(base64, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }

    private static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }
}
