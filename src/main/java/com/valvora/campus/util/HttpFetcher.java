/*
 * Performs a blocking HTTP GET and returns the response body as text: fetchUrl opens the
 * connection and hands its stream to readStreamToString, which collects the lines. Any failure is
 * logged and turns into a null result instead of an exception.
 */
package com.valvora.campus.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

  private static final String logTag = "e";

  /**
   * Method to convert stream to String.
   */
  private String readStreamToString(InputStream inputStream) {
    String result = "";
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
        inputStream));
    StringBuilder stringBuilder = new StringBuilder();

    String line;
    try {
      while ((line = bufferedReader.readLine()) != null) {
        // Each line gets a newline appended, so the result ends with one; on a read error the text
        // collected so far is still returned.
        stringBuilder.append(line).append('\n');
      }
    } catch (IOException e) {
      e.printStackTrace();

    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    result = stringBuilder.toString();
    return result;
  }

  /**
   * Method to fetch data from URL.
   * 
   * @param urlString
   */
  public String fetchUrl(String urlString) {

    // Stays null on any caught failure, including error status codes, since getInputStream throws
    // for those.
    String result = null;
    try {

      URL url = new URL(urlString);
      HttpURLConnection urlConnection = (HttpURLConnection) url
          .openConnection();
      urlConnection.setRequestMethod("GET");
      BufferedInputStream bufferedInputStream = new BufferedInputStream(
          urlConnection.getInputStream());
      result = readStreamToString(bufferedInputStream);
    } catch (MalformedURLException e) {
      Log.e(logTag, "MalformedURLException: " + e.getMessage());
    } catch (ProtocolException e) {
      Log.e(logTag, "ProtocolException: " + e.getMessage());
    } catch (IOException e) {
      Log.e(logTag, "IOException: " + e.getMessage());
    } catch (Exception e) {
      Log.e(logTag, "Exception: " + e.getMessage());
    }
    return result;
  }

}
