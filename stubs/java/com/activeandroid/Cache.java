// Replacement for ActiveAndroid's Cache (com.activeandroid): the app context and the open database.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

public final class Cache {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private Cache() {
    }

    // Reads AA_DB_NAME, AA_DB_VERSION and AA_MODELS from the manifest's application meta-data.
    static synchronized void initialize(Context context) {
        if (sHelper != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta = null;
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null) {
            meta = new Bundle();
        }
        String name = meta.getString("AA_DB_NAME", "Application.db");
        // the manifest value may come typed (Integer) or as text
        Object versionValue = meta.get("AA_DB_VERSION");
        int version = versionValue == null ? 1 : Integer.parseInt(String.valueOf(versionValue).trim());
        // With no AA_MODELS entry this stub creates no tables, whereas ActiveAndroid then scans
        // the app's classes for model types.
        String models = meta.getString("AA_MODELS", "");
        sHelper = new SQLiteOpenHelper(sContext, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, models);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // no migration scripts: only tables of new models are added
                createTables(db, models);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static void createTables(SQLiteDatabase db, String models) {
        for (String name : models.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            try {
                Class<? extends Model> type = (Class<? extends Model>) Class.forName(name.trim());
                db.execSQL(TableInfo.get(type).createSql());
            } catch (ClassNotFoundException e) {
                Log.e("ActiveAndroid", "Couldn't create table of model " + name, e);
            }
        }
    }

    static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sHelper.getWritableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }
}
