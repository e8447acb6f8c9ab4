/*
 * Robolectric tests for how readings are shown and stored. A reading is parsed into a slot, and
 * per-scale interval and store settings are saved through the spinner. The storing switch toggles
 * with a toast and a sound, and records are written at most once per interval. Storing pauses past
 * a record limit, and BlueActivity1 stores per slot from its own fields. Storage is checked
 * through DBUtils' record count.
 */
package com.company.blea

import android.bluetooth.BluetoothGatt
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import com.company.blea.Scale.text
import com.company.blea.blue.BlueActivity
import com.company.blea.blue.BlueActivity1
import com.company.blea.blue.ListDataSave
import com.company.blea.model.MySpinner
import com.company.blea.sqlite.DBUtils
import com.company.blea.sqlite.DataBaseOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadingsTest {
    /**
     * Parses to weight +0012.34, flag ST and unit kg, as the slot text checks show.
     */
    private val stable = "ST,GS,+0012.34kg\r\n"

    @Before
    fun setUp() {
        Scale.setUp()
        Scale.pick(Scale.MAC)
    }

    /**
     * One reading is sent at once so the spinner has the scale's address to select.
     */
    private fun blueActivityWithScale(): Pair<BlueActivity, BluetoothGatt> {
        val activity = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        Scale.idle()
        val gatt = Scale.connect()
        Scale.send(gatt, stable)
        return activity to gatt
    }

    /**
     * Selecting first matters, because selection reloads the fields from the saved setting.
     * ysdRadio02 means storing on and ysdRadio01 means storing off.
     */
    private fun saveSetting(activity: BlueActivity, interval: String, store: Boolean) {
        activity.findViewById<MySpinner>(R.id.spinn).setSelection(0)
        activity.findViewById<EditText>(R.id.time_num).setText(interval)
        activity.findViewById<RadioButton>(if (store) R.id.ysdRadio02 else R.id.ysdRadio01).isChecked = true
        activity.findViewById<Button>(R.id.miss_button).performClick()
    }

    private fun stored() = DBUtils(Scale.app()).allCaseNum()

    @Test
    fun readingIsParsedIntoTheScaleSlot() {
        val (activity, gatt) = blueActivityWithScale()
        saveSetting(activity, "5", false)
        Scale.send(gatt, stable)
        assertEquals(Scale.MAC, text(activity, R.id.mac1))
        // The slot joins weight, flag, a label and unit with dashes.
        assertEquals("+0012.34-ST-稳定-kg", text(activity, R.id.tvGetData1))
        Scale.send(gatt, "ST,GS")
        // A reading too short to split shows the error text in the same slot.
        assertEquals("-err-解析失败-err", text(activity, R.id.tvGetData1))
    }

    @Test
    fun recordSettingIsSavedAndShownForThePickedScale() {
        val (activity, _) = blueActivityWithScale()
        saveSetting(activity, "3", true)
        // Kept as address-interval-flag, with 1 for storing and 0 not. Saving again for the same
        // scale replaces the entry rather than adding one.
        assertEquals(listOf("${Scale.MAC}-3-1"), activity.listMiss)
        saveSetting(activity, "7", false)
        assertEquals(listOf("${Scale.MAC}-7-0"), activity.listMiss)
        // Clearing the field and then reselecting shows that selection reloads interval 7 and the
        // not-storing choice.
        activity.findViewById<EditText>(R.id.time_num).setText("")
        activity.findViewById<MySpinner>(R.id.spinn).setSelection(0)
        assertEquals("7", text(activity, R.id.time_num))
        assertTrue(activity.findViewById<RadioButton>(R.id.ysdRadio01).isChecked)
    }

    @Test
    fun storingTogglesWithToastSoundAndLabel() {
        val (activity, gatt) = blueActivityWithScale()
        saveSetting(activity, "5", false)
        val allFun = activity.findViewById<Button>(R.id.all_fun)
        allFun.performClick()
        assertEquals("开始储存数据", ShadowToast.getTextOfLatestToast())
        assertTrue(Scale.played.contains(Scale.sound(R.raw.excelstart)))
        Scale.send(gatt, stable)
        // The label follows on the next reading: one text while storing, another once paused.
        assertEquals("运行中", allFun.text.toString())
        allFun.performClick()
        assertEquals("暂停储存数据", ShadowToast.getTextOfLatestToast())
        assertTrue(Scale.played.contains(Scale.sound(R.raw.excelstop)))
        Scale.send(gatt, stable)
        assertEquals("暂停中", allFun.text.toString())
    }

    @Test
    fun scaleIsStoredAfterItsIntervalAndAgainAfterTheNext() {
        val (activity, gatt) = blueActivityWithScale()
        saveSetting(activity, "1", true)
        activity.findViewById<Button>(R.id.all_fun).performClick()
        Scale.send(gatt, stable)
        // Nothing is stored right after starting. After 2.1 s, past the 1 s interval, one reading
        // is stored and the next one at once is not, so the count and putin_num both read 1.
        assertEquals(0L, stored())
        Thread.sleep(2100)
        Scale.send(gatt, stable)
        Scale.send(gatt, stable)
        assertEquals(1L, stored())
        assertEquals("1", text(activity, R.id.putin_num))
        // Another 2.1 s lets a reading be stored again. The record carries the scale address and
        // the weight with its unit.
        Thread.sleep(2100)
        Scale.send(gatt, stable)
        assertEquals(2L, stored())
        assertEquals("${Scale.MAC}", DBUtils(Scale.app()).getToDbData()[0].weight_phoneid)
        assertEquals("+0012.34kg", DBUtils(Scale.app()).getToDbData()[0].weight_weight)
    }

    @Test
    fun storingStopsPastTheLimit() {
        val db = DataBaseOpenHelper(Scale.app()).writableDatabase
        db.beginTransaction()
        // 4001 rows are inserted in one transaction so the table is past the limit before the
        // screen opens.
        repeat(4001) { db.execSQL("insert into person (weight_weight) values (?)", arrayOf("1")) }
        db.setTransactionSuccessful()
        db.endTransaction()
        val (activity, gatt) = blueActivityWithScale()
        saveSetting(activity, "0", true)
        activity.findViewById<Button>(R.id.all_fun).performClick()
        Scale.send(gatt, stable)
        // With interval 0 and storing on, the first reading hits the limit. A toast asks for
        // export, storing pauses, and the count stays at 4001.
        assertEquals("储存超过限制，请先导出数据", ShadowToast.getTextOfLatestToast())
        Scale.send(gatt, stable)
        assertEquals("暂停中", text(activity, R.id.all_fun))
        assertEquals(4001L, stored())
    }

    @Test
    fun blueActivity1ShowsAndStoresTheScaleOfItsSlot() {
        ListDataSave(Scale.app(), "LL").setDataList("list", listOf(Scale.MAC))
        val activity = Robolectric.buildActivity(BlueActivity1::class.java).setup().get()
        Scale.idle()
        val gatt = Scale.connect()
        // BlueActivity1 takes slot 1's interval and store flag from these fields: 1 s, storing on.
        activity.findViewById<EditText>(R.id.mac1_time).setText("1")
        activity.findViewById<EditText>(R.id.mac1_isf).setText("1")
        Scale.send(gatt, stable)
        // The slot shows only the weight. The first reading is stored at once, and a second one
        // within the interval is not.
        assertEquals("+0012.34", text(activity, R.id.tvGetData1))
        assertEquals(1L, stored())
        assertEquals("1", text(activity, R.id.putin_num))
        Scale.send(gatt, stable)
        assertEquals(1L, stored())
        // After 1.3 s, past the interval, a reading is stored again.
        Thread.sleep(1300)
        Scale.send(gatt, stable)
        assertEquals(2L, stored())
        Thread.sleep(2300) // no reading in the second equal to the interval
        Scale.send(gatt, stable)
        assertEquals(3L, stored())
    }
}
