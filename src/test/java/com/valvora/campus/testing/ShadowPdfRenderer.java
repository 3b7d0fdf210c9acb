/*
 * Lets code that uses PdfRenderer open a real PDF file under Robolectric. The constructor reads
 * the whole file once, finds every numbered object with regular expressions, and records a width
 * and height for each page object. The page count and each page's size are answered from that
 * list. openPage builds a real PdfRenderer.Page, whose shadow looks its size up by index in the
 * shadow of the renderer it came from. Rendering and closing do nothing, so a destination bitmap
 * keeps whatever it held.
 */
package com.valvora.campus.testing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF renderer (pdfium), which Robolectric lacks: it reads the page objects and
 * their MediaBox sizes (their own, or inherited from their /Pages nodes) from the file, and draws nothing.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

  /**
   * Lazy, so each match ends at the first endobj after its header; DOTALL lets a body span lines.
   * Only objects written as plain "N G obj ... endobj" text are found.
   */
  private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
  /**
   * The lookahead stops /Type /Pages, the page-tree nodes, from counting as a page.
   */
  private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
  /**
   * Four numbers that may be negative or fractional: lower-left x and y, then upper-right x and y.
   */
  private static final Pattern MEDIA_BOX = Pattern.compile(
      "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
  /**
   * Captures the object number of the parent's indirect reference; the generation number is
   * ignored.
   */
  private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");

  @RealObject
  private PdfRenderer realRenderer;

  /**
   * One {width, height} per page, in the order found; filled only by the constructor and read by
   * ShadowPage.
   */
  private final List<int[]> pageSizes = new ArrayList<>();

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    String text;
    try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
      // ISO-8859-1 maps every byte to one char, so binary stream data cannot fail the decoding and
      // string offsets match byte offsets.
      text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }
    // The header must be at the very first byte; a file with anything before it is refused.
    if (!text.startsWith("%PDF-")) {
      throw new IOException("not a PDF");
    }
    // Each object's dictionary, before its stream if it has one; a later copy of an object replaces it.
    Map<String, String> objects = new LinkedHashMap<>();
    Matcher object = OBJECT.matcher(text);
    while (object.find()) {
      String body = object.group(2);
      // Cutting at the first "stream" keeps the binary content out of the page and MediaBox
      // searches.
      int stream = body.indexOf("stream");
      objects.put(object.group(1), stream < 0 ? body : body.substring(0, stream));
    }
    // The LinkedHashMap keeps each object number at its first position even when a later copy
    // replaces its dictionary. Pages are therefore counted in the order their objects first appear
    // in the file, not in the /Kids order of the page tree.
    for (String dictionary : objects.values()) {
      if (PAGE.matcher(dictionary).find()) {
        pageSizes.add(mediaBox(objects, dictionary));
      }
    }
  }

  /** The page's MediaBox size, else the one it inherits from its /Pages nodes, else US Letter. */
  private static int[] mediaBox(Map<String, String> objects, String dictionary) {
    // The loop walks up the /Parent chain, so the nearest ancestor with a MediaBox wins. It ends
    // when a dictionary has no /Parent, or names an object that is not in the map.
    while (dictionary != null) {
      Matcher box = MEDIA_BOX.matcher(dictionary);
      if (box.find()) {
        // Width is upper-right x minus lower-left x, and height likewise, truncated to int: [0 0
        // 595.3 841.9] gives 595 by 841.
        return new int[] {
            (int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
            (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))};
      }
      Matcher parent = PARENT.matcher(dictionary);
      dictionary = parent.find() ? objects.get(parent.group(1)) : null;
    }
    return new int[] {612, 792};
  }

  @Implementation
  protected int getPageCount() {
    return pageSizes.size();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    // The Page constructor is not accessible, so it is called reflectively; Robolectric routes the
    // call to ShadowPage's __constructor__. An index outside the page list throws
    // IndexOutOfBoundsException there.
    return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
  }

  /**
   * Nothing to release: the whole file was already read in the constructor.
   */
  @Implementation
  protected void close() {
  }

  /** A page of the stand-in renderer. */
  @Implements(PdfRenderer.Page.class)
  public static class ShadowPage {

    /**
     * Set once by the constructor, and shared with the renderer shadow's list entry.
     */
    private int[] size;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
      // Each page reads the sizes of the document it was opened from, through that renderer's own
      // shadow.
      ShadowPdfRenderer document = Shadow.extract(renderer);
      size = document.pageSizes.get(index);
    }

    @Implementation
    protected int getWidth() {
      return size[0];
    }

    @Implementation
    protected int getHeight() {
      return size[1];
    }

    /**
     * The destination bitmap is left untouched, so tests can check page sizes but see no drawn
     * content.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
    }

    @Implementation
    protected void close() {
    }
  }
}
