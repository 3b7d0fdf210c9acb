/*
 * Exposes a fixed public array of five integer attribute ids.
 */
package com.valvora.campus;

public final class AttributeIds {
  public static final int[] attrIds = {
    0x7f04007d,
    0x7f04007e,
    0x7f04007f,
    0x7f0400cb,
    0x7f0401bd
  };
}
