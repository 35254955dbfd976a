package com.belnozo.dxu.crypt;

class MessageUnpacker {
  private static final int HEADER_LENGTH = DecoderFactory.DEFAULT.getMagic().length();
  private static final int[] FOOTER_MODS = new int[] {2, 3, 7, 10};
  private static final int FOOTER_LENGTH = FOOTER_MODS.length;
  private static final int MIN_MSG_LENGTH = HEADER_LENGTH + FOOTER_LENGTH;
  
  static boolean isValid(String message) {
    return isWellFormed(message) && hasValidFooter(message);
  }

  static String extractMagic(String message) {
    return isWellFormed(message) ? message.substring(0, HEADER_LENGTH) : null;
  }

  static String extractPayload(String message) {
    return isWellFormed(message) ? message.substring(HEADER_LENGTH, message.length() - FOOTER_LENGTH) : null;
  }

  private static boolean isWellFormed(String m) { 
    return m != null &&
        m.length() >= MIN_MSG_LENGTH &&
        m.charAt(0) == 'X' &&
        m.charAt(3) == 'X';
  }
  
  // footer is the payload length modulo each of FOOTER_MODS, as digits
  private static boolean hasValidFooter(String message) {
    String magic = "";
    // payLen is the payload length. A 10-character payload gives 10 mod 2, 3, 7 and 10 = 0, 1, 3,
    // 0, so the message must end with "0130". Each remainder is a single digit because no modulus
    // is above 10.
    int payLen = message.length() - MIN_MSG_LENGTH;
    for (int fMod : FOOTER_MODS) {
      magic += String.valueOf(payLen % fMod);
    }
    return message.endsWith(magic);
  }
}
