/*
 * Opens blea.db at schema version 1 and creates the person table on first open. Every weight field
 * is stored as text, and personid is assigned automatically.
 */
package com.company.blea.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 称重记录数据库，表 person
 */
class DataBaseOpenHelper(context: Context?) : SQLiteOpenHelper(context, "blea.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table person (personid integer primary key autoincrement, weight_data text," +
                    " weight_time text, weight_phoneid text, weight_miss text, weight_weight text)"
        )
    }

    /**
     * Nothing runs here, so raising the version number alone leaves the existing table as it was.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
