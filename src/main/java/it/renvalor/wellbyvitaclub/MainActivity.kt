/*
 * Android launch activity that hosts the Flutter engine and registers the app's generated plugins
 * on it.
 */
package it.renvalor.wellbyvitaclub

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Runs during engine setup so that plugins are available before Dart code calls them.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }
}
