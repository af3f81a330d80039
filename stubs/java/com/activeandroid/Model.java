// Replacement for ActiveAndroid's Model (com.activeandroid 3.1): one row of the table named by @Table.
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    // Inserts the row the first time, updates it afterwards.
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : info.columns.entrySet()) {
                putValue(values, column.getValue(), column.getKey().get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // ActiveAndroid also notifies the content resolver of the changed row after writing, which
        // this stub does not.
        if (mId == null) {
            mId = Cache.openDatabase().insert(info.tableName, null, values);
        } else {
            Cache.openDatabase().update(info.tableName, values, info.idName + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * ActiveAndroid also drops the row from its entity cache and notifies the content resolver,
     * which this stub does not.
     */
    public final void delete() {
        TableInfo info = TableInfo.get(getClass());
        Cache.openDatabase().delete(info.tableName, info.idName + "=?", new String[]{String.valueOf(mId)});
    }

    // The rows of another model whose column foreignKey points at this row.
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + "=?", getId()).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.get(type).idName + "=?", id).executeSingle();
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            if (id == null) {
                values.putNull(key);
            } else {
                values.put(key, id);
            }
        } else {
            values.put(key, value.toString());
        }
    }
}
