/*
 * Exports weight records to an .xls workbook with the JXL library. It writes a header row of six
 * titles, then one row per record with its six fields in the same column order.
 */
package com.company.blea.excel

import android.content.Context
import android.os.Environment
import jxl.Workbook
import jxl.write.Label
import java.io.File

object ExcelUtil {
    private val titles = arrayOf("编号", "日期", "时间", "设备地址", "间隔", "重量")

    /**
     * 把记录写入外部存储根目录下的 <fileName>.xls，第一行为表头，每条记录一行。
     */
    fun writeExcelAdd(context: Context, list: List<WeightBean>, fileName: String) {
        // The file is placed in the external storage root, named fileName plus .xls.
        val workbook = Workbook.createWorkbook(File(Environment.getExternalStorageDirectory(), "$fileName.xls"))
        val sheet = workbook.createSheet("sheet1", 0)
        for (col in titles.indices) {
            sheet.addCell(Label(col, 0, titles[col]))
        }
        for (row in list.indices) {
            val bean = list[row]
            // Every field goes into a text Label, so each cell holds a string.
            val values = arrayOf(bean.weight_id, bean.weight_data, bean.weight_time,
                bean.weight_phoneid, bean.weight_miss, bean.weight_weight)
            for (col in values.indices) {
                // Row 0 holds the titles, so record i goes to row i + 1.
                sheet.addCell(Label(col, row + 1, values[col]))
            }
        }
        workbook.write()
        workbook.close()
    }
}
