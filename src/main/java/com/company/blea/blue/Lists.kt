/*
 * Shows every string saved under the key "list" in the preference file "LL", the data AddMac
 * writes, in the lists ListView through listAdapter.
 */
package com.company.blea.blue

import android.app.Activity
import android.os.Bundle
import android.widget.ListView

import com.company.blea.R
import com.company.blea.adapter.listAdapter

class Lists:Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lists)
        var list=ListDataSave(this,"LL").getDataList<String>("list")
        var ll=listAdapter(this,list)
        var lists=findViewById<ListView>(R.id.lists)
        lists.adapter=ll
    }
}
