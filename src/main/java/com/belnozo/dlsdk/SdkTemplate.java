package com.belnozo.dlsdk;

import android.content.Context;
import android.content.res.Resources;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.DecodeException;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.PropertyGroup;
import com.belnozo.device.configuration.TextProperty;
import com.belnozo.dxu.Utils.Utils;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.params.UnicodeParam;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxu.xmlengine.views.UnicodeView;
import com.belnozo.dxusdk.utility.XmlUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Builds the page and parameter tree for one scanner configuration; an instance keeps state per
 * configure call.
 */
public class SdkTemplate
{
   private Commons commons;
   private Context context;
   /**
    * Records shared enum ids already written to commons, so each enum is defined once however many
    * properties use it.
    */
   private final HashSet<String> sharedEnums = new HashSet<String>();
   private ScannerProperties scanConfig;
   /**
    * Entry order gives the enum index, so index 0 is the first entry here and matches an int
    * default of 0.
    */
   public final String []targetTimeoutEnum={ "0.25 seconds","0.5 seconds", "1 seconds", "1.5 seconds", "2 seconds"};


   public void configure(Context context, Locale configurationCode) throws DecodeException 
   {
      // Must be set first: label and enum-name lookups read resources through this context.
      this.context = context;

      //Set the defaults value by updated model
      scanConfig = ScannerProperties.edit(new BarcodeDefaults());
      
      //Create a commons object holding the shared enums
      commons = new Commons();
      
      //Create the root page of the scanner configuration
      Page configRootPage = new Page("SCANNER_CONFIGURATION_PAGE", context.getString(R.string.SCANNER));
      
      //register the page as a root of the new model
      XMLParser.configure(configRootPage);
      
      //Create the section zone, in this case there is just one group
      Page scanZone = new Page("SCANNER_SETTINGS_PAGE", context.getString(R.string.SCANNER));
      
      //register the Scanner Zone under the root page
      XMLParser.configure(scanZone, configRootPage.getId());
      
      //Configure the scanners parameters
      addConfiguration( scanConfig, scanZone.getId());
      
      
      // Commons is registered last, after all properties have added their shared enums to it.
      XMLParser.configure(commons);
   }
   
   
   /**
    * Generate the xml tree
    * @param cfg               - configuration for populating the parameters
    * @param parentPageId      - the parent page id
    */
   private void addConfiguration( PropertyGroup cfg, String parentPageId)
   {    
      // add the groups of parameters
      ArrayList<PropertyGroup> groups = cfg.getGroups();
      // Recurses depth first: each supported group becomes a child page, and unsupported groups
      // are skipped with their subtrees.
      if( groups != null && groups.size() > 0)
      {
         for(PropertyGroup grp : groups)
         {
            if(grp.isSupported())
            {
                  String groupName = SdkUtility.getPropertyGroupName(context, grp.getClass());

                  Page groupPage = new Page(SdkConfig.GROUPID_PREFIX + grp.getClass().getSimpleName(), groupName);
                  XMLParser.configure(groupPage, parentPageId);
                  addConfiguration( grp, groupPage.getId());
            }
         }
      }
      
      // add the ungrouped parameters
      ArrayList<Property> properties = cfg.getProperties();
      
      if( properties != null && properties.size() > 0)
      {
         addProperties( properties, cfg, parentPageId);
      }
   }
   
   /**
    * Add the given property list to the xml configuration as a parameter to the parent page id
    * @param properties        - list of properties
    * @param propGrp           - the group the properties belong to
    * @param parentPageId      - the pageid in which the parameter is going to be populated
    */
   
   private void addProperties(ArrayList<Property> properties, PropertyGroup propGrp, String parentPageId)
   {
      // check that properties is not null and contains at least one prop
      if( properties != null && properties.size() > 0)
      {
         for( Property prop:  properties)
         {
            // A failure on one property is printed and skipped so the rest of the group is still
            // added.
            try
            {
               if(prop.isSupported())
               {
                  String nodeId = SdkUtility.getPropertyName(prop);
                  
                  // Order matters: the target-timeout branch is tested before the type checks, so
                  // that property gets the fixed list whatever its type.
                  if (prop instanceof BooleanProperty)
                  {
                     BooleanProperty boolProp = (BooleanProperty) prop;
                     boolean defaultValue = SdkUtility.getDefaultvalue(prop.getId(), boolean.class);
                     XmlUtility.addBooleanNode(nodeId, getPropertyLabel(boolProp, propGrp), defaultValue, parentPageId);
                  }
                  else if(nodeId.equals("_SCANNEROPTIONS_TARGETTIMEOUT"))
                  {
                     String enumId = SdkConfig.ENUMID_PREFIX + nodeId;
                     if( !sharedEnums.contains(enumId) )
                     {
                        sharedEnums.add(enumId);
                        // create a shared enum
                        XmlUtility.addSharedEnum(commons, enumId, 0, targetTimeoutEnum);
                     }

                        int defaultValue = SdkUtility.getDefaultvalue(prop.getId(),int.class);
                        
                     XmlUtility.addEnumNode(nodeId, getPropertyLabel(prop, propGrp), 
                           enumId , defaultValue , parentPageId);
                     
                  }
                  else if (prop instanceof CharacterProperty)
                  {
                     CharacterProperty charProp = (CharacterProperty) prop;
                     String defaultValue =SdkUtility.getDefaultvalue(prop.getId(), String.class);
                     Character value = charProp.get();                          
                     // A null or non-printable current character leaves the property out of the
                     // tree.
                     if (value!=null && SdkUtility.isAsciiPrintable(value)) 
                     {
                        XmlUtility.addStringNode(nodeId, getPropertyLabel(charProp, propGrp), defaultValue, parentPageId,
                              Integer.valueOf(1));
                     }
                  }
                  else if( prop instanceof EnumProperty)
                  {
                     EnumProperty enumProp = (EnumProperty) prop;
                     Class<? extends Enum<?> > enumClass = enumProp.getEnum();
                     if(enumClass!=null)
                     {
                        String enumId = SdkConfig.ENUMID_PREFIX + enumClass.getSimpleName();
                        String[] enumNames =getEnumNames(enumClass);
                        // Display names are swapped in before the emptiness check; the enum index
                        // still follows constant order.
                        enumNames = getModifiedEnumNames(enumNames, enumId);
                        
                        if(enumNames!=null && enumNames.length>0)
                        {                                
                           // check whether this enum has been already added to the xml
                           // enum list or not
                           if( !sharedEnums.contains(enumId) )
                           {
                              sharedEnums.add(enumId);
                              // create a shared enum
                              XmlUtility.addSharedEnum(commons, enumId, 0, enumNames);
                           }

                              int defaultValue = SdkUtility.getDefaultvalue(prop.getId(),int.class);
                              
                           XmlUtility.addEnumNode(nodeId, getPropertyLabel(enumProp, propGrp), 
                                 enumId , defaultValue , parentPageId);
                        }
                     }
                  }
                  else if( prop instanceof NumericProperty )
                  {
                     
                     NumericProperty numProp = (NumericProperty) prop;
                     int defaultValue = SdkUtility.getDefaultvalue(prop.getId(), int.class);
                     int minValue = numProp.getMin();
                     int maxValue = numProp.getMax();
                     // Bounds are used only if min is strictly less than max; equal or reversed
                     // bounds give an unbounded node.
                     if( minValue < maxValue)
                     {
                        XmlUtility.addIntegerNode(nodeId, getPropertyLabel(numProp, propGrp), 
                              defaultValue, 
                              minValue, maxValue,
                              parentPageId);
                     }
                     else
                     {
                        XmlUtility.addIntegerNode(nodeId, getPropertyLabel(numProp, propGrp), 
                              defaultValue, 
                              parentPageId);
                     }
                  }
                  else if (prop instanceof TextProperty)
                  {
                     TextProperty rawProp = (TextProperty) prop;
                     String defaultValue = SdkUtility.getDefaultvalue(prop.getId(), String.class);
                     // Ids are compared with != and the three listed text properties go through
                     // the Unicode path; all others become plain string nodes.
                     if( rawProp.getId() != scanConfig.format.gsSubstitution.getId() 
                           && rawProp.getId() != scanConfig.format.labelPrefix.getId()
                           && rawProp.getId() != scanConfig.format.labelSuffix.getId())
                     {
                        XmlUtility.addStringNode(nodeId, getPropertyLabel(prop, propGrp), 
                                 defaultValue , parentPageId);
                     }                       
                     else 
                     {
                        // The default is stored base64-encoded in the Unicode parameter instead of
                        // as plain text.
                        String base64Encrypted = Utils.base64Encrypt(defaultValue);
                         
                        UnicodeParam param = new UnicodeParam(nodeId,getPropertyLabel(prop, propGrp), base64Encrypted);
                           
                        UnicodeView view = new UnicodeView(nodeId);
                        XMLParser.configure(param);
                        XMLParser.configure(view, parentPageId);
                     }
                  }
               } 
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }
   }
   
   /**
    * Translates the enum names through the string resources where available.
    * @param enumNames
    * @param enumId
    * @return the displayed enum names
    */
   private String[] getModifiedEnumNames(String[] enumNames, String enumId)
   {
      
      String subStr = null;
      
      String[] modifiedEnumNames =new String[enumNames.length];
      
      for(int i=0;i<enumNames.length;i++)
      {
    
         // Resource names are looked up from the trimmed constant name; 0 means no such string.
         int resId = context.getResources().getIdentifier(enumNames[i].trim(), "string", context.getPackageName());
         
         // if the id don't exist keep the actual value
         if (0 != resId) 
         {
           // Which I make an exception by mapping the "None" value with the constant "No_Check"
            if(enumId.equals("ENUMPROPERTY_LengthControlMode")) {
               
               subStr = context.getString(resId);
               // For the length-control enum, a resource reading "None" in any case is shown with
               // the No_Check string.
               if(subStr.equalsIgnoreCase("None")) {
                  
                  //set the length control value to No_Check; the message to be displayed
                  //instead of none
                  modifiedEnumNames[i] = context.getString(R.string.No_Check);    
               }
               else {
                  modifiedEnumNames[i] = context.getString(resId);     
               }   
            }
            else {
               modifiedEnumNames[i] = context.getString(resId);
            }        
         }
         else
         {
            modifiedEnumNames[i] = enumNames[i];

         }
      }
      
      return modifiedEnumNames;
   }


   /**
    * Get enum type names
    * @param propClass
    * @return the enum names array
    */
   
   public static String[] getEnumNames(Class<? extends Enum<?>> propClass)
   {
      // Builds names from toString, e.g. [A, B] becomes "A, B" and then {"A","B"}; a name
      // containing ", " would split wrongly.
      String str = Arrays.toString(propClass.getEnumConstants());
      str = str.replaceAll("\\[|]", "");
      return str.split(", ");
   }
   
   /**
    * Returns the label of a property. The resource label registered for the
    * property is used first; if there is none or it can't be found, the name
    * of the matching field in the group is used. In the worst case it returns
    * a string in the format "Property ID: xxx" where xxx is the ID of the property.
    *   
    * @param prop
    * @param propGrp
    * 
    * @return the label of the property
    */
   private String getPropertyLabel(Property<?> prop, PropertyGroup propGrp)
   {

      // 0 means no label resource is registered.
      int resId = SdkUtility.getPropertyLabel(prop);
      
      if (0 != resId)
      {
         try
         {
            return context.getResources().getString(resId);
         }
         catch (Resources.NotFoundException e)
         {
            // fall back to the field name
         }
      } 

      try
      {
         String propVariableName = getPropertyLableFromFieldName(prop, propGrp);
         
         if (propVariableName != null)
         {
            return propVariableName;
         }      
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   
      // Last fallback, e.g. a property with id 42 gets the label "Property ID: 42".
      return "Property ID: " + prop.getId();
   }
   
   /**
    * Check if a variable with the same name of this property is defined in the 
    * class. Return the variable in case this if exist
    * @param prop
    * @param propGrp
    * @return the name of the field holding the property, or null
    */
   private String getPropertyLableFromFieldName(Property<?> prop, PropertyGroup propGrp)
   {
      String ret = null;
      
      // getFields returns only public fields, including inherited ones, so non-public property
      // fields are never matched.
      Field[] fields = propGrp.getClass().getFields();
      
      if( fields != null && fields.length>0)
      {
         for(Field f: fields)
         {
            Property<?> prop1 = getProperty(f, propGrp);
            if( prop1!=null)
            {
               // The first field whose property has the same id wins.
               if( prop1.getId() == prop.getId())
               {
                  ret= f.getName();
                  break;
               }
            }
         }
      }
      
      return ret;
   }
   
   
   /**
    * Assuming that it is a property field, returns it. The property may eventually be 
    * unsupported but it will be returned anyway. Null is returned if the field 
    * is not related to a property
    * @param field
    * @param propGrp
    * @return the property held by the field, or null
    */
   private static Property<?> getProperty( Field field, PropertyGroup propGrp)
   {
      try
      {
         // A field of a non-Property type, or one whose read throws, gives null.
         if( Property.class.isAssignableFrom(field.getType()))
         {
            return (Property<?>)(field.get(propGrp));
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      
      return null;
   }
}
