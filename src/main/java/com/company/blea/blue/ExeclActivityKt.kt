@file:JvmName("ExeclActivityKt")

package com.company.blea.blue

import com.company.blea.excel.WeightBean
import com.company.blea.sqlite.DBUtils

/**
 * File-level properties shared across this package.
 */
lateinit var list: List<WeightBean>
/**
 * Reading this before ExeclActivity assigns it throws UninitializedPropertyAccessException.
 */
lateinit var dbutils: DBUtils
