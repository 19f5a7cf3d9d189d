/*
 * Stores local pushes in one SQLite table keyed by a unique push id, with the content map held as
 * Gson JSON text. init creates the single instance once; getInstance returns null before that,
 * which AlarmReceiver checks. save writes by update-or-insert and then re-reads the row so the
 * push learns its row id. Every read goes through query, which rebuilds LocalPushData from the
 * columns.
 */
package com.minovex.push.local.data.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.push.localnotification.data.LocalPushData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stored local pushes, so that their alarms outlive the process. init creates it, getInstance gets it. */
public class PushDatabase extends SQLiteOpenHelper {

    private static PushDatabase instance;

    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic map type that erasure would drop, so
     * fromJson builds NotificationContentEntity values.
     */
    private static final Type CONTENT_TYPE = new TypeToken<Map<String, NotificationContentEntity>>() {
    }.getType();

    private PushDatabase(Application application) {
        // onUpgrade is empty, so raising this version runs no migration.
        super(application, "minovex_push.db", null, 1);
    }

    public static synchronized void init(Application application) {
        // synchronized with this null check so concurrent first calls create only one helper.
        if (instance == null) {
            instance = new PushDatabase(application);
        }
    }

    public static PushDatabase getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing a deleted row's id, so a new push never takes an
        // old push's row id. UNIQUE on push_id lets save find a push's row by its id.
        db.execSQL("CREATE TABLE local_push (row_id INTEGER PRIMARY KEY AUTOINCREMENT, push_id TEXT UNIQUE,"
                + " alarm_time INTEGER, repeat INTEGER, repeat_interval INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the push, or replaces the stored one with its id; sets its row. */
    public void save(LocalPushData data) {
        ContentValues values = new ContentValues();
        values.put("alarm_time", data.getAlarmTime());
        values.put("repeat", data.isRepeat() ? 1 : 0);
        values.put("repeat_interval", data.getRepeatInterval());
        values.put("content", GSON.toJson(data.getContentMap()));
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; 0 means the id is new, so push_id is added
        // and the row inserted. An update keeps the row's row_id, and with it the notification id.
        if (db.update("local_push", values, "push_id = ?", new String[]{data.getId()}) == 0) {
            values.put("push_id", data.getId());
            db.insert("local_push", null, values);
        }
        // Re-reading fetches the row_id that SQLite assigned.
        data.setEntity(get(data.getId()).getEntity());
    }

    public LocalPushData get(String pushId) {
        List<LocalPushData> found = query("push_id = ?", new String[]{pushId});
        // push_id is unique, so at most one row matches; null when none does.
        return found.isEmpty() ? null : found.get(0);
    }

    public List<LocalPushData> getAll() {
        return query(null, null);
    }

    public void delete(String pushId) {
        getWritableDatabase().delete("local_push", "push_id = ?", new String[]{pushId});
    }

    public void deleteAll() {
        getWritableDatabase().delete("local_push", null, null);
    }

    private List<LocalPushData> query(String selection, String[] args) {
        List<LocalPushData> pushes = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("local_push", new String[]{"row_id", "push_id",
                "alarm_time", "repeat", "repeat_interval", "content"}, selection, args, null, null, "row_id")) {
            while (cursor.moveToNext()) {
                LocalPushData data = new LocalPushData.Builder()
                        .setId(cursor.getString(1))
                        .setAlarmTime(cursor.getLong(2))
                        .setRepeat(cursor.getInt(3) != 0)
                        .setRepeatInterval(cursor.getLong(4))
                        .setContentMap(GSON.fromJson(cursor.getString(5), CONTENT_TYPE))
                        .build();
                data.setEntity(new LocalPushEntity(cursor.getInt(0)));
                pushes.add(data);
            }
        }
        return pushes;
    }
}
