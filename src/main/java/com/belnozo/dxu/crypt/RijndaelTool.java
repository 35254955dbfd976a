package com.belnozo.dxu.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Rijndael (AES) decryption of base64 payloads, with a 128-bit key derived from the key text.
 */
public class RijndaelTool {
  private final SecretKeySpec key;

  public RijndaelTool(String keyText) throws Exception {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
    key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
  }

  public String decrypt(String payload) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, key);
    return new String(cipher.doFinal(Base64.decode(payload, Base64.DEFAULT)), StandardCharsets.UTF_8);
  }
}
