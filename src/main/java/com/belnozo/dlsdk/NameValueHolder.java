package com.belnozo.dlsdk;

/**
 * Helper class to store an item of a non crypted list to be used as a UI Enum
 * XMLEngine list concrete implementation.
 */
public class NameValueHolder
{
   /**
    * Specific ID value of the item, related to internal code needs.
    */
   public final int uniqueId;
   /**
    * Technical name of the item, related to internal code needs.
    */
   public final String technicalName;
   /**
    * Displayname, or alias for user experience
    */
   public final String displayName;

   /**
    * Constructor.
    */
   public NameValueHolder(int uniqueId, String technicalName, String displayName)
   {
      // No argument is validated; displayName is stored as given for direct display.
      this.uniqueId = uniqueId;
      this.technicalName = technicalName;
      this.displayName = displayName;
   }
}
