package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for the Flutter engine's plugin interface. */
public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /**
   * Holds only context and messenger, unlike Flutter's binding.
   */
  record FlutterPluginBinding(Context getApplicationContext, BinaryMessenger getBinaryMessenger) {
  }
}
