/*
 * Shows a list of WeightBean records, one row per record. getCount and getItem read the list
 * passed in at construction. getView inflates a row layout only when no recycled view arrives, and
 * keeps that row's six text views in a MyViewHolder stored as the view's tag. It then copies the
 * record's six string fields into those views.
 */
package com.company.blea.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.company.blea.R
import com.company.blea.excel.WeightBean

class excelAdapter(mContext: Context, list: List<WeightBean>) : BaseAdapter() {
    lateinit var lists: List<WeightBean>
    lateinit var context: Context
    /**
     * Refers to the holder of the row most recently bound by getView, and each call reassigns it
     * before use.
     */
    var mViewHolder: MyViewHolder? = null
    lateinit var sharedPreferences: SharedPreferences

    init {
        lists = list
        context = mContext
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mConvertView: View
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder attached as the tag; a recycled row already carries a holder from an earlier
        // call, which is read back instead of searching the views again.
        if (convertView == null) {
            mConvertView = LayoutInflater.from(context).inflate(R.layout.excelactivity_adapter, null)
            mViewHolder = MyViewHolder(mConvertView)
            mConvertView.setTag(mViewHolder)
        } else {
            mViewHolder = convertView.getTag() as MyViewHolder
            mConvertView = convertView
        }
        // Any exception while filling the row, such as a position past the list's end, is printed,
        // and the row is returned with whatever text it already held.
        try {
            mViewHolder!!.weight_id.text = lists.get(position).weight_id
            mViewHolder!!.weight_data.text = lists.get(position).weight_data
            mViewHolder!!.weight_time.text = lists.get(position).weight_time
            mViewHolder!!.weight_phoneid.text = lists.get(position).weight_phoneid
            mViewHolder!!.weight_miss.text = lists.get(position).weight_miss
            mViewHolder!!.weight_weight.text = lists.get(position).weight_weight
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mConvertView
    }


    override fun getItem(position: Int): Any {
        return lists.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids follow list order rather than record identity.
        return position.toLong()
    }

    override fun getCount(): Int {
        return lists.size
    }

    /**
     * Looks up each text view once per inflated row, so later binds reuse the references.
     */
    inner class MyViewHolder(view: View) {

        var weight_id = view.findViewById<TextView>(R.id.weight_id)
        var weight_data = view.findViewById<TextView>(R.id.weight_data)
        var weight_time = view.findViewById<TextView>(R.id.weight_time)
        var weight_phoneid = view.findViewById<TextView>(R.id.weight_phoneid)
        var weight_miss = view.findViewById<TextView>(R.id.weight_miss)
        var weight_weight = view.findViewById<TextView>(R.id.weight_weight)
    }
}
