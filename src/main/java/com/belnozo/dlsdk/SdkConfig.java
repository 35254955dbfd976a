package com.belnozo.dlsdk;

import android.content.Context;

import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.DecodeException;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.dlsdk.values.SdkValues;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.ValueRequestListener;
import com.belnozo.dxu.xmlengine.XMLParser;

import java.util.Locale;

/**
 * Builds the scanner part of the configuration tree and keeps one cached SdkValues shared by all
 * callers.
 */
public class SdkConfig 
{
   public static final String ENUMID_PREFIX = "ENUMPROPERTY_";
   public static final String GROUPID_PREFIX = "NODE_";
   private static SdkValues mSdkValues = null;


   public static void configureTemplate(Context context, Locale configurationCode) 
   {
      try 
      { 
         // The listener is registered before the template is built; each call adds it again if the
         // parser keeps duplicates.
         listenValues();
         SdkTemplate dirTemplate = new SdkTemplate();  
         dirTemplate.configure(context, configurationCode);
      } 
      catch (DecodeException ex ) 
      {
         ex.printStackTrace();
         Logger.logError(ex);
      }
   }
   
   public static void listenValues()
   {
      IParser parser = XMLParser.currentParser();
      // Only a HashParser accepts value listeners; for any other parser, values are never reset by
      // these events.
      if (parser instanceof HashParser)
         ((HashParser) parser).addValueListener(valuesListener);
   }
   
   private static ValueRequestListener valuesListener  = new ValueRequestListener()
   {
      @Override
      public void onSetValues(IParser parser, Configuration configurator)
      {
         // Each set or get rebuilds the cached values, so they reflect the scanner state at that
         // moment.
         resetValues();
      }
      
      @Override
      public void onGetValues(IParser parser, Configuration configurator)
      {
         resetValues();
      }
   };
   
   public static synchronized void onApplyConfig()
   {
      // Nothing is committed until resetValues has succeeded at least once.
      if (null!=mSdkValues)
      {
         mSdkValues.commit();
      }
   }
   
   /**
    * Synchronized with onApplyConfig so a commit never sees a half-replaced instance.
    */
   public static synchronized void resetValues()
   {
      try
      {
         // Rebuild mSdkValues from a fresh scanner configuration
         BarcodeManager mgr = new BarcodeManager();
         ScannerProperties scannerProperties = ScannerProperties.edit(mgr);
         // On DecodeException the previous instance stays cached.
         mSdkValues = new SdkValues(scannerProperties, mgr);
      }
      catch (DecodeException ex)
      {
         ex.printStackTrace();
         Logger.logError(ex);
      }
   }
}
