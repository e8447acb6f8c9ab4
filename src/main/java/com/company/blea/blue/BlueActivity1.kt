/*
 * Runs a screen that talks to Bluetooth LE devices through a bound BlueService and stores their
 * readings through DBUtils. connBlue reads the saved device name and address, binds the service
 * and registers mGattUpdateReceiver. The receiver then turns each connect, services-discovered and
 * data broadcast into calls to getConnectionState, displayGattServices and receiveData.
 * receiveData takes a number out of each incoming string, and getData shows it in one of eight
 * screen rows, throttled per row, and passes it to toBean for storage. After a connection,
 * getBluetoothLeService fills gattsticList with one writable characteristic per connection, and
 * the buttons write hex commands through it to one device or to all of them.
 */
package com.company.blea.blue

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.company.blea.R
import com.company.blea.excel.ExcelUtil
import com.company.blea.excel.WeightBean
import com.company.blea.model.Utils
import com.company.blea.sqlite.DBUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Each of the eight screen rows has a macN TextView, a macN_time EditText, a macN_isf EditText and
 * a tvGetDataN TextView, and uses the startTimeN and tN fields with the same number N.
 */
class BlueActivity1 : Activity() {

    /**
     * Created in onCreate before orders is read from it under the key "listdata".
     */
    lateinit var dataSave: com.company.blea.model.ListDataSave

    lateinit var list: MutableList<String>
    lateinit var listMiss: MutableList<String>
    /**
     * Toggled by the all_fun button, which picks the start or stop sound from its old value; an
     * export sets it back to false.
     */
    var all_f = false
    var adapter: ArrayAdapter<String>? = null
    /**
     * Time in ms when row 1 last stored a reading; it starts at 0, so the first reading always
     * counts as past the interval.
     */
    var startTime1: Long = 0
    var time1 = false
    var ismiss = false
    var ismissnum = false
    lateinit var dbutils: DBUtils

    var startTime2: Long = 0
    var startTime3: Long = 0
    var startTime4: Long = 0
    var startTime5: Long = 0
    var startTime6: Long = 0
    var startTime7: Long = 0
    var startTime8: Long = 0

    var starttime1: Long = 0

    /**
     * Each tN is true while its row is still inside its interval after a store; getData clears it
     * once enough seconds have passed and sets it again after every store.
     */
    var t1 = false
    var t2 = false
    var t3 = false
    var t4 = false
    var t5 = false
    var t6 = false
    var t7 = false
    var t8 = false

    var ia = 0
    var idaa = 0
    /**
     * Target address for the only_zero button; dataSendOnly writes only to connections whose
     * device address is exactly equal to it.
     */
    var spinnerValue = ""

    /**
     * Replaced in onCreate by the list loaded from dataSave; toBean appends every bean it builds.
     */
    var orders: MutableList<WeightBean> = ArrayList()
    fun sqlLite() {

    }

    lateinit var alertdialog1: AlertDialog
    /**
     * Builds and shows a confirm dialog whose positive button calls deleteDbData and whose neutral
     * button closes it.
     */
    fun dialog() {
        val alertdialogbuilder = AlertDialog.Builder(this)
        alertdialogbuilder.setMessage("您确认要清除记录？")
        alertdialogbuilder.setPositiveButton("确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dbutils.deleteDbData()


                    }
                })
        // The lambda runs only on a later click, so alertdialog1 is already assigned by then.
        alertdialogbuilder.setNeutralButton("取消"
        ) { dialog, which -> alertdialog1.dismiss() }
        // Assigned before show() so the neutral button has a dialog to dismiss.
        alertdialog1 = alertdialogbuilder.create()
        alertdialog1.show()

    }

    /**
     * Sets up the screen and button handlers only; no connection starts here, because onResume
     * calls connBlue.
     */
    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dataSave = com.company.blea.model.ListDataSave(this)
        // dataSave must exist before this read, which is why it is created on the line above.
        orders = dataSave.getDataList("listdata")
        setContentView(R.layout.activity_content1)
        verifyStoragePermissions(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        list = ArrayList()
        listMiss = ArrayList()
        list.clear()
        // gattsticList is initialised at its declaration, which runs at construction before
        // onCreate, so it already exists here.
        gattsticList.clear()
        dbutils = DBUtils(this)

        findViewById<Button>(R.id.addblue).setOnClickListener {
            startActivity(Intent(this@BlueActivity1, AddMac::class.java))
        }

        findViewById<Button>(R.id.searchblue).setOnClickListener {
            startActivity(Intent(this@BlueActivity1, Lists::class.java))
        }

        findViewById<Button>(R.id.onlyoff).setOnClickListener {
            // Writes the same command as all_off, but to every entry at once on the UI thread
            // instead of one per second on a background thread.
            dataSendOnly1("1A0D0A")
        }

        findViewById<Button>(R.id.all_off).setOnClickListener {
            val toast = Toast.makeText(this@BlueActivity1, "正在批量关机中", Toast.LENGTH_SHORT)
            toast.show()
            // dataSend spaces the writes one second apart, so with three connections the last one
            // is sent about two seconds after the first.
            dataSend("1A0D0A")
        }

        findViewById<Button>(R.id.all_zero).setOnClickListener {
            val toast = Toast.makeText(this@BlueActivity1, "正在批量归零中", Toast.LENGTH_SHORT)
            toast.show()
            dataSend("1B0D0A")
        }

        findViewById<Button>(R.id.only_zero).setOnClickListener {
            // Sends only to the connection whose address equals spinnerValue.
            dataSendOnly("1B0D0A", spinnerValue)
        }


        // Each press flips all_f and plays the matching sound and toast.
        findViewById<Button>(R.id.all_fun).setOnClickListener {
            if (!all_f) {
                all_f = true
                Utils.playSound(R.raw.excelstart, this@BlueActivity1)

                val toast = Toast.makeText(this@BlueActivity1, "开始储存数据", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                all_f = false
                Utils.playSound(R.raw.excelstop, this@BlueActivity1)

                val toast = Toast.makeText(this@BlueActivity1, "暂停储存数据", Toast.LENGTH_SHORT)
                toast.show()
            }

        }
        findViewById<Button>(R.id.all_clear).setOnClickListener {
            dialog()
        }


        findViewById<Button>(R.id.excel_list).setOnClickListener {
            startActivity(Intent(this@BlueActivity1, ExeclActivity::class.java))
        }


        // Counts the stored rows (printing the count and the time taken), reads them all, and if
        // any exist writes them to a workbook and then deletes them from the database.
        findViewById<Button>(R.id.all_excel).setOnClickListener {
            val start = System.currentTimeMillis()

            val order = dbutils.allCaseNum()
            println("order------"+order)

            val end = System.currentTimeMillis()

            // Long division drops the fraction, so 1999 ms prints as 1.
            println("第二种方式耗时:" + (end - start) / 1000)

            val lists = dbutils.getToDbData()
            if (lists.size == 0) {
                val toast = Toast.makeText(this@BlueActivity1, "无数据", Toast.LENGTH_SHORT)
                toast.show()

            } else {
                all_f = false
                val toast = Toast.makeText(this@BlueActivity1, "正在写入", Toast.LENGTH_SHORT)
                toast.show()
                Utils.playSound(R.raw.outexcel, this@BlueActivity1)

                // The rows are already in lists, so the file is written from that copy before the
                // database rows are deleted on the next line.
                ExcelUtil.writeExcelAdd(this@BlueActivity1, lists, "excel_" + Date().toString())
                dbutils.deleteDbData()
            }
        }


        findViewById<Button>(R.id.all_conn).setOnClickListener {
            startActivity(Intent(this@BlueActivity1, ScanActivity::class.java))
        }
    }

    /**
     * Checks LE support, asks for coarse location on API 23 and later, asks for Bluetooth to be
     * turned on, and then connects to the saved address through BlueService.
     */
    fun connBlue() {
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 10)
            }
        }
        // 初始化 Bluetooth adapter,
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // startActivityForResult only asks the user; the method goes on without waiting for
            // the answer.
            if (!mBluetoothAdapter!!.isEnabled) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            }
            mDeviceName = Utils.getShareUt(this, EXTRAS_DEVICE_NAME)
            mDeviceAddress = Utils.getShareUt(this, EXTRAS_DEVICE_ADDRESS)
            // The saved address must pass isValidMac, or the activity closes.
            if (!isValidMac(mDeviceAddress)) {
                Toast.makeText(this, "建立连接的MAC地址不规范,请重试", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                val gattServiceIntent = Intent(this, BlueService::class.java)
                // Binding is asynchronous; mServiceConnection.onServiceConnected later sets
                // mBlueService and calls connect.
                bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
                Log.e(BlueActivity1.TAG, "mDeviceName:" + mDeviceName + "  Mac:" + mDeviceAddress)
                getConnectionInfo(mDeviceName, mDeviceAddress)

                // A new list view is built on every call; displayGattServices fills and hides it,
                // and its click listener handles read and notify for a tapped characteristic.
                mGattServicesList = ExpandableListView(this)
                mGattServicesList!!.setOnChildClickListener(servicesListClickListner)
                // receiverOn stops a second registration when connBlue runs again from onResume or
                // after a disconnect; RECEIVER_NOT_EXPORTED limits delivery to this app's own
                // broadcasts.
                if (!receiverOn) ContextCompat.registerReceiver(this, mGattUpdateReceiver, BlueActivity1.makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
                receiverOn = true
                // On the first call the binding has not finished, so this branch is taken only
                // when a later call can reuse the bound service to connect again.
                if (mBlueService != null) {
                    val result = mBlueService!!.connect(mDeviceAddress)
                    println("hahahhahhaha")
                    Log.d(BlueActivity1.TAG, "Connect request result=$result")
                } else {
                    println("hahahhahhaha1")
                }
            }
        }
    }

    val gattList: MutableList<BluetoothGatt> = ArrayList()
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Checks only the write permission, but asks for both read and write when it is missing.
     */
    fun verifyStoragePermissions(activity: Activity?) {
        // Check if we have write permission
        val permission = ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }

    lateinit var timer: Timer
    var isInitial = true
    var alertLevel: BluetoothGattCharacteristic? = null
    /**
     * Takes 8 characters at indexes 6 to 13 and removes the spaces: if they are "  12.345", num is
     * "12.345". The tags are then checked in the order OL, ST, UN, so a string with both OL and ST
     * counts as OL, and a string with none of them is ignored.
     */
    private fun receiveData(address: String?, str: String?) {
        Log.e(BlueActivity1.TAG, "receiveData=$str")
        val num: String
        var unit = ""
        try {
            if (str != null) {
                // The unit is read before the substring, so a failure in either goes to the catch
                // below.
                unit = BlueUtils.getWeightUnit(str)
                num = str.substring(6, 14).replace(" ", "")
                if (str.indexOf("OL") != -1) {
                    getData(num, "OL", "超重", unit, address)
                } else if (str.indexOf("ST") != -1) {

                    getData(num, "ST", "稳定", unit, address)
                } else if (str.indexOf("UN") != -1) {
                    getData(num, "UN", "普通", unit, address)

                }
            }
        } catch (e: Exception) {
            // A string shorter than 14 characters makes substring throw; the catch then reports an
            // empty number, which getData still shows for the matching row.
            e.printStackTrace()
            getData("", "err", "解析失败", "err", address)
        }

    }

    /**
     * Only the number s and the address are used; the tag, label and unit arguments are not read.
     * Runs on the UI thread and checks rows 1 to 8 in order, so the first row whose MAC text
     * equals the address and whose time field is not empty handles the reading, and a row with an
     * empty time field passes the address on to later rows.
     */
    fun getData(s: String?, s2: String?, s3: String?, s4: String?, address: String?) {
        runOnUiThread {
            println("--" + address + "--" + findViewById<TextView>(R.id.mac1).text.toString())
            // The address must equal the row's MAC text exactly, including case and separators.
            if (address == findViewById<TextView>(R.id.mac1).text.toString() && !findViewById<EditText>(R.id.mac1_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData1).text = s
                // Example with time field "5": a store at 0 s sets t1; a reading at 3.9 s gives
                // elapsed 3 and is skipped; at 5.2 s elapsed is 5, t1 is cleared and the reading
                // is stored.
                val d = (System.currentTimeMillis() - startTime1) / 1000
                val elapsed = d.toInt()
                // The time field is parsed as a whole number of seconds, and the result is
                // compared on every reading, even when storing is off.
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac1_time).text.toString())) {
                    t1 = false
                }
                // The reading is always shown above, but it is stored only when the row's isf
                // field holds exactly "1".
                if (findViewById<EditText>(R.id.mac1_isf).text.toString().equals("1")) {
                    if (!t1) {
                        println("开启--")
                        // The row's time text is stored as the miss value; a null s becomes the
                        // text "null".
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac1_time).text.toString(), System.currentTimeMillis())
                        // Restarting the clock right after the store keeps the interval measured
                        // from the last stored reading.
                        startTime1 = System.currentTimeMillis()
                        t1 = true
                    } else {
                        println("暂停")
                    }
                } else {
                    println("暂停")
                }
            } else if (address == findViewById<TextView>(R.id.mac2).text.toString() && !findViewById<EditText>(R.id.mac2_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData2).text = s
                val d = (System.currentTimeMillis() - startTime2) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac2_time).text.toString())) {
                    t2 = false
                }
                if (findViewById<EditText>(R.id.mac2_isf).text.toString().equals("1")) {
                    if (!t2) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac2_time).text.toString(), System.currentTimeMillis())
                        startTime2 = System.currentTimeMillis()
                        t2 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac3).text.toString() && !findViewById<EditText>(R.id.mac3_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData3).text = s
                val d = (System.currentTimeMillis() - startTime3) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac3_time).text.toString())) {
                    t3 = false
                }
                if (findViewById<EditText>(R.id.mac3_isf).text.toString().equals("1")) {
                    if (!t3) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac3_time).text.toString(), System.currentTimeMillis())
                        startTime3 = System.currentTimeMillis()
                        t3 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac4).text.toString() && !findViewById<EditText>(R.id.mac4_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData4).text = s
                val d = (System.currentTimeMillis() - startTime4) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac4_time).text.toString())) {
                    t4 = false
                }
                if (findViewById<EditText>(R.id.mac4_isf).text.toString().equals("1")) {
                    if (!t4) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac4_time).text.toString(), System.currentTimeMillis())
                        startTime4 = System.currentTimeMillis()
                        t4 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac5).text.toString() && !findViewById<EditText>(R.id.mac5_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData5).text = s
                val d = (System.currentTimeMillis() - startTime5) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac5_time).text.toString())) {
                    t5 = false
                }
                if (findViewById<EditText>(R.id.mac5_isf).text.toString().equals("1")) {
                    if (!t5) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac5_time).text.toString(), System.currentTimeMillis())
                        startTime5 = System.currentTimeMillis()
                        t5 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac6).text.toString() && !findViewById<EditText>(R.id.mac6_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData6).text = s
                val d = (System.currentTimeMillis() - startTime6) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac6_time).text.toString())) {
                    t6 = false
                }
                if (findViewById<EditText>(R.id.mac6_isf).text.toString().equals("1")) {
                    if (!t6) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac6_time).text.toString(), System.currentTimeMillis())
                        startTime6 = System.currentTimeMillis()
                        t6 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac7).text.toString() && !findViewById<EditText>(R.id.mac7_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData7).text = s
                val d = (System.currentTimeMillis() - startTime7) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac7_time).text.toString())) {
                    t7 = false
                }
                if (findViewById<EditText>(R.id.mac7_isf).text.toString().equals("1")) {
                    if (!t7) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac7_time).text.toString(), System.currentTimeMillis())
                        startTime7 = System.currentTimeMillis()
                        t7 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }

            } else if (address == findViewById<TextView>(R.id.mac8).text.toString() && !findViewById<EditText>(R.id.mac8_time).text.toString().equals("")) {
                findViewById<TextView>(R.id.tvGetData8).text = s
                val d = (System.currentTimeMillis() - startTime8) / 1000
                val elapsed = d.toInt()
                if (elapsed >= Integer.parseInt(findViewById<EditText>(R.id.mac8_time).text.toString())) {
                    t8 = false
                }
                if (findViewById<EditText>(R.id.mac8_isf).text.toString().equals("1")) {
                    if (!t8) {
                        println("开启--")
                        toBean(s.toString(), address, findViewById<EditText>(R.id.mac8_time).text.toString(), System.currentTimeMillis())
                        startTime8 = System.currentTimeMillis()
                        t8 = true
                    } else {
                        println("暂停")
                    }

                } else {
                    println("暂停")
                }
            }

        }
    }

    private val LIST_NAME = "NAME"
    private val LIST_UUID = "UUID"
    /**
     * Rebuilt by displayGattServices with one inner list per service, in the same order as the
     * list view's groups and children, so the click listener can index it by [group][child].
     */
    private var mGattCharacteristics: ArrayList<ArrayList<BluetoothGattCharacteristic>>? = ArrayList()
    /**
     * Holds the last characteristic whose UUID matched in displayGattServices; a later match in
     * another service replaces an earlier one.
     */
    private var gattCharacteristic2: BluetoothGattCharacteristic? = null
    /**
     * Broadcasts arrive on the main thread, but the work is still posted so that
     * getConnectionState always runs on the UI thread.
     */
    private fun updateConnectionState(connStateInfo: String, isConnected: Boolean) {
        runOnUiThread { getConnectionState(connStateInfo, isConnected) }
    }

    /**
     * Builds the service and characteristic tables for the list view and remembers the matching
     * characteristic, then reads it or turns on its notifications.
     */
    private fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        Log.e(BlueActivity1.TAG, "displayGattServices")
        if (gattServices == null) return
        var uuid: String
        val unknownServiceString = resources.getString(R.string.unknown_service)
        val unknownCharaString = resources.getString(R.string.unknown_characteristic)
        val gattServiceData = ArrayList<HashMap<String, String>>()
        val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
        // Reset on each call, so indexes from an earlier discovery are not mixed with new ones.
        mGattCharacteristics = ArrayList()


        // Loops through available GATT Services.
        for (gattService in gattServices) {
            val currentServiceData = HashMap<String, String>()
            uuid = gattService.uuid.toString()
            currentServiceData[LIST_NAME] = SampleGattAttributes.lookup(uuid, unknownServiceString)
            currentServiceData[LIST_UUID] = uuid
            gattServiceData.add(currentServiceData)

            val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
            val gattCharacteristics = gattService.characteristics
            val charas = ArrayList<BluetoothGattCharacteristic>()

            // Loops through available Characteristics.
            for (gattCharacteristic in gattCharacteristics) {
                if ("0000ffe1-0000-1000-8000-00805f9b34fb" == gattCharacteristic.uuid.toString()) {
                    gattCharacteristic2 = gattCharacteristic
                }
                charas.add(gattCharacteristic)
                val currentCharaData = HashMap<String, String>()
                uuid = gattCharacteristic.uuid.toString()
                currentCharaData[LIST_NAME] = SampleGattAttributes.lookup(uuid, unknownCharaString)
                currentCharaData[LIST_UUID] = uuid
                gattCharacteristicGroupData.add(currentCharaData)
            }
            mGattCharacteristics!!.add(charas)
            gattCharacteristicData.add(gattCharacteristicGroupData)
        }

        // The LIST_NAME and LIST_UUID keys map to text1 and text2 for both group rows and child
        // rows.
        val gattServiceAdapter = SimpleExpandableListAdapter(this,
                gattServiceData, android.R.layout.simple_expandable_list_item_2,
                arrayOf(LIST_NAME, LIST_UUID),
                intArrayOf(android.R.id.text1, android.R.id.text2), gattCharacteristicData,
                android.R.layout.simple_expandable_list_item_2, arrayOf(LIST_NAME, LIST_UUID),
                intArrayOf(android.R.id.text1, android.R.id.text2))
        mGattServicesList!!.setAdapter(gattServiceAdapter)
        Log.e(BlueActivity1.TAG, "mGattServicesList.setAdapter")
        try {
            mGattServicesList!!.visibility = View.GONE

            if (mGattCharacteristics != null) {
                // When no characteristic matched, this throws, and the catch below prints the
                // error and skips the read and notify setup.
                val characteristic = gattCharacteristic2!!
                val charaProp = characteristic.properties
                // Kotlin's infix and binds tighter than >, so this tests the masked property bit.
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    if (mNotifyCharacteristic != null) {
                        mBlueService!!.setCharacteristicNotification(mNotifyCharacteristic, false)
                        mNotifyCharacteristic = null
                    }
                    mBlueService!!.readCharacteristic(characteristic)
                }
                // A characteristic with both properties is read first and ends with notification
                // turned on, because the notify step comes last.
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    mNotifyCharacteristic = characteristic
                    Log.e(BlueActivity1.TAG, "characteristic=$characteristic")
                    mBlueService!!.setCharacteristicNotification(characteristic, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same read and notify rules as displayGattServices, applied to the tapped child; returns true
     * to mark the click handled, or false while the table is null.
     */
    private val servicesListClickListner = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
        if (mGattCharacteristics != null) {
            val characteristic = mGattCharacteristics!![groupPosition][childPosition]
            val charaProp = characteristic.properties
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                if (mNotifyCharacteristic != null) {
                    mBlueService!!.setCharacteristicNotification(mNotifyCharacteristic, false)
                    mNotifyCharacteristic = null
                }
                mBlueService!!.readCharacteristic(characteristic)
            }
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                mNotifyCharacteristic = characteristic
                mBlueService!!.setCharacteristicNotification(characteristic, true)
            }
            return@OnChildClickListener true
        }
        false
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder must be BlueService.LocalBinder; any other binder makes this cast throw.
            mBlueService = (service as BlueService.LocalBinder).getService()
            println("isconnect")
            if (!mBlueService!!.initialize()) {
                Log.e(BlueActivity1.TAG, "Unable to initialize Bluetooth")
                finish()
            }
            // Automatically connects to the device upon successful start-up initialization.
            mBlueService!!.connect(mDeviceAddress)
        }

        // Android calls this when the service's connection is lost, not on a normal unbindService.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBlueService = null
            println("disconnect")
        }
    }
    /**
     * Unbinds and unregisters in one try, so an error such as unregistering a receiver that was
     * never registered is printed instead of thrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unbindService(mServiceConnection)
            mBlueService = null
            unregisterReceiver(mGattUpdateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Formats curr with the default locale and time zone, so a reading taken at 14:05:09 gets
     * weight_time "14:05:09". The bean is added to orders at once, while the database call and the
     * putin_num counter update are posted to the UI thread.
     */
    fun toBean(weight: String, address: String?, miss: String, curr: Long) {
        val bean = WeightBean()
        val weight_data = SimpleDateFormat("yyyy年MM月dd日").format(Date(curr))
        bean.weight_data = weight_data
        val weight_time = SimpleDateFormat("HH:mm:ss").format(Date(curr))
        bean.weight_time = weight_time
        // A null address becomes the text "null".
        bean.weight_phoneid = address.toString()
        bean.weight_miss = miss
        bean.weight_weight = weight
        orders.add(bean)
        println("倒入" + orders.size)
        runOnUiThread {
            dbutils.addDataBySQLiteStatement(bean)
            findViewById<TextView>(R.id.putin_num).text = dbutils.allCaseNum().toString()
        }

    }


    lateinit var mTimer: Timer
    var mBluetoothGatt:BluetoothGatt?=null
    /**
     * The timer waits 2000 ms and then cancels itself on its first run, so the scan runs once, 2 s
     * after the connection is reported, which gives service discovery time to finish.
     */
    fun getBluetoothLeService(service: BlueService?) {

        mTimer = Timer()
        mTimer.schedule(object : TimerTask() {
            override fun run() {

                // Cancelling first means the 4000 ms period never causes a second run.
                mTimer.cancel()
                val lista = service!!.getSupportedGattServices()
                var stic: BluetoothGattCharacteristic
                mBluetoothGatt = service.getmBluetoothGatt()
                for (bluetoothGattService in lista) {
                    val gattCharacteristics = bluetoothGattService.characteristics
                    for (gattCharacteristic in gattCharacteristics) {

                        // Both the ffe2 and the ffe1 UUID go on to be stored, and every other
                        // characteristic is skipped.
                        if ("0000ffe2-0000-1000-8000-00805f9b34fb" == gattCharacteristic.uuid.toString()) {

                        } else if ("0000ffe1-0000-1000-8000-00805f9b34fb" == gattCharacteristic.uuid.toString()) {

                        } else {
                            continue
                        }

                        println("我执行了$gattCharacteristic--$mBluetoothGatt")
                        stic = gattCharacteristic
                        // Keyed by the connection, so when one connection exposes both UUIDs, the
                        // one met later in the loop replaces the earlier one.
                        gattsticList[mBluetoothGatt!!] = stic

                    }

                }
            }
        }, 2000L, 4000L)
    }


    private var name: String? = null
    private var address: String? = null
    /**
     * Only stores and prints these values; the connection itself uses mDeviceAddress.
     */
    fun getConnectionInfo(name: String?, address: String?) {
        this.name = name
        this.address = address
        println("名字" + name + "--" + address)
    }
    /**
     * Filled from the timer thread and read from the UI and sender threads; ConcurrentHashMap
     * iteration does not throw ConcurrentModificationException when entries change during a loop.
     */
    val gattsticList = java.util.concurrent.ConcurrentHashMap<BluetoothGatt, BluetoothGattCharacteristic>()

    private var mDeviceAddress: String? = null
    private var mDeviceName: String? = null
    private var mGattServicesList: ExpandableListView? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var mBlueService: BlueService? = null
    private var mNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var mConnected = false
    private var receiverOn = false

    /**
     * On connect it schedules the characteristic scan; on disconnect it runs connBlue again, which
     * reconnects through the service once the service is bound.
     */
    fun getConnectionState(s: String?, b: Boolean) {
        println("连接状态" + s + "-" + b)
        if (b) {
            val toast = Toast.makeText(this@BlueActivity1, "连接成功", Toast.LENGTH_SHORT)
            toast.show()
            Utils.playSound(R.raw.blueconnect, this@BlueActivity1)
            getBluetoothLeService(
                    mBlueService)
        } else {
            Utils.playSound(R.raw.bluedisconnect, this@BlueActivity1)
            connBlue()
        }
    }

    /**
     * Runs on a new thread so the one-second sleeps between writes do not block the UI; the hex
     * text is converted again for each connection.
     */
    fun dataSend(zl: String) {
        Thread {
            for ((bluegatt, stic) in gattsticList) {

                stic.value = Utils.hexToByteArray(zl)
                bluegatt.writeCharacteristic(stic)
                Thread.sleep(1_000)
            }
        }.start()

    }

    /**
     * Runs on the caller's thread with no pause; the match is plain string equality against the
     * address Android reports, which uses upper-case hex separated by colons.
     */
    fun dataSendOnly(zl: String, mac: String) {
        println("长度啊" + gattsticList.size)
        for ((bluegatt, stic) in gattsticList) {
            println("地址\u55f7\u55f7" + bluegatt.device.address + "--" + bluegatt + "-" + stic)
            if (bluegatt.device.address == mac) {
                stic.value = Utils.hexToByteArray(zl)
                bluegatt.writeCharacteristic(stic)
            }

        }

    }

    /**
     * Sends the command to every stored connection back to back on the caller's thread.
     */
    fun dataSendOnly1(zl: String) {
        println("长度啊" + gattsticList.size)
        for ((bluegatt, stic) in gattsticList) {
            println("地址\u55f7\u55f7" + bluegatt.device.address + "--" + bluegatt + "-" + stic)

            stic.value = Utils.hexToByteArray(zl)
            bluegatt.writeCharacteristic(stic)
        }

    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.  This can be a
    // result of read or notification operations.
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The action strings must match those in makeGattUpdateIntentFilter, or the broadcasts
        // never arrive here.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                mConnected = true
                // updateConnectionState passes this flag to getConnectionState, which decides
                // between scanning and reconnecting.
                updateConnectionState(getString(R.string.connected), mConnected)
                invalidateOptionsMenu()
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                mConnected = false
                updateConnectionState(getString(R.string.disconnected), mConnected)
                invalidateOptionsMenu()
                // Relies on connBlue having built mGattServicesList before any disconnect
                // broadcast arrives.
                mGattServicesList!!.setAdapter(null as SimpleExpandableListAdapter?)
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                // Show all the supported services and characteristics on the user interface.
                displayGattServices(mBlueService!!.getSupportedGattServices())
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
                // The extra is expected in the form "address@payload": splitting "X@Y" gives
                // address X and data Y.
                val contentString = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")!!
                val contents = contentString.split("@").toTypedArray()
                receiveData(contents[0], contents[1])
            }
        }
    }

    /**
     * Fills the MAC rows from saved data, then calls connBlue when a device address has been
     * saved.
     */
    override fun onResume() {
        super.onResume()
        println("onresume")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Called from the UI thread, runOnUiThread runs the block at once, so the rows are filled
        // before connBlue below.
        runOnUiThread {
            //赋值
            var dataSave2 = ListDataSave(this@BlueActivity1, "LL")

            // With no import for it, this unqualified ListDataSave resolves to the class in this
            // package, not the model class used in onCreate.
            var list = dataSave2.getDataList<String>("list")
            println("---" + list.size)
            // Entries 0 to 7 go to mac1 to mac8 in order; later entries are ignored, and with
            // fewer entries the remaining rows keep their current text.
            for (i in 0 until list.size) {
                if (i == 0) {
                    findViewById<TextView>(R.id.mac1).setText(list.get(0))
                } else if (i == 1) {
                    findViewById<TextView>(R.id.mac2).setText(list.get(1))
                } else if (i == 2) {
                    findViewById<TextView>(R.id.mac3).setText(list.get(2))
                } else if (i == 3) {
                    findViewById<TextView>(R.id.mac4).setText(list.get(3))
                } else if (i == 4) {
                    findViewById<TextView>(R.id.mac5).setText(list.get(4))
                } else if (i == 5) {
                    findViewById<TextView>(R.id.mac6).setText(list.get(5))
                } else if (i == 6) {
                    findViewById<TextView>(R.id.mac7).setText(list.get(6))
                } else if (i == 7) {
                    findViewById<TextView>(R.id.mac8).setText(list.get(7))
                }
            }
        }


        // Reads the same key as EXTRAS_DEVICE_ADDRESS, so connBlue runs on each resume once an
        // address has been saved.
        if (Utils.getShareUt(this, "DEVICE_ADDRESS")!!.length != 0) {
            println("aa" + "${Utils.getShareUt(this, "DEVICE_ADDRESS")!!.length == 0}")
            connBlue()
        } else {
            println("嗯嗯" + mDeviceAddress + "-" + mDeviceName)
        }
    }


    override fun onPause() {
        super.onPause()
        println("onpause")
    }

    /**
     * Requires six two-digit hex groups, each followed except the last by '-', ',' or ':', matched
     * against the whole string. So 0A:1B:2C:3D:4E:5F passes, 0A1B2C3D4E5F fails, and null or empty
     * returns false before the regex.
     */
    private fun isValidMac(macStr: String?): Boolean {
        return if (macStr == null || macStr == "") {
            false
        } else {
            val pattern = Regex("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}")
            if (pattern.matches(macStr)) {
                Log.i(TAG, "it is a valid MAC address")
                true
            } else {
                Log.e(TAG, "it is not a valid MAC address!!!")
                false
            }
        }
    }

    /**
     * The EXTRAS keys are the names under which connBlue reads the device name and address through
     * Utils.getShareUt.
     */
    companion object {

        private val TAG = BlueActivity1::class.java.simpleName
        const val EXTRAS_DEVICE_NAME = "DEVICE_NAME"
        const val EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS"
        private const val REQUEST_ENABLE_BT = 1

        /**
         * Lists the same four action strings that onReceive compares against, so a change in one
         * place must be made in the other.
         */
        private fun makeGattUpdateIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
            intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
            intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
            intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
            return intentFilter
        }
    }


    /**
     * Back closes the activity and shows a toast; returning true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            val toast = Toast.makeText(this, "软件已退出", Toast.LENGTH_SHORT)
            toast.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
