package com.belnozo.dxu.crypt;

/**
 * Decoder that returns the payload unchanged.
 */

@SuppressWarnings("UnusedDeclaration")
public class PassthroughDecoder extends Decoder {
  @Override
  public String decode(String input) {
    return input; 
  }

  @Override
  char getMajorMagic() {
    return 'a'; 
  }
}
