/* Stand-in for Flutter's io.flutter.plugin.common.MethodCall: a method name and its named arguments. */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    /**
     * Private here; Flutter's MethodCall exposes arguments as a public Object field.
     */
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
