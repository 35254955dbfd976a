package com.belnozo.device.configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Stands in for the device's SDK and does no device work. A group's children are exactly its
 * public non-static Property and PropertyGroup fields, in the order getFields() gives them.
 */
public abstract class PropertyGroup
{
   @SuppressWarnings("rawtypes")
   public ArrayList<Property> getProperties()
   {
      ArrayList<Property> properties = new ArrayList<Property>();
      for (Object child : getChildren(Property.class))
         properties.add((Property) child);
      return properties;
   }

   public ArrayList<PropertyGroup> getGroups()
   {
      ArrayList<PropertyGroup> groups = new ArrayList<PropertyGroup>();
      for (Object child : getChildren(PropertyGroup.class))
         groups.add((PropertyGroup) child);
      return groups;
   }

   public boolean isSupported()
   {
      return true;
   }

   private ArrayList<Object> getChildren(Class<?> type)
   {
      ArrayList<Object> children = new ArrayList<Object>();
      for (Field field : getClass().getFields())
      {
         if (Modifier.isStatic(field.getModifiers()) || !type.isAssignableFrom(field.getType()))
            continue;
         try
         {
            Object child = field.get(this);
            if (child != null)
               children.add(child);
         }
         catch (IllegalAccessException e)
         {
            // public fields of a public class are always readable
         }
      }
      return children;
   }
}
