/*
 * Robolectric tests for stored weight records. Clearing asks for confirmation, and export writes
 * one excel_*.xls into external storage, empties the table and stops storing. The records screen
 * lists the newest first, and ListDataSave appends to a saved list. Records are inserted through
 * DBUtils with fixed date, time, address and interval fields.
 */
package com.company.blea

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Environment
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.company.blea.blue.BlueActivity
import com.company.blea.blue.BlueActivity1
import com.company.blea.blue.ExeclActivity
import com.company.blea.excel.WeightBean
import com.company.blea.model.ListDataSave
import com.company.blea.sqlite.DBUtils
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    /**
     * Each call inserts one record, and ids count up from 1, so the second call gets id 2.
     */
    private fun store(weight: String) = DBUtils(Scale.app()).addDataBySQLiteStatement(WeightBean().apply {
        weight_data = "2026年12月18日"; weight_time = "12:00:00"; weight_phoneid = Scale.MAC
        weight_miss = "5"; weight_weight = weight
    })

    /**
     * The !! fails the test if the storage root cannot be listed.
     */
    private fun workbooks() = Environment.getExternalStorageDirectory().listFiles()!!
        .filter { it.name.startsWith("excel_") && it.name.endsWith(".xls") }

    @Test
    fun clearAsksFirstAndEmptiesTheRecords() {
        store("1.00kg")
        val activity = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.all_clear).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您确认要清除记录？", shadowOf(dialog).message.toString())
        // The neutral button closes the dialog without deleting; only the positive button empties
        // the table.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        Scale.idle()
        assertFalse(dialog.isShowing)
        assertEquals(1L, DBUtils(Scale.app()).allCaseNum())
        activity.findViewById<Button>(R.id.all_clear).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Scale.idle()
        assertEquals(0L, DBUtils(Scale.app()).allCaseNum())
    }

    @Test
    fun exportWithoutRecordsWritesNothing() {
        val activity = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.all_excel).performClick()
        assertEquals("无数据", ShadowToast.getTextOfLatestToast())
        assertTrue(workbooks().isEmpty())
    }

    @Test
    fun exportWritesTheRecordsEmptiesThemAndStopsStoring() {
        store("1.00kg")
        store("2.00kg")
        val activity = Robolectric.buildActivity(BlueActivity1::class.java).setup().get()
        activity.findViewById<Button>(R.id.all_fun).performClick()
        activity.findViewById<Button>(R.id.all_excel).performClick()
        assertEquals("正在写入", ShadowToast.getTextOfLatestToast())
        // single() also asserts that exactly one workbook was written.
        val sheet = Workbook.getWorkbook(workbooks().single()).getSheet(0)
        // Three rows: the header plus two records, newest first, so row 1 is id 2 and the older
        // record's weight sits in row 2, column 5.
        assertEquals(3, sheet.rows)
        assertEquals(listOf("2", "2026年12月18日", "12:00:00", Scale.MAC, "5", "2.00kg"),
            sheet.getRow(1).map { it.contents })
        assertEquals("1.00kg", sheet.getCell(5, 2).contents)
        // Export empties the table and stops storing, so the next all_fun click starts storing
        // again with the start toast.
        assertEquals(0L, DBUtils(Scale.app()).allCaseNum())
        activity.findViewById<Button>(R.id.all_fun).performClick()
        assertEquals("开始储存数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordsListShowsNewestFirst() {
        store("1.00kg")
        store("2.00kg")
        val main = Robolectric.buildActivity(BlueActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.excel_list).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ExeclActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.excel_list)
        // The adapter is set later, so this idles the looper in 10 ms steps for up to about 5 s
        // until it appears.
        for (i in 1..500) {
            if (list.adapter != null) break
            Thread.sleep(10)
            Scale.idle()
        }
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        // Row 0 is the newest record, id 2.
        assertEquals("2", row.findViewById<TextView>(R.id.weight_id).text.toString())
        assertEquals("2.00kg", row.findViewById<TextView>(R.id.weight_weight).text.toString())
    }

    @Test
    fun addedRecordKeepsTheSavedOnes() {
        // setDataListAdd appends under listdata rather than replacing the list, and both items
        // come back in insertion order.
        ListDataSave(Scale.app()).setDataListAdd("listdata", WeightBean().apply { weight_weight = "1.00kg" })
        ListDataSave(Scale.app()).setDataListAdd("listdata", WeightBean().apply { weight_weight = "2.00kg" })
        assertEquals(listOf("1.00kg", "2.00kg"), ListDataSave(Scale.app()).getDataList("listdata").map { it.weight_weight })
    }
}
