// Stand-in for the Flutter engine's MethodChannel.
package io.flutter.plugin.common;

/** A named channel on a messenger; its handler receives the calls the Dart side sends. */
public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call. Like the engine, it takes one reply only. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Unlike the real MethodChannel, this one has no codec and no invokeMethod toward Dart.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }
}
