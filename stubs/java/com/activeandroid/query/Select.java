// Replacement for ActiveAndroid's Select/From (com.activeandroid.query): a SELECT with bound arguments.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT on the model's table, ANDing each where clause and binding arguments as strings
 * (booleans 1 or 0, models their id). Unlike ActiveAndroid, whose from returns a separate From
 * object, from here returns this Select.
 */
public class Select {
    private TableInfo mInfo;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;

    public Select() {
    }

    public Select from(Class<? extends Model> table) {
        mInfo = TableInfo.get(table);
        return this;
    }

    // The clause is the app's own, its ? are bound to args.
    public Select where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        for (Object arg : args) {
            mArgs.add(arg);
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = query("SELECT * FROM " + mInfo.tableName + tail())) {
            while (cursor.moveToNext()) {
                rows.add(mInfo.<T>load(cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        try (Cursor cursor = query("SELECT * FROM " + mInfo.tableName + tail() + " LIMIT 1")) {
            return cursor.moveToFirst() ? mInfo.<T>load(cursor) : null;
        }
    }

    public int count() {
        try (Cursor cursor = query("SELECT COUNT(*) FROM " + mInfo.tableName + tail())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private String tail() {
        return (mWhere != null ? " WHERE " + mWhere : "") + (mOrderBy != null ? " ORDER BY " + mOrderBy : "");
    }

    private Cursor query(String sql) {
        return Cache.openDatabase().rawQuery(sql, toStrings(mArgs));
    }

    static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Boolean) {
                strings[i] = (Boolean) arg ? "1" : "0";
            } else if (arg instanceof Model) {
                strings[i] = String.valueOf(((Model) arg).getId());
            } else {
                strings[i] = String.valueOf(arg);
            }
        }
        return strings;
    }
}
