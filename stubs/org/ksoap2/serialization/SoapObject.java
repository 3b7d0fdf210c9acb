/*
 * Stand-in for ksoap2's request object (org.ksoap2.serialization.SoapObject), which WebServiceClient
 * calls. The library is not served by any registry; this small replacement has the members the app
 * calls: the (namespace, method) constructor, addProperty(name, value), and toString() for the log
 * line. toXml() is used by the envelope stand-in SoapSerializationEnvelope.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

  private final String namespace;
  private final String name;
  private final List<String> propertyNames = new ArrayList<String>();
  private final List<Object> propertyValues = new ArrayList<Object>();

  public SoapObject(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }

  /** Adds a property; properties are sent in the order they were added. */
  public SoapObject addProperty(String propertyName, Object value) {
    propertyNames.add(propertyName);
    propertyValues.add(value);
    return this;
  }

  /** The operation element of the SOAP body, with one child element per property. */
  public String toXml() {
    StringBuilder xml = new StringBuilder();
    xml.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
    for (int i = 0; i < propertyNames.size(); i++) {
      String propertyName = propertyNames.get(i);
      Object value = propertyValues.get(i);
      if (value == null) {
        xml.append("<").append(propertyName).append(" xsi:nil=\"true\"/>");
      } else {
        // Every non-null value is sent as its toString() typed xsd:string, while ksoap2 picks the
        // type from the value's class, such as xsd:int for an Integer.
        xml.append("<").append(propertyName).append(" xsi:type=\"xsd:string\">")
            .append(escape(value.toString()))
            .append("</").append(propertyName).append(">");
      }
    }
    xml.append("</n0:").append(name).append(">");
    return xml.toString();
  }

  /** Same form as ksoap2's SoapObject: name{prop=value; prop2=value2; }. */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    text.append(name).append("{");
    for (int i = 0; i < propertyNames.size(); i++) {
      text.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
    }
    text.append("}");
    return text.toString();
  }

  static String escape(String text) {
    StringBuilder out = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          out.append("&amp;");
          break;
        case '<':
          out.append("&lt;");
          break;
        case '>':
          out.append("&gt;");
          break;
        case '"':
          out.append("&quot;");
          break;
        case '\'':
          out.append("&apos;");
          break;
        case '\r':
          out.append("&#13;");
          break;
        default:
          out.append(c);
      }
    }
    return out.toString();
  }
}
