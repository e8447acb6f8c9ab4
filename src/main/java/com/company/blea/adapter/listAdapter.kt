/*
 * Shows a list of strings with a delete control on each row. getView reuses rows through a
 * MyViewHolder kept as the view's tag and sets the row text. It also binds a click handler that
 * removes the entry at that position from the list saved under key "list" in the "LL" store
 * through ListDataSave, writes the list back, notifies observers and finishes the hosting
 * activity.
 */
package com.company.blea.adapter

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView
import com.company.blea.R
import com.company.blea.blue.ListDataSave

class listAdapter(mContext: Context, list: List<String>) : BaseAdapter() {
    lateinit var lists: List<String>
    lateinit var context: Context
    var mViewHolder: MyViewHolder? = null
    lateinit var sharedPreferences: SharedPreferences

    init {
        lists = list
        context = mContext
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mConvertView: View
        if (convertView == null) {
            mConvertView = LayoutInflater.from(context).inflate(R.layout.list_adapter, null)
            mViewHolder = MyViewHolder(mConvertView)
            mConvertView.setTag(mViewHolder)
        } else {
            mViewHolder = convertView.getTag() as MyViewHolder
            mConvertView = convertView
        }

        try {
            mViewHolder!!.listadapter.text = lists.get(position)

            // The listener is set anew on each bind, so a recycled row's control acts on the
            // position it currently shows rather than the one it was inflated for.
            mViewHolder!!.dele!!.setOnClickListener (object: View.OnClickListener{
                override fun onClick(it: View?) {

                    // The entry is removed from a freshly loaded stored list, not from lists, so
                    // both must share the same order; for example, removing index 1 of [a, b, c]
                    // stores [a, c].
                    val DataList = ListDataSave(context, "LL").getDataList<String>("list")
                    DataList.removeAt(position)
                    ListDataSave(context, "LL").setDataList("list",DataList)
                    // After saving, the adapter notifies its observers and then closes the screen,
                    // so the cast below requires context to be an Activity.
                    notifyDataSetChanged()
                    notifyDataSetInvalidated()
                    (context as Activity).finish()
                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mConvertView
    }


    override fun getItem(position: Int): Any {
        return lists.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return lists.size
    }

    inner class MyViewHolder(view: View) {

        var listadapter = view.findViewById<TextView>(R.id.listadapter)
        /**
         * The view is found as a Button but held as a nullable TextView, which Button extends; the
         * !! at binding expects the layout to contain it.
         */
        var dele: TextView? = view.findViewById<Button>(R.id.dele)
    }
}
