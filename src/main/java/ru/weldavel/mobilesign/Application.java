/*
 * Keeps the most recent push notification payload delivered inside the app as a JSON string.
 * onCreate registers a local broadcast receiver for the messaging notification action, and each
 * matching intent's RemoteMessage extra is converted to JSON and stored in receivedData, which
 * callers read through getReceivedData. unregisterMessageReceiver needs onCreate to have run
 * first.
 */
package ru.weldavel.mobilesign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.app.FlutterApplication;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class Application extends FlutterApplication {
    private final String notificationAction = "io.flutter.plugins.firebase.messaging.NOTIFICATION";
    private final String extraKey = "notification";

    private final BroadcastReceiver messageReceiver;
    private LocalBroadcastManager localBroadcastManager;

    // Last received message as JSON
    private String receivedData;

    public Application() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the parcelable under the extra key; an intent lacking it leaves the
                // previously stored value untouched.
                RemoteMessage remoteMessage = intent.getParcelableExtra(getExtraKey());

                if (remoteMessage == null) {
                    return;
                }

                // Construct JSON from RemoteMessage
                JSONObject jsonMessage = new JSONObject(Collections.singletonMap("data", remoteMessage.getData()));
                // Wraps the message's data map under one key, so data {"id":"7"} becomes
                // {"data":{"id":"7"}}; each new message overwrites the last.
                setReceivedData(jsonMessage.toString());
            }
        };
    }

    public final void unregisterMessageReceiver() {
        // Before onCreate the manager is null, so this throws an uninitialized property exception
        // naming manager instead of unregistering.
        if (this.localBroadcastManager != null) {
            this.localBroadcastManager.unregisterReceiver(this.messageReceiver);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
        }
    }

    public final String getExtraKey() {
        return this.extraKey;
    }

    public final String getReceivedData() {
        return this.receivedData;
    }

    public final void setReceivedData(String receivedData) {
        this.receivedData = receivedData;
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.notificationAction);
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        if (this.localBroadcastManager != null) {
            // The receiver is registered before super.onCreate runs, so it is in place before the
            // rest of the Flutter application setup continues.
            this.localBroadcastManager.registerReceiver(this.messageReceiver, intentFilter);
            super.onCreate();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
        }
    }
}
