/*
 * Opens the SDK's SQLite file through a lazily created singleton and creates the schema. The
 * schema is one event table plus three property tables with identical columns, whose names come
 * from DatabaseDao so both classes agree. All queries go through the single DatabaseDao this
 * helper owns.
 */
package com.drarania.learningsanalyze.repository.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarania.learningsanalyze.AppConfig;

/** The SDK's SQLite database: stored events and the three property histories. */
public class Database extends SQLiteOpenHelper {

    private static Database instance;

    private final DatabaseDao dao = new DatabaseDao(this);

    /**
     * AppConfig must already hold a context before the first getInstance. The schema version is 1.
     */
    private Database() {
        super(AppConfig.getInstance().getContext(), "learnings_analyze.db", null, 1);
    }

    public static synchronized Database getInstance() {
        if (instance == null) {
            instance = new Database();
        }
        return instance;
    }

    public DatabaseDao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // value is a nullable REAL, sticky holds 0 or 1, and commit_id groups rows into upload
        // batches.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, commit_id INTEGER,"
                + " name TEXT, params TEXT, value REAL, label TEXT, properties TEXT, sticky INTEGER, timestamp INTEGER)");
        for (String table : DatabaseDao.PROPERTY_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, commit_id INTEGER,"
                    + " json TEXT, timestamp INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
