/*
 * Serves preference calls for the Dart side from one private SharedPreferences file. Writes,
 * remove, clear and commit stage their change in a fresh editor, commit at once and answer with
 * commit's boolean. getAll answers with every entry, with each tagged string decoded. Other
 * methods answer notImplemented. Integers are stored as longs.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves the Dart side from SharedPreferences. Strings carry a tag letter, so that doubles ('d') and
 * string lists ('l', as JSON), which it can't hold, come back with their types beside strings ('s').
 */
class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
  private final SharedPreferences preferences;

  MethodCallHandlerImpl(Context context) {
    // Each instance opens the same named file, so a handler made after a restart reads back what
    // an earlier one wrote.
    preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String key = call.argument("key");
    Object value = call.argument("value");
    SharedPreferences.Editor editor = preferences.edit();
    switch (call.method) {
      case "setBool" -> editor.putBoolean(key, (Boolean) value);
      case "setInt" -> editor.putLong(key, ((Number) value).longValue());
      case "setDouble" -> editor.putString(key, "d" + value);
      case "setString" -> editor.putString(key, "s" + value);
      case "setStringList" -> editor.putString(key, "l" + new JSONArray((List<?>) value));
      case "remove" -> editor.remove(key);
      case "clear" -> editor.clear();
      // Nothing is staged, so this only reports whether an empty commit succeeded.
      case "commit" -> { }
      case "getAll" -> {
        result.success(getAll());
        return;
      }
      default -> {
        result.notImplemented();
        return;
      }
    }
    result.success(editor.commit());
  }

  private Map<String, Object> getAll() {
    Map<String, Object> all = new HashMap<>(preferences.getAll());
    for (Map.Entry<String, Object> entry : all.entrySet()) {
      if (entry.getValue() instanceof String tagged) {
        // Each string loses its first letter. So a string stored as "sd1.5" comes back as "d1.5",
        // not a double, and "d0.1" gives Double 0.1.
        String text = tagged.substring(1);
        entry.setValue(tagged.startsWith("d") ? Double.valueOf(text) : tagged.startsWith("l") ? list(text) : text);
      }
    }
    return all;
  }

  private static List<String> list(String json) {
    List<String> list = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++) {
        list.add(array.getString(i));
      }
    } catch (JSONException e) {
      // Malformed JSON after an 'l' tag escapes getAll as an unchecked exception.
      throw new IllegalStateException(e);
    }
    return list;
  }

  /** Holds nothing to release. */
  void teardown() {
  }
}
