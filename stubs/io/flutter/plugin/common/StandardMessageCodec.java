/*
 * Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec. Here the creation arguments of a
 * platform view arrive as Java objects already, so it decodes nothing.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
