/*
 * Runs MainActivity under Robolectric, with DartSide playing the Dart end of its channels.
 * DartSide sends method calls through the engine's messenger and keeps every reply and event in
 * itself, as a list. Tests cover the startup call, links streamed to an event listener, and
 * preferences kept across a restart.
 */
package ru.weldavel.mobilesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /** The Dart side: it calls channels and keeps what comes back. */
  static class DartSide extends ArrayList<Object> implements MethodChannel.Result {
    final BinaryMessenger messenger;

    DartSide(MainActivity activity) {
      messenger = activity.getFlutterEngine().getDartExecutor();
    }

    Object call(String channel, String method, Object arguments) {
      messenger.send(channel, new MethodCall(method, arguments), this);
      // Pops the reply that send just added. This needs the handler to answer before send returns,
      // and it leaves earlier event entries in place.
      return remove(size() - 1);
    }

    Object startup() {
      return call("start_msign", "startup", null);
    }

    public void success(Object result) {
      add(result);
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
      add(errorCode);
    }

    public void notImplemented() {
      add("notImplemented");
    }
  }

  /**
   * JUnit makes a new test object for each test, so every test starts from its own activity,
   * already taken through setup.
   */
  private final ActivityController<MainActivity> controller =
      Robolectric.buildActivity(MainActivity.class, view("app:launch")).setup();
  private DartSide dart = new DartSide(controller.get());

  private static Intent view(String link) {
    return new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
  }

  /** Firebase's part. */
  private static void notify(Map<String, String> data) {
    Intent intent = new Intent("io.flutter.plugins.firebase.messaging.NOTIFICATION");
    if (data != null) {
      intent.putExtra("notification", new RemoteMessage(data));
    }
    // Sent synchronously, so the activity's receivers have run when notify returns; null data
    // leaves out the notification extra.
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
  }

  private Object preferences(String method, String key, Object value) {
    return dart.call("plugins.flutter.io/shared_preferences", method, Map.of("key", key, "value", value));
  }

  @Test
  public void startupAnswersTheLaunchLinkOnce() {
    assertEquals("app:launch", dart.startup());
    assertNull(dart.startup());
  }

  @Test
  public void startupAnswersTheNotificationBeforeTheLinkUntilTheFirstCall() {
    // TreeMap fixes the key order as a then b, matching the expected JSON text; the data-less
    // broadcast after it does not replace the answer.
    notify(new TreeMap<>(Map.of("a", "1", "b", "2")));
    notify(null);
    assertEquals("{\"data\":{\"a\":\"1\",\"b\":\"2\"}}", dart.startup());
    // After the first startup call, a new notification is no longer held for startup.
    notify(Map.of("c", "3"));
    assertNull(dart.startup());
  }

  @Test
  public void newLinksReachTheDartSideOnlyWhileItListens() {
    dart.messenger.listen("app_event", dart);
    controller.newIntent(view("app:live"));
    controller.newIntent(view(null));
    controller.newIntent(new Intent(Intent.ACTION_SEND, Uri.parse("app:sent")));
    // startup answers with the link of the SEND intent, and its reply is popped, leaving the event
    // entries alone.
    assertEquals("app:sent", dart.startup());
    dart.messenger.cancel("app_event");
    controller.newIntent(view("app:late"));
    // Only the live link and an UNAVAILABLE error code reached the sink; the null-data, SEND and
    // late links did not.
    assertEquals(List.of("app:live", "UNAVAILABLE"), dart);
  }

  @Test
  public void preferencesKeepEveryTypeAfterARestartUntilRemovedOrCleared() {
    assertEquals(true, preferences("setBool", "bool", true));
    preferences("setInt", "int", 42);
    preferences("setDouble", "double", 0.1);
    preferences("setString", "string", "d1.5");
    preferences("setStringList", "list", List.of("z", "a", "z"));
    preferences("setInt", "removed", 1);
    assertEquals(true, preferences("remove", "removed", ""));
    assertEquals(true, preferences("commit", "", ""));
    // Destroying detaches the plugins, after which the preferences channel answers notImplemented.
    controller.destroy();
    assertEquals("notImplemented", preferences("getAll", "", ""));

    dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get());
    // 42 returns as a Long because it was stored as a long, and "d1.5" stays a string; the list
    // keeps its order and its duplicate.
    assertEquals(Map.of("bool", true, "int", 42L, "double", 0.1, "string", "d1.5", "list", List.of("z", "a", "z")),
        preferences("getAll", "", ""));
    assertEquals(true, preferences("clear", "", ""));
    assertEquals(Map.of(), preferences("getAll", "", ""));
    assertEquals("notImplemented", preferences("setFloat", "a", 1));
  }
}
