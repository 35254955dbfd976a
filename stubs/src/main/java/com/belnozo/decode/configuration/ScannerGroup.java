package com.belnozo.decode.configuration;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.PropertyGroup;

import java.util.HashMap;

/**
 * Stands in for the device's scanner SDK and does no device work. Base of the scanner's property
 * groups: load copies the values stored on the scanner into the properties, store copies them
 * back. There is one scanner per process, so the stored values are static and shared by every
 * BarcodeManager.
 */
public abstract class ScannerGroup extends PropertyGroup
{
   /**
    * Values stored on the scanner, keyed by property id; an id never stored keeps its factory
    * default.
    */
   private static final HashMap<Integer, Object> storedValues = new HashMap<Integer, Object>();

   /**
    * A BarcodeDefaults reports the factory defaults, so its groups keep their field initialisers.
    */
   @SuppressWarnings("unchecked")
   void load(BarcodeManager manager)
   {
      if (manager instanceof BarcodeDefaults)
         return;

      synchronized (storedValues)
      {
         for (Property property : getProperties())
         {
            if (storedValues.containsKey(property.getId()))
               ((Property<Object>) property).set(storedValues.get(property.getId()));
         }
      }

      for (PropertyGroup group : getGroups())
         ((ScannerGroup) group).load(manager);
   }

   /**
    * Stores this group and its subgroups on the scanner; the flag is accepted and ignored.
    *
    * @return 0, the success code the callers test for
    */
   public int store(BarcodeManager manager, boolean persist)
   {
      synchronized (storedValues)
      {
         for (Property property : getProperties())
            storedValues.put(property.getId(), property.get());
      }

      for (PropertyGroup group : getGroups())
         ((ScannerGroup) group).store(manager, persist);

      return 0;
   }
}
