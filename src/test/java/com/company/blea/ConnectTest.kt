/*
 * Robolectric tests for BlueActivity's and BlueActivity1's link to a scale. They check that a
 * saved address connects and enables notification, that readings fill the scale spinner, and that
 * a malformed address closes the screen. They also check that batch and single commands are
 * written, and that a dropped link resets the slot and reconnects. Each test saves the address in
 * preferences, builds the screen, idles the looper, then has the shadow GATT accept the
 * connection.
 */
package com.company.blea

import android.bluetooth.BluetoothGattDescriptor
import android.widget.Button
import com.company.blea.Scale.text
import com.company.blea.blue.BlueActivity
import com.company.blea.blue.BlueActivity1
import com.company.blea.model.MySpinner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    @Before
    fun setUp() = Scale.setUp()

    /**
     * The order matters here. The address is saved before the screen is built, and the looper is
     * idled so the screen's connect creates the GATT that Scale.connect looks up.
     */
    private fun connectedScreen(): Pair<BlueActivity, android.bluetooth.BluetoothGatt> {
        Scale.pick(Scale.MAC)
        val activity = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        Scale.idle()
        return activity to Scale.connect()
    }

    @Test
    fun savedScaleIsConnectedAndItsReadingsReachTheScreen() {
        val (activity, gatt) = connectedScreen()
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
        assertTrue(Scale.played.contains(Scale.sound(R.raw.blueconnect)))
        // The latest write after connecting is the enable-notification descriptor value, showing
        // the screen turned notifications on.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)
        Scale.send(gatt, "ST,GS,+0012.34kg\r\n")
        val spinner = activity.findViewById<MySpinner>(R.id.spinn)
        // One reading is enough to put the scale's address into the spinner.
        assertEquals(1, spinner.adapter.count)
        assertEquals(Scale.MAC, spinner.adapter.getItem(0))
    }

    @Test
    fun invalidSavedAddressClosesTheScreen() {
        // "12:34" is not a valid MAC, so the screen shows the error toast and finishes.
        Scale.pick("12:34")
        val activity = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        assertEquals("建立连接的MAC地址不规范,请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun commandsAreWrittenToTheScales() {
        val (activity, gatt) = connectedScreen()
        Thread.sleep(2500) // the scale's characteristic is kept about 2 s after connecting
        Scale.send(gatt, "ST,GS,+0012.34kg\r\n")
        val start = System.currentTimeMillis()
        activity.findViewById<Button>(R.id.all_zero).performClick()
        assertTrue(System.currentTimeMillis() - start < 1000) // the screen does not wait between scales
        assertEquals("正在批量归零中", ShadowToast.getTextOfLatestToast())
        // The batch write can land after the click returns, so awaitWrite polls up to 3 s for the
        // expected bytes.
        Scale.awaitWrite(gatt, byteArrayOf(0x1B, 0x0D, 0x0A))
        activity.findViewById<Button>(R.id.all_off).performClick()
        assertEquals("正在批量关机中", ShadowToast.getTextOfLatestToast())
        Scale.awaitWrite(gatt, byteArrayOf(0x1A, 0x0D, 0x0A))
        // Selecting entry 0, the only scale, targets it for the single-scale buttons, whose writes
        // are checked at once.
        activity.findViewById<MySpinner>(R.id.spinn).setSelection(0)
        activity.findViewById<Button>(R.id.only_zero).performClick()
        assertArrayEquals(byteArrayOf(0x1B, 0x0D, 0x0A), shadowOf(gatt).latestWrittenBytes)
        activity.findViewById<Button>(R.id.onlyoff).performClick()
        assertArrayEquals(byteArrayOf(0x1A, 0x0D, 0x0A), shadowOf(gatt).latestWrittenBytes)
    }

    @Test
    fun blueActivity1SendsBatchCommandsWithoutHoldingTheScreen() {
        Scale.pick(Scale.MAC)
        val activity = Robolectric.buildActivity(BlueActivity1::class.java).setup().get()
        Scale.idle()
        val gatt = Scale.connect()
        Thread.sleep(2500)
        val start = System.currentTimeMillis()
        activity.findViewById<Button>(R.id.all_off).performClick()
        assertTrue(System.currentTimeMillis() - start < 1000)
        Scale.awaitWrite(gatt, byteArrayOf(0x1A, 0x0D, 0x0A))
    }

    @Test
    fun disconnectResetsTheScreenAndReconnects() {
        val (activity, gatt) = connectedScreen()
        Scale.send(gatt, "ST,GS,+0012.34kg\r\n")
        // Cleared so the toast check below sees only the reconnect's toast.
        ShadowToast.reset()
        gatt.services[0].getCharacteristic(Scale.FFE1).value = null // nothing to read on reconnecting
        // After the drop, slot 1 and its data return to placeholders, the spinner empties, and the
        // disconnect sound plays. The same GATT then reports connected again.
        shadowOf(gatt).notifyDisconnection(Scale.MAC)
        Scale.idle()
        assertEquals("Mac地址", text(activity, R.id.mac1))
        assertEquals("data", text(activity, R.id.tvGetData1))
        assertEquals(0, activity.findViewById<MySpinner>(R.id.spinn).adapter.count)
        assertTrue(Scale.played.contains(Scale.sound(R.raw.bluedisconnect)))
        assertTrue(shadowOf(gatt).isConnected)
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
    }
}
