/*
 * Wires the shared preferences handler into the engine: attaching creates a named method channel
 * and a handler built from the application context, and detaching tears both down. Teardown relies
 * on fields that only attach sets.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Java platform implementation of the shared_preferences plugin.
 */
public class SharedPreferencesPlugin implements FlutterPlugin {
  private MethodChannel channel;
  private MethodCallHandlerImpl preferencesHandler;

  private void setupChannel(BinaryMessenger messenger, Context context) {
    channel = new MethodChannel(messenger, "plugins.flutter.io/shared_preferences");
    preferencesHandler = new MethodCallHandlerImpl(context);
    channel.setMethodCallHandler(preferencesHandler);
  }

  private void teardownChannel() {
    // Runs the handler's own teardown first, then unhooks it from the channel so no further calls
    // reach a released handler.
    preferencesHandler.teardown();
    preferencesHandler = null;
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    setupChannel(binding.getBinaryMessenger(), binding.getApplicationContext());
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    teardownChannel();
  }
}
