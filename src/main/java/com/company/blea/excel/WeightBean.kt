/*
 * One weight record held as strings; DBUtils fills it from table rows and Gson fills it from JSON.
 */
package com.company.blea.excel

class WeightBean {
    lateinit var weight_data : String
    lateinit var weight_id : String//id唯一
    lateinit var weight_miss : String
    lateinit var weight_phoneid : String
    lateinit var weight_time : String
    lateinit var weight_weight : String
}
