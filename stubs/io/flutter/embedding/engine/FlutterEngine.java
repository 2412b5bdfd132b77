package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Flutter engine: its messenger and plugins. */
public class FlutterEngine {
  private final BinaryMessenger dartExecutor = new BinaryMessenger();
  private final FlutterPlugin.FlutterPluginBinding binding;
  private final List<FlutterPlugin> plugins = new ArrayList<>() {
    // Adds the same plugin class twice here; Flutter's registry skips a class already added.
    @Override
    public boolean add(FlutterPlugin plugin) {
      plugin.onAttachedToEngine(binding);
      return super.add(plugin);
    }
  };

  public FlutterEngine(Context context) {
    binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
  }

  public BinaryMessenger getDartExecutor() {
    return dartExecutor;
  }

  public List<FlutterPlugin> getPlugins() {
    return plugins;
  }

  public void destroy() {
    plugins.forEach(plugin -> plugin.onDetachedFromEngine(binding));
    plugins.clear();
  }
}
