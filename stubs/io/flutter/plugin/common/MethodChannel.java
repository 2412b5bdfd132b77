package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's method channel. */
public record MethodChannel(BinaryMessenger messenger, String name) {
  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.handlers.put(name, handler);
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  /**
   * Flutter's Result does not extend EventSink.
   */
  public interface Result extends EventChannel.EventSink {
    void notImplemented();
  }
}
