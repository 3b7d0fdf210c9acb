/* Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory: creates the views of one type. */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    /**
     * The codec is dropped; Flutter's factory keeps it.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
