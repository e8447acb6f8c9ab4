/*
 * Edits a string list kept in the shared preferences file "LL" under the key "list". The add
 * button appends a unique, non-empty entry from the mac field, saves the list and closes the
 * screen. The update button overwrites the first entry.
 */
package com.company.blea.blue

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.company.blea.R

class AddMac: Activity() {
    lateinit var list:MutableList<String>
    lateinit var user: User
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addmac)
        val mac=findViewById<EditText>(R.id.mac)
        val time=findViewById<EditText>(R.id.time)
        // This copy is loaded once per screen, and both buttons change it and then write the whole
        // list back.
        list=ListDataSave(this,"LL").getDataList("list")
        findViewById<Button>(R.id.updata).setOnClickListener{
            // Overwrites the first stored entry; with none stored there is nothing to update.
            if (list.isEmpty()) return@setOnClickListener
            list.set(0,mac.text.toString())
            ListDataSave(this,"LL").setDataList("list",list)
        }
        findViewById<Button>(R.id.add).setOnClickListener{
            if (!mac.text.toString().equals("")){
                list.add(mac.text.toString())
                // The new entry counts as unique only if it matches itself alone
                var ii=1
                for(i in 0..list.size-1){
                    if(!list[i].equals(mac.text.toString())){
                        ii++
                    }
                }
                // Example: [a,b] plus c gives [a,b,c], and ii rises for a and b to 3, matching the
                // size, so the list is saved. Adding a instead gives ii 2, so the appended a is
                // removed again.
                if(ii==list.size){
                    ListDataSave(this,"LL").setDataList("list",list)
                    Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show()
                    finish()
                }
                else{
                    list.removeAt(list.size-1)
                    Toast.makeText(this,"不能重复添加",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
