/* Stand-in for the outside tools library's SQLite helper (the library can't be had): save writes an
   entity's fields as one row of a table named after its class. */
package com.waychel.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.waychel.tools.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) throws DbException {
        try {
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Field field : entity.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                names.add(field.getName());
                values.add(field.get(entity));
            }
            String table = entity.getClass().getSimpleName();
            String columns = String.join(", ", names);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
            String marks = String.join(", ", java.util.Collections.nCopies(names.size(), "?"));
            db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
