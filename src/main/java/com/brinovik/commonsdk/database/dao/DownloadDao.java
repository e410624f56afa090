/*
 * Maps annotated bean objects to SQLite rows through reflection. insert, update and delete turn a
 * bean's fields into ContentValues with toValues, while findFirst and queryAll read cursor rows
 * back into new beans with fromCursor. Every public method takes the table name from the bean's
 * class. The id-based update and delete find the @Id field through the same columns scan that
 * picks the mapped fields. All calls run on the SQLiteDatabase given to the constructor, which
 * this class never opens or closes.
 */
package com.brinovik.commonsdk.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinovik.commonsdk.database.annotation.Id;
import com.brinovik.commonsdk.database.annotation.Table;
import com.brinovik.commonsdk.database.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reflective DAO for beans annotated with {@link Table}. Each non-static field that is not
 * {@link Transient} (or transient) is a column of the same name; the {@link Id} field is the
 * primary key. Dates are stored as "yyyy-MM-dd HH:mm:ss" text, like the tables' datetime defaults.
 * Values always go to SQLite as arguments, never as part of the SQL text.
 */
public class DownloadDao {
    /**
     * Shared by toValues and parseDate, so dates that were written read back with the same
     * pattern; both use the default time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final SQLiteDatabase db;

    public DownloadDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Inserts the bean without its id and returns the new row id (-1 on failure).
     */
    public <T> int insert(T bean) {
        // Passing false drops the @Id field from the values, so the new row's id comes from the
        // table, not the bean.
        ContentValues values = toValues(bean, false);
        // SQLiteDatabase.insert returns a long; the cast keeps only its low 32 bits, so row ids
        // above Integer.MAX_VALUE do not come back intact.
        return (int) db.insert(tableName(bean.getClass()), null, values);
    }

    /**
     * Updates the row with the bean's id; returns the number of rows changed.
     */
    public <T> int update(T bean) {
        Field idField = idField(bean.getClass());
        Object id = get(idField, bean);
        // A bean without an id matches no row, so nothing is sent to the database.
        if (id == null) {
            return 0;
        }
        // toValues skips null fields, so an update can change columns but cannot set one back to
        // NULL; the id column itself is never rewritten.
        ContentValues values = toValues(bean, false);
        return db.update(tableName(bean.getClass()), values, idField.getName() + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the row with the bean's id.
     */
    public <T> int delete(T bean) {
        Field idField = idField(bean.getClass());
        Object id = get(idField, bean);
        if (id == null) {
            return 0;
        }
        return db.delete(tableName(bean.getClass()), idField.getName() + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the rows of the bean's table that match the selection.
     */
    public <T> int delete(T bean, String selection, String[] selectionArgs) {
        // The bean only names the table; a null selection deletes every row of it.
        return db.delete(tableName(bean.getClass()), selection, selectionArgs);
    }

    /**
     * The first matching row as a new bean of the given bean's class, or null.
     */
    public <T> T findFirst(T bean, String[] columns, String selection, String[] selectionArgs) {
        // The limit "1" stops the query after one row; null columns reads them all, while a
        // narrower list leaves the other fields at their constructor values.
        Cursor cursor = db.query(tableName(bean.getClass()), columns, selection, selectionArgs, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                return fromCursor(bean, cursor);
            }
            return null;
        } finally {
            // Runs even when fromCursor throws, so a failed mapping does not leak the cursor.
            cursor.close();
        }
    }

    /**
     * Every matching row as a new bean of the given bean's class, in orderBy order; no match gives
     * an empty list, never null.
     */
    public <T> List<T> queryAll(T bean, String selection, String[] selectionArgs, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(bean.getClass()), null, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(bean, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    /**
     * Only fields declared by the class itself, so inherited fields are never mapped; their order
     * follows getDeclaredFields, which Java does not fix.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                    || field.isAnnotationPresent(Transient.class) || field.isSynthetic()) {
                continue;
            }
            // The mapped fields are private; without this, get and set throw
            // IllegalAccessException.
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @Id field");
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues toValues(Object bean, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : columns(bean.getClass())) {
            if (!withId && field.isAnnotationPresent(Id.class)) {
                continue;
            }
            Object value = get(field, bean);
            String name = field.getName();
            if (value == null) {
                // A null leaves the column to its default (e.g. the time columns).
                continue;
            } else if (value instanceof Date) {
                // A fresh SimpleDateFormat for each value, since that class is not thread-safe;
                // Locale.US keeps the digits ASCII whatever the device locale.
                values.put(name, new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) value));
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                // Short and Byte widen to int, so a Short 5 is stored as the integer 5.
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                // true becomes 1 and false becomes 0; fromCursor reads any nonzero value back as
                // true.
                values.put(name, (Boolean) value ? 1 : 0);
            } else {
                // Any other type is stored as its String.valueOf text, e.g. a Character 'x' as
                // "x".
                values.put(name, String.valueOf(value));
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromCursor(T prototype, Cursor cursor) {
        try {
            // Needs a no-arg constructor that this code can call; a private or missing one ends in
            // IllegalStateException.
            T bean = (T) prototype.getClass().getDeclaredConstructor().newInstance();
            for (Field field : columns(prototype.getClass())) {
                int index = cursor.getColumnIndex(field.getName());
                // A column absent from the cursor (index -1) or holding NULL leaves the field at
                // its constructor value.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                // Types are matched by identity; a field of any type not listed here, Short and
                // Byte included, stays unset.
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(bean, cursor.getString(index));
                } else if (type == Integer.class || type == int.class) {
                    field.set(bean, cursor.getInt(index));
                } else if (type == Long.class || type == long.class) {
                    field.set(bean, cursor.getLong(index));
                } else if (type == Float.class || type == float.class) {
                    field.set(bean, cursor.getFloat(index));
                } else if (type == Double.class || type == double.class) {
                    field.set(bean, cursor.getDouble(index));
                } else if (type == Boolean.class || type == boolean.class) {
                    field.set(bean, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    field.set(bean, parseDate(cursor.getString(index)));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Parses from the start of the text, so characters after the seconds are ignored; text that
     * does not fit the pattern returns null instead of throwing.
     */
    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
