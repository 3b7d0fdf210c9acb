/*
 * Stand-in for the obfuscated ksoap2 envelope (SoapSerializationEnvelope) that WebServiceClient
 * calls as n.a.e.l_2. It keeps the members the app calls: the (version) constructor, d(request)
 * to set the body, and n() for the response's value. toXml() and setResponse(Object) are used by
 * the transport stand-in n.a.f.b_2.
 */
package n.a.e;

import java.io.IOException;

public class l_2 {

  private static final String SOAP11_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String SOAP12_NAMESPACE = "http://www.w3.org/2003/05/soap-envelope";

  private final int version;
  private Object bodyOut;
  private Object response;
  private boolean responseSet;

  /** version 110 is SOAP 1.1 and 120 is SOAP 1.2, as in ksoap2. */
  public l_2(int version) {
    this.version = version;
  }

  /** Sets the outgoing body: the request object. */
  public void d(Object request) {
    this.bodyOut = request;
    this.response = null;
    this.responseSet = false;
  }

  /** The value returned by the operation; its toString() is the text the operation answered. */
  public Object n() throws IOException {
    if (!responseSet) {
      throw new IOException("No response has been received");
    }
    return response;
  }

  public void setResponse(Object value) {
    this.response = value;
    this.responseSet = true;
  }

  public String toXml() {
    String envelopeNamespace = version == 120 ? SOAP12_NAMESPACE : SOAP11_NAMESPACE;
    StringBuilder xml = new StringBuilder();
    xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    xml.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace).append("\"")
        .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
        .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    xml.append("<soap:Body>");
    if (bodyOut instanceof j_2) {
      xml.append(((j_2) bodyOut).toXml());
    } else if (bodyOut != null) {
      xml.append(j_2.escape(bodyOut.toString()));
    }
    xml.append("</soap:Body></soap:Envelope>");
    return xml.toString();
  }
}
