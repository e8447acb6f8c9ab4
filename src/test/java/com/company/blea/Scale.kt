package com.company.blea

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.company.blea.blue.BlueService
import org.junit.Assert.assertArrayEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.UUID

/** Test helpers: a Bluetooth LE scale on Robolectric's Bluetooth shadows, and the sounds played. */
object Scale {
    const val MAC = "AA:BB:CC:DD:EE:01"
    val FFE1: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    val played = mutableListOf<DataSource>()

    fun app(): Context = RuntimeEnvironment.getApplication()

    fun adapter(): BluetoothAdapter = app().getSystemService(BluetoothManager::class.java).adapter

    /** Turns the radio on, lets bindService reach a real BlueService and records the sounds. */
    fun setUp() {
        shadowOf(adapter()).setEnabled(true)
        val service = Robolectric.setupService(BlueService::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(app(), BlueService::class.java), service.onBind(null))
        played.clear()
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo() }
    }

    fun sound(rawId: Int): DataSource = DataSource.toDataSource("android.resource://com.company.blea/$rawId")

    /** The scale that a main screen picked in the scan, as ScanActivity saves it. */
    fun pick(mac: String) {
        app().getSharedPreferences("Blue", Context.MODE_PRIVATE).edit().putString("DEVICE_ADDRESS", mac).commit()
    }

    fun gatt(mac: String = MAC): BluetoothGatt = shadowOf(adapter().getRemoteDevice(mac)).bluetoothGatts.last()

    /** The scale accepts the connection and offers service ffe0 with characteristic ffe1. */
    fun connect(mac: String = MAC): BluetoothGatt {
        val gatt = gatt(mac)
        val service = BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val ffe1 = BluetoothGattCharacteristic(FFE1,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY or
                    BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
        ffe1.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(ffe1)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(ffe1)
        shadowOf(gatt).notifyConnection(mac)
        idle()
        return gatt
    }

    /** The scale notifies a reading on ffe1. */
    fun send(gatt: BluetoothGatt, reading: String) {
        val ffe1 = gatt.services[0].getCharacteristic(FFE1)
        ffe1.value = reading.toByteArray()
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, ffe1, ffe1.value)
        idle()
    }

    /** Waits up to 3 s for the given bytes to be the latest written to the scale. */
    fun awaitWrite(gatt: BluetoothGatt, bytes: ByteArray) {
        val end = System.currentTimeMillis() + 3000
        while (!shadowOf(gatt).latestWrittenBytes.contentEquals(bytes) && System.currentTimeMillis() < end) Thread.sleep(10)
        assertArrayEquals(bytes, shadowOf(gatt).latestWrittenBytes)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()
}
