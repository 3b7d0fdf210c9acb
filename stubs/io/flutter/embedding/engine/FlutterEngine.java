/*
 * Stand-in for Flutter's engine (io.flutter.embedding.engine.FlutterEngine): the members MainActivity calls.
 * It runs no Dart code; its DartExecutor's messenger carries the calls that the Dart side would make.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    /**
     * The context is ignored and no native engine starts, unlike Flutter's FlutterEngine.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
