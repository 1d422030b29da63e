// Stand-in for the Flutter engine: it hands out a messenger and plays the Dart side's part of a
// channel call (the real engine needs libflutter.so, which does not load on the JVM).
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterEngine {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final BinaryMessenger messenger = new BinaryMessenger() {
        @Override
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    };

    public FlutterEngine(Context context) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }

    /**
     * Delivers a call from the Dart side to the handler of the named channel. The arguments are
     * first turned into what the standard codec would give: whole numbers as Integer when they fit
     * in 32 bits, else Long; other numbers as Double; maps and lists as HashMap and ArrayList.
     * Returns false when no handler is registered for the channel. A RuntimeException from the
     * handler becomes an error reply (code "error", the exception's message), as in the engine.
     */
    public boolean deliver(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        SingleReply reply = new SingleReply(result);
        try {
            handler.onMethodCall(new MethodCall(method, decode(arguments)), reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), null);
        }
        return true;
    }

    static Object decode(Object value) {
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            long l = ((Number) value).longValue();
            return (l == (int) l) ? (Object) Integer.valueOf((int) l) : Long.valueOf(l);
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            HashMap<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Only values are decoded and keys are kept as given; the standard codec decodes
                // keys too, so a Long key that fits in 32 bits stays Long here but arrives as
                // Integer from the real engine.
                map.put(e.getKey(), decode(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(decode(o));
            }
            return list;
        }
        return value;
    }

    /** Passes on the first reply and refuses a second one, as the engine does. */
    private static final class SingleReply implements MethodChannel.Result {
        private final MethodChannel.Result target;
        private boolean replied;

        SingleReply(MethodChannel.Result target) {
            this.target = target;
        }

        private void once() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
            replied = true;
        }

        @Override
        public void success(Object result) {
            once();
            target.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            once();
            target.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            once();
            target.notImplemented();
        }
    }
}
