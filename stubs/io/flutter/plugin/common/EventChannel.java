package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's event channel. */
public record EventChannel(BinaryMessenger messenger, String name) {
  public void setStreamHandler(StreamHandler handler) {
    messenger.handlers.put(name, handler);
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  /**
   * Lacks endOfStream, which Flutter's EventSink has.
   */
  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);
  }
}
