// Replacement for ActiveAndroid's ActiveAndroid (com.activeandroid 3.1), not served by any registry.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    // loggingEnabled is accepted as the app passes it; no SQL log is written
    public static void initialize(Context context, boolean loggingEnabled) {
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
