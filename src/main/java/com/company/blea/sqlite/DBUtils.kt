/*
 * Reads and writes WeightBean records in the person table through a DataBaseOpenHelper. Each
 * method fetches the writable database from the current helper, so initDataBase can swap the
 * helper between calls. Rows come back newest first by personid, and inserts leave personid for
 * the database to assign.
 */
package com.company.blea.sqlite

import android.content.Context
import com.company.blea.excel.WeightBean

/**
 * 类描述：数据库工具类
 */
class DBUtils(context: Context?) {

    /**
     * 打开一个可读可写的数据库
     */
    private var openHelper: DataBaseOpenHelper = DataBaseOpenHelper(context)

    fun initDataBase(context: Context?) {
        openHelper = DataBaseOpenHelper(context)
        openHelper.writableDatabase
    }

    /**
     * Reading this only opens or creates the database as a side effect; it returns nothing.
     */
    val dataBase: Unit
        get() {
            openHelper.writableDatabase
        }

    fun deleteDbData() {
        val db = openHelper.writableDatabase
        db.execSQL("delete from person")
        // Removing the sequence entry restarts the AUTOINCREMENT counter, so the next inserted
        // personid starts from 1 again.
        db.execSQL("DELETE FROM sqlite_sequence WHERE name = 'person'")
    }

    fun allCaseNum(): Long {
        val db = openHelper.writableDatabase
        val sql = "select count(*) from person"
        val cursor = db.rawQuery(sql, null)
        // count(*) always returns exactly one row, so moving to the first row needs no check.
        cursor.moveToFirst()
        val count = cursor.getLong(0)
        cursor.close()
        return count
    }

    fun getToDbData(): MutableList<WeightBean> {
        var list: MutableList<WeightBean> = mutableListOf()
        val db = openHelper.writableDatabase
        // Ordering by personid descending puts the most recently inserted rows first.
        val cursor = db.query("person", null, null, null, null, null, "personid desc")
        while (cursor.moveToNext()) {
            val bean = WeightBean()
            val id = cursor.getInt(cursor.getColumnIndex("personid"))
            val weight_data = cursor.getString(cursor.getColumnIndex("weight_data"))
            val weight_miss = cursor.getString(cursor.getColumnIndex("weight_miss"))
            val weight_phoneid = cursor.getString(cursor.getColumnIndex("weight_phoneid"))
            val weight_weight = cursor.getString(cursor.getColumnIndex("weight_weight"))
            val weight_time = cursor.getString(cursor.getColumnIndex("weight_time"))
            bean.weight_data = weight_data
            // The integer key is stored as text, for example 7 becomes "7".
            bean.weight_id = id.toString()
            bean.weight_miss = weight_miss
            bean.weight_phoneid = weight_phoneid
            bean.weight_time = weight_time
            bean.weight_weight = weight_weight
            list.add(bean)
        }
        cursor.close()
        return list
    }

    /**
     * 插入数据——SQLiteStatement
     */
    fun addDataBySQLiteStatement(person: WeightBean) {
        val db = openHelper.writableDatabase
        // personid is left out so the database assigns it.
        val sql = "insert into person (weight_data,weight_time,weight_phoneid,weight_miss,weight_weight) values(?,?,?,?,?)"
        val sqLiteStatement = db.compileStatement(sql)
        // Bind positions are 1-based and follow the column order in the SQL above; an
        // uninitialized bean field throws here.
        sqLiteStatement.bindString(1, person.weight_data)
        sqLiteStatement.bindString(2, person.weight_time)
        sqLiteStatement.bindString(3, person.weight_phoneid)
        sqLiteStatement.bindString(4, person.weight_miss)
        sqLiteStatement.bindString(5, person.weight_weight)
        sqLiteStatement.executeInsert()
        sqLiteStatement.close()
    }

}
