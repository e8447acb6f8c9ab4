/*
 * Extracts the unit letters from a scale reading.
 */
package com.company.blea.blue

object BlueUtils {
    /**
     * 秤的数据中重量字段（第6到13个字符）后面的单位，如 kg、g、lb，去掉空格和换行。
     */
    fun getWeightUnit(data: String): String {
        // Example: "ST,GS,+0012.34kg\r\n" gives "kg\r\n" from index 14, then "kg". An input
        // shorter than 14 characters throws.
        return data.substring(14).filter { it.isLetter() }
    }
}
