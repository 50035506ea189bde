package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flutter's BinaryMessenger: joins the native channel handlers with the Dart side.
 * There is no Dart here: a run or test acts as Dart with {@link #invokeFromDart} and
 * {@link #callsToDart}.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> toDart = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void sendToDart(String channel, MethodCall call) {
        List<MethodCall> calls = toDart.get(channel);
        if (calls == null) toDart.put(channel, calls = new ArrayList<>());
        calls.add(call);
    }

    /**
     * Dart side: calls {@code method} on {@code channel}. The returned reply is filled when the
     * native handler answers (at once or later); a channel without handler answers notImplemented,
     * as Dart's MissingPluginException.
     */
    public Reply invokeFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        MethodCall call = new MethodCall(method, StandardMessageCodec.INSTANCE.check(arguments));
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(call, reply);
        return reply;
    }

    /** Dart side: what native sent on {@code channel} with invokeMethod, oldest first. */
    public List<MethodCall> callsToDart(String channel) {
        List<MethodCall> calls = toDart.get(channel);
        return calls == null ? new ArrayList<>() : calls;
    }

    /** The answer Dart receives; status stays null until the native side answers. */
    public static class Reply implements MethodChannel.Result {
        public String status;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        private void answer(String s) {
            if (status != null) throw new IllegalStateException("Reply already submitted");
            status = s;
        }

        @Override
        public void success(Object result) {
            answer("success");
            value = StandardMessageCodec.INSTANCE.check(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            answer("error");
            errorCode = code;
            errorMessage = message;
            errorDetails = StandardMessageCodec.INSTANCE.check(details);
        }

        @Override
        public void notImplemented() {
            answer("notImplemented");
        }
    }
}
