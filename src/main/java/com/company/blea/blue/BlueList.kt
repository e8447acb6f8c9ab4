/*
 * Shows only the bluelist layout; this activity holds no further logic.
 */
package com.company.blea.blue

import android.app.Activity
import android.os.Bundle

import com.company.blea.R

class BlueList:Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bluelist)
    }
}
