/*
 * Robolectric tests for the saved scale address list, which ListDataSave keeps under preferences
 * LL and key list. AddMac appends unique addresses and replaces the first one, and Lists shows the
 * addresses and deletes one. Both screens are built from the intent that BlueActivity1's button
 * started.
 */
package com.company.blea

import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.company.blea.blue.AddMac
import com.company.blea.blue.BlueActivity1
import com.company.blea.blue.ListDataSave
import com.company.blea.blue.Lists
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MacListTest {
    /**
     * Reads back what the screens persisted, in stored order.
     */
    private fun saved() = ListDataSave(Scale.app(), "LL").getDataList<String>("list")

    private fun addMac(): AddMac {
        val main = Robolectric.buildActivity(BlueActivity1::class.java).setup().get()
        main.findViewById<Button>(R.id.addblue).performClick()
        // Built from the started intent, so AddMac gets whatever extras BlueActivity1 put in it.
        return Robolectric.buildActivity(AddMac::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun addSavesNewAddressesOnlyOnce() {
        var activity = addMac()
        // An empty field gives no toast and saves nothing.
        activity.findViewById<Button>(R.id.add).performClick()
        assertNull(ShadowToast.getLatestToast())
        assertEquals(emptyList<String>(), saved())
        activity.findViewById<EditText>(R.id.mac).setText(Scale.MAC)
        activity.findViewById<Button>(R.id.add).performClick()
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(listOf(Scale.MAC), saved())
        activity = addMac()
        activity.findViewById<EditText>(R.id.mac).setText(Scale.MAC)
        activity.findViewById<Button>(R.id.add).performClick()
        // A duplicate is refused with a toast and the screen stays open; a different address is
        // then appended after the first.
        assertEquals("不能重复添加", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(listOf(Scale.MAC), saved())
        activity.findViewById<EditText>(R.id.mac).setText("AA:BB:CC:DD:EE:02")
        activity.findViewById<Button>(R.id.add).performClick()
        assertEquals(listOf(Scale.MAC, "AA:BB:CC:DD:EE:02"), saved())
    }

    @Test
    fun updateReplacesTheFirstAddress() {
        val empty = addMac()
        empty.findViewById<EditText>(R.id.mac).setText(Scale.MAC)
        // With an empty list, update saves nothing; with two saved, it overwrites index 0 and
        // keeps the rest.
        empty.findViewById<Button>(R.id.updata).performClick()
        assertEquals(emptyList<String>(), saved())
        ListDataSave(Scale.app(), "LL").setDataList("list", listOf(Scale.MAC, "AA:BB:CC:DD:EE:02"))
        val activity = addMac()
        activity.findViewById<EditText>(R.id.mac).setText("AA:BB:CC:DD:EE:09")
        activity.findViewById<Button>(R.id.updata).performClick()
        assertEquals(listOf("AA:BB:CC:DD:EE:09", "AA:BB:CC:DD:EE:02"), saved())
    }

    @Test
    fun listShowsTheAddressesAndDeletesOne() {
        ListDataSave(Scale.app(), "LL").setDataList("list", listOf(Scale.MAC, "AA:BB:CC:DD:EE:02"))
        val main = Robolectric.buildActivity(BlueActivity1::class.java).setup().get()
        main.findViewById<Button>(R.id.searchblue).performClick()
        val activity = Robolectric.buildActivity(Lists::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<ListView>(R.id.lists)
        assertEquals(2, list.adapter.count)
        // getView builds row 0 directly so its own delete button can be clicked; the screen closes
        // after deleting.
        list.adapter.getView(0, null, list).findViewById<Button>(R.id.dele).performClick()
        assertEquals(listOf("AA:BB:CC:DD:EE:02"), saved())
        assertTrue(activity.isFinishing)
    }
}
