package com.company.blea.blue

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.company.blea.R
import com.company.blea.excel.WeightBean
import com.company.blea.model.ListDataSave
import com.company.blea.sqlite.DBUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer

/**
 * 对于低功耗的蓝牙设备，该Android应用提供了一个界面，以便能够连接、显示支持的服务和特性，并显示这些特性的数据。
 * 该Activity与上下文相关activity交流蓝牙LE服务，而这些服务又与与蓝牙设备交互。
 */
class BlueActivity : Activity() {

    private var mDeviceName: String? = null
    private var mDeviceAddress: String? = null
    private var mGattServicesList: ExpandableListView? = null
    private var mBlueService: BlueService? = null
    private var mBluetoothGatt: BluetoothGatt? = null
    private var mNotifyCharacteristic: BluetoothGattCharacteristic? = null

    private var tvDevice: TextView? = null
    private var tvGetData: TextView? = null

    /**
     * This holds the state from the last connected or disconnected broadcast and is passed to
     * updateConnectionState.
     */
    private var mConnected = false

    private val gattsticList = HashMap<BluetoothGatt?, BluetoothGattCharacteristic?>()
    private val gattList: MutableList<BluetoothGatt> = ArrayList()

    private var Miss1 = 1
    private var Miss2 = 1
    private var Miss3 = 1
    private var Miss4 = 1
    private var Miss5 = 1
    private var Miss6 = 1
    private var Miss7 = 1
    private var Miss8 = 1

    private var Miss11 = 0
    private var Miss22 = 0
    private var Miss33 = 0
    private var Miss44 = 0
    private var Miss55 = 0
    private var Miss66 = 0
    private var Miss77 = 0
    private var Miss88 = 0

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

    private var all_f = false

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
    private var gattCharacteristic2: BluetoothGattCharacteristic? = null

    var idaa = 0

    var adapter: ArrayAdapter<String>? = null

    var isInitial = true
    private var Conn: Button? = null

    var ia = 0

    private var mBluetoothAdapter: BluetoothAdapter? = null

    private var address: String? = null
    private var name: String? = null

    var orders: MutableList<WeightBean> = ArrayList()
    var spinnerValue = ""

    /**
     * 监听从 BlueService 中发送过来的广播
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // The action strings must match those in makeGattUpdateIntentFilter, because the
            // receiver only gets the actions registered there.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                mConnected = true
                updateConnectionState(getString(R.string.connected), mConnected)
                // This rebuilds the options menu so it reflects the new connection state.
                invalidateOptionsMenu()
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                mConnected = false
                updateConnectionState(getString(R.string.disconnected), mConnected)
                invalidateOptionsMenu()
                // The null cast picks the ExpandableListAdapter overload, since a bare null would
                // match both setAdapter overloads. Clearing the adapter removes the services of
                // the lost connection so they can no longer be clicked.
                mGattServicesList!!.setAdapter(null as ExpandableListAdapter?)
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                // 显示所有支持的服务和特征值
                displayGattServices(mBlueService!!.supportedGattServices)
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
                // 数据格式为 "地址@数据"
                val sourceStrArray = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")!!.split("@")
                // The extra is expected as "address@data": index 0 is passed as the address and
                // index 1 as the data. An extra without "@" has no index 1, and anything after a
                // second "@" is not passed on.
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
            // The cast only succeeds for the LocalBinder of BlueService, so the service has to run
            // in this process.
            mBlueService = (service as BlueService.LocalBinder).service

            System.out.println("isconnect")

            if (!mBlueService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
                finish()
            }
            // 在成功初始化后自动连接设备。
            mBlueService!!.connect(mDeviceAddress)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // This is called when the service is lost unexpectedly, not on a normal unbind. After
            // it, mBlueService stays null until the next onServiceConnected.
            mBlueService = null
            System.out.println("disconnect")
        }
    }

    private var mGattCharacteristics = ArrayList<ArrayList<BluetoothGattCharacteristic>>()

    /**
     * 如果一个给定的GATT特征是选择状态，启动通信
     */
    private val servicesListClickListner = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
        if (mGattCharacteristics != null) {
            //获取正在GATT特征下被点击的item child的值
            val characteristic =
                mGattCharacteristics[groupPosition][childPosition]
            val charaProp = characteristic.properties
            // The infix "and" binds tighter than ">", so this masks the READ bit first and then
            // tests it.
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                // 如果你想从这个特征值中读取数据，那么先取消开启通知
                if (mNotifyCharacteristic != null) {
                    mBlueService!!.setCharacteristicNotification(
                        mNotifyCharacteristic!!, false
                    )
                    mNotifyCharacteristic = null
                }
                mBlueService!!.readCharacteristic(characteristic)
            }
            // A characteristic with both READ and NOTIFY is read first and then becomes the one
            // tracked notification, replacing any earlier one.
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                mNotifyCharacteristic = characteristic
                mBlueService!!.setCharacteristicNotification(
                    characteristic, true
                )
            }
            // Returning true marks the child click as handled.
            return@OnChildClickListener true
        }
        false
    }

    fun sqlLite() {


    }

    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )


    fun dialog() {

        val alertdialogbuilder = AlertDialog.Builder(this)
        alertdialogbuilder.setMessage("您确认要清除记录？")

        // Confirming deletes the stored records through dbutils, so dbutils has to be initialised
        // before this dialog is opened.
        alertdialogbuilder.setPositiveButton("确定") { _, _ -> dbutils.deleteDbData()

        }

        // This lambda reads alertdialog1 only when clicked, which is after the assignment below.
        alertdialogbuilder.setNeutralButton("取消") { dialog1, which -> alertdialog1.dismiss() }

        // alertdialog1 is lateinit and must be assigned before show(), because the cancel button
        // uses it.
        alertdialog1 = alertdialogbuilder.create()
        alertdialog1.show()


    }


    lateinit var alertdialog1: AlertDialog


    lateinit var list: List<String>
    lateinit var listMiss: List<String>
    lateinit var mTimer: Timer


    lateinit var dataSave: ListDataSave

    lateinit var timer: Timer

    lateinit var dbutils: DBUtils

    companion object {

        const val EXTRAS_DEVICE_NAME = "DEVICE_NAME"
        const val EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS"
        private const val REQUEST_ENABLE_BT = 1
        private val TAG = BlueActivity::class.java.simpleName


        /**
         * This lists exactly the four actions that onReceive handles, so a new action has to be
         * added in both places.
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
