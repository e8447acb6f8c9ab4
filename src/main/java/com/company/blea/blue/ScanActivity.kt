/*
 * Scans for Bluetooth LE devices through the inherited scanLeDevice and lists each named device
 * once as a tappable row. Tapping a row saves the chosen name and address through Utils.ShareUt
 * before closing. onCreate starts a scan and asks for location permissions, and onResume checks
 * that Bluetooth exists and is on. getLeDevice, overriding the base class, builds the rows and
 * shares deviceBlue across every call.
 */
package com.company.blea.blue

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.company.blea.R
import com.company.blea.model.Utils

class ScanActivity : BlueListActivity() {
    private var lvDevices: LinearLayout?=null
    private var mBluetoothAdapter: BluetoothAdapter?=null
    /**
     * Holds every shown address concatenated after a leading "-"; contains() on this string
     * decides whether a device is new.
     */
    var deviceBlue="-"
    /**
     * 函数 onCreate
     * 功能：扫描蓝牙
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        lvDevices = findViewById<LinearLayout>(R.id.lvDevices)
        scanLeDevice(true)

        // A repeated scan keeps deviceBlue, so devices already listed are not added again.
        findViewById<View>(R.id.btnScan).setOnClickListener{
        println("我走了这个扫描")
        scanLeDevice(true)
        }
        // Up to Android 9, only fine and coarse location are requested, with request code 1. Newer
        // versions also ask for background location, with code 2.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val PERMISSION = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

                ActivityCompat.requestPermissions(this, PERMISSION, 1)

            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                val PERMISSION = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )

                ActivityCompat.requestPermissions(this, PERMISSION, 2)

            }
        }
    }

    /**
     * 函数 onResume
     * 功能：如果没打开蓝牙就请求打开蓝牙
     */
    override fun onResume() {
        super.onResume()

        // Fetched on every resume, so returning from the enable prompt reads the current adapter.
        mBluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        // No adapter means the device has no Bluetooth, so the screen shows an error and closes.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        if (!mBluetoothAdapter!!.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Prompts the user to turn Bluetooth on while this screen stays open.
            startActivityForResult(enableBtIntent, 1)

        }
    }

    /**
     * 函数 getLeDevice
     * 功能：把扫描到的新设备加入蓝牙列表
     * 参数：bluetoothDevice
     */
    override fun getLeDevice(bluetoothDevice: BluetoothDevice){
        var tvDevice=TextView(this)
        tvDevice.setPadding(10, 10, 10, 10)
        tvDevice.setTextColor(Color.parseColor("#1976D2"))
        // Nameless devices are skipped. Example: with deviceBlue "-AA:BB", a second report of
        // AA:BB is dropped, while CC:DD is appended, giving "-AA:BBCC:DD".
        if (bluetoothDevice.name != null&&!this.deviceBlue.contains(bluetoothDevice.address)) {
            this.deviceBlue=this.deviceBlue+bluetoothDevice.address
            tvDevice.setText(bluetoothDevice.name +
                    " - " + bluetoothDevice.address)
            tvDevice.setOnClickListener {
                Utils.ShareUt(this,"DEVICE_NAME",bluetoothDevice.name)
                Utils.ShareUt(this,"DEVICE_ADDRESS",bluetoothDevice.address)
                finish()
            }
            lvDevices!!.addView(tvDevice)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            super.onCreateOptionsMenu(menu)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false keeps the options menu from being shown; an exception from the base call
        // is only printed.
        return false
    }
}
