/*
 * Loads weight records from the database in a background AsyncTask. Once loading ends, it shows
 * them in a ListView through excelAdapter.
 */
package com.company.blea.blue

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ListView

import com.company.blea.R
import com.company.blea.adapter.excelAdapter
import com.company.blea.excel.WeightBean
import com.company.blea.sqlite.DBUtils

lateinit var list: List<WeightBean>
lateinit var dbutils: DBUtils

class ExeclActivity:Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.excelactivity)
        // This must be set before the task starts, since getJsondata reads this file-level value
        // from the background thread.
        dbutils= DBUtils(this)
        excelAsync().execute()
    }
    inner class excelAsync():AsyncTask<String,Void,List<WeightBean>>(){
        override fun doInBackground(vararg value: String?): List<WeightBean> {
            return getJsondata()
        }

        override fun onPostExecute(excelBeans: List<WeightBean>?) {
            // doInBackground's result is typed non-null, so this assertion holds.
            println("长度${excelBeans!!.size}")
            var allAdapter= excelAdapter(this@ExeclActivity,excelBeans)
            // onPostExecute already runs on the UI thread, where runOnUiThread executes the block
            // immediately.
            runOnUiThread(object : Runnable {
                override fun run() {
                    val excel_list = findViewById<ListView>(R.id.excel_list)
                    excel_list.adapter = allAdapter
                    allAdapter.notifyDataSetInvalidated()
                    allAdapter.notifyDataSetChanged()
                }
            })

        }
        }
    fun getJsondata(): List<WeightBean>{
        return dbutils.getToDbData()
    }
}
