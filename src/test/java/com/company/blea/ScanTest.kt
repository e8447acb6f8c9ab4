/*
 * Robolectric tests for the scan screen, driven from the main screen. The first test clicks the
 * connect-all button on BlueActivity and starts ScanActivity with the intent that click produced.
 * It then feeds fake LE results through the adapter's single scan callback, checks the listed
 * rows, taps one, and checks that a new BlueActivity opens exactly one GATT link. The second test
 * checks the toast when Bluetooth is missing.
 */
package com.company.blea

import android.widget.LinearLayout
import android.widget.TextView
import com.company.blea.blue.BlueActivity
import com.company.blea.blue.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @Before
    fun setUp() = Scale.setUp()

    /**
     * Passing null as the name yields a nameless device, used to check that such devices are left
     * out.
     */
    private fun device(mac: String, name: String?) =
        Scale.adapter().getRemoteDevice(mac).also { shadowOf(it).setName(name) }

    @Test
    fun namedScalesAreListedOnceAndATapPicksOne() {
        val main = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        main.findViewById<android.widget.Button>(R.id.all_conn).performClick()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val found = shadowOf(Scale.adapter()).singleLeScanCallback
        found.onLeScan(device(Scale.MAC, "Scale 1"), -50, ByteArray(0))
        found.onLeScan(device("AA:BB:CC:DD:EE:02", "Scale 2"), -50, ByteArray(0))
        found.onLeScan(device("AA:BB:CC:DD:EE:03", null), -50, ByteArray(0))
        // This repeats the first MAC, so the two rows expected below show that duplicates and
        // nameless devices are dropped.
        found.onLeScan(device(Scale.MAC, "Scale 1"), -50, ByteArray(0))
        val rows = scan.findViewById<LinearLayout>(R.id.lvDevices)
        assertEquals(2, rows.childCount)
        assertEquals("Scale 1 - ${Scale.MAC}", (rows.getChildAt(0) as TextView).text.toString())
        rows.getChildAt(0).performClick()
        assertTrue(scan.isFinishing)
        Robolectric.buildActivity(BlueActivity::class.java).setup()
        Scale.idle()
        // Exactly one GATT on Scale.MAC means the tapped row led to a single connection.
        assertEquals(1, shadowOf(Scale.adapter().getRemoteDevice(Scale.MAC)).bluetoothGatts.size)
    }

    @Test
    fun phoneWithoutBluetoothIsTold() {
        // Support is switched off before ScanActivity is built, so its setup sees no Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        assertEquals(Scale.app().getString(R.string.error_bluetooth_not_supported), ShadowToast.getTextOfLatestToast())
        assertTrue(scan.isFinishing)
    }
}
