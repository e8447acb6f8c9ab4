package com.company.blea.blue

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.company.blea.R
import com.company.blea.model.MySpinner
import com.company.blea.model.Utils
import java.util.Timer
import java.util.TimerTask

class BlueActivity : Activity() {
    private var mBlueService: BlueService? = null
    lateinit var list:MutableList<String>
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Writes the same hex command to the stored characteristic of every connection.
     */
    fun dataSend(zl:String){
        val stics = gattsticList.iterator()
        while (stics.hasNext()){
            val next = stics.next()
            val stic = next.value
            val bluegatt = next.key
            // Converted per entry; a null result from hexToByteArray throws here.
            val toHexByteArray = Utils.hexToByteArray(zl)
            stic.value = (toHexByteArray!!)
            bluegatt.writeCharacteristic(stic)
            // Blocks the calling thread 1 s after each write, so N connections take about N
            // seconds.
            Thread.sleep(1000);
        }

    }
    lateinit var mTimer: Timer
    val gattsticList = HashMap<BluetoothGatt, BluetoothGattCharacteristic>()
    var alertLevel: BluetoothGattCharacteristic? = null
    var mBluetoothGatt: BluetoothGatt? = null
    val gattList: MutableList<BluetoothGatt> = ArrayList()
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf<String>()
    fun getBluetoothLeService(bleService: BlueService?) {
        mTimer = Timer()
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling before any work makes this run once, 2 s after scheduling, on the
                // Timer thread; the 4 s period never repeats.
                mTimer.cancel()
                val lista = bleService!!.supportedGattServices
                mBluetoothGatt = bleService!!.getmBluetoothGatt()
                for (bluetoothGattService in lista) {
                    val gattCharacteristics = bluetoothGattService.characteristics
                    for (gattCharacteristic in gattCharacteristics) {
                        if (gattCharacteristic.uuid.toString().equals("0000ffe2-0000-1000-8000-00805f9b34fb") || gattCharacteristic.uuid.toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                            println("我执行了" + gattCharacteristic + "--" + mBluetoothGatt)
                            // Keyed by connection, so a later match (ffe1 or ffe2) replaces an
                            // earlier one and each gatt keeps one characteristic.
                            gattsticList.put(mBluetoothGatt!!, gattCharacteristic)
                        }

                    }
                }
            }
        }, 2000, 4000)//延时2s执行

    }
    private var name:String ?= null
    private var address:String ?= null
    fun getConnectionInfo(name: String?, address: String?) {
        this.name = name
        this.address = address
        println("名字" + name + "--" + address)
    }
    /**
     * On connect, the characteristic lookup starts; on disconnect, the UI is reset before connBlue
     * is called again.
     */
    fun getConnectionState(s: String?, b: Boolean) {
        println("连接状态" + s + "-" + b)
        if (b) {
            Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show()
            Utils.playSound(R.raw.blueconnect,this)
            getBluetoothLeService(mBlueService)
        } else {
            clearBlue()
            Utils.playSound(R.raw.bluedisconnect,this)
            connBlue()
        }

    }

    private var mDeviceName: String? = null
    private var mDeviceAddress: String? = null
    override fun onResume() {
        super.onResume()
        println("onresume")
        // Keeps the screen on while this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reconnects only when a saved DEVICE_ADDRESS exists; a null result from getShareUt
        // throws.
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

    /**
     * Writes only to connections whose device address equals mac exactly, compared
     * case-sensitively.
     */
    fun dataSendOnly(zl: String,mac:String) {
        val stics = gattsticList.iterator()
        println("长度啊" + gattsticList.size)
        while (stics.hasNext()) {
            val next = stics.next()
            val stic = next.value
            val bluegatt = next.key
            println("地址嗷嗷"+bluegatt.device.address+"--"+bluegatt+"-"+stic)
            if (bluegatt.device.address.equals(mac)){
                val toHexByteArray = Utils.hexToByteArray(zl)
                stic.value = (toHexByteArray!!)
                bluegatt.writeCharacteristic(stic)
            }
        }

    }
    /**
     * Like dataSend, but writes to every connection without pausing between writes.
     */
    fun dataSendOnly1(zl: String) {
        val stics = gattsticList.iterator()
        println("长度啊" + gattsticList.size)
        while (stics.hasNext()) {
            val next = stics.next()
            val stic = next.value
            val bluegatt = next.key
            println("地址嗷嗷"+bluegatt.device.address+"--"+bluegatt+"-"+stic)
                val toHexByteArray = Utils.hexToByteArray(zl)
                stic.value = (toHexByteArray!!)
                bluegatt.writeCharacteristic(stic)
        }

    }
    /**
     * list must already be set, or this throws; rebinding a fresh adapter shows an empty spinner.
     */
    fun clearBlue() {
        list.clear()
        adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            list
        )
        adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinn = findViewById<MySpinner>(R.id.spinn)
        // 绑定 Adapter到控件
        spinn.adapter = adapter
            // Resets all eight address labels and eight data labels to their placeholders.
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

        // Asks only when the permission isn't granted; the result arrives with request code 1.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity and consumes the key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            Toast.makeText(this, "软件已退出", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * A receiver with this filter gets only these four actions, so broadcasts must use these
         * exact strings.
         */
        private fun makeGattUpdateIntentFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
                addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
                addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
                addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
            }
        }
    }


}
