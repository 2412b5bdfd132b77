package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Flutter engine's messenger: the Dart side's end. */
public class BinaryMessenger {
  final Map<String, Object> handlers = new HashMap<>();

  /**
   * Calls the handler directly; Flutter's messenger passes encoded bytes instead.
   */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    if (handlers.get(channel) instanceof MethodChannel.MethodCallHandler handler) {
      handler.onMethodCall(call, result);
    } else {
      result.notImplemented();
    }
  }

  public void listen(String channel, EventChannel.EventSink events) {
    ((EventChannel.StreamHandler) handlers.get(channel)).onListen(null, events);
  }

  public void cancel(String channel) {
    ((EventChannel.StreamHandler) handlers.get(channel)).onCancel(null);
  }
}
