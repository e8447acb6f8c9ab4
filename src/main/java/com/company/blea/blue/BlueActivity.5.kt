package com.company.blea.blue

import android.app.Activity
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Tracks how long each address in `list` has been reported through excelPut, and makes one toBean
 * call per list position once that time passes the position's threshold. All state is grouped by
 * list size. Flags a, b*, c* … h* and the timeN/startTimeN pairs belong to sizes 1 to 8, and only
 * the group for the current size survives a call.
 */
class BlueActivity : Activity() {

    /**
     * One-shot flag for size 1. The other groups work the same way: b1–b2 for size 2, c1–c3 for
     * size 3, up to h1–h8 for size 8, where the digit is the list position plus one. A flag is set
     * when toBean fires for that slot. It is cleared only when excelPut runs with a different list
     * size, so a slot fires at most once while the size stays the same.
     */
    private var a = false
    private var b1 = false
    private var b2 = false
    private var c1 = false
    private var c2 = false
    private var c3 = false
    private var d1 = false
    private var d2 = false
    private var d3 = false
    private var d4 = false
    private var e1 = false
    private var e2 = false
    private var e3 = false
    private var e4 = false
    private var e5 = false
    private var f1 = false
    private var f2 = false
    private var f3 = false
    private var f4 = false
    private var f5 = false
    private var f6 = false
    private var g1 = false
    private var g2 = false
    private var g3 = false
    private var g4 = false
    private var g5 = false
    private var g6 = false
    private var g7 = false
    private var h1 = false
    private var h2 = false
    private var h3 = false
    private var h4 = false
    private var h5 = false
    private var h6 = false
    private var h7 = false
    private var h8 = false

    /**
     * Must be assigned before the first excelPut call, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException. Its size picks the branch. With size 0
     * or more than 8, no branch matches, so the call changes no state and makes no toBean call. If
     * an address appears twice, only its first position is ever served, because positions are
     * tested in an else-if chain.
     */
    lateinit var list: List<String>

    //第一个bean的初始时间
    private var startTime1: Long = 0
    /**
     * Start times in epoch milliseconds. The name is the list size digit, followed by a position
     * digit for every position after the first. For example, startTime3, startTime31 and
     * startTime32 serve positions 0, 1 and 2 of a three-entry list. Whether a start time is valid
     * depends on the matching timeN flag, not on whether the value is 0.
     */
    private var startTime2: Long = 0
    private var startTime21: Long = 0
    private var startTime3: Long = 0
    private var startTime31: Long = 0
    private var startTime32: Long = 0
    private var startTime4: Long = 0
    private var startTime41: Long = 0
    private var startTime42: Long = 0
    private var startTime43: Long = 0
    private var startTime5: Long = 0
    private var startTime51: Long = 0
    private var startTime52: Long = 0
    private var startTime53: Long = 0
    private var startTime54: Long = 0
    private var startTime6: Long = 0
    private var startTime61: Long = 0
    private var startTime62: Long = 0
    private var startTime63: Long = 0
    private var startTime64: Long = 0
    private var startTime65: Long = 0
    private var startTime7: Long = 0
    private var startTime71: Long = 0
    private var startTime72: Long = 0
    private var startTime73: Long = 0
    private var startTime74: Long = 0
    private var startTime75: Long = 0
    private var startTime76: Long = 0
    private var startTime8: Long = 0
    private var startTime81: Long = 0
    private var startTime82: Long = 0
    private var startTime83: Long = 0
    private var startTime84: Long = 0
    private var startTime85: Long = 0
    private var startTime86: Long = 0
    private var startTime87: Long = 0

    /**
     * True once the matching startTime has been recorded. This stops later calls from restarting
     * the clock, so elapsed time always counts from the first call for that slot. It stays true
     * until the list size changes, so a slot that has already fired is not timed again at that
     * size.
     */
    private var time1 = false
    private var time2 = false
    private var time21 = false
    private var time3 = false
    private var time31 = false
    private var time32 = false
    private var time4 = false
    private var time41 = false
    private var time42 = false
    private var time43 = false
    private var time5 = false
    private var time51 = false
    private var time52 = false
    private var time53 = false
    private var time54 = false
    private var time6 = false
    private var time61 = false
    private var time62 = false
    private var time63 = false
    private var time64 = false
    private var time65 = false
    private var time7 = false
    private var time71 = false
    private var time72 = false
    private var time73 = false
    private var time74 = false
    private var time75 = false
    private var time76 = false
    private var time8 = false
    private var time81 = false
    private var time82 = false
    private var time83 = false
    private var time84 = false
    private var time85 = false
    private var time86 = false
    private var time87 = false
    /**
     * Thresholds in whole seconds, chosen by list position in every size: list[i] uses Miss(i+1).
     * While a threshold is still 0, a `>` test fires on the first call at least 1 s after the
     * start, and the `==` test in the size-2 branch fires on the very first call.
     */
    private var Miss1 = 0
    private var Miss2 = 0
    private var Miss3 = 0
    private var Miss4 = 0
    private var Miss5 = 0
    private var Miss6 = 0
    private var Miss7 = 0
    private var Miss8 = 0
    var all_f: Boolean = false


    //处理Excel里面的蓝牙
    fun excelPut(weight: String, address: String?) {
        // Each call counts as one report of `address`. The branch for the current list size clears
        // the flags and timers of every other size and keeps its own. As a result, a change in
        // list size restarts all timing, and switching back to an earlier size starts from zero.
        println("------------------")
        // This branch never looks at `address`. Any call, including one with a null address or an
        // address not in the list, starts and advances the single timer, and the address is passed
        // to toBean unchanged.
        if (list.size == 1) {
            // The clock starts at the first call, not at any earlier event, so the threshold
            // counts from when excelPut was first reached with one entry.
            if (!time1) {
                time1 = true
                startTime1 = System.currentTimeMillis()
            }
            //判断时间是否超过警报丢失时间
            if ((((System.currentTimeMillis() - startTime1) / 1000).toInt() > Miss1)
                && !a
            ) {

                // The flag is set before toBean runs, so a toBean call that throws is not retried
                // on later calls.
                a = true
                // Logs the wall-clock time as HH:mm:ss, then Miss1, then the elapsed whole
                // seconds, separated by '-'.
                println(
                    "时间" + SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis())) +
                            "-" + Miss1 + "-" + (System.currentTimeMillis() - startTime1) / 1000
                )
                // The third argument is the configured threshold as text, not the measured elapsed
                // time. The timestamp is read again here, so it can be a few milliseconds later
                // than the time used in the check.
                this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())

            }

            // Here the reset runs after the check, while the other sizes reset before their
            // checks. The order has no effect on the result, because the check only reads size-1
            // state (a, time1, startTime1), which this reset leaves alone.
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time2 = false
            time3 = false
            time4 = false
            time5 = false
            time6 = false
            time7 = false
            time8 = false

            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
            startTime5 = 0
            startTime6 = 0
            startTime7 = 0
            startTime8 = 0

            // Each later-position timer is cleared together with its flag. This keeps a stale
            // start time from being reused if this size comes back with the flag still set.
            time21 = false
            startTime21 = 0
            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0
            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0
            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0
            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0
            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0
            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0
        } else if (list.size == 2) {
            // Clears everything except the size-2 group: b1, b2, time2/startTime2 and
            // time21/startTime21. This runs before the address check, so a call whose address
            // matches neither entry still resets the other sizes.
            a = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time3 = false
            time4 = false
            time5 = false
            time6 = false
            time7 = false
            time8 = false

            startTime1 = 0
            startTime3 = 0
            startTime4 = 0
            startTime5 = 0
            startTime6 = 0
            startTime7 = 0
            startTime8 = 0

            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0

            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0

            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0

            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0
            // Structural string equality. A null address matches no entry, so such a call does
            // nothing beyond the reset above.
            if (list[0] == address) {
                // Starts the clock for position 0 on its first report at this size.
                if (!time2) {
                    time2 = true
                    startTime2 = System.currentTimeMillis()
                }
                // This test uses equality, not `>`, so toBean fires only on a call made while the
                // elapsed whole seconds equal Miss1. For example, with Miss1 = 5 and the start at
                // 0 ms, calls at 4 900 ms (4 s) and 6 100 ms (6 s) both miss it, and b1 stays
                // false.
                if ((((System.currentTimeMillis() - startTime2) / 1000).toInt() == Miss1) && !b1) {
                    b1 = true
                    println("这是1--" + (System.currentTimeMillis() - startTime2) / 1000)
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                // Position 1 has its own clock, started on its first report, independent of
                // position 0.
                if (!time21) {
                    time21 = true
                    startTime21 = System.currentTimeMillis()
                }
                // Same equality test against Miss2. b2 is checked inside this test, so the else
                // branch runs on every call whose elapsed seconds differ from Miss2, whether or
                // not b2 is set.
                if (((System.currentTimeMillis() - startTime21) / 1000).toInt() == Miss2) {
                    if (!b2) {
                        b2 = true
                        println(
                            "这是1---" +
                                    (System.currentTimeMillis() - startTime2) / 1000
                        )
                        this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                    }
                } else {
                    println(
                        "++++++++++++++" +
                                ((System.currentTimeMillis() - startTime2) / 1000).toInt() + "-" + Miss2
                    )
                }
            }


        } else if (list.size == 3) {
            // Clears everything except the size-3 group: c1–c3, time3/startTime3 and time31/32
            // with their start times.
            a = false
            b1 = false
            b2 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time2 = false
            time4 = false

            time5 = false
            time6 = false
            time7 = false
            time8 = false

            startTime1 = 0
            startTime2 = 0
            startTime4 = 0
            startTime5 = 0
            startTime6 = 0
            startTime7 = 0
            startTime8 = 0

            time21 = false
            startTime21 = 0

            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0

            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0

            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0
            // Positions are tested in order 0, 1, 2, and the first match wins. An address not in
            // the list changes nothing here.
            if (list[0] == address) {
                if (!time3) {
                    time3 = true
                    startTime3 = System.currentTimeMillis()
                }
                // Integer division truncates, so the alert fires on the first call at least Miss1
                // + 1 whole seconds after the start. For example, with Miss1 = 3 and the start at
                // 1 000 ms, a call at 4 999 ms gives 3 s and does not fire, while a call at 5 000
                // ms gives 4 s and fires. If no call comes in, nothing fires, because time is only
                // checked when excelPut is called.
                if (((System.currentTimeMillis() - startTime3) / 1000 > Miss1) && !c1) {
                    c1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time31) {
                    time31 = true
                    startTime31 = System.currentTimeMillis()
                }
                // Position 1 is measured against Miss2, not Miss1.
                if (((System.currentTimeMillis() - startTime31) / 1000 > Miss2) && !c2) {
                    c2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time32) {
                    time32 = true
                    startTime32 = System.currentTimeMillis()
                }
                // The last position of a three-entry list uses Miss3.
                if (((System.currentTimeMillis() - startTime32) / 1000 > Miss3) && !c3) {
                    c3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 4) {
            // Clears everything except the size-4 group: d1–d4, time4/startTime4 and time41–43
            // with their start times.
            a = false
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time2 = false
            time3 = false

            time5 = false
            time6 = false
            time7 = false
            time8 = false

            startTime1 = 0
            startTime2 = 0
            startTime3 = 0
            startTime5 = 0
            startTime6 = 0
            startTime7 = 0
            startTime8 = 0

            time21 = false
            startTime21 = 0

            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0


            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0

            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0

            // Same scheme as size 3. Each position has its own clock started on its first report,
            // and a one-shot flag.
            if (list[0] == address) {
                if (!time4) {
                    time4 = true
                    startTime4 = System.currentTimeMillis()
                }
                // Fires once, on the first call more than Miss1 whole seconds after position 0 was
                // first reported.
                if (((System.currentTimeMillis() - startTime4) / 1000 > Miss1) && !d1) {
                    d1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time41) {
                    time41 = true
                    startTime41 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime41) / 1000 > Miss2) && !d2) {
                    d2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time42) {
                    time42 = true
                    startTime42 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime42) / 1000 > Miss3) && !d3) {
                    d3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            } else if (list[3] == address) {
                if (!time43) {
                    time43 = true
                    startTime43 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime43) / 1000 > Miss4) && !d4) {
                    d4 = true
                    this.toBean(weight, address, Miss4.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 5) {
            // Clears everything except the size-5 group: e1–e5, time5/startTime5 and time51–54
            // with their start times.
            a = false
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false

            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time2 = false
            time3 = false
            time4 = false

            time6 = false
            time7 = false
            time8 = false

            startTime1 = 0
            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
            startTime6 = 0
            startTime7 = 0
            startTime8 = 0

            time21 = false
            startTime21 = 0

            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0


            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0


            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0


            // Positions 0 to 4 map to Miss1 to Miss5. The first matching position wins.
            if (list[0] == address) {
                if (!time5) {
                    time5 = true
                    startTime5 = System.currentTimeMillis()
                }

                if (((System.currentTimeMillis() - startTime5) / 1000 > Miss1) && !e1) {
                    e1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time51) {
                    time51 = true
                    startTime51 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime51) / 1000 > Miss2) && !e2) {
                    e2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time52) {
                    time52 = true
                    startTime52 = System.currentTimeMillis()
                }

                if (((System.currentTimeMillis() - startTime52) / 1000 > Miss3) && !e3) {
                    e3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            } else if (list[3] == address) {
                if (!time53) {
                    time53 = true
                    startTime53 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime53) / 1000 > Miss4) && !e4) {
                    e4 = true
                    this.toBean(weight, address, Miss4.toString(), System.currentTimeMillis())
                }
            } else if (list[4] == address) {
                if (!time54) {
                    time54 = true
                    startTime54 = System.currentTimeMillis()
                }
                // The last position of a five-entry list uses Miss5.
                if (((System.currentTimeMillis() - startTime54) / 1000 > Miss5) && !e5) {
                    e5 = true
                    this.toBean(weight, address, Miss5.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 6) {
            // Clears everything except the size-6 group: f1–f6, time6/startTime6 and time61–65
            // with their start times.
            a = false
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false

            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false
            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time2 = false
            time3 = false
            time4 = false
            time5 = false

            time7 = false
            time8 = false

            startTime1 = 0
            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
            startTime5 = 0
            startTime7 = 0
            startTime8 = 0

            time21 = false
            startTime21 = 0

            time31 = false
            startTime31 = 0

            time32 = false
            startTime32 = 0

            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0

            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0

            time54 = false
            startTime54 = 0


            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0

            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0

            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0

            // Positions 0 to 5 map to Miss1 to Miss6, each with its own clock and one-shot flag.
            if (list[0] == address) {
                if (!time6) {
                    time6 = true
                    startTime6 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime6) / 1000 > Miss1) && !f1) {
                    f1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time61) {
                    time61 = true
                    startTime61 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime61) / 1000 > Miss2) && !f2) {
                    f2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time62) {
                    time62 = true
                    startTime62 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime62) / 1000 > Miss3) && !f3) {
                    f3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            } else if (list[3] == address) {
                if (!time63) {
                    time63 = true
                    startTime63 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime63) / 1000 > Miss4) && !f4) {
                    f4 = true
                    this.toBean(weight, address, Miss4.toString(), System.currentTimeMillis())
                }
            } else if (list[4] == address) {
                if (!time64) {
                    time64 = true
                    startTime64 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime64) / 1000 > Miss5) && !f5) {
                    f5 = true
                    this.toBean(weight, address, Miss5.toString(), System.currentTimeMillis())
                }
            } else if (list[5] == address) {
                if (!time65) {
                    time65 = true
                    startTime65 = System.currentTimeMillis()
                }
                // The last position of a six-entry list uses Miss6.
                if (((System.currentTimeMillis() - startTime65) / 1000 > Miss6) && !f6) {
                    f6 = true
                    this.toBean(weight, address, Miss6.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 7) {
            // Clears everything except the size-7 group: g1–g7, time7/startTime7 and time71–76
            // with their start times.
            a = false
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false

            h1 = false
            h2 = false
            h3 = false
            h4 = false
            h5 = false
            h6 = false
            h7 = false
            h8 = false
            time1 = false
            time2 = false
            time3 = false
            time4 = false
            time5 = false
            time6 = false

            time8 = false


            startTime1 = 0
            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
            startTime5 = 0
            startTime6 = 0

            startTime8 = 0

            time21 = false
            startTime21 = 0


            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0

            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0

            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0

            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time81 = false
            startTime81 = 0
            time82 = false
            startTime82 = 0
            time83 = false
            startTime83 = 0
            time84 = false
            startTime84 = 0
            time85 = false
            startTime85 = 0
            time86 = false
            startTime86 = 0
            time87 = false
            startTime87 = 0

            // Positions 0 to 6 map to Miss1 to Miss7. An address outside the list leaves the
            // size-7 state as it is.
            if (list[0] == address) {
                if (!time7) {
                    time7 = true
                    startTime7 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime7) / 1000 > Miss1) && !g1) {
                    g1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time71) {
                    time71 = true
                    startTime71 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime71) / 1000 > Miss2) && !g2) {
                    g2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time72) {
                    time72 = true
                    startTime72 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime72) / 1000 > Miss3) && !g3) {
                    g3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            } else if (list[3] == address) {
                if (!time73) {
                    time73 = true
                    startTime73 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime73) / 1000 > Miss4) && !g4) {
                    g4 = true
                    this.toBean(weight, address, Miss4.toString(), System.currentTimeMillis())
                }
            } else if (list[4] == address) {
                if (!time74) {
                    time74 = true
                    startTime74 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime74) / 1000 > Miss5) && !g5) {
                    g5 = true
                    this.toBean(weight, address, Miss5.toString(), System.currentTimeMillis())
                }
            } else if (list[5] == address) {
                if (!time75) {
                    time75 = true
                    startTime75 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime75) / 1000 > Miss6) && !g6) {
                    g6 = true
                    this.toBean(weight, address, Miss6.toString(), System.currentTimeMillis())
                }
            } else if (list[6] == address) {
                if (!time76) {
                    time76 = true
                    startTime76 = System.currentTimeMillis()
                }
                // The last position of a seven-entry list uses Miss7.
                if (((System.currentTimeMillis() - startTime76) / 1000 > Miss7) && !g7) {
                    g7 = true
                    this.toBean(weight, address, Miss7.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 8) {
            // Clears everything except the size-8 group: h1–h8, time8/startTime8 and time81–87
            // with their start times. This is the largest size with a branch.
            a = false
            b1 = false
            b2 = false
            c1 = false
            c2 = false
            c3 = false
            d1 = false
            d2 = false
            d3 = false
            d4 = false
            e1 = false
            e2 = false
            e3 = false
            e4 = false
            e5 = false
            f1 = false
            f2 = false
            f3 = false
            f4 = false
            f5 = false
            f6 = false
            g1 = false
            g2 = false
            g3 = false
            g4 = false
            g5 = false
            g6 = false
            g7 = false

            time1 = false
            time2 = false
            time3 = false
            time4 = false
            time5 = false
            time6 = false
            time7 = false

            startTime1 = 0
            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
            startTime5 = 0
            startTime6 = 0
            startTime7 = 0


            time21 = false
            startTime21 = 0
            time31 = false
            startTime31 = 0
            time32 = false
            startTime32 = 0

            time41 = false
            startTime41 = 0
            time42 = false
            startTime42 = 0
            time43 = false
            startTime43 = 0

            time51 = false
            startTime51 = 0
            time52 = false
            startTime52 = 0
            time53 = false
            startTime53 = 0
            time54 = false
            startTime54 = 0


            time61 = false
            startTime61 = 0
            time62 = false
            startTime62 = 0
            time63 = false
            startTime63 = 0
            time64 = false
            startTime64 = 0
            time65 = false
            startTime65 = 0

            time71 = false
            startTime71 = 0
            time72 = false
            startTime72 = 0
            time73 = false
            startTime73 = 0
            time74 = false
            startTime74 = 0
            time75 = false
            startTime75 = 0
            time76 = false
            startTime76 = 0

            // Positions 0 to 7 map to Miss1 to Miss8, which uses up all eight thresholds.
            if (list[0] == address) {
                if (!time8) {
                    time8 = true
                    startTime8 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime8) / 1000 > Miss1) && !h1) {
                    h1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time81) {
                    time81 = true
                    startTime81 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime81) / 1000 > Miss2) && !h2) {
                    h2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time82) {
                    time82 = true
                    startTime82 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime82) / 1000 > Miss3) && !h3) {
                    h3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            } else if (list[3] == address) {
                if (!time83) {
                    time83 = true
                    startTime83 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime83) / 1000 > Miss4) && !h4) {
                    h4 = true
                    this.toBean(weight, address, Miss4.toString(), System.currentTimeMillis())
                }
            } else if (list[4] == address) {
                if (!time84) {
                    time84 = true
                    startTime84 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime84) / 1000 > Miss5) && !h5) {
                    h5 = true
                    this.toBean(weight, address, Miss5.toString(), System.currentTimeMillis())
                }
            } else if (list[5] == address) {
                if (!time85) {
                    time85 = true
                    startTime85 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime85) / 1000 > Miss6) && !h6) {
                    h6 = true
                    this.toBean(weight, address, Miss6.toString(), System.currentTimeMillis())
                }
            } else if (list[6] == address) {
                if (!time86) {
                    time86 = true
                    startTime86 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime86) / 1000 > Miss7) && !h7) {
                    h7 = true
                    this.toBean(weight, address, Miss7.toString(), System.currentTimeMillis())
                }
            } else if (list[7] == address) {
                if (!time87) {
                    time87 = true
                    startTime87 = System.currentTimeMillis()
                }
                // The last position of an eight-entry list uses Miss8. It fires once, on the first
                // call more than Miss8 whole seconds after list[7] was first reported.
                if (((System.currentTimeMillis() - startTime87) / 1000 > Miss8) && !h8) {
                    h8 = true
                    this.toBean(weight, address, Miss8.toString(), System.currentTimeMillis())
                }
            }
        }
    }
}
