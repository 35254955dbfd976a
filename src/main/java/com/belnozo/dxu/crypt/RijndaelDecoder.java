/*
 * Decrypts payloads whose magic header carries major letter 'b', using one RijndaelTool created
 * per instance; setup and decryption failures are rethrown as Error.
 */
package com.belnozo.dxu.crypt;

@SuppressWarnings("UnusedDeclaration")
public class RijndaelDecoder extends Decoder {
  private final RijndaelTool tool;

  public RijndaelDecoder() {
    try {
      tool = new RijndaelTool("RIJNDAEL_KEY_PLACEHOLDER");
    }
    catch(Exception x) {
      throw new Error(x.getMessage());
    }
  }
  
  @Override
  String decode(String input) {
    try {
      return tool.decrypt(input);
    }
    catch(Exception e) {
      throw new Error("caught " + e.getMessage());
    }
  }

  @Override
  char getMajorMagic() {
    return 'b';
  }
}
