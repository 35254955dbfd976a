package com.belnozo.decode.configuration;

import com.belnozo.decode.BarcodeManager;

/**
 * Stands in for the device's scanner SDK and does no device work. The whole property tree of the
 * scanner: one public field per group, whose upper-cased name prefixes the XML node ids of the
 * group's properties (e.g. _QRCODE_ENABLE).
 */
public class ScannerProperties extends ScannerGroup
{
   public ScannerOptions scannerOptions = new ScannerOptions();
   public GoodRead goodRead = new GoodRead();
   public Formatting format = new Formatting();
   public DecodingNotification decodingNotification = new DecodingNotification();
   public DisplayNotification displayNotification = new DisplayNotification();
   public Code39 code39 = new Code39();
   public Discrete25 discrete25 = new Discrete25();
   public Matrix25 matrix25 = new Matrix25();
   public Interleaved25 interleaved25 = new Interleaved25();
   public Codabar codabar = new Codabar();
   public Code93 code93 = new Code93();
   public Code128 code128 = new Code128();
   public UpcA upcA = new UpcA();
   public UpcE upcE = new UpcE();
   public Ean13 ean13 = new Ean13();
   public Ean8 ean8 = new Ean8();
   public UpcEanExtensions upcEanExtensions = new UpcEanExtensions();
   public Msi msi = new Msi();
   public Gs1DataBar_14 gs1DataBar14 = new Gs1DataBar_14();
   public Gs1DataBar_Limited gs1DataBarLimited = new Gs1DataBar_Limited();
   public Gs1DataBar_Expanded gs1DataBarExpanded = new Gs1DataBar_Expanded();
   public PostalUsPostnet usPostnet = new PostalUsPostnet();
   public PostalUsPlanet usPlanet = new PostalUsPlanet();
   public PostalUsps4State usps4State = new PostalUsps4State();
   public PostalRoyalMail royalMail = new PostalRoyalMail();
   public PostalAustralian australianPost = new PostalAustralian();
   public PostalKix kix = new PostalKix();
   public PostalJapan japanPost = new PostalJapan();
   public Pdf417 pdf417 = new Pdf417();
   public Micropdf417 micropdf417 = new Micropdf417();
   public Datamatrix datamatrix = new Datamatrix();
   public Maxicode maxicode = new Maxicode();
   public QRCode qrCode = new QRCode();
   public MicroQR microQr = new MicroQR();
   public Aztec aztec = new Aztec();
   public KeyboardWedge keyboardWedge = new KeyboardWedge();
   public IntentWedge intentWedge = new IntentWedge();

   private ScannerProperties()
   {
   }

   /**
    * Reads the values stored on the scanner, or the factory defaults when given a BarcodeDefaults.
    */
   public static ScannerProperties edit(BarcodeManager manager)
   {
      ScannerProperties properties = new ScannerProperties();
      properties.load(manager);
      return properties;
   }
}
