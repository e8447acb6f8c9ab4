/*
 * Small helpers: string storage in the Blue preferences file, hex-to-byte conversion, and sound
 * playback through one shared MediaPlayer. hexToByteArray calls hexToByte for each two-character
 * pair.
 */
package com.company.blea.model

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer

object Utils {
    var mediaPlayer: MediaPlayer? = null

    fun ShareUt(activity: Activity, keystring: String, valuestring: String) {
        val sharedPreferences = activity.getSharedPreferences("Blue", Activity.MODE_PRIVATE)
        // 存入数据
        val editor = sharedPreferences.edit()
        editor.putString(keystring, valuestring)
        editor.commit()
    }

    fun getShareUt(activity: Activity, keystring: String): String? {
        val sharedPreferences = activity.getSharedPreferences("Blue", Activity.MODE_PRIVATE)

        // A missing key returns an empty string rather than null.
        val value = sharedPreferences.getString(keystring, "")
        return value
    }

    /**
     * Hex到Byte的转换
     * @param inHex Hex字符串
     * @return Byte
     */
    fun hexToByte(inHex: String): Byte {
        // Parses in base 16, then keeps the low 8 bits, so "ff" gives 255 and then -1; non-hex
        // text throws NumberFormatException.
        return Integer.parseInt(inHex, 16).toByte()
    }

    /**
     * Hex字符串转Byte数组
     * @param inHex Hex字符串
     * @return Byte数组
     */
    fun hexToByteArray(inHex: String): ByteArray {
        var hex = inHex
        var hexlen = hex.length
        val result: ByteArray
        // An odd length gets a leading zero so every pair is complete: "abc" becomes "0abc" and
        // yields 0x0a, 0xbc.
        if (hexlen % 2 == 1) {
            //奇数
            hexlen++
            result = ByteArray(hexlen / 2)
            hex = "0" + hex
        } else {
            //偶数
            result = ByteArray(hexlen / 2)
        }
        var j = 0
        var i = 0
        while (i < hexlen) {
            result[j] = hexToByte(hex.substring(i, i + 2))
            j++
            i += 2
        }
        return result
    }

    /**
     * 播放音频的函数
     */
    fun playSound(rawId: Int, context: Context) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, rawId)
            } else {
                // The old player is stopped and released first, so only one sound plays and its
                // resources are freed.
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = MediaPlayer.create(context, rawId)
            }

            // If MediaPlayer.create returned null, this throws and the catch only prints the stack
            // trace.
            mediaPlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
