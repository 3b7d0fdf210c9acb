/*
 * Stand-in for ksoap2's transport (org.ksoap2.transport.HttpTransportSE), which WebServiceClient
 * calls. It has the members the app calls: the (url, timeoutMs) constructor and
 * call(soapAction, envelope), which POSTs the envelope as a SOAP 1.1 request, reads the answer and
 * stores the operation's return value in the envelope. Failures, a SOAP Fault included, throw
 * IOException.
 *
 * Setting: the app names https://api.learning-portal.example/...; when the Java system property
 * "portal.url" is set (for example http://127.0.0.1:8089), that scheme and host part of the URL is
 * replaced by its value, so the calls reach the portal stand-in server on this machine.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

  private static final String PORTAL_ADDRESS = "https://api.learning-portal.example";
  private static final String URL_SETTING = "portal.url";
  private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

  private final String url;
  private final int timeout;

  public HttpTransportSE(String url, int timeout) {
    this.url = url;
    this.timeout = timeout;
  }

  public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
    byte[] requestBytes = envelope.toXml().getBytes("UTF-8");
    HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl()).openConnection();
    try {
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      // SOAP 1.1 headers are always sent here, even for a VER12 envelope; ksoap2 sends
      // application/soap+xml and no SOAPAction header for SOAP 1.2.
      connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
      connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
      connection.setRequestProperty("Accept", "text/xml");
      connection.setFixedLengthStreamingMode(requestBytes.length);
      OutputStream out = connection.getOutputStream();
      try {
        out.write(requestBytes);
      } finally {
        out.close();
      }

      int status = connection.getResponseCode();
      InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      byte[] responseBytes = in == null ? new byte[0] : readAll(in);
      if (responseBytes.length == 0) {
        throw new IOException("HTTP " + status + " with an empty body from " + targetUrl());
      }
      envelope.setResponse(parseReturnValue(responseBytes, status));
    } finally {
      connection.disconnect();
    }
  }

  private String targetUrl() {
    String portalUrl = System.getProperty(URL_SETTING);
    if (portalUrl == null || portalUrl.trim().isEmpty() || !url.startsWith(PORTAL_ADDRESS)) {
      return url;
    }
    String base = portalUrl.trim();
    while (base.endsWith("/")) {
      base = base.substring(0, base.length() - 1);
    }
    return base + url.substring(PORTAL_ADDRESS.length());
  }

  /** Reads Envelope/Body/operationResponse/return; a Fault becomes an IOException. */
  private static Object parseReturnValue(byte[] xml, int status) throws IOException {
    Document document;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.parse(new ByteArrayInputStream(xml));
    } catch (Exception e) {
      throw new IOException("HTTP " + status + ", unreadable SOAP response: " + e.getMessage());
    }
    Element body = firstChild(document.getDocumentElement(), "Body");
    if (body == null) {
      throw new IOException("HTTP " + status + ", SOAP response without a Body");
    }
    Element content = firstChild(body, null);
    if (content == null) {
      throw new IOException("HTTP " + status + ", SOAP response with an empty Body");
    }
    if ("Fault".equals(localName(content))) {
      Element faultString = firstChild(content, "faultstring");
      Element faultCode = firstChild(content, "faultcode");
      // A Fault is a plain IOException here, with its code and string in the message; ksoap2
      // throws SoapFault, an IOException subclass with faultcode and faultstring fields.
      throw new IOException("SOAP Fault "
          + (faultCode == null ? "" : faultCode.getTextContent().trim()) + ": "
          + (faultString == null ? "" : faultString.getTextContent().trim()));
    }
    if (status >= 400) {
      throw new IOException("HTTP " + status + " from the SOAP server");
    }
    Element returnValue = firstChild(content, null);
    if (returnValue == null) {
      throw new IOException("SOAP response " + localName(content) + " has no return value");
    }
    if ("true".equals(returnValue.getAttributeNS(XSI_NAMESPACE, "nil"))) {
      return null;
    }
    // Nested elements are flattened to their joined text here, where ksoap2 builds a SoapObject
    // for a complex return value.
    return returnValue.getTextContent();
  }

  private static Element firstChild(Element parent, String name) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE
          && (name == null || name.equals(localName(node)))) {
        return (Element) node;
      }
    }
    return null;
  }

  private static String localName(Node node) {
    String name = node.getLocalName();
    if (name == null) {
      name = node.getNodeName();
      int colon = name.indexOf(':');
      if (colon >= 0) {
        name = name.substring(colon + 1);
      }
    }
    return name;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }
}
