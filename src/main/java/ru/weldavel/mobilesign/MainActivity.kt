/*
 * Passes links from Android intents to a Flutter app. The link from the launch intent, or data
 * held by the application object, is returned once to Dart through the "startup" call on the
 * "start_msign" method channel and then cleared. Later ACTION_VIEW intents go to Dart as events on
 * the "app_event" channel, but only while Dart is listening.
 */
package ru.weldavel.mobilesign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {

    /**
     * Stores the intent's data URI as a string, or null if the intent has none. Each new intent
     * overwrites any value that has not yet been fetched.
     */
    fun storeIntentData(intent: Intent) {
        intentData = intent.dataString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        storeIntentData(intent)

        fun handleStartupCall(call: MethodCall, result: MethodChannel.Result) {
            (application as Application).unregisterMessageReceiver()
            when(call.method) {
                "startup" -> {
                    // Data held by the application wins over the intent link. Both are cleared
                    // after the reply, so a second "startup" call returns null.
                    result.success((application as Application).receivedData ?:intentData)
                    intentData = null
                    (application as Application).receivedData = null
                }
            }

        }

        MethodChannel(flutterEngine?.dartExecutor,"start_msign")
                .setMethodCallHandler(::handleStartupCall)

        eventChannel = EventChannel(flutterEngine?.dartExecutor, "app_event")

        eventChannel!!.setStreamHandler(
                object : EventChannel.StreamHandler {
                    override fun onListen(args: Any?, events: EventChannel.EventSink) {
                        // Each listen binds a new receiver to the current sink. Once cancelled,
                        // links from onNewIntent are dropped.
                        linkReceiver = createReceiver(events)
                    }

                    override fun onCancel(args: Any?) {
                        linkReceiver = null
                    }
                })
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        storeIntentData(intent)
        if(intent.action == Intent.ACTION_VIEW) {
            // The receiver is called directly here and is never registered with the system.
            linkReceiver?.onReceive(this.applicationContext, intent)
        }
    }

    var intentData: String? = null //By default, there is no intent data (when app was started regularly).

    private var eventChannel: EventChannel? = null
    private var linkReceiver: BroadcastReceiver? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    private fun createReceiver(events: EventChannel.EventSink): BroadcastReceiver? {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val link = intent.dataString
                // An intent with no data reaches Dart as an "UNAVAILABLE" error rather than a null
                // event.
                if (link == null) {
                    events.error("UNAVAILABLE", "Link unavailable", null)
                } else {
                    events.success(link)
                }

            }
        }
    }
}
