package io.flutter.plugin.common;

/** Stand-in for Flutter's MethodChannel: a named channel over the engine's messenger. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to Dart (see BinaryMessenger.callsToDart). */
    public void invokeMethod(String method, Object arguments) {
        // There is no overload taking a Result callback here, so replies from Dart never come
        // back.
        messenger.sendToDart(name, new MethodCall(method, StandardMessageCodec.INSTANCE.check(arguments)));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
