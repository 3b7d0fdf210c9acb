/*
 * Stand-in for ksoap2's envelope (org.ksoap2.serialization.SoapSerializationEnvelope), which
 * WebServiceClient calls. It has the members the app calls: the (version) constructor,
 * setOutputSoapObject(request) to set the body, and getResponse() for the response's value. toXml()
 * and setResponse(Object) are used by the transport stand-in HttpTransportSE.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

  private static final String SOAP11_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String SOAP12_NAMESPACE = "http://www.w3.org/2003/05/soap-envelope";

  private final int version;
  private Object bodyOut;
  private Object response;
  private boolean responseSet;

  /** version is VER11 (SOAP 1.1) or VER12 (SOAP 1.2). */
  public SoapSerializationEnvelope(int version) {
    this.version = version;
  }

  /** Sets the outgoing body: the request object. */
  public void setOutputSoapObject(Object request) {
    this.bodyOut = request;
    // Any earlier response is cleared; ksoap2's setOutputSoapObject only sets the body.
    this.response = null;
    this.responseSet = false;
  }

  /** The value returned by the operation; its toString() is the text the operation answered. */
  public Object getResponse() throws IOException {
    if (!responseSet) {
      throw new IOException("No response has been received");
    }
    // The value is the return element's text as a String, or null for xsi:nil, where ksoap2 gives
    // a SoapPrimitive for a simple value.
    return response;
  }

  public void setResponse(Object value) {
    this.response = value;
    this.responseSet = true;
  }

  public String toXml() {
    String envelopeNamespace = version == VER12 ? SOAP12_NAMESPACE : SOAP11_NAMESPACE;
    StringBuilder xml = new StringBuilder();
    xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    xml.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace).append("\"")
        .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
        .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    xml.append("<soap:Body>");
    if (bodyOut instanceof SoapObject) {
      xml.append(((SoapObject) bodyOut).toXml());
    } else if (bodyOut != null) {
      xml.append(SoapObject.escape(bodyOut.toString()));
    }
    xml.append("</soap:Body></soap:Envelope>");
    return xml.toString();
  }
}
