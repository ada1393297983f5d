package io.dcloud.uniapp.util

import android.util.Base64
import java.nio.charset.Charset
import kotlin.text.Charsets

object EncryptionUtils {
    fun decodeString(str: String): String {
        val encryptedData = Base64.decode(str, Base64.NO_WRAP)
        val encryptedStr = String(encryptedData, Charsets.UTF_8)
        return encryptString(encryptedStr)
    }

    fun encodeString(str: String): String {
        val encryptedStr = encryptString(str)
        val data = encryptedStr.toByteArray(Charset.forName("GBK"))
        val encodedData = Base64.encode(data, Base64.NO_WRAP)
        return String(encodedData, Charsets.UTF_8)
    }

    // XOR each GBK byte with 8; applying it twice restores the input
    private fun encryptString(str: String): String {
        val charset = Charset.forName("GBK")
        val bytes = str.toByteArray(charset)
        // For example, byte 0x41 ('A') becomes 0x49 ('I'). The XOR runs on the signed byte value,
        // so bytes above 0x7F keep their high bit.
        val encryptedBytes = bytes.map { (it.toInt() xor 8).toByte() }.toByteArray()
        return String(encryptedBytes, charset)
    }
}
