/*
 * A Spinner that also reports a repeated selection. Both setSelection overloads call the listener
 * themselves when the position was already selected.
 */
package com.company.blea.model

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

/**
 * 再次选中当前已选的项时，也会通知 OnItemSelectedListener。
 */
class MySpinner(context: Context, attrs: AttributeSet?) : Spinner(context, attrs) {
    override fun setSelection(position: Int) {
        // This is checked before super runs, because afterwards the two positions always match.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            // A changed position is left to the Spinner's own handling, so this extra call covers
            // only the repeat case.
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}
