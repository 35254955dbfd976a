package com.belnozo.dlsdk;

/**
 * Helper class to store an item of a localizable list to be shown as a UI Enum
 * XMLEngine list concrete implementation.
 */
public class NameIdHolder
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
    * Specific String ID value of at displayName reference in current locale
    * language.
    */
   public final int displayNameResourceId;

   /**
    * Constructor.
    * 
    * @param uniqueId
    *           : unique ID that identifies the Item
    * @param technicalName
    *           : technical name that identifies the item
    * @param displayNameResourceId
    *           : ID to resource value of displayName, to be retrieved via
    *           resources in correct language of what it is showing user GUI
    *           elements.
    */
   public NameIdHolder(int uniqueId, String technicalName, int displayNameResourceId)
   {
      // Fields are final and set once; technicalName may be null since it is not checked.
      this.uniqueId = uniqueId;
      this.technicalName = technicalName;
      this.displayNameResourceId = displayNameResourceId;
   }
}
