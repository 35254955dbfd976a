package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work. The bounds are reported, not enforced.
 */
public class NumericProperty extends Property<Integer>
{
   private final int min;
   private final int max;

   public NumericProperty(int id, int value, int min, int max)
   {
      super(id, value);
      this.min = min;
      this.max = max;
   }

   @Override
   public Integer get()
   {
      return (Integer) super.get();
   }

   public int getMin()
   {
      return min;
   }

   public int getMax()
   {
      return max;
   }
}
