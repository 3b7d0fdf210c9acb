/* Stand-in for Flutter's io.flutter.plugin.common.MessageCodec: the type of a platform view's argument codec. */
package io.flutter.plugin.common;

/**
 * Empty here; Flutter's MessageCodec declares encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
