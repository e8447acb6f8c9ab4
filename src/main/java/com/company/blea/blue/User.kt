/*
 * Process-wide holder of three strings; reading any before assignment throws.
 */
package com.company.blea.blue

public object User{
    lateinit var mac: String
    lateinit var time: String
    lateinit var isf: String
}
