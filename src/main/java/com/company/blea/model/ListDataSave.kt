/*
 * Keeps lists of WeightBean as Gson JSON strings in the LISTDATA preferences file, keyed by tag.
 * Both writers clear the whole file through one shared editor before saving, so only the last
 * written tag survives. setDataListAdd reads the stored list back through getDataList, appends to
 * it and rewrites it.
 */
package com.company.blea.model

import android.content.Context
import android.content.SharedPreferences
import com.company.blea.excel.WeightBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListDataSave(mContext: Context) {//ListDataSave存储类。

    private val preferences: SharedPreferences
    private val editor: SharedPreferences.Editor
    var datalist: MutableList<WeightBean> = mutableListOf()

    init {
        preferences = mContext.getSharedPreferences("LISTDATA", Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    /**
     * Null or empty lists return early, leaving stored data untouched.
     */
    fun <T> setDataList(tag: String?, datalist: List<T>?) {
        if (null == datalist || datalist.size <= 0)
            return
        val gson = Gson()
        //转换成json数据，再保存
        val strJson = gson.toJson(datalist)
        editor.clear()
        editor.putString(tag, strJson)
        editor.commit()
    }
    fun setDataListAdd(tag: String?,addlist: WeightBean) {

        // Replaces the field with the stored list, so afterwards it mirrors storage plus the new
        // item.
        datalist = getDataList(tag)
        datalist.add(addlist)

        val gson = Gson()
        //转换成json数据，再保存
        val strJson = gson.toJson(datalist)
        editor.clear()
        editor.putString(tag, strJson)
        editor.commit()

    }

    fun getDataList(tag: String?): MutableList<WeightBean> {
        var datalist : MutableList<WeightBean> = mutableListOf()
        // A missing tag yields an empty list, so the first add starts fresh.
        val strJson = preferences.getString(tag, null) ?: return datalist
        val gson = Gson()
        datalist = gson.fromJson<MutableList<WeightBean>>(strJson,
                object : TypeToken<MutableList<WeightBean>>() {
                }.type)
        return datalist

    }
}
