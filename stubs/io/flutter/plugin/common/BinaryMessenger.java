/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger. It hands a method call from the Dart side
 * (invokeMethod) to the handler registered for its channel, and gives back what the handler passes to Result,
 * or null when the handler answers nothing, or the exception that the handler throws.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Answers synchronously with plain Java objects, where Flutter's BinaryMessenger is an
     * interface that sends encoded byte buffers and replies asynchronously.
     */
    public Object invokeMethod(String channel, String method, Map<String, Object> arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        final Object[] reply = new Object[1];
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result -> reply[0] = result);
        } catch (Exception e) {
            // As the Flutter host does, an exception thrown by the handler answers the call with an error.
            return e;
        }
        return reply[0];
    }
}
