// Replacement for ActiveAndroid's TableInfo (com.activeandroid): table and column names read from @Table/@Column.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    public final Class<? extends Model> type;
    public final String tableName;
    public final String idName;
    // field -> column name, in declaration order
    public final Map<Field, String> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table.name();
        idName = table.id();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(field, column.name());
                }
            }
        }
    }

    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : columns.entrySet()) {
            sql.append(", ").append(column.getValue()).append(' ').append(sqlType(column.getKey().getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // ints, longs, booleans and references to other models (their id)
        return "INTEGER";
    }

    // Builds one row object from the cursor's current row.
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            // Each call builds a new object, whereas ActiveAndroid returns the instance already in
            // its entity cache for the same type and id.
            Model model = type.getDeclaredConstructor().newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(idName)));
            for (Map.Entry<Field, String> column : columns.entrySet()) {
                Field field = column.getKey();
                Class<?> t = field.getType();
                int index = cursor.getColumnIndex(column.getValue());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (Model.class.isAssignableFrom(t)) {
                    field.set(model, Model.load((Class<? extends Model>) t, cursor.getLong(index)));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
