package com.company.blea.blue

import android.app.Activity

class BlueActivity : Activity() {

    var miss11 = 0
    var miss22 = 0
    var miss33 = 0
    var miss44 = 0
    var miss55 = 0
    var miss66 = 0
    var miss77 = 0
    var miss88 = 0

    /**
     * The flags follow the same growing shape: group a has 1 flag and group h has 8, again 36 in
     * total.
     */
    var a = false

    var b1 = false
    var b2 = false

    var c1 = false
    var c2 = false
    var c3 = false

    var d1 = false
    var d2 = false
    var d3 = false
    var d4 = false

    var e1 = false
    var e2 = false
    var e3 = false
    var e4 = false
    var e5 = false

    var f1 = false
    var f2 = false
    var f3 = false
    var f4 = false
    var f5 = false
    var f6 = false

    var g1 = false
    var g2 = false
    var g3 = false
    var g4 = false
    var g5 = false
    var g6 = false
    var g7 = false

    var h1 = false
    var h2 = false
    var h3 = false
    var h4 = false
    var h5 = false
    var h6 = false
    var h7 = false
    var h8 = false


    /**
     * Group N holds startTimeN plus startTimeN1 up to startTimeN(N-1), so N entries. For example,
     * group 4 has startTime4, 41, 42 and 43, and groups 1 to 8 give 1+2+...+8 = 36 fields.
     */
    var startTime1: Long = 0
    var startTime2: Long = 0
    var startTime21: Long = 0
    var startTime3: Long = 0
    var startTime31: Long = 0
    var startTime32: Long = 0
    var startTime4: Long = 0
    var startTime41: Long = 0
    var startTime42: Long = 0
    var startTime43: Long = 0
    var startTime5: Long = 0
    var startTime51: Long = 0
    var startTime52: Long = 0
    var startTime53: Long = 0
    var startTime54: Long = 0
    var startTime6: Long = 0
    var startTime61: Long = 0
    var startTime62: Long = 0
    var startTime63: Long = 0
    var startTime64: Long = 0
    var startTime65: Long = 0
    var startTime7: Long = 0
    var startTime71: Long = 0
    var startTime72: Long = 0
    var startTime73: Long = 0
    var startTime74: Long = 0
    var startTime75: Long = 0
    var startTime76: Long = 0
    var startTime8: Long = 0
    var startTime81: Long = 0
    var startTime82: Long = 0
    var startTime83: Long = 0
    var startTime84: Long = 0
    var startTime85: Long = 0
    var startTime86: Long = 0
    var startTime87: Long = 0

    /**
     * Each time flag matches a startTime field of the same suffix. nnn lists every flag by hand,
     * so a new flag must also be added there or it survives a reset.
     */
    var time1: Boolean = false
    var time2: Boolean = false
    var time21: Boolean = false
    var time3: Boolean = false
    var time31: Boolean = false
    var time32: Boolean = false
    var time4: Boolean = false
    var time41: Boolean = false
    var time42: Boolean = false
    var time43: Boolean = false
    var time5: Boolean = false
    var time51: Boolean = false
    var time52: Boolean = false
    var time53: Boolean = false
    var time54: Boolean = false
    var time6: Boolean = false
    var time61: Boolean = false
    var time62: Boolean = false
    var time63: Boolean = false
    var time64: Boolean = false
    var time65: Boolean = false
    var time7: Boolean = false
    var time71: Boolean = false
    var time72: Boolean = false
    var time73: Boolean = false
    var time74: Boolean = false
    var time75: Boolean = false
    var time76: Boolean = false
    var time8: Boolean = false
    var time81: Boolean = false
    var time82: Boolean = false
    var time83: Boolean = false
    var time84: Boolean = false
    var time85: Boolean = false
    var time86: Boolean = false
    var time87: Boolean = false

    /**
     * These counters are separate from miss11 to miss88.
     */
    var miss1 = 0
    var miss2 = 0
    var miss3 = 0
    var miss4 = 0
    var miss5 = 0
    var miss6 = 0
    var miss7 = 0
    var miss8 = 0

    // Clears every timing flag.
    fun nnn(){
        // Only the time flags are reset. The startTime values, both miss counter sets and the a to
        // h flags keep their values through this call.
        time1 = false
        time2 = false
        time3 = false
        time4 = false
        time5 = false
        time6 = false
        time7 = false
        time8 = false
        time21 = false
        time31 = false
        time32 = false
        time41 = false
        time42 = false
        time43 = false
        time51 = false
        time52 = false
        time53 = false
        time54 = false
        time61 = false
        time62 = false
        time63 = false
        time64 = false
        time65 = false
        time71 = false
        time72 = false
        time73 = false
        time74 = false
        time75 = false
        time76 = false
        time81 = false
        time82 = false
        time83 = false
        time84 = false
        time85 = false
        time86 = false
        time87 = false
    }

}
