/*
 * Stores each list as one Gson JSON string per tag in a private SharedPreferences file, and reads
 * it back.
 */
package com.company.blea.blue

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 多组数据存储
 *
 */
class ListDataSave(mContext: Context,preferenceName: String?) {
    private val preferences: SharedPreferences
    private val editor: SharedPreferences.Editor

    init {
        preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    /**
     * 保存单组数据
     */
    fun <T> setDataList(tag: String?, datalist: List<T>?) {
        if (null == datalist || datalist.size <= 0)
            return

        val gson = Gson()
        //转换成json数据，再保存
        val strJson = gson.toJson(datalist)
        // Clears the whole file first, so only the latest tag survives. A null or empty list
        // returns early and leaves the old data in place.
        editor.clear()
        editor.putString(tag, strJson)
        editor.commit()

    }


    /**
     * 获取多组数据
     */
    fun <T> getDataList(tag:String?):MutableList<T>{
        var datalist: MutableList<T> = ArrayList<T>()
        // A missing tag yields a new empty list.
        val strJson = preferences.getString(tag, null) ?: return datalist
        val gson = Gson()
        datalist = gson.fromJson(strJson, object : TypeToken<MutableList<T>?>() {}.type)
        return datalist
    }

}
