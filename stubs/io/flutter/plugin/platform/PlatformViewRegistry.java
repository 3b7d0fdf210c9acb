/* Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry: the factories by view type. */
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * A concrete class holding its own map here, unlike Flutter, where PlatformViewRegistry is an
 * interface.
 */
public class PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
