/*
 * A bound service that keeps one GATT connection per device address and turns GATT callbacks into
 * broadcasts. Clients bind through LocalBinder, call initialize to fetch the adapter, then call
 * connect for each address. The shared callback broadcasts connect and disconnect, starts service
 * discovery on connect, and broadcasts each read or notified value as address@text. mBluetoothGatt
 * is set by connection-state and successful discovery callbacks. The read, notification and
 * service-list methods all act on that one connection, so with several scales they use whichever
 * scale reported last.
 */
package com.company.blea.blue;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 管理与蓝牙电子秤的GATT连接，每个地址一个连接，通过广播把连接状态和数据发给界面。
 */
public class BlueService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Returned by onBind; getService hands in-process clients this service instance so they can
     * call its methods directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Keyed by the address string passed to connect. Entries are only added there, never removed,
     * so a later connect to the same address reuses the existing BluetoothGatt.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    // 最近一次报告连接或发现服务的秤
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BlueService getService() {
            return BlueService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Set on every state change, including disconnect, before the state is checked.
            mBluetoothGatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery runs on each new connection; its result comes back through
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Intermediate states such as connecting send no broadcast.
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery leaves mBluetoothGatt unchanged and sends nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBluetoothGatt = gatt;
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Read results are forwarded only on success, while notified values in
                // onCharacteristicChanged are forwarded unconditionally.
                broadcastData(gatt, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(gatt, characteristic.getValue());
        }
    };

    // 数据格式为 "地址@数据"
    private void broadcastData(BluetoothGatt gatt, byte[] value) {
        // A null value sends no broadcast at all.
        if (value == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        // The bytes are decoded with the platform default charset. Example: "ST,GS,+0012.34kg\r\n"
        // from AA:BB:CC:DD:EE:01 becomes "AA:BB:CC:DD:EE:01@ST,GS,+0012.34kg\r\n".
        intent.putExtra(EXTRA_DATA, gatt.getDevice().getAddress() + "@" + new String(value));
        sendBroadcast(intent);
    }

    /**
     * Returns false when there is no Bluetooth manager or adapter. connect refuses every address
     * until an adapter has been stored here.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Returns false without an adapter or address. A known address reconnects its existing
     * BluetoothGatt and returns that call's result. A new address gets a GATT opened with
     * autoConnect false and returns true without waiting for the link. getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        gatts.put(address, device.connectGatt(this, false, mGattCallback));
        return true;
    }

    public BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null until a connection callback has set mBluetoothGatt.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Needs a connection callback to have run first. The value arrives later through
        // onCharacteristicRead and is broadcast from there.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // The local switch makes the stack deliver onCharacteristicChanged, and the descriptor
        // write tells the device itself to send. A characteristic without the descriptor gets only
        // the local switch.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }
}
