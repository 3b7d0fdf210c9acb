/*
 * Builds the PDF platform views: a creation map carrying the file path arrives, and every page of
 * that file is drawn into its own bitmap image, one under the next in a scrolling column as wide
 * as the screen. All rendering happens once, while the view is built, and getView then returns
 * that same scroll view. If opening or drawing fails, the error is logged and the view shows the
 * pages drawn before the failure, or nothing.
 */
package com.valvora.campus.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.io.File;
import java.util.Map;

/**
 * Creates the "valvora/pdfview" platform views: each shows the PDF file named by the "path" creation
 * argument, page by page, one image a page in a vertical scroll.
 */
public class PdfViewFactory extends PlatformViewFactory {

    public PdfViewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation arguments, which is why create can read them
        // as a Map.
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Args must be a Map; a missing "path" gives null, which fails inside the try below and is
        // only logged.
        String path = (String) ((Map<?, ?>) args).get("path");
        return new PdfView(context, path);
    }

    static class PdfView implements PlatformView {

        private final ScrollView scrollView;

        PdfView(Context context, String path) {
            scrollView = new ScrollView(context);
            LinearLayout pages = new LinearLayout(context);
            pages.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(pages);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The file and renderer are opened as try resources, so both close even when a page
            // fails, and a bad path is caught here.
            try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path),
                    ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(descriptor)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    // Each page closes before the next opens, as PdfRenderer allows one open page
                    // at a time.
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        // Scales the page height to the screen width, keeping its shape: a 200 by
                        // 300 page on a 1080-pixel screen gives 1080 * 300 / 200 = 1620; the max
                        // guards against dividing by zero.
                        int height = width * page.getHeight() / Math.max(page.getWidth(), 1);
                        // A page of zero height would give a zero-height bitmap, which
                        // createBitmap refuses, so the height is at least 1.
                        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                        // Pages render onto the existing pixels, so the bitmap is filled white
                        // first to give transparent page areas a white background.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(context);
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                }
            } catch (Exception e) {
                // Any failure ends the loop; pages already added stay in the column.
                Log.e("PdfView", "Cannot show " + path + ": " + e.getMessage());
            }
        }

        @Override
        public View getView() {
            return scrollView;
        }

        @Override
        public void dispose() {
        }
    }
}
