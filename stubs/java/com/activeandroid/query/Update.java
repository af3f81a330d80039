// Replacement for ActiveAndroid's Update/Set (com.activeandroid.query): an UPDATE with bound arguments.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class Update {
    private final TableInfo mInfo;
    private String mSet;
    private String mWhere;
    private final List<Object> mSetArgs = new ArrayList<>();
    private final List<Object> mWhereArgs = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mInfo = TableInfo.get(table);
    }

    public Update set(String set, Object... args) {
        mSet = set;
        for (Object arg : args) {
            mSetArgs.add(arg);
        }
        return this;
    }

    /**
     * A second call replaces the clause but keeps appending arguments, unlike ActiveAndroid's Set,
     * which clears the earlier ones first.
     */
    public Update where(String where, Object... args) {
        mWhere = where;
        for (Object arg : args) {
            mWhereArgs.add(arg);
        }
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>(mSetArgs);
        args.addAll(mWhereArgs);
        String sql = "UPDATE " + mInfo.tableName + " SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
        Cache.openDatabase().execSQL(sql, Select.toStrings(args));
    }
}
