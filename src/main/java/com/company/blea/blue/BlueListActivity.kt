/*
 * Scans for Bluetooth LE devices on the system adapter and hands each device found to the
 * subclass's getLeDevice on the UI thread. scanLeDevice starts or stops the scan with one shared
 * callback. A started scan also queues a main-thread stop that fires after SCAN_PERIOD, 10000 ms.
 */
package com.company.blea.blue

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * 扫描低功耗蓝牙设备，每个扫描到的设备交给 getLeDevice 处理。
 */
abstract class BlueListActivity : Activity() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Start and stop must be given the same callback instance, so it is kept in a field.
     * runOnUiThread makes getLeDevice run on the UI thread whichever thread the callback uses.
     */
    private val leScanCallback = BluetoothAdapter.LeScanCallback { device, _, _ ->
        runOnUiThread { getLeDevice(device) }
    }

    /**
     * 开始扫描，SCAN_PERIOD 后自动停止；enable 为 false 时立即停止。没有蓝牙时什么也不做。
     */
    fun scanLeDevice(enable: Boolean) {
        val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter ?: return
        if (enable) {
            // The delayed stop is queued before the scan starts. scanLeDevice(false) does not
            // remove it, so it still fires later.
            handler.postDelayed({ adapter.stopLeScan(leScanCallback) }, SCAN_PERIOD)
            adapter.startLeScan(leScanCallback)
        } else {
            adapter.stopLeScan(leScanCallback)
        }
    }

    abstract fun getLeDevice(bluetoothDevice: BluetoothDevice)

    companion object {
        private const val SCAN_PERIOD: Long = 10000
    }
}
