/*
 * Stand-in for the Flutter host's activity (io.flutter.embedding.android.FlutterActivity), which
 * MainActivity extends. Flutter itself cannot run here: in onCreate this activity creates a
 * FlutterEngine stand-in, hands it to configureFlutterEngine as Flutter does, and shows the platform views
 * that the Dart side asks for (showPlatformView).
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is a plain FrameLayout that shows only platform views, where Flutter's
        // activity shows a FlutterView drawing the Dart UI.
        content = new FrameLayout(this);
        setContentView(content);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Creates the platform view of a registered type, as the Dart side asks, and shows it. */
    public View showPlatformView(String viewType, int id, Object creationParams) {
        View view = flutterEngine.getPlatformViewsController().createView(this, viewType, id, creationParams);
        content.removeAllViews();
        content.addView(view);
        return view;
    }
}
