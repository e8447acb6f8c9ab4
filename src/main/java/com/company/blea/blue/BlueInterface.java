/*
 * Callback contract for Bluetooth events: connection state, received data and service UUIDs per
 * device MAC, plus delivery of a BlueService instance.
 */
package com.company.blea.blue;

public interface BlueInterface {
    /**
     * Bluetooth connection state
     *
     */
    void getConnectionState(String device_mac, boolean state);

    /**
     * Bluetooth data
     */
    void getData(String device_mac, String type, String data,
                 String rawValue, String dVal);

    void getConnectionInfo(String device_mac, String servicesUUID);

    void getBluetoothLeService(BlueService blueService);
}
