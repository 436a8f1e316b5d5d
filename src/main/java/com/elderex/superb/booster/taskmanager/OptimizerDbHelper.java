/*
 * Creates optimizer.db at version 1 with the bwlist table, whose rows pair a non-null package name
 * with an integer type that defaults to 0.
 */
package com.elderex.superb.booster.taskmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database behind {@link OptimizerProvider}: one "bwlist" table of package names and their list
 * type (for example 103 for the user whitelist).
 */
public class OptimizerDbHelper extends SQLiteOpenHelper {
    public static final String COLUMN_PACKAGE = "pkg";
    public static final String COLUMN_TYPE = "type";

    public OptimizerDbHelper(Context context) {
        super(context, "optimizer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkg has no unique constraint, so BoostWhiteListStore keeps one row per package by
        // updating before it inserts.
        db.execSQL("CREATE TABLE bwlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PACKAGE + " TEXT NOT NULL, " + COLUMN_TYPE + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
