package io.flutter.app;

import android.app.Application;

/** Stand-in for the Flutter engine's application. */
public class FlutterApplication extends Application {
}
