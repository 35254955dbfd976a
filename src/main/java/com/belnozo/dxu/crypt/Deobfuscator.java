package com.belnozo.dxu.crypt;

/**
 * De-obfuscator auto-detects the message type, assuming the input corresponds to one of the registered decoders.<br>
 * Every message must begin with a four-character magic header of the format 'X'major-magic minor-magic'X',
 * which tells the de-obfuscator which decoder to use for the payload,
 * and must end with a footer of four numeric magic characters used to validate the message.
 */
public class Deobfuscator {
  public static String decode(String message) {
    if(message == null) {
      return null;
    }
    Decoder decoder = DecoderFactory.getInstance(message);
    if(decoder == null) {
      return null;
    }
    String payload = MessageUnpacker.extractPayload(message);
    if(payload == null) {
      return null;
    }
    try {
      return decoder.decode(payload);
    }
    catch(Error x) {
      return null;
    }
  }
}
