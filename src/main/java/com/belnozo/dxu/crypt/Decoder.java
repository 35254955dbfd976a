package com.belnozo.dxu.crypt;

public abstract class Decoder {
  // each decoder will accept a series of messages with the same major magic letter
  abstract String decode(String encoded);

  // major magic sets the decoding algorithm (i.e. decoder class)
  abstract char getMajorMagic();
  
  // optional minor magic facilitates versioning
  @SuppressWarnings("SameReturnValue")
  char getMinorMagic() { return 'a'; } 

  String getMagic() { return "X" + getMajorMagic() + getMinorMagic() + "X"; }
}
