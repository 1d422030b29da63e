/*
 * Makes a MethodChannel on the fixed name over the given messenger, a new object on each call;
 * because handlers are kept per name, a handler set on a newer channel replaces the older one's.
 */
package app.flutter.bridge;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Builds the app's one method channel. The Dart side opens the channel under the same name.
 */
public class ChannelFactory {
    public static final String CHANNEL_NAME = "com.app.aihuihua/native";

    private final BinaryMessenger messenger;

    public ChannelFactory(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public MethodChannel createChannel() {
        return new MethodChannel(messenger, CHANNEL_NAME);
    }
}
