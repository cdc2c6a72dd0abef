// Stand-in for Flutter's Android embedding, which no registry here serves: an Activity that
// creates its engine and hands it to configureFlutterEngine. It runs no Dart and draws nothing.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(new FlutterEngine(this));
    }

    /**
     * Empty here; Flutter's own registers generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
