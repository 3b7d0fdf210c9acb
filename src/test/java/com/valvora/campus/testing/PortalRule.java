/*
 * Runs PortalServer for the tests or class it guards and publishes its loopback address in
 * portal.url, then stops it and clears the property afterwards. base and the two path getters all
 * build on the port the running server reports.
 */
package com.valvora.campus.testing;

import org.junit.rules.ExternalResource;

import portal.PortalServer;

/**
 * Starts the portal server stand-in on a free loopback port for one test class or test, from its seed
 * data, and points the SOAP client stand-in at it (system property portal.url).
 */
public class PortalRule extends ExternalResource {

  private PortalServer server;

  @Override
  protected void before() throws Throwable {
    // Port 0 lets the system choose a free port; base reads the real one from the server
    // afterwards.
    server = PortalServer.start(0);
    System.setProperty("portal.url", base());
  }

  @Override
  protected void after() {
    server.stop();
    // Cleared so no later test reads the address of a stopped server.
    System.clearProperty("portal.url");
  }

  public PortalServer server() {
    return server;
  }

  /** http://127.0.0.1:PORT */
  public String base() {
    return "http://127.0.0.1:" + server.port();
  }

  /** The solrBasePath argument that the Flutter side passes. */
  public String solrBasePath() {
    // The same base with a trailing slash, as recomndBasePath also returns.
    return base() + "/";
  }

  /** The recomndBasePath argument that the Flutter side passes. */
  public String recomndBasePath() {
    return base() + "/";
  }
}
