package com.company.blea.blue

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.company.blea.R
import com.company.blea.model.MySpinner
import com.company.blea.model.Utils
import com.company.blea.sqlite.DBUtils

/**
 * Screen that shows readings from up to eight devices, one slot per device, and records readings
 * while all_f is true.
 */
class BlueActivity : Activity() {

    /**
     * Rebuilt each time a new address arrives, so the spinner always lists every address seen so
     * far.
     */
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Holds addresses in order of first arrival. An address's index here decides its slot: index 0
     * goes to mac1/tvGetData1 and index 7 to mac8/tvGetData8. It must be set before getData runs.
     */
    lateinit var list: MutableList<String>
    /**
     * Entries are split on "-", and fields 1 and 2 must parse as Int; for example, "x-3-1" gives 3
     * and 1. An entry is picked for a device when its text contains the address. This must be set
     * before getData runs.
     */
    lateinit var listMiss: List<String>


    /**
     * Readings are recorded only while this is true. It is cleared here when the stored count
     * passes the limit.
     */
    private var all_f = false

    /**
     * There is one pair per slot: MissN takes field 1 and MissNN takes field 2 of the matching
     * listMiss entry. The values persist between readings and start at 0. A slot with no matching
     * entry keeps its last values, so it never records until an entry matches with a non-zero
     * field 2.
     */
    private var Miss1: Int = 0
    private var Miss11: Int = 0
    private var Miss2: Int = 0
    private var Miss22: Int = 0
    private var Miss3: Int = 0
    private var Miss33: Int = 0
    private var Miss4: Int = 0
    private var Miss44: Int = 0
    private var Miss5: Int = 0
    private var Miss55: Int = 0
    private var Miss6: Int = 0
    private var Miss66: Int = 0
    private var Miss7: Int = 0
    private var Miss77: Int = 0
    private var Miss8: Int = 0
    private var Miss88: Int = 0

    /**
     * This must be set before getData runs, because allCaseNum is read before every reading that
     * would be recorded.
     */
    lateinit var dbutils: DBUtils

    // Shows an incoming reading in the slot of its device address and records it while running.
    fun getData(first: String?, second: String?, third: String?, fourth: String?, address: String?) {
        // This touches views, so it must run on the main thread. A null address is never added, so
        // list.contains(null) stays false and every null reading rebuilds the adapter again.
        if (!list.contains(address)) {
            if (null != address) {
                list.add(address)
            }

            // A fresh adapter is built over the same list and set on the spinner, so the new
            // address appears in the drop-down.
            adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<MySpinner>(R.id.spinn).adapter = adapter
        }

        // If there are no addresses or no listMiss entries, the reading only reaches the spinner:
        // no slot text changes and nothing is recorded.
        if (list.size > 0 && listMiss.size > 0) {
            // The button label follows all_f on every reading, and nnn() runs once per reading for
            // as long as recording is off.
            if (all_f) {
                findViewById<Button>(R.id.all_fun).text = "运行中"
            } else {
                findViewById<Button>(R.id.all_fun).text = "暂停中"
                nnn()
            }

            // With one address the incoming address is not compared. Any non-null new address
            // would already have raised the size to 2, so only list[0] or a null address gets
            // here. A null address still lands in slot 1 and is looked up in listMiss as "null".
            if (list.size == 1) {
                findViewById<TextView>(R.id.mac1).text = list[0]
                // Null parts are shown as "null"; for example, "1", null, "3", "4" shows
                // "1-null-3-4".
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"

                // Every entry is scanned, and when several contain the address, the last one wins.
                // Because this is a substring match, an entry holding a longer text that includes
                // this address also matches.
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        // This throws NumberFormatException when a field is not an integer, and
                        // IndexOutOfBoundsException when the entry has fewer than three
                        // dash-separated parts.
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                        println("还是哈哈--" + listMiss[i].toString())

                    }
                }
                println("还是哈哈111--" + all_f + "-" + Miss11)
                // Field 2 of the slot's entry works as a per-device switch: with 0, the device is
                // still displayed but never recorded.
                if (Miss11 != 0 && all_f) {
                    // The count is checked before the insert, so the store can reach 4001 rows. At
                    // 4000 the reading is still stored, and the next reading stops recording. The
                    // reading that trips the limit is shown but not stored.
                    if (dbutils.allCaseNum() > 4000) {
                        // Clearing the flag stops recording for every slot, not just this one.
                        all_f = false
                        // Because all_f is now false, the sound and toast come once rather than on
                        // every later reading.
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        // This stores first and fourth joined with no separator; for example, "12"
                        // and "34" give "1234". A null part joins as "null".
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 2 && list[0] == address) {
                // Each branch pairs the current list size with the address's index, so for every
                // size from 2 to 8 each index has its own branch. The slot depends only on the
                // index. Every branch repeats the same lookup, display and record steps as the
                // one-device case, with the Miss pair and views for that slot.
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                        println("Miss1--" + Miss1)
                    }
                }
                println("还是哈哈--" + all_f + "-" + Miss11)

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"

                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        println("-=-=-=-=-=")
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 2 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                        println("Miss2--" + Miss2)
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                println("还是哈哈11--" + all_f + "-" + Miss22)

                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        println("++++++++-=-=-=-=-=")
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 3 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 3 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 3 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 4 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 4 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 4 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 4 && list[3] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss4 = listMiss[i].split("-")[1].toInt()
                        Miss44 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac4).text = list[3]
                findViewById<TextView>(R.id.tvGetData4)!!.text = "$first-$second-$third-$fourth"
                if (Miss44 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 5 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 5 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 5 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 5 && list[3] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss4 = listMiss[i].split("-")[1].toInt()
                        Miss44 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac4).text = list[3]
                findViewById<TextView>(R.id.tvGetData4)!!.text = "$first-$second-$third-$fourth"
                if (Miss44 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 5 && list[4] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss5 = listMiss[i].split("-")[1].toInt()
                        Miss55 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac5).text = list[4]
                findViewById<TextView>(R.id.tvGetData5)!!.text = "$first-$second-$third-$fourth"
                if (Miss55 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"

                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[3] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss4 = listMiss[i].split("-")[1].toInt()
                        Miss44 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac4).text = list[3]
                findViewById<TextView>(R.id.tvGetData4)!!.text = "$first-$second-$third-$fourth"
                if (Miss44 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[4] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss5 = listMiss[i].split("-")[1].toInt()
                        Miss55 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac5).text = list[4]
                findViewById<TextView>(R.id.tvGetData5)!!.text = "$first-$second-$third-$fourth"
                if (Miss55 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 6 && list[5] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss6 = listMiss[i].split("-")[1].toInt()
                        Miss66 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac6).text = list[5]
                findViewById<TextView>(R.id.tvGetData6)!!.text = "$first-$second-$third-$fourth"
                if (Miss66 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[3] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss4 = listMiss[i].split("-")[1].toInt()
                        Miss44 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac4).text = list[3]
                findViewById<TextView>(R.id.tvGetData4)!!.text = "$first-$second-$third-$fourth"
                if (Miss44 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[4] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss5 = listMiss[i].split("-")[1].toInt()
                        Miss55 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac5).text = list[4]
                findViewById<TextView>(R.id.tvGetData5)!!.text = "$first-$second-$third-$fourth"
                if (Miss55 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[5] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss6 = listMiss[i].split("-")[1].toInt()
                        Miss66 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac6).text = list[5]
                findViewById<TextView>(R.id.tvGetData6)!!.text = "$first-$second-$third-$fourth"
                if (Miss66 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 7 && list[6] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss7 = listMiss[i].split("-")[1].toInt()
                        Miss77 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac7).text = list[6]
                findViewById<TextView>(R.id.tvGetData7)!!.text = "$first-$second-$third-$fourth"
                if (Miss77 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[0] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[1] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss2 = listMiss[i].split("-")[1].toInt()
                        Miss22 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac2).text = list[1]
                findViewById<TextView>(R.id.tvGetData2)!!.text = "$first-$second-$third-$fourth"
                if (Miss22 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[2] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss3 = listMiss[i].split("-")[1].toInt()
                        Miss33 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac3).text = list[2]
                findViewById<TextView>(R.id.tvGetData3)!!.text = "$first-$second-$third-$fourth"
                if (Miss33 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[3] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss4 = listMiss[i].split("-")[1].toInt()
                        Miss44 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac4).text = list[3]
                findViewById<TextView>(R.id.tvGetData4)!!.text = "$first-$second-$third-$fourth"
                if (Miss44 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[4] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss5 = listMiss[i].split("-")[1].toInt()
                        Miss55 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac5).text = list[4]
                findViewById<TextView>(R.id.tvGetData5)!!.text = "$first-$second-$third-$fourth"
                if (Miss55 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[5] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss6 = listMiss[i].split("-")[1].toInt()
                        Miss66 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac6).text = list[5]
                findViewById<TextView>(R.id.tvGetData6)!!.text = "$first-$second-$third-$fourth"
                if (Miss66 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[6] == address) {
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss7 = listMiss[i].split("-")[1].toInt()
                        Miss77 = listMiss[i].split("-")[2].toInt()
                    }
                }


                findViewById<TextView>(R.id.mac7).text = list[6]
                findViewById<TextView>(R.id.tvGetData7)!!.text = "$first-$second-$third-$fourth"
                if (Miss77 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 8 && list[7] == address) {
                // Eight is the largest size handled. Once a ninth address is added, readings from
                // every device still reach the spinner, but no slot is updated and nothing is
                // recorded.
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss8 = listMiss[i].split("-")[1].toInt()
                        Miss88 = listMiss[i].split("-")[2].toInt()
                    }
                }

                findViewById<TextView>(R.id.mac8).text = list[7]
                findViewById<TextView>(R.id.tvGetData8)!!.text = "$first-$second-$third-$fourth"
                if (Miss88 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        excelPut(first + fourth, address)
                    }
                }
            }
        }
    }

}
