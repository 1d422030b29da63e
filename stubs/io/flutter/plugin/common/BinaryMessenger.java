// Stand-in for the Flutter engine's BinaryMessenger (io.flutter:flutter_embedding is not on Maven Central).
package io.flutter.plugin.common;

/**
 * The engine side of every channel. Here it keeps the handler of each named channel so that the
 * engine stand-in can deliver a call from the Dart side to it.
 */
public interface BinaryMessenger {
    /**
     * The real interface has no such method; it registers byte-level handlers with
     * setMessageHandler.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
