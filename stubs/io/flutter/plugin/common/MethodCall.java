// Stand-in for the Flutter engine's MethodCall.
package io.flutter.plugin.common;

import java.util.Map;

/** One call from the Dart side: a method name and its decoded arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a map; null when there are no arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // The real MethodCall also reads a JSONObject argument with opt(key); this one throws for
        // it.
        throw new ClassCastException();
    }
}
