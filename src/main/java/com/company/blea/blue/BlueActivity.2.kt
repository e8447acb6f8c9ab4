package com.company.blea.blue

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast
import com.company.blea.R
import com.company.blea.excel.ExcelUtil
import com.company.blea.excel.WeightBean
import com.company.blea.model.ListDataSave
import com.company.blea.model.MySpinner
import com.company.blea.model.Utils
import com.company.blea.sqlite.DBUtils
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

// Activity setup and the click and selection handlers wired up in onCreate.
// Members used here but declared elsewhere in the class:
//   var all_f: Boolean
//   fun dialog()
//   fun dataSend(zl: String)
//   fun dataSendOnly(zl: String, mac: String)
//   fun dataSendOnly1(zl: String)
//   fun verifyStoragePermissions(activity: Activity)
class BlueActivity : Activity() {
    lateinit var list: MutableList<String>
    lateinit var listMiss: MutableList<String>
    lateinit var dataSave: ListDataSave
    lateinit var dbutils: DBUtils
    private val gattsticList = HashMap<BluetoothGatt, BluetoothGattCharacteristic>()
    private var orders: List<WeightBean> = ArrayList()
    var spinnerValue = ""
    var isInitial = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止锁屏的处理代码如下，要加两句都加上
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        //取出
        dataSave = ListDataSave(this)
        // Saved orders are read under the key "listdata" before the layout is set.
        orders = dataSave.getDataList("listdata")
        setContentView(R.layout.activity_content)
        verifyStoragePermissions(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        list = ArrayList()
        listMiss = ArrayList()
        list.clear()
        gattsticList.clear()
        dbutils = DBUtils(this)
        findViewById<Button>(R.id.onlyoff).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the same command as all_off, but through dataSendOnly1 rather than to
                // every device.
                dataSendOnly1("1A0D0A")
            }
        })

        //批量关机
        findViewById<Button>(R.id.all_off).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                Toast.makeText(this@BlueActivity, "正在批量关机中", Toast.LENGTH_SHORT).show()
                dataSend("1A0D0A")
            }
        })

        //批量归零
        findViewById<Button>(R.id.all_zero).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@BlueActivity, "正在批量归零中", Toast.LENGTH_SHORT).show()
                dataSend("1B0D0A")
            }
        })

        //   清零按钮
        findViewById<Button>(R.id.only_zero).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Targets only the device currently chosen in the spinner.
                dataSendOnly("1B0D0A", spinnerValue)
            }
        })

        //开始或暂停储存数据
        findViewById<Button>(R.id.all_fun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // all_f flips on each press. True means incoming data is being stored, and the
                // sound and toast tell the user which state is now active.
                if (all_f == false) {
                    all_f = true
                    Utils.playSound(R.raw.excelstart, this@BlueActivity)
                    Toast.makeText(this@BlueActivity, "开始储存数据", Toast.LENGTH_SHORT).show()
                } else if (all_f == true) {
                    all_f = false
                    Utils.playSound(R.raw.excelstop, this@BlueActivity)
                    Toast.makeText(this@BlueActivity, "暂停储存数据", Toast.LENGTH_SHORT).show()
                }
            }
        })

        //弹出对话框
        findViewById<Button>(R.id.all_clear).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                dialog()
            }
        })

        //点击文件列表按钮,打开文件列表页面
        findViewById<Button>(R.id.excel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@BlueActivity, ExeclActivity::class.java)
                startActivity(intent)
            }
        })

        //点击生成Excel按钮
        findViewById<Button>(R.id.all_excel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val startTime = System.currentTimeMillis()
                val order = dbutils.allCaseNum()
                println("order------$order")
                val endTime = System.currentTimeMillis()
                // Integer division gives whole seconds, so 1500 ms prints as 1.
                println("第二种方式耗时:" + (endTime - startTime) / 1000)
                val listTemp = dbutils.getToDbData()!!
                if (listTemp.size == 0) {
                    Toast.makeText(this@BlueActivity, "无数据", Toast.LENGTH_SHORT).show()
                } else {
                    // Every export switches storing off, so all_fun must be pressed again to
                    // resume.
                    all_f = false
                    Toast.makeText(this@BlueActivity, "正在写入", Toast.LENGTH_SHORT).show()
                    Utils.playSound(R.raw.outexcel, this@BlueActivity)
                    ExcelUtil.writeExcelAdd(
                        this@BlueActivity,
                        listTemp,
                        "excel_" + Date().toString()
                    )
                    // The table is emptied only after writeExcelAdd returns, so each export holds
                    // the rows since the previous one. On an empty table nothing is written or
                    // deleted.
                    dbutils.deleteDbData()
                }
            }
        })

        //保存当前所选设备的时间和选项，没有记录时新增一条
        findViewById<Button>(R.id.miss_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var j = 0
                // Matching is by substring, so every entry that contains spinnerValue is
                // overwritten, and j counts only the entries that do not match.
                for (i in listMiss.indices) if (listMiss[i].contains(spinnerValue)) {
                    if (findViewById<RadioButton>(R.id.ysdRadio01).isChecked) {
                        // Each entry is stored as "<device>-<time>-<flag>", with flag "1" only
                        // when ysdRadio02 is checked and "0" otherwise, including when neither
                        // radio is checked.
                        listMiss[i] =
                            spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text
                                .toString() + "-0"
                        println("添加的1a" + spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString())
                    } else if (findViewById<RadioButton>(R.id.ysdRadio02).isChecked) {
                        listMiss[i] =
                            spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text
                                .toString() + "-1"
                        println("添加的2a" + spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString())
                    } else {
                        listMiss[i] =
                            spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text
                                .toString() + "-0"
                        println("添加的1a" + spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString())
                    }
                } else {
                    j++
                }
                // j equals the size only when no entry matched. With an empty listMiss both are 0,
                // so the first save always appends.
                if (j == listMiss.size) {
                    if (findViewById<RadioButton>(R.id.ysdRadio01).isChecked) {

                        listMiss.add(spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-0")
                        println("添加的"+spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-0")
                    }
                    else if (findViewById<RadioButton>(R.id.ysdRadio02).isChecked) {
                        listMiss.add(spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-1")
                        println("添加的"+spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-1")
                    }
                    else {
                        listMiss.add(spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-0")
                        println("添加的"+spinnerValue + "-" + findViewById<EditText>(R.id.time_num).text.toString() + "-0")
                    }
                }
            }
        })

        //点击连接，页面连接
        findViewById<Button>(R.id.all_conn).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val intent = Intent(this@BlueActivity, ScanActivity::class.java)
                startActivity(intent)
            }
        })

        //选择设备后，显示其已保存的时间和选项
        findViewById<MySpinner>(R.id.spinn).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The first selection callback after isInitial is set is skipped once and the
                    // flag is reset, so that event leaves spinnerValue and the form unchanged.
                    if (isInitial == true) {
                        isInitial = false
                        return
                    }
                    // list must stay index-aligned with the spinner's items, or position picks the
                    // wrong device.
                    spinnerValue = list[position]

                    for (i in listMiss.indices) {
                        println("点击的嗷嗷"+listMiss[i]+"-"+spinnerValue)
                        if (listMiss[i].contains(spinnerValue)) {
                            // Field 1 of the "<device>-<time>-<flag>" entry is the time and field
                            // 2 the option flag. A flag other than "0" or "1" leaves the radios as
                            // they were.
                            findViewById<EditText>(R.id.time_num).setText(
                                listMiss[i].split("-")[1]
                            )
                            if (listMiss[i].split("-")[2] == "0") {
                                findViewById<RadioButton>(R.id.ysdRadio01).isChecked = true
                            }
                            else if (listMiss[i].split("-")[2] == "1") {
                                findViewById<RadioButton>(R.id.ysdRadio02).isChecked = true
                            }
                            else if (listMiss[i].split("-")[2] == "1") {
                                findViewById<RadioButton>(R.id.ysdRadio01).isChecked = true
                            }
                            println("点击的${listMiss[i]}")
                        }
                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    Log.e("TAG_MainActivity", parent.toString())

                }

            }
    }
}
