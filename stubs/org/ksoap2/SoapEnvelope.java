/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, the base of SoapSerializationEnvelope: the SOAP
 * version numbers that the envelope is made with.
 */
package org.ksoap2;

/**
 * ksoap2's class also has VER10 and envelope fields.
 */
public class SoapEnvelope {

  /** SOAP 1.1. */
  public static final int VER11 = 110;
  /** SOAP 1.2. */
  public static final int VER12 = 120;
}
