/*
 * Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController: it holds the registry and, when
 * the Dart side asks for a view of a registered type, creates it through that type's factory.
 */
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

public class PlatformViewsController {

    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public View createView(Context context, String viewType, int id, Object creationParams) {
        PlatformViewFactory factory = registry.getFactory(viewType);
        if (factory == null) {
            throw new IllegalStateException("No factory for view type " + viewType);
        }
        // The PlatformView isn't kept for disposal, unlike Flutter's controller.
        return factory.create(context, id, creationParams).getView();
    }
}
