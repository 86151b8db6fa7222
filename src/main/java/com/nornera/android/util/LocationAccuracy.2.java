/*
 * Defines three constants, each with a list position and a stream number, and maps between them.
 * forNumber turns a stream number back into a constant and returns null for any other number.
 * getValueDescriptor uses the position to pick an entry from the list of the descriptor that
 * getDescriptor takes from LocationProto.
 */
package com.nornera.android.util;

public enum LocationAccuracy
  implements com.google.b.gi
{
  NONE(0, 0),
  COARSE(1, 1),
  FINE(2, 2);

  /**
   * Here index and number are equal for every constant, but index is a list position while number
   * is the value written to streams.
   */
  private final int index;
  private final int number;

  LocationAccuracy(int index, int number)
  {
    this.index = index;
    this.number = number;
  }

  public final int getNumber()
  {
    return this.number;
  }

  public static LocationAccuracy forNumber(int number)
  {
    LocationAccuracy value;
    switch (number)
    {
    case 0:
      value = NONE;
      break;
    case 1:
      value = COARSE;
      break;
    case 2:
      value = FINE;
      break;
    default:
      value = null;
    }return value;
  }

  public static final com.google.b.dl getDescriptor()
  {
    return (com.google.b.dl)LocationProto.getDescriptor().h().get(0);
  }

  public final com.google.b.dm getValueDescriptor()
  {
    return (com.google.b.dm)getDescriptor().e().get(this.index);
  }

  public final com.google.b.dl getDescriptorForType()
  {
    return getDescriptor();
  }

  private static final LocationAccuracy[] VALUES = values();

  private static com.google.b.fj<LocationAccuracy> internalValueMap = new com.google.b.fj<LocationAccuracy>()
  {
    public LocationAccuracy forNumber(int number)
    {
      return LocationAccuracy.forNumber(number);
    }
    public com.google.b.fi findValueByNumber(int number) {
      return forNumber(number);
    }
  };
}
