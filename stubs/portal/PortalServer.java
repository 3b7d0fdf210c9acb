/*
 * Stand-in for the portal's server, which cannot be had: one small program that serves, on
 * 127.0.0.1, what the app calls, from the seed data in /portal/seed.json (beside this class),
 * kept in memory and changed by the calls.
 *
 *   POST <any prefix>/app/webroot/eduAPI/index.php[?anything]   SOAP 1.1 operations
 *        (the SOAP client stand-in HttpTransportSE reaches it when -Dportal.url=http://127.0.0.1:PORT)
 *   GET  <any prefix>/solr/collection5/select?q=...              people (Solr JSON response)
 *   GET  <any prefix>/solr/catalogbooks/select?q=...             books (Solr JSON response)
 *   GET  <any prefix>/userrecommendations/<userId>               recommended people (JSON array)
 *
 * The app appends "solr/..." to solrBasePath and "userrecommendations/..." to recomndBasePath,
 * so both bases are http://127.0.0.1:PORT/ .
 *
 * Run: java -cp <classes>:gson.jar portal.PortalServer [port]   (default 8089; 0 = a free port)
 * Tests: PortalServer server = PortalServer.start(0); ... server.port() ... server.stop();
 * Uses only the JDK and Gson.
 */
package portal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {

  public static final int DEFAULT_PORT = 8089;

  private static final String SEED_RESOURCE = "/portal/seed.json";
  private static final String SOAP_PATH = "/app/webroot/eduAPI/index.php";
  private static final String SOLR_PATH = "/solr/";
  private static final String RECOMMENDATIONS_PATH = "/userrecommendations/";
  private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  private final HttpServer server;
  private final ExecutorService executor;
  private final Portal portal;
  private boolean verbose;

  private PortalServer(HttpServer server, ExecutorService executor, Portal portal) {
    this.server = server;
    this.executor = executor;
    this.portal = portal;
  }

  /** Starts the server on 127.0.0.1 at the given port (0 chooses a free port). */
  public static PortalServer start(int port) throws IOException {
    Portal portal = Portal.fromJson(readSeed());
    HttpServer httpServer = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
      public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "portal-stand-in");
        thread.setDaemon(true);
        return thread;
      }
    });
    final PortalServer portalServer = new PortalServer(httpServer, executor, portal);
    httpServer.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        portalServer.handle(exchange);
      }
    });
    httpServer.setExecutor(executor);
    httpServer.start();
    return portalServer;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    final PortalServer portalServer = start(port);
    portalServer.verbose = true;
    String base = "http://127.0.0.1:" + portalServer.port() + "/";
    System.out.println("Portal stand-in serving on " + base);
    System.out.println("  SOAP:   " + base + "app/webroot/eduAPI/index.php  (app: -Dportal.url=http://127.0.0.1:"
        + portalServer.port() + ")");
    System.out.println("  solrBasePath and recomndBasePath: " + base);
    System.out.flush();
    final CountDownLatch stopped = new CountDownLatch(1);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        portalServer.stop();
        stopped.countDown();
      }
    });
    stopped.await();
  }

  private static String readSeed() throws IOException {
    InputStream in = PortalServer.class.getResourceAsStream(SEED_RESOURCE);
    if (in == null) {
      throw new IOException("Seed data " + SEED_RESOURCE + " is not on the class path");
    }
    try (InputStream seed = in) {
      return new String(seed.readAllBytes(), "UTF-8");
    }
  }

  // ---------------------------------------------------------------- routing

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getRawPath();
    int status;
    try {
      if (path.endsWith(SOAP_PATH)) {
        status = "POST".equals(method) ? handleSoap(exchange) : send(exchange, 405, "text/plain", "Use POST");
      } else if (path.contains(SOLR_PATH) && path.endsWith("/select")) {
        status = handleSolr(exchange, path);
      } else if (path.contains(RECOMMENDATIONS_PATH)) {
        String userId = decode(path.substring(path.lastIndexOf(RECOMMENDATIONS_PATH)
            + RECOMMENDATIONS_PATH.length()));
        while (userId.endsWith("/")) {
          userId = userId.substring(0, userId.length() - 1);
        }
        status = send(exchange, 200, "application/json; charset=utf-8", portal.recommendations(userId));
      } else {
        status = send(exchange, 404, "text/plain", "Not found: " + path);
      }
    } catch (RuntimeException e) {
      status = send(exchange, 500, "text/plain", "Error: " + e);
    } finally {
      exchange.close();
    }
    if (verbose) {
      System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
    }
  }

  private int handleSolr(HttpExchange exchange, String path) throws IOException {
    String beforeSelect = path.substring(0, path.length() - "/select".length());
    String core = beforeSelect.substring(beforeSelect.lastIndexOf('/') + 1);
    Map<String, String> params = queryParameters(exchange.getRequestURI().getRawQuery());
    String body;
    try {
      body = portal.solrSelect(core, params);
    } catch (IllegalArgumentException e) {
      // Solr's own JSON error bodies also carry a responseHeader with the status, which this stub
      // leaves out; only the error object with msg and code is sent.
      return send(exchange, 400, "application/json; charset=utf-8",
          "{\"error\":{\"msg\":" + Portal.GSON.toJson(e.getMessage()) + ",\"code\":400}}");
    }
    if (body == null) {
      return send(exchange, 404, "text/plain", "No Solr core " + core);
    }
    return send(exchange, 200, "application/json; charset=utf-8", body);
  }

  // ---------------------------------------------------------------- SOAP

  private int handleSoap(HttpExchange exchange) throws IOException {
    byte[] request;
    try (InputStream body = exchange.getRequestBody()) {
      request = body.readAllBytes();
    }
    Element operation;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(new ByteArrayInputStream(request));
      Element body = child(document.getDocumentElement(), "Body");
      operation = body == null ? null : child(body, null);
    } catch (Exception e) {
      return soapFault(exchange, "Client", "Unreadable SOAP request: " + e.getMessage());
    }
    if (operation == null) {
      return soapFault(exchange, "Client", "The SOAP Body holds no operation");
    }
    String name = localName(operation);
    Map<String, String> params = new LinkedHashMap<String, String>();
    for (Node node = operation.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element param = (Element) node;
        boolean nil = "true".equals(param.getAttributeNS(XSI, "nil"));
        params.put(localName(param), nil ? "" : param.getTextContent());
      }
    }
    String answer;
    try {
      answer = portal.call(name, params);
    } catch (Portal.UnknownOperationException e) {
      return soapFault(exchange, "Client", e.getMessage());
    }
    String namespace = operation.getNamespaceURI() == null ? "urn:eduAPI" : operation.getNamespaceURI();
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENVELOPE + "\""
        + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\""
        + " xmlns:ns1=\"" + escape(namespace, true) + "\">"
        + "<SOAP-ENV:Body><ns1:" + name + "Response>"
        + "<return xsi:type=\"xsd:string\">" + escape(answer, false) + "</return>"
        + "</ns1:" + name + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    return send(exchange, 200, "text/xml; charset=utf-8", xml);
  }

  private int soapFault(HttpExchange exchange, String code, String message) throws IOException {
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENVELOPE + "\">"
        + "<SOAP-ENV:Body><SOAP-ENV:Fault>"
        + "<faultcode>SOAP-ENV:" + code + "</faultcode>"
        + "<faultstring>" + escape(message, false) + "</faultstring>"
        + "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    return send(exchange, 500, "text/xml; charset=utf-8", xml);
  }

  private static Element child(Element parent, String name) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(node)))) {
        return (Element) node;
      }
    }
    return null;
  }

  private static String localName(Node node) {
    String name = node.getLocalName();
    if (name == null) {
      name = node.getNodeName();
      name = name.substring(name.indexOf(':') + 1);
    }
    return name;
  }

  private static String escape(String text, boolean attribute) {
    StringBuilder out = new StringBuilder(text.length() + 32);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&') {
        out.append("&amp;");
      } else if (c == '<') {
        out.append("&lt;");
      } else if (c == '>') {
        out.append("&gt;");
      } else if (c == '"' && attribute) {
        out.append("&quot;");
      } else if (c == '\r') {
        out.append("&#13;");
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }

  // ---------------------------------------------------------------- HTTP helpers

  private static Map<String, String> queryParameters(String rawQuery) throws UnsupportedEncodingException {
    Map<String, String> params = new LinkedHashMap<String, String>();
    if (rawQuery == null || rawQuery.isEmpty()) {
      return params;
    }
    for (String pair : rawQuery.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int equals = pair.indexOf('=');
      String key = decode(equals < 0 ? pair : pair.substring(0, equals));
      String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
      params.put(key, value);
    }
    return params;
  }

  private static String decode(String text) throws UnsupportedEncodingException {
    return URLDecoder.decode(text, "UTF-8");
  }

  private static int send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
    byte[] bytes = body.getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
    return status;
  }
}
