package com.company.blea.blue

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.company.blea.R
import com.company.blea.excel.WeightBean
import com.company.blea.model.Utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Binds BlueService, connects to the device address saved in shared preferences, listens for GATT
 * broadcasts and turns each weight reading into a WeightBean that is kept in orders and written
 * through dbutils.
 */
class BlueActivity : Activity() {


    /**
     * These flags come in groups of 1 to 8 that pair with the time flags below, and toBool resets
     * them by list.size.
     */
    private var one = false
    private var two1 = false
    private var two2 = false
    private var three1 = false
    private var three2 = false
    private var three3 = false
    private var four1 = false
    private var four2 = false
    private var four3 = false
    private var four4 = false
    private var five1 = false
    private var five2 = false
    private var five3 = false
    private var five4 = false
    private var five5 = false
    private var six1 = false
    private var six2 = false
    private var six3 = false
    private var six4 = false
    private var six5 = false
    private var six6 = false
    private var seven1 = false
    private var seven2 = false
    private var seven3 = false
    private var seven4 = false
    private var seven5 = false
    private var seven6 = false
    private var seven7 = false
    private var gattCharacteristic2: BluetoothGattCharacteristic? = null
    private var eight1 = false
    private var eight2 = false
    private var eight3 = false
    private var eight4 = false
    private var eight5 = false
    private var eight6 = false
    private var eight7 = false
    private var eight8 = false

    var ismiss = false
    var ismissnum = false
    private val TAG = BlueActivity::class.java!!.getSimpleName()

    lateinit var list: List<String>

    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var mDeviceName: String? = null
    private var mDeviceAddress: String? = null
    private var mGattServicesList: ExpandableListView? = null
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
    private var orders: MutableList<WeightBean> = ArrayList()
    /**
     * Outer index is the service position and inner index is the characteristic position, as shown
     * in mGattServicesList.
     */
    private var mGattCharacteristics: ArrayList<ArrayList<BluetoothGattCharacteristic>>? = ArrayList()

    fun connBlue() {

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }

        //地理位置权限
        if (Build.VERSION.SDK_INT >= 23) {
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


        val bluetoothManager = this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        } else {

            //判断蓝牙设备是否打开
            if (!mBluetoothAdapter!!.isEnabled()) {
                if (!mBluetoothAdapter!!.isEnabled()) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, 1)
                }
            }

            // Both values come from shared preferences, and the address must pass isValidMac
            // before any binding happens.
            mDeviceName = Utils.getShareUt(this, "DEVICE_NAME")
            mDeviceAddress = Utils.getShareUt(this, "DEVICE_ADDRESS")

            val isValid = isValidMac(mDeviceAddress)
            if (!isValid) {
                Toast.makeText(this, "建立连接的MAC地址不规范,请重试", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                val gattServiceIntent = Intent(this, BlueService::class.java)
                // Binding is asynchronous and mBlueService is set later in onServiceConnected. On
                // the first call it is usually still null at the check below, so connect is
                // skipped.
                bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

                Log.e(TAG, "mDeviceName:" + mDeviceName + "  Mac:" + mDeviceAddress)
                getConnectionInfo(mDeviceName, mDeviceAddress)

                mGattServicesList = ExpandableListView(this)
                mGattServicesList!!.setOnChildClickListener(servicesListClickListner)

                // Registered before the connect request so that the connected broadcast is not
                // missed.
                registerReceiver(mGattUpdateReceiver, BlueActivity.Companion.makeGattUpdateIntentFilter())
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
     * Null until onServiceConnected runs and again after onServiceDisconnected.
     */
    private var mBlueService: BlueService? = null
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            service: IBinder
        ) {
            // The cast only holds when BlueService runs in this process and returns its
            // LocalBinder.
            mBlueService = (service as BlueService.LocalBinder).service
            // If initialize() fails, the activity finishes because no GATT work is possible.
            if (!mBlueService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
                finish()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBlueService = null
        }
    }

    /**
     * Takes the unit from BlueUtils.getWeightUnit and the weight from characters 6 to 13
     * (substring(6, 14) gives 8 characters) with spaces removed. For example, if those characters
     * are " 12.345 ", the weight is "12.345". Data shorter than 14 characters throws, and the
     * catch records an "err" entry instead.
     */
    private fun receiveData(address: String, data: String?) {
        Log.e(TAG, "receiveData=" + data)
        if (data != null) {
            try {
                val strUnit = BlueUtils.getWeightUnit(data)
                val w = data.substring(6, 14)
                val strWeight = w.replace(" ", "")
                // The status markers are checked in the order OL, ST, UN, and the first match
                // wins. If none of them is present, nothing is recorded.
                if (data.indexOf("OL") != -1) {
                    getData(strWeight, "OL", "超重", strUnit, address)
                } else if (data.indexOf("ST") != -1) {
                    getData(strWeight, "ST", "稳定", strUnit, address)
                } else if (data.indexOf("UN") != -1) {
                    getData(strWeight, "UN", "普通", strUnit, address)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getData("", "err", "解析失败", "err", address)
            }

        }
    }


    /**
     * Moves the state update onto the UI thread no matter which thread calls this.
     */
    private fun updateConnectionState(connStateInfo: String, isConnected: Boolean) {
        runOnUiThread { getConnectionState(connStateInfo, isConnected) }
    }

    private fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        Log.e(TAG, "displayGattServices");
        if (gattServices == null)
            return
        val LIST_NAME = "NAME"
        val LIST_UUID = "UUID"
        val unknownServiceString = resources.getString(R.string.unknown_service)
        val unknownCharaString = resources.getString(R.string.unknown_characteristic)
        val gattServiceData = ArrayList<HashMap<String, String>>()
        val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
        // Rebuilt on every discovery so that its outer index follows the service order and its
        // inner index follows the characteristic order shown in the list.
        mGattCharacteristics = ArrayList<ArrayList<BluetoothGattCharacteristic>>()

        // Loops through available GATT Services.
        for (gattService in gattServices) {
            val currentServiceData = HashMap<String, String>()
            val uuid = gattService.uuid.toString()
            currentServiceData[LIST_NAME] = SampleGattAttributes.lookup(uuid, unknownServiceString)
            currentServiceData[LIST_UUID] = uuid
            gattServiceData.add(currentServiceData)

            val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
            val gattCharacteristics = gattService.characteristics
            val charas = ArrayList<BluetoothGattCharacteristic>()

            // Loops through available Characteristics.
            for (gattCharacteristic in gattCharacteristics) {
                // UUID.toString() gives lower case, so the lower-case literal can match with
                // equals. When several services carry this UUID, the last one found is kept.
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
            mGattCharacteristics!!.add(charas)
            gattCharacteristicData.add(gattCharacteristicGroupData)
        }

        val gattServiceAdapter = SimpleExpandableListAdapter(
            this, gattServiceData, android.R.layout.simple_expandable_list_item_2, arrayOf(LIST_NAME, LIST_UUID), intArrayOf(android.R.id.text1, android.R.id.text2), gattCharacteristicData, android.R.layout.simple_expandable_list_item_2, arrayOf(
                LIST_NAME,
                LIST_UUID
            ), intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        mGattServicesList!!.setAdapter(gattServiceAdapter)
        Log.e(TAG, "mGattServicesList.setAdapter");
        // The list stays hidden, and reading and notifying start here without a user tap.
        try {
            //隐藏UUID列表
            mGattServicesList!!.setVisibility(View.GONE)

            // If no characteristic matched the UUID above, characteristic!! throws and the catch
            // below leaves notifications unset.
            if (mGattCharacteristics != null) {
                val characteristic = gattCharacteristic2
                val charaProp = characteristic!!.properties
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    // Only one characteristic notifies at a time, so any earlier one is switched
                    // off before the read.
                    if (mNotifyCharacteristic != null) {
                        mBlueService!!.setCharacteristicNotification(mNotifyCharacteristic!!, false)
                        mNotifyCharacteristic = null
                    }
                    //从蓝牙服务中读取数据
                    mBlueService!!.readCharacteristic(characteristic)
                }
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    mNotifyCharacteristic = characteristic
                    Log.e(TAG, "characteristic=" + characteristic!!);//打印参数
                    mBlueService!!.setCharacteristicNotification(characteristic, true)
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * unbindService and unregisterReceiver throw IllegalArgumentException if connBlue never
     * reached them (for example, after an invalid MAC). The catch absorbs this.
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
        // Null or empty addresses are rejected before the regex runs.
        if (null == macStr || "" == macStr) {
            return false
        }
        // Matches six hex pairs joined by '-', ',' or ':'. For example, "AA:BB:CC:DD:EE:FF"
        // matches. matches() requires the whole string to fit, so trailing text fails.
        val macAddressRule = Regex("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}")
        val result = macAddressRule.matches(macStr!!)
        if (result) {
            Log.i(TAG, "it is a valid MAC address")
        } else {
            Log.e(TAG, "it is not a valid MAC address!!!")
        }
        return result
    }

    //把数据转化成bean类加入
    public fun toBean(weight: String, address: String?, miss: String, curr: Long) {
        val bean = WeightBean()

        val s = SimpleDateFormat("yyyy年MM月dd日").format(Date(curr)) // 时间戳转换成时间
        bean.setWeight_data(s) //年月日
        val s1 = SimpleDateFormat("HH:mm:ss").format(Date(curr)) // 时间戳转换成时间
        bean.setWeight_time(s1) // 时分秒

        // A null address is stored as the text "null".
        bean.setWeight_phoneid(address.toString())
        bean.setWeight_miss(miss)
        bean.setWeight_weight(weight)
        // Every reading is appended, and orders is never cleared in this class.
        orders.add(bean)
        val s2 = "倒入" + orders.size
        System.out.println(s2)
        // The view update and the database insert run on the UI thread, and then toBool clears the
        // flags for the current list size.
        runOnUiThread {
            findViewById<TextView>(R.id.putin_num).setText(dbutils.allCaseNum().toString())

            dbutils.addDataBySQLiteStatement(bean)
            toBool();
        }
    }

    /**
     * list is lateinit and must be assigned before the first reading arrives. Otherwise reading
     * list.size throws UninitializedPropertyAccessException.
     */
    public fun toBool() {
        // Sizes outside 1 to 8 change nothing.
        if (list.size == 1) {
            if (one) {
                time1 = false
                one = false
            }
        } else if (list.size == 2) {
            // For two entries, each call clears only one pair, two1/time2 before two2/time21.
            if (two1) {
                time2 = false
                two1 = false
            } else if (two2) {
                time21 = false
                two2 = false
            }

        } else if (list.size == 3) {
            // For three or more entries, flags are reset only when every flag of that group is
            // set. Until then they all stay as they are.
            if (three1 && three2 && three3) {
                time3 = false
                time31 = false
                time32 = false
                three1 = false
                three2 = false
                three3 = false
            }
        } else if (list.size == 4) {
            if (four1 && four2 && four3 && four4) {
                time4 = false
                time41 = false
                time42 = false
                time43 = false
                four1 = false
                four2 = false
                four3 = false
                four4 = false
            }
        } else if (list.size == 5) {
            if (five1 && five2 && five3 && five4 && five5) {
                time5 = false
                time51 = false
                time52 = false
                time53 = false
                time54 = false
                five1 = false
                five2 = false
                five3 = false
                five4 = false
                five5 = false
            }
        } else if (list.size == 6) {
            if (six1 && six2 && six3 && six4 && six5 && six6) {
                time6 = false
                time61 = false
                time62 = false
                time63 = false
                time64 = false
                time65 = false
                six1 = false
                six2 = false
                six3 = false
                six4 = false
                six5 = false
                six6 = false
            }
        } else if (list.size == 7) {
            if (seven1 && seven2 && seven3 && seven4 && seven5 && seven6 && seven7) {
                time7 = false
                time71 = false
                time72 = false
                time73 = false
                time74 = false
                time75 = false
                time76 = false
                seven1 = false
                seven2 = false
                seven3 = false
                seven4 = false
                seven5 = false
                seven6 = false
                seven7 = false
            }
        } else if (list.size == 8) {
            if (eight1 && eight2 && eight3 && eight4 && eight5 && eight6 && eight7 && eight8) {
                time8 = false
                time81 = false
                time82 = false
                time83 = false
                time84 = false
                time85 = false
                time86 = false
                time87 = false
                eight1 = false
                eight2 = false
                eight3 = false
                eight4 = false
                eight5 = false
                eight6 = false
                eight7 = false
                eight8 = false
            }
        }
    }

    // 数据接收广播接收器，管理生命周期。
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BlueService.ACTION_GATT_CONNECTED == action) {
                var macAddress = intent.getStringExtra(BlueService.EXTRA_MAC)
                Log.e(TAG, "obtain MAC before sending the msg of connected($macAddress)!")
                updateConnectionState(macAddress, true)
            } else if (BlueService.ACTION_GATT_DISCONNECTED == action) {
                var macAddress = intent.getStringExtra(BlueService.EXTRA_MAC)
                Log.e(TAG, "obtain MAC before sending the msg of disconnected($macAddress)!")
                updateConnectionState(macAddress, false)
            } else if (BlueService.ACTION_GATT_SERVICES_DISCOVERED == action) {
                Log.e(TAG, "discovery the supported GATT services of the connected phone!")
                // This requires the service to be bound. A discovery broadcast arriving after
                // onServiceDisconnected would throw here.
                displayGattServices(mBlueService!!.supportedGattServices)
            } else if (BlueService.ACTION_DATA_AVAILABLE == action) {
                var address:String
                // Uses the MAC carried by the broadcast and falls back to the service's address
                // when it is missing or empty.
                if (intent.getStringExtra(BlueService.EXTRA_MAC)!=null&&
                    !intent.getStringExtra(BlueService.EXTRA_MAC).equals("")) {
                    address = intent.getStringExtra(BlueService.EXTRA_MAC)
                }else{
                    address=mBlueService!!.address
                }
                val barcode = intent.getStringExtra(BlueService.EXTRA_DATA)

                Log.e(TAG, "obtain MAC - GATT data before sending the msg of available." + barcode)
                receiveData(address, barcode)
            }
        }
    }

    private val servicesListClickListner =
        ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (mGattCharacteristics != null) {
                // groupPosition and childPosition index the same service/characteristic order
                // built in displayGattServices.
                val characteristic = mGattCharacteristics!![groupPosition][childPosition]
                val charaProp = characteristic.properties
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    if (mNotifyCharacteristic != null) {
                        mBlueService!!.setCharacteristicNotification(mNotifyCharacteristic!!, false)
                        mNotifyCharacteristic = null
                    }
                    mBlueService!!.readCharacteristic(characteristic)
                }
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    mNotifyCharacteristic = characteristic
                    Log.d(TAG, "characteristic=$characteristic")
                    mBlueService!!.setCharacteristicNotification(characteristic, true)
                }
                // Returning true marks the click as handled by the list.
                return@OnChildClickListener true
            }
            false
        }


    /**
     * Holds the characteristic whose notifications are currently on, so they can be switched off
     * before another read.
     */
    private var mNotifyCharacteristic: BluetoothGattCharacteristic? = null


}
