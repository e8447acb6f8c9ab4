/*
 * Connects to Bluetooth LE devices that report weight readings, shows the latest reading of each
 * device in one of up to eight on-screen slots, and, while recording is on, stores readings in a
 * local database at intervals set per device, for later export to a spreadsheet. onResume calls
 * connBlue, which binds BlueService and registers mGattUpdateReceiver. That receiver's broadcasts
 * then drive the connection state, the characteristic setup and every reading, which passes
 * through receiveData, getData, excelPut, toBean and toBool in that order. The address list, the
 * per-position interval and switch fields, and the time, startTime and slot flags are shared state
 * tied together only by an address's index in list, so any change in list size resets the timing.
 * Commands are written to the characteristics that getBluetoothLeService collects in gattsticList
 * about two seconds after each connection.
 */
package com.company.blea.blue

import android.Manifest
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.company.blea.R
import com.company.blea.excel.ExcelUtil
import com.company.blea.excel.WeightBean
import com.company.blea.model.ListDataSave
import com.company.blea.model.MySpinner
import com.company.blea.model.Utils
import com.company.blea.sqlite.DBUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 对于低功耗的蓝牙设备，该Android应用提供了一个界面，以便能够连接、显示支持的服务和特性，并显示这些特性的数据。
 * 该Activity与上下文相关activity交流蓝牙LE服务，而这些服务又与与蓝牙设备交互。
 */
class BlueActivity : Activity() {

    /**
     * Name and address are read again from the DEVICE_NAME and DEVICE_ADDRESS shared-preference
     * values each time connBlue runs. Only an address that passes isValidMac is used, and that is
     * the address onServiceConnected and connBlue hand to BlueService.connect.
     */
    private var mDeviceName: String? = null
    private var mDeviceAddress: String? = null
    /**
     * Created anew by each connBlue call that gets past the address check. The disconnect branch
     * of mGattUpdateReceiver and displayGattServices both dereference it with !!, so they depend
     * on connBlue having assigned it first.
     */
    private var mGattServicesList: ExpandableListView? = null
    /**
     * Assigned in onServiceConnected and set back to null by onServiceDisconnected and onDestroy.
     * The receiver, the child-click listener and displayGattServices call it through !!, so they
     * rely on a binding being in place when their events arrive.
     */
    private var mBlueService: BlueService? = null
    /**
     * Written on the Timer thread by getBluetoothLeService from bleService.getmBluetoothGatt(),
     * and then used as the key under which that connection's command characteristic goes into
     * gattsticList.
     */
    private var mBluetoothGatt: BluetoothGatt? = null
    /**
     * The characteristic whose notifications were last turned on. Before a readable characteristic
     * is read, the click listener and displayGattServices turn this one's notifications off and
     * clear it. A notifying characteristic then takes its place, so at most one characteristic is
     * tracked as notifying at any time.
     */
    private var mNotifyCharacteristic: BluetoothGattCharacteristic? = null

    private var tvDevice: TextView? = null
    private var tvGetData: TextView? = null

    /**
     * Mirrors the last connected or disconnected broadcast and is passed on to
     * updateConnectionState together with the matching text.
     */
    private var mConnected = false
    /**
     * connBlue runs again after every disconnect and on every resume while an address is stored,
     * and this flag keeps those later calls from registering the receiver again. onDestroy
     * unregisters the receiver but leaves this flag true.
     */
    private var receiverOn = false

    /**
     * Maps each connection to the single characteristic that command writes go to.
     * getBluetoothLeService fills it from the Timer thread while dataSend reads it on its own
     * thread, and a ConcurrentHashMap allows that without locking. A second put for the same
     * connection replaces the first. The map is private, and only onCreate clears it.
     */
    private val gattsticList = ConcurrentHashMap<BluetoothGatt, BluetoothGattCharacteristic>()
    private val gattList: MutableList<BluetoothGatt> = ArrayList()

    /**
     * Interval in whole seconds for list positions 0 to 7, one field per position, each starting
     * at 1. getData copies the second field of the matching listMiss entry into the field for the
     * sender's position, excelPut compares the elapsed time with it, and toBean stores it as text.
     * Example: the entry 'X-5-1' for the address in list[2] sets Miss3 to 5.
     */
    private var Miss1 = 1
    private var Miss2 = 1
    private var Miss3 = 1
    private var Miss4 = 1
    private var Miss5 = 1
    private var Miss6 = 1
    private var Miss7 = 1
    private var Miss8 = 1

    /**
     * Recording switch per list position, taken from the third field of the matching listMiss
     * entry. getData calls excelPut for a position only when this value is non-zero and all_f is
     * set. The miss button writes 1 only when ysdRadio02 is checked, and each field starts at 0,
     * so a device records only after a setting saved with that radio button.
     */
    private var Miss11 = 0
    private var Miss22 = 0
    private var Miss33 = 0
    private var Miss44 = 0
    private var Miss55 = 0
    private var Miss66 = 0
    private var Miss77 = 0
    private var Miss88 = 0

    var miss11 = 0
    var miss22 = 0
    var miss33 = 0
    var miss44 = 0
    var miss55 = 0
    var miss66 = 0
    var miss77 = 0
    var miss88 = 0

    var miss1 = 0
    var miss2 = 0
    var miss3 = 0
    var miss4 = 0
    var miss5 = 0
    var miss6 = 0
    var miss7 = 0
    var miss8 = 0

    /**
     * True once the matching startTime has been recorded, so later calls do not restart the clock.
     * excelPut clears it when the list size changes, and toBool, called by toBean after each stored
     * reading, clears the flag and the timer of that slot so its clock restarts and it is stored
     * again after its interval. clearTimeFlags clears all of them by hand, so a new flag must be
     * added there.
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

    private var ismiss = false

    private var ismissnum = false

    /**
     * Start of each slot's clock in epoch milliseconds, set when its time flag goes from false to
     * true and set back to 0 while another list size is active. Elapsed time is (now − start) /
     * 1000 in Long arithmetic, so the fraction is dropped: 6999 ms counts as 6 seconds.
     */
    private var startTime1: Long = 0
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
     * Recording switch flipped by the all_fun button. The export button and the storage limit in
     * getData also turn it off. While it is false, getData never reaches excelPut, so no reading
     * is stored.
     */
    private var all_f = false

    /**
     * Per-slot flags of excelPut, in groups of 1 to 8 that pair with the time flags: a for size 1,
     * b1–b2 for size 2, c1–c3 for size 3, up to h1–h8 for size 8, where the digit is the list
     * position plus one. A flag is set when toBean fires for that slot. toBool, called by toBean
     * after each stored reading, clears the flag and the timer of that slot so its clock restarts
     * and it is stored again after its interval (for three or more entries, once every flag of
     * that size is set).
     */
    private var c1 = false
    private var c2 = false
    private var c3 = false

    private var f1 = false
    private var f2 = false
    private var f3 = false
    private var f4 = false
    private var f5 = false
    private var f6 = false

    private var a = false
    private var b1 = false
    private var b2 = false

    private var h1 = false
    private var h2 = false
    private var h3 = false
    private var h4 = false
    private var h5 = false
    private var h6 = false
    private var h7 = false
    private var h8 = false

    private var g1 = false
    private var g2 = false
    private var g3 = false
    private var g4 = false
    private var g5 = false
    private var g6 = false
    private var g7 = false
    private var e1 = false
    private var e2 = false
    private var e3 = false
    private var e4 = false
    private var e5 = false
    private var d1 = false
    private var d2 = false
    private var d3 = false
    private var d4 = false

    private var alertLevel: BluetoothGattCharacteristic? = null
    /**
     * The characteristic with UUID 0000ffe1-0000-1000-8000-00805f9b34fb that displayGattServices
     * saw last. It changes only when a later discovery finds that UUID again, so a discovery
     * without it keeps the object from the previous one.
     */
    private var gattCharacteristic2: BluetoothGattCharacteristic? = null

    var idaa = 0

    /**
     * Rebuilt over list itself whenever getData hears a new address and in clearBlue, and then set
     * on the spinner, so a spinner position is the same as an index into list.
     */
    var adapter: ArrayAdapter<String>? = null

    /**
     * Makes onItemSelected ignore its first callback. Nothing in the listener sets it back to
     * true, so only that one callback is skipped.
     */
    var isInitial = true
    private var Conn: Button? = null

    var ia = 0

    private var mBluetoothAdapter: BluetoothAdapter? = null

    private var address: String? = null
    private var name: String? = null

    /**
     * Starts with what dataSave holds under the key 'listdata' and grows by one bean each time
     * toBean stores a reading.
     */
    var orders: MutableList<WeightBean> = ArrayList()
    /**
     * Address chosen in the spinner. The only_zero button sends its command only to the connection
     * whose device address equals it, and the miss button saves or replaces the listMiss entry
     * that contains it.
     */
    var spinnerValue = ""

    /**
     * 监听从 BlueService 中发送过来的广播
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        // A receiver registered with registerReceiver and no handler gets onReceive on the main
        // thread. getData, excelPut and toBean therefore all run there, and toBean's runOnUiThread
        // block runs before toBean returns.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // The action strings compared here must equal those added in
            // makeGattUpdateIntentFilter, or the receiver never sees them. On connect,
            // updateConnectionState ends in getConnectionState, which schedules the characteristic
            // collection in getBluetoothLeService.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                mConnected = true
                updateConnectionState(getString(R.string.connected), mConnected)
                invalidateOptionsMenu()
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                // On disconnect, getConnectionState clears the slots and calls connBlue, so every
                // disconnect is followed by a new bind and a new connect request.
                mConnected = false
                updateConnectionState(getString(R.string.disconnected), mConnected)
                invalidateOptionsMenu()
                // Detaching the adapter empties the service tree. This line needs
                // mGattServicesList to have been created by connBlue.
                mGattServicesList!!.setAdapter(null as ExpandableListAdapter?)
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                // 显示所有支持的服务和特征值
                displayGattServices(mBlueService!!.supportedGattServices)
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
                // 数据格式为 "地址@数据"
                val sourceStrArray = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")!!.split("@")
                // The extra must contain '@'. With none, index 1 does not exist and the lookup
                // throws. Only the text between the first and second '@' reaches receiveData as
                // the payload.
                receiveData(sourceStrArray[0], sourceStrArray[1])
            }
        }
    }

    private val LIST_NAME = "NAME"
    private val LIST_UUID = "UUID"

    /**
     * 管理服务的生命周期
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast assumes the binder returned by BlueService is its LocalBinder.
            mBlueService = (service as BlueService.LocalBinder).service

            System.out.println("isconnect")

            // finish() only asks for the activity to close and does not leave this method, so the
            // connect request below runs even when initialize() returns false.
            if (!mBlueService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
                finish()
            }
            // 在成功初始化后自动连接设备。
            mBlueService!!.connect(mDeviceAddress)
        }

        // Android calls this only when a bound service is lost unexpectedly, not on unbindService,
        // which is why onDestroy clears mBlueService itself.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBlueService = null
            System.out.println("disconnect")
        }
    }

    /**
     * Holds one inner list per service with that service's characteristics in discovery order.
     * displayGattServices uses the same order for the adapter's groups and children, so a click's
     * groupPosition and childPosition index this list directly. Each discovery replaces it with a
     * new list.
     */
    private var mGattCharacteristics = ArrayList<ArrayList<BluetoothGattCharacteristic>>()

    /**
     * 如果一个给定的GATT特征是选择状态，启动通信
     */
    private val servicesListClickListner = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
        if (mGattCharacteristics != null) {
            //获取正在GATT特征下被点击的item child的值
            val characteristic =
                mGattCharacteristics[groupPosition][childPosition]
            // Kotlin's infix and binds tighter than >, so the test reads (properties and mask) >
            // 0. Example: properties 18, which is PROPERTY_READ 2 plus PROPERTY_NOTIFY 16, passes
            // both tests. The characteristic is first read and then has its notifications turned
            // on.
            val charaProp = characteristic.properties
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                // 如果你想从这个特征值中读取数据，那么先取消开启通知
                if (mNotifyCharacteristic != null) {
                    // Notifications on the previously tracked characteristic are turned off before
                    // the read, and the field is cleared so the notify branch below can take it
                    // over.
                    mBlueService!!.setCharacteristicNotification(
                        mNotifyCharacteristic!!, false
                    )
                    mNotifyCharacteristic = null
                }
                mBlueService!!.readCharacteristic(characteristic)
            }
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                mNotifyCharacteristic = characteristic
                mBlueService!!.setCharacteristicNotification(
                    characteristic, true
                )
            }
            // Returning true tells the ExpandableListView that the click is handled, so no default
            // expand or collapse handling follows.
            return@OnChildClickListener true
        }
        false
    }

    fun sqlLite() {


    }

    /**
     * Request code that verifyStoragePermissions passes along with PERMISSIONS_STORAGE.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * Asks for confirmation before dbutils.deleteDbData(). The cancel lambda reads alertdialog1
     * only when it is clicked, after create() below has assigned it, so the lateinit is set by
     * then. Each call builds and assigns a new dialog.
     */
    fun dialog() {

        val alertdialogbuilder = AlertDialog.Builder(this)
        alertdialogbuilder.setMessage("您确认要清除记录？")

        // Confirming deletes the stored rows. The putin_num count label keeps its old text until
        // the next stored reading refreshes it.
        alertdialogbuilder.setPositiveButton("确定") { _, _ -> dbutils.deleteDbData()

        }

        alertdialogbuilder.setNeutralButton("取消") { dialog1, which -> alertdialog1.dismiss() }

        // alertdialog1 is assigned between create() and show(), so the dialog on screen is the one
        // the cancel button dismisses.
        alertdialog1 = alertdialogbuilder.create()
        alertdialog1.show()


    }


    /**
     * Reassigned by every dialog() call before that dialog is shown.
     */
    lateinit var alertdialog1: AlertDialog


    /**
     * Device addresses in the order their first reading arrived. An address's index is its slot:
     * list[0] uses mac1, tvGetData1, Miss1 and Miss11, and so on up to list[7]. clearBlue empties
     * it, and addresses then take slots again in the order they next report.
     */
    lateinit var list: MutableList<String>
    /**
     * Saved per-device settings, each one '<address>-<seconds>-<switch>', which getData and the
     * spinner listener split on '-'. It starts empty in onCreate and grows through the miss
     * button. getData shows nothing until it holds at least one entry.
     */
    lateinit var listMiss: MutableList<String>
    /**
     * Replaced by each getBluetoothLeService call. Its task cancels it on the first run.
     */
    lateinit var mTimer: Timer


    lateinit var dataSave: ListDataSave

    lateinit var timer: Timer

    /**
     * Created in onCreate and used for the count check, inserts, export reads and deletion of
     * stored readings.
     */
    lateinit var dbutils: DBUtils

    /**
     * Only prepares state and click handlers. The connection is started by onResume, which Android
     * calls after onCreate, so list, listMiss and dbutils exist before mGattUpdateReceiver can
     * deliver a reading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止锁屏的处理代码如下，要加两句都加上
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        //取出
        dataSave = ListDataSave(this)
        orders = dataSave.getDataList("listdata")
        setContentView(R.layout.activity_content)
        // The permission request does not block; the rest of onCreate runs before the user
        // answers.
        verifyStoragePermissions(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        list = ArrayList()
        listMiss = ArrayList()
        list.clear()
        // Starting with an empty map means commands go only to connections collected after this
        // activity was created.
        gattsticList.clear()
        dbutils = DBUtils(this)
        findViewById<Button>(R.id.onlyoff).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Writes '1A0D0A' to every collected connection right away on the main thread,
                // with no pause between writes. The all_off button sends the same string through
                // dataSend on a background thread instead.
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
                // Sends only to the connection whose device address equals spinnerValue. If no
                // connection matches, nothing is written.
                dataSendOnly("1B0D0A", spinnerValue)
            }
        })

        //开始或暂停储存数据
        findViewById<Button>(R.id.all_fun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two branches just flip all_f; the sound and toast tell the user which state
                // is now active. The button text changes on the next reading, in getData, not
                // here.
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
                // The count and its timing are only printed. The division by 1000 is integer
                // division, so anything under one second prints 0.
                val order = dbutils.allCaseNum()
                println("order------$order")
                val endTime = System.currentTimeMillis()
                println("第二种方式耗时:" + (endTime - startTime) / 1000)
                val listTemp = dbutils.getToDbData()
                // An empty result stops here, so the database is only cleared after an export that
                // had rows.
                if (listTemp.size == 0) {
                    Toast.makeText(this@BlueActivity, "无数据", Toast.LENGTH_SHORT).show()
                } else {
                    // Recording is turned off before the export and stays off afterwards, so
                    // readings that arrive after the delete are not stored until all_fun is
                    // pressed again.
                    all_f = false
                    Toast.makeText(this@BlueActivity, "正在写入", Toast.LENGTH_SHORT).show()
                    Utils.playSound(R.raw.outexcel, this@BlueActivity)
                    // The file name ends with Date().toString(), whose text changes once per
                    // second, so two exports within the same second get the same name.
                    ExcelUtil.writeExcelAdd(
                        this@BlueActivity,
                        listTemp,
                        "excel_" + Date().toString()
                    )
                    // Deletion follows the export call in the same handler, so the next export
                    // contains only rows stored after this click.
                    dbutils.deleteDbData()
                }
            }
        })

        //保存当前所选设备的时间和选项，没有记录时新增一条
        findViewById<Button>(R.id.miss_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // j counts entries that do not contain spinnerValue. When it reaches
                // listMiss.size, no entry matched (or the list was empty) and a new one is
                // appended. Example: with ['A-5-1', 'B-3-0'] and spinnerValue 'B', the first entry
                // raises j to 1 and the second is replaced, so nothing is added. With 'C', j
                // reaches 2 and a 'C-…' entry is appended. Every matching entry is replaced, not
                // just the first.
                var j = 0
                for (i in listMiss.indices) if (listMiss[i].contains(spinnerValue)) {
                    // The third field is '1' only when ysdRadio02 is checked. getData records a
                    // device only when that field parses to a non-zero value.
                    if (findViewById<RadioButton>(R.id.ysdRadio01).isChecked) {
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
                    // The first callback is skipped, so spinnerValue keeps its value until a later
                    // selection.
                    if (isInitial == true) {
                        isInitial = false
                        return
                    }
                    // position indexes list directly because the spinner's adapter is built over
                    // list.
                    spinnerValue = list[position]

                    // Every entry that contains the selected address is applied in turn, so the
                    // last match decides the time and radio button shown.
                    for (i in listMiss.indices) {
                        println("点击的嗷嗷"+listMiss[i]+"-"+spinnerValue)
                        if (listMiss[i].contains(spinnerValue)) {
                            // Field 1 is the seconds and field 2 the switch. Example: 'A-5-1'
                            // shows 5 and checks ysdRadio02 because field 2 is '1'.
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

                // Nothing is changed when the selection disappears; the parent is only logged.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    Log.e("TAG_MainActivity", parent.toString())

                }

            }
    }

    /**
     * Runs from onResume whenever a device address is stored, and again from getConnectionState
     * after each disconnect. Every step must therefore tolerate repeated calls: the permission and
     * enable requests may appear again, the service is bound again, a new ExpandableListView
     * replaces the old one, and only the receiver registration is guarded.
     */
    fun connBlue() {

        // finish() does not return from connBlue, so the steps below still run on a device without
        // the BLE feature.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }

        //地理位置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    10
                )
            }
        }


        // A missing adapter ends the activity, and the else branch keeps the rest of the setup
        // from running in that case.
        val bluetoothManager = this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        } else {

            //判断蓝牙设备是否打开
            if (!mBluetoothAdapter!!.isEnabled()) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            }

            // The keys are the same strings as EXTRAS_DEVICE_NAME and EXTRAS_DEVICE_ADDRESS.
            mDeviceName = Utils.getShareUt(this, "DEVICE_NAME")
            mDeviceAddress = Utils.getShareUt(this, "DEVICE_ADDRESS")

            val isValid = isValidMac(mDeviceAddress)
            // An address that fails the format check closes the activity instead of binding the
            // service.
            if (!isValid) {
                Toast.makeText(this, "建立连接的MAC地址不规范,请重试", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                val gattServiceIntent = Intent(this, BlueService::class.java)
                // BIND_AUTO_CREATE starts BlueService if it is not running. When the binding
                // completes, onServiceConnected initializes it and connects to mDeviceAddress.
                bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

                Log.e(TAG, "mDeviceName:" + mDeviceName + "  Mac:" + mDeviceAddress)
                getConnectionInfo(mDeviceName, mDeviceAddress)

                mGattServicesList = ExpandableListView(this)
                // The listener makes a tapped characteristic get read or have its notifications
                // turned on, following the tests in servicesListClickListner.
                mGattServicesList!!.setOnChildClickListener(servicesListClickListner)

                // Registered once, before the connect request so that the connected broadcast is
                // not missed.
                if (!receiverOn) registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter())
                receiverOn = true
                // On the first call the binding has not completed and mBlueService is still null,
                // so the connect happens in onServiceConnected. On later calls, a service that is
                // already held is asked to connect here.
                if (mBlueService != null) {
                    val result = mBlueService!!.connect(mDeviceAddress)
                    println("hahahhahhaha")
                    Log.d(TAG, "Connect request result=" + result)
                } else {
                    println("hahahhahhaha1")
                }


            }
        }


    }

    /**
     * Parses one payload and passes it to getData as weight, status code, status label and unit
     * for the sending address. Any exception while parsing, such as a payload shorter than 14
     * characters making substring throw, is caught and shown as an 'err' reading. A null payload
     * is ignored.
     */
    private fun receiveData(address: String, data: String?) {
        Log.e(TAG, "receiveData=" + data)
        if (data != null) {
            try {
                val strUnit = BlueUtils.getWeightUnit(data)
                // Characters 6 to 13 hold the weight (the end index 14 is exclusive), and spaces
                // are removed: '   12.34' becomes '12.34'.
                val w = data.substring(6, 14)
                val strWeight = w.replace(" ", "")
                // The markers are tested in this order, so a payload that contains both 'OL' and
                // 'ST' is reported as 'OL'. A payload with none of the three markers is not passed
                // on at all.
                if (data.indexOf("OL") != -1) {
                    getData(strWeight, "OL", "超重", strUnit, address)
                } else if (data.indexOf("ST") != -1) {
                    getData(strWeight, "ST", "稳定", strUnit, address)
                } else if (data.indexOf("UN") != -1) {
                    getData(strWeight, "UN", "普通", strUnit, address)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure is still passed to getData, so the slot shows the error text and, if
                // recording is on for that slot, excelPut may store it.
                getData("", "err", "解析失败", "err", address)
            }

        }
    }


    private fun updateConnectionState(connStateInfo: String, isConnected: Boolean) {
        // getConnectionState touches views, so it is posted to the main thread.
        runOnUiThread { getConnectionState(connStateInfo, isConnected) }
    }

    /**
     * Rebuilds the service and characteristic tree for mGattServicesList, keeps the 0000ffe1-…
     * characteristic in gattCharacteristic2, and then reads it and/or turns its notifications on.
     * A null list from the service leaves everything unchanged.
     */
    private fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        Log.e(TAG, "displayGattServices");
        if (gattServices == null)
            return
        // These locals shadow the fields of the same name and hold the same keys. They are used
        // both to fill the maps and to tell the adapter which keys to show.
        val LIST_NAME = "NAME"
        val LIST_UUID = "UUID"
        val unknownServiceString = resources.getString(R.string.unknown_service)
        val unknownCharaString = resources.getString(R.string.unknown_characteristic)
        val gattServiceData = ArrayList<HashMap<String, String>>()
        val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
        mGattCharacteristics = ArrayList<ArrayList<BluetoothGattCharacteristic>>()

        // Loops through available GATT Services.
        for (gattService in gattServices) {
            val currentServiceData = HashMap<String, String>()
            val uuid = gattService.uuid.toString()
            // The unknown-service text is passed as the second argument to
            // SampleGattAttributes.lookup for UUIDs it has no name for.
            currentServiceData[LIST_NAME] = SampleGattAttributes.lookup(uuid, unknownServiceString)
            currentServiceData[LIST_UUID] = uuid
            gattServiceData.add(currentServiceData)

            val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
            val gattCharacteristics = gattService.characteristics
            val charas = ArrayList<BluetoothGattCharacteristic>()

            // Loops through available Characteristics.
            for (gattCharacteristic in gattCharacteristics) {
                // A later service with the same UUID overwrites an earlier match, so the last one
                // in discovery order is kept.
                if (gattCharacteristic.uuid.toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                    gattCharacteristic2 = gattCharacteristic
                }
                charas.add(gattCharacteristic)
                val currentCharaData = HashMap<String, String>()
                val uuid = gattCharacteristic.uuid.toString()
                currentCharaData[LIST_NAME] = SampleGattAttributes.lookup(uuid, unknownCharaString)
                currentCharaData[LIST_UUID] = uuid
                gattCharacteristicGroupData.add(currentCharaData)
            }
            // Each service adds exactly one inner list here and one to gattCharacteristicData,
            // even when it has no characteristics, which keeps both aligned with gattServiceData
            // by index.
            mGattCharacteristics.add(charas)
            gattCharacteristicData.add(gattCharacteristicGroupData)
        }

        // Groups and children use the same two-line layout, with the name in text1 and the UUID in
        // text2.
        val gattServiceAdapter = SimpleExpandableListAdapter(
            this, gattServiceData, android.R.layout.simple_expandable_list_item_2, arrayOf(LIST_NAME, LIST_UUID), intArrayOf(android.R.id.text1, android.R.id.text2), gattCharacteristicData, android.R.layout.simple_expandable_list_item_2, arrayOf(
                LIST_NAME,
                LIST_UUID
            ), intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        mGattServicesList!!.setAdapter(gattServiceAdapter)
        Log.e(TAG, "mGattServicesList.setAdapter");
        try {
            //隐藏UUID列表
            mGattServicesList!!.setVisibility(View.GONE)

            if (mGattCharacteristics != null) {
                // If no ffe1 characteristic has been found in any discovery, gattCharacteristic2
                // is null, the !! throws, and the catch below logs it, so no read or notification
                // is started.
                val characteristic = gattCharacteristic2
                val charaProp = characteristic!!.properties
                // Same read-then-notify sequence as the child-click listener, applied to the ffe1
                // characteristic without a tap.
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    if (mNotifyCharacteristic != null) {
                        mBlueService!!.setCharacteristicNotification(mNotifyCharacteristic!!, false)
                        mNotifyCharacteristic = null
                    }
                    //从蓝牙服务中读取数据
                    mBlueService!!.readCharacteristic(characteristic)
                }
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    mNotifyCharacteristic = characteristic
                    Log.e(TAG, "characteristic=" + characteristic);//打印参数
                    mBlueService!!.setCharacteristicNotification(characteristic, true)
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * The steps run in order inside one try, and an exception from any of them skips the steps
     * after it.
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

    private fun isValidMac(macStr: String?): Boolean {
        // Null or empty input returns false without evaluating the pattern.
        if (null == macStr || "" == macStr) {
            return false
        }
        // Six two-digit hex groups in either case, joined by '-', ',' or ':'. Each separator is
        // matched on its own, so they need not be the same.
        val macAddressRule = Regex("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}")
        // matches requires the whole string to fit, so an address with extra characters or without
        // separators fails.
        val result = macAddressRule.matches(macStr)
        if (result) {
            Log.i(TAG, "it is a valid MAC address")
        } else {
            Log.e(TAG, "it is not a valid MAC address!!!")
        }
        return result
    }

    //把数据转化成bean类加入
    public fun toBean(weight: String, address: String?, miss: String, curr: Long) {
        // Builds a WeightBean from the reading, appends it to orders and inserts it into the
        // database, then refreshes the stored-count label and calls toBool so the slot that just
        // fired can time its next interval. In this file only excelPut calls it, each time right
        // after setting the slot flag that toBool tests.
        val bean = WeightBean()

        // Date and time both use the device's default time zone and locale and come from the same
        // curr value, so they describe one instant.
        val weight_data = SimpleDateFormat("yyyy年MM月dd日").format(Date(curr)) // 时间戳转换成时间
        bean.weight_data = weight_data //年月日
        val weight_time = SimpleDateFormat("HH:mm:ss").format(Date(curr)) // 时间戳转换成时间
        bean.weight_time = weight_time // 时分秒

        // A null address becomes the text 'null', because Kotlin's toString on a nullable value
        // does not throw.
        bean.weight_phoneid = address.toString()
        // The interval threshold in seconds as text, such as '5', not the elapsed time actually
        // measured for the slot.
        bean.weight_miss = miss
        bean.weight_weight = weight
        orders.add(bean)
        println("倒入" + orders.size)
        // When called from the main thread, runOnUiThread runs the block at once, so the insert
        // and toBool finish before control returns to excelPut.
        runOnUiThread {
            dbutils.addDataBySQLiteStatement(bean)
            // The label shows dbutils.allCaseNum() right after the insert, the same value getData
            // compares with 4000.
            findViewById<TextView>(R.id.putin_num).setText(dbutils.allCaseNum().toString())
            toBool();
        }
    }

    /**
     * Clears the excelPut flags (a, b1–b2, … h1–h8) and the time flags for the current list size,
     * so those slots restart their clocks in excelPut and are stored again after their intervals.
     * list is lateinit and must be assigned before the first reading arrives. Otherwise reading
     * list.size throws UninitializedPropertyAccessException.
     */
    public fun toBool() {
        // For one or two entries, the flag excelPut has just set is cleared in the same call, so
        // the slot's next report restarts its clock. Example: with Miss1 = 5 and one reading per
        // second from second 0, a single device is stored at second 6, its clock restarts at
        // second 7, and it is stored again at second 13.
        if (list.size == 1) {
            if (a) {
                time1 = false
                a = false
            }
        } else if (list.size == 2) {
            // For two entries, each call clears only one pair, b1/time2 before b2/time21.
            if (b1) {
                time2 = false
                b1 = false
            } else if (b2) {
                time21 = false
                b2 = false
            }

        } else if (list.size == 3) {
            // From three entries on, a slot that has fired stays blocked until every slot of that
            // size has fired once. Example: three devices, Miss1 = 2, Miss2 = 4, Miss3 = 1, one
            // reading per second each from second 0: c3 is set at 2, c1 at 3 and c2 at 5. Only
            // then are all six fields cleared, and each clock restarts on that device's next
            // reading.
            if (c1 && c2 && c3) {
                time3 = false
                time31 = false
                time32 = false
                c1 = false
                c2 = false
                c3 = false
            }
        } else if (list.size == 4) {
            if (d1 && d2 && d3 && d4) {
                time4 = false
                time41 = false
                time42 = false
                time43 = false
                d1 = false
                d2 = false
                d3 = false
                d4 = false
            }
        } else if (list.size == 5) {
            if (e1 && e2 && e3 && e4 && e5) {
                time5 = false
                time51 = false
                time52 = false
                time53 = false
                time54 = false
                e1 = false
                e2 = false
                e3 = false
                e4 = false
                e5 = false
            }
        } else if (list.size == 6) {
            if (f1 && f2 && f3 && f4 && f5 && f6) {
                time6 = false
                time61 = false
                time62 = false
                time63 = false
                time64 = false
                time65 = false
                f1 = false
                f2 = false
                f3 = false
                f4 = false
                f5 = false
                f6 = false
            }
        } else if (list.size == 7) {
            if (g1 && g2 && g3 && g4 && g5 && g6 && g7) {
                time7 = false
                time71 = false
                time72 = false
                time73 = false
                time74 = false
                time75 = false
                time76 = false
                g1 = false
                g2 = false
                g3 = false
                g4 = false
                g5 = false
                g6 = false
                g7 = false
            }
        } else if (list.size == 8) {
            if (h1 && h2 && h3 && h4 && h5 && h6 && h7 && h8) {
                time8 = false
                time81 = false
                time82 = false
                time83 = false
                time84 = false
                time85 = false
                time86 = false
                time87 = false
                h1 = false
                h2 = false
                h3 = false
                h4 = false
                h5 = false
                h6 = false
                h7 = false
                h8 = false
            }
        }
    }

    // Clears every timing flag.
    fun clearTimeFlags(){
        // Only the time flags change. The startTime values and slot flags such as c1 keep their
        // values. Because excelPut restarts a slot's clock whenever its time flag is false, each
        // slot times from its first reading after recording resumes, while a slot flag left set
        // keeps that slot blocked.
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

    //处理Excel里面的蓝牙
    fun excelPut(weight: String, address: String?) {
        // Decides whether a reading from address is stored now. It picks the branch for list.size,
        // clears the flags and start times of all other sizes, finds the address's index, and
        // compares that slot's elapsed whole seconds with the Miss value of that index. An address
        // not in list, or a list size outside 1 to 8, stores nothing. Size 1 checks no address,
        // since getData has already put the sender into the only entry.
        println("------------------")
        if (list.size == 1) {
            // The clock starts at the first call, not at any earlier event, so the threshold
            // counts from the first call with one entry since time1 was last cleared.
            if (!time1) {
                time1 = true
                startTime1 = System.currentTimeMillis()
            }
            //判断时间是否超过警报丢失时间
            if ((((System.currentTimeMillis() - startTime1) / 1000).toInt() > Miss1)
                && !a
            ) {

                // The test is strictly greater here and for sizes 3 to 8, unlike the >= of size 2.
                // With Miss1 = 5, the first store comes once 6000 ms have passed, not 5000.
                a = true
                println(
                    "时间" + SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis())) +
                            "-" + Miss1 + "-" + (System.currentTimeMillis() - startTime1) / 1000
                )
                this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())

            }

            // Whichever size is active, its branch clears the state of all other sizes. When list
            // changes size, the new size's slots therefore start with fresh clocks and flags
            // instead of values left from an earlier size.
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

            // Start times are zeroed together with their flags. A zero start is never used in a
            // comparison, because the next call in that size's branch sees the flag false and sets
            // a new start first.
            startTime2 = 0
            startTime3 = 0
            startTime4 = 0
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
            // Size 2 keeps only b1, b2, time2, time21 and their start times, and clears everything
            // that belongs to sizes 1 and 3 to 8.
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
            // list[0] uses time2, startTime2 and b1 with Miss1. list[1] uses time21, startTime21
            // and b2 with Miss2.
            if (list[0] == address) {
                // Starts the clock for position 0 on its first report at this size, and again
                // after toBool has cleared time2.
                if (!time2) {
                    time2 = true
                    startTime2 = System.currentTimeMillis()
                }
                // toBean fires on the first call once the elapsed whole seconds reach Miss1.
                if ((((System.currentTimeMillis() - startTime2) / 1000).toInt() >= Miss1) && !b1) {
                    b1 = true
                    println("这是1--" + (System.currentTimeMillis() - startTime2) / 1000)
                    // Example: Miss1 = 3 and a reading every second from second 0 give a store at
                    // second 3, because 3000 ms gives 3 >= 3. toBool then clears b1 and time2, so
                    // the reading at second 4 restarts the clock, and the next store is at second
                    // 7.
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time21) {
                    time21 = true
                    startTime21 = System.currentTimeMillis()
                }
                // Same test against Miss2. b2 is checked inside this test, so the else branch runs
                // on every call before Miss2 seconds, whether or not b2 is set.
                if (((System.currentTimeMillis() - startTime21) / 1000).toInt() >= Miss2) {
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
            // Size 3 keeps only time3, time31, time32, their start times and c1 to c3, and clears
            // the state of every other size.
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
            // list[0] uses time3, startTime3 and c1 with Miss1; list[1] uses time31, startTime31
            // and c2 with Miss2; list[2] uses time32, startTime32 and c3 with Miss3.
            if (list[0] == address) {
                if (!time3) {
                    time3 = true
                    startTime3 = System.currentTimeMillis()
                }
                // The Long quotient is compared with the Int Miss1. With Miss1 = 0, a store
                // happens once a full second has passed since the clock started.
                if (((System.currentTimeMillis() - startTime3) / 1000 > Miss1) && !c1) {
                    c1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                if (!time31) {
                    time31 = true
                    startTime31 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime31) / 1000 > Miss2) && !c2) {
                    c2 = true
                    this.toBean(weight, address, Miss2.toString(), System.currentTimeMillis())
                }
            } else if (list[2] == address) {
                if (!time32) {
                    time32 = true
                    startTime32 = System.currentTimeMillis()
                }
                if (((System.currentTimeMillis() - startTime32) / 1000 > Miss3) && !c3) {
                    c3 = true
                    this.toBean(weight, address, Miss3.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 4) {
            // Size 4 keeps time4 and time41 to time43, their start times and d1 to d4, and clears
            // everything else.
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
            // and a flag that stays set until toBool clears it.
            if (list[0] == address) {
                if (!time4) {
                    time4 = true
                    startTime4 = System.currentTimeMillis()
                }
                // Fires on the first call more than Miss1 whole seconds after position 0's clock
                // started. toBool, called by toBean after each stored reading, then clears the flag
                // and the timer of the slot so its clock restarts and it is stored again after its
                // interval (for three or more entries, once every slot of that size has fired).
                if (((System.currentTimeMillis() - startTime4) / 1000 > Miss1) && !d1) {
                    d1 = true
                    this.toBean(weight, address, Miss1.toString(), System.currentTimeMillis())
                }
            } else if (list[1] == address) {
                // list[1] to list[3] follow the same scheme with time41 to time43, d2 to d4 and
                // Miss2 to Miss4.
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
            // Size 5 keeps time5 and time51 to time54, their start times and e1 to e5, and clears
            // everything else.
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


            // Positions 0 to 4 use time5 and time51 to time54, and e1 to e5, against Miss1 to
            // Miss5.
            if (list[0] == address) {
                if (!time5) {
                    time5 = true
                    startTime5 = System.currentTimeMillis()
                }

                // Example: Miss1 = 10 and readings every 2 s from second 0. At second 10 the
                // elapsed 10 is not greater than 10, so the first store is at second 12.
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
                if (((System.currentTimeMillis() - startTime54) / 1000 > Miss5) && !e5) {
                    e5 = true
                    this.toBean(weight, address, Miss5.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 6) {
            // Size 6 keeps time6 and time61 to time65, their start times and f1 to f6, and clears
            // everything else.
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

            // Positions 0 to 5 map to Miss1 to Miss6, each with its own clock and a flag that
            // stays set until toBool clears it.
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
                // Because the flags are only cleared once f1 to f6 are all set, a device with a
                // short Miss value waits for the slowest of the six before it can be stored a
                // second time.
                if (((System.currentTimeMillis() - startTime65) / 1000 > Miss6) && !f6) {
                    f6 = true
                    this.toBean(weight, address, Miss6.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 7) {
            // Size 7 keeps time7 and time71 to time76, their start times and g1 to g7, and clears
            // everything else.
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

            // Positions 0 to 6 use time7 and time71 to time76, and g1 to g7, against Miss1 to
            // Miss7.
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
                // Repeats for size 7 depend on all seven devices reporting past their intervals:
                // until g7 is set here, g1 to g6 stay set and their slots store nothing.
                if (((System.currentTimeMillis() - startTime76) / 1000 > Miss7) && !g7) {
                    g7 = true
                    this.toBean(weight, address, Miss7.toString(), System.currentTimeMillis())
                }
            }
        } else if (list.size == 8) {
            // Size 8 clears every flag and start time of sizes 1 to 7 and keeps all of its own.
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

            // Positions 0 to 7 use time8 and time81 to time87, and h1 to h8, against Miss1 to
            // Miss8.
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
                // The last position of an eight-entry list uses Miss8. It fires on the first call
                // more than Miss8 whole seconds after list[7]'s clock started, and again after
                // toBool has cleared h8 and time87.
                if (((System.currentTimeMillis() - startTime87) / 1000 > Miss8) && !h8) {
                    h8 = true
                    this.toBean(weight, address, Miss8.toString(), System.currentTimeMillis())
                }
            }
        }
    }

    // Shows an incoming reading in the slot of its device address and records it while running.
    fun getData(first: String?, second: String?, third: String?, fourth: String?, address: String?) {
        // An address heard for the first time is appended to list, which gives it the next free
        // slot, and the spinner gets a new adapter over the enlarged list. A null address is not
        // added, but the adapter is still rebuilt.
        if (!list.contains(address)) {
            if (null != address) {
                list.add(address)
            }

            adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
            adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<MySpinner>(R.id.spinn).adapter = adapter
        }

        // Nothing is shown or recorded until list has an address and listMiss holds at least one
        // saved setting, even for devices that have no entry of their own.
        if (list.size > 0 && listMiss.size > 0) {
            // The button label follows all_f on every reading, and clearTimeFlags() runs once per
            // reading for as long as recording is off.
            if (all_f) {
                findViewById<Button>(R.id.all_fun).text = "运行中"
            } else {
                findViewById<Button>(R.id.all_fun).text = "暂停中"
                clearTimeFlags()
            }

            // Each branch below pairs list.size with the sender's index. It copies that position's
            // settings from listMiss, shows the address in macN and the reading as
            // weight-code-label-unit in tvGetDataN, and passes the reading to excelPut when the
            // position's switch is non-zero and recording is on.
            if (list.size == 1) {
                findViewById<TextView>(R.id.mac1).text = list[0]
                findViewById<TextView>(R.id.tvGetData1)!!.text = "$first-$second-$third-$fourth"

                // The loop does not stop at the first hit, so the last entry containing the
                // address wins. With no match, Miss1 and Miss11 keep their earlier values, which
                // may come from another device that held position 0. The second and third fields
                // must be integers for toInt.
                for (i in listMiss.indices) {
                    if (listMiss[i].contains(address.toString())) {
                        Miss1 = listMiss[i].split("-")[1].toInt()
                        Miss11 = listMiss[i].split("-")[2].toInt()
                        println("还是哈哈--" + listMiss[i].toString())

                    }
                }
                println("还是哈哈111--" + all_f + "-" + Miss11)
                // The limit is tested before excelPut, so a store can still happen while
                // allCaseNum() returns exactly 4000. Only a value above 4000 turns recording off,
                // plays the stop sound and skips this reading.
                if (Miss11 != 0 && all_f) {
                    if (dbutils.allCaseNum() > 4000) {
                        all_f = false
                        Utils.playSound(R.raw.excelstop, this)
                        Toast.makeText(this, "储存超过限制，请先导出数据", Toast.LENGTH_SHORT).show()
                    } else {
                        // The stored weight is the weight text followed by the unit, e.g. '12.34'
                        // and 'kg' give '12.34kg'.
                        excelPut(first + fourth, address)
                    }
                }
            } else if (list.size == 2 && list[0] == address) {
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

    fun dataSend(zl:String){
        // Writes the command to every collected connection from a new background thread.
        // Utils.hexToByteArray turns the hex string into the bytes set as the characteristic's
        // value right before that characteristic's own write.
        Thread {
            // A ConcurrentHashMap iterator is weakly consistent. Entries that
            // getBluetoothLeService adds during the loop may or may not be visited, and no
            // ConcurrentModificationException is thrown.
            val stics = gattsticList.iterator()
            while (stics.hasNext()){
                val next = stics.next()
                val stic = next.value
                val bluegatt = next.key
                stic.value = Utils.hexToByteArray(zl)
                bluegatt.writeCharacteristic(stic)
                // Waits 1 s after each write on this thread, not the screen's, so N connections
                // take about N seconds.
                Thread.sleep(1000);
            }
        }.start()

    }

    fun getBluetoothLeService(bleService: BlueService?) {
        // Waits 2000 ms on a Timer thread, then stores in gattsticList every characteristic of
        // BlueService with UUID 0000ffe1-… or 0000ffe2-…, keyed by the service's current
        // BluetoothGatt. getConnectionState calls it on each connected broadcast.
        mTimer = Timer()
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling the timer at the start of the first run means the task runs once, and
                // the 4000 ms period passed to schedule never leads to a second run.
                mTimer.cancel()
                // bleService is the value mBlueService had when the connected broadcast arrived,
                // and the !! requires it to be non-null when the task runs.
                val lista = bleService!!.supportedGattServices
                mBluetoothGatt = bleService.getmBluetoothGatt()
                for (bluetoothGattService in lista) {
                    val gattCharacteristics = bluetoothGattService.characteristics
                    for (gattCharacteristic in gattCharacteristics) {
                        if (gattCharacteristic.uuid.toString().equals("0000ffe2-0000-1000-8000-00805f9b34fb") || gattCharacteristic.uuid.toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                            println("我执行了" + gattCharacteristic + "--" + mBluetoothGatt)
                            // All matches share the same key, so when both UUIDs are present, the
                            // one iterated last replaces the other in the map.
                            gattsticList.put(mBluetoothGatt!!, gattCharacteristic)
                        }

                    }
                }
            }
        }, 2000, 4000)//延时2s执行

    }

    fun getConnectionInfo(name: String?, address: String?) {
        // Keeps the name and address of this connection attempt in the name and address fields.
        this.name = name
        this.address = address
        println("名字" + name + "--" + address)
    }
    fun getConnectionState(s: String?, b: Boolean) {
        // A connected state announces the connection and starts collecting command
        // characteristics. A disconnected state empties the address list and the slot labels, then
        // calls connBlue to bind and connect again.
        println("连接状态" + s + "-" + b)
        if (b) {
            Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show()
            Utils.playSound(R.raw.blueconnect,this)
            getBluetoothLeService(mBlueService)
        } else {
            // Clearing list before reconnecting means slot positions are given out again in the
            // order devices next report, and with them the Miss fields each device uses.
            clearBlue()
            Utils.playSound(R.raw.bluedisconnect,this)
            connBlue()
        }

    }

    override fun onResume() {
        // connBlue runs on every resume while a device address is stored, including returns from
        // other activities such as ScanActivity.
        super.onResume()
        println("onresume")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getShareUt must return a non-null string here because of the !!. An empty value skips
        // connecting.
        if (Utils.getShareUt(this, "DEVICE_ADDRESS")!!.isNotEmpty()) {
            println("aa" + Utils.getShareUt(this, "DEVICE_ADDRESS")!!.isEmpty())
            connBlue()
        } else {
            println("嗯嗯" + mDeviceAddress + "-" + mDeviceName)
        }
    }

    override fun onPause() {
        super.onPause()
        println("onpause")
    }

    fun dataSendOnly(zl: String,mac:String) {
        // Writes the command only to connections whose device address equals mac exactly, letter
        // case included. The loop checks every entry, so every connection with that address
        // receives it.
        val stics = gattsticList.iterator()
        println("长度啊" + gattsticList.size)
        while (stics.hasNext()) {
            val next = stics.next()
            val stic = next.value
            val bluegatt = next.key
            println("地址嗷嗷"+bluegatt.device.address+"--"+bluegatt+"-"+stic)
            if (bluegatt.device.address.equals(mac)){
                stic.value = Utils.hexToByteArray(zl)
                bluegatt.writeCharacteristic(stic)
            }
        }

    }
    fun dataSendOnly1(zl: String) {
        // Writes the command to every collected connection one after another on the calling
        // thread, with neither dataSend's background thread nor its pauses.
        val stics = gattsticList.iterator()
        println("长度啊" + gattsticList.size)
        while (stics.hasNext()) {
            val next = stics.next()
            val stic = next.value
            val bluegatt = next.key
            println("地址嗷嗷"+bluegatt.device.address+"--"+bluegatt+"-"+stic)
                stic.value = Utils.hexToByteArray(zl)
                bluegatt.writeCharacteristic(stic)
        }

    }
    fun clearBlue() {
        // Resets the screen after a disconnect: list is emptied, the spinner gets a new empty
        // adapter, and all eight address and data labels get their placeholder text back.
        // gattsticList, listMiss, the Miss fields and the timing state are left as they are.
        list.clear()
        adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            list
        )
        adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinn = findViewById<MySpinner>(R.id.spinn)
        // 绑定 Adapter到控件
        spinn.adapter = adapter
            findViewById<TextView>(R.id.mac1).text = "Mac地址"
        findViewById<TextView>(R.id.mac2).text = "Mac地址"
        findViewById<TextView>(R.id.mac3).text = "Mac地址"
        findViewById<TextView>(R.id.mac4).text = "Mac地址"
        findViewById<TextView>(R.id.mac5).text = "Mac地址"
        findViewById<TextView>(R.id.mac6).text = "Mac地址"
        findViewById<TextView>(R.id.mac7).text = "Mac地址"
        findViewById<TextView>(R.id.mac8).text = "Mac地址"
        findViewById<TextView>(R.id.tvGetData1)!!.text="data"
        findViewById<TextView>(R.id.tvGetData2)!!.text="data"
        findViewById<TextView>(R.id.tvGetData3)!!.text="data"
        findViewById<TextView>(R.id.tvGetData4)!!.text="data"
        findViewById<TextView>(R.id.tvGetData5)!!.text="data"
        findViewById<TextView>(R.id.tvGetData6)!!.text="data"
        findViewById<TextView>(R.id.tvGetData7)!!.text="data"
        findViewById<TextView>(R.id.tvGetData8)!!.text="data"
    }

    fun verifyStoragePermissions(activity: Activity?) {
        // Check if we have write permission
        val permission = ActivityCompat.checkSelfPermission(
            activity!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // When write access is missing, both storage permissions are requested together under
        // REQUEST_EXTERNAL_STORAGE. The request does not block the caller.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back on key-down closes the activity and consumes the event. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            Toast.makeText(this, "软件已退出", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        /**
         * These are the same strings as the shared-preference keys that connBlue and onResume read
         * through Utils.getShareUt.
         */
        const val EXTRAS_DEVICE_NAME = "DEVICE_NAME"
        const val EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS"
        /**
         * Request code for the enable-Bluetooth request in connBlue.
         */
        private const val REQUEST_ENABLE_BT = 1
        private val TAG = BlueActivity::class.java.simpleName


        /**
         * Lists the four actions mGattUpdateReceiver handles. connBlue registers the receiver with
         * this filter, so an action missing here never reaches onReceive.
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

}
