// Stand-in for the file that the Flutter tool writes from the app's plugin list. The project
// holds no plugin list (no pubspec), so it registers no plugin.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
