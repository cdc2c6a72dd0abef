// Stand-in for Flutter's engine, which no registry here serves and which is not rebuilt:
// it only stands for the engine that an activity creates and configures.
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngine {

    /**
     * Empty here, whereas Flutter's constructor loads and attaches the native engine.
     */
    public FlutterEngine(Context context) {
    }
}
