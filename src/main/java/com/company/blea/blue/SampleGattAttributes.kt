/*
 * Maps GATT service and characteristic UUID strings to readable names, falling back to a name the
 * caller supplies.
 */
package com.company.blea.blue

object SampleGattAttributes {
    private val attributes = hashMapOf(
        "00001800-0000-1000-8000-00805f9b34fb" to "Generic Access",
        "00001801-0000-1000-8000-00805f9b34fb" to "Generic Attribute",
        "0000ffe0-0000-1000-8000-00805f9b34fb" to "Scale Service",
        "0000ffe1-0000-1000-8000-00805f9b34fb" to "Scale Data",
        "0000ffe2-0000-1000-8000-00805f9b34fb" to "Scale Command"
    )

    fun lookup(uuid: String, defaultName: String): String {
        // The keys are lowercase full UUID strings, so an uppercase or short UUID string returns
        // defaultName.
        return attributes[uuid] ?: defaultName
    }
}
