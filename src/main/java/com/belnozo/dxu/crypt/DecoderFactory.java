/*
 * Maps each decoder's four-character magic header to one shared decoder instance, for example
 * "XbaX" for RijndaelDecoder and "XaaX" for the default. Decoders are registered once in the
 * static block. A lookup is made only for messages that MessageUnpacker.isValid accepts.
 */
package com.belnozo.dxu.crypt;

import java.util.HashMap;
import java.util.Map;

class DecoderFactory {
  static final Decoder DEFAULT = new PassthroughDecoder();
  
  private static final Map<String, Decoder> table = new HashMap<>();
  
  static {
    register(new RijndaelDecoder());
    register(DEFAULT);
  }

  static void register(Decoder decoder) {
    String magic = decoder.getMagic();
    // A second decoder with the same magic throws Error instead of replacing the first one.
    if (table.containsKey(magic)) {
      throw new Error("cannot register decoder magic='" + magic + "' class='" + decoder.getClass().getName() + "'");
    }
    else {
      table.put(magic, decoder);
    }
  }
  
  static Decoder getInstance(String message) {
    if(MessageUnpacker.isValid(message)) {
      String magic = MessageUnpacker.extractMagic(message);
      return table.containsKey(magic) ? table.get(magic) : null;
    }
    return null;
  }
}
