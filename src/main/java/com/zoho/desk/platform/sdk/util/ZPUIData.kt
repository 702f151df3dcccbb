/*
 * Sealed result type that carries either a single byte array or a list of input streams.
 */
package com.zoho.desk.platform.sdk.util

sealed class ZPUIData {
    class ByteArray(val data: kotlin.ByteArray) : ZPUIData()
    class InputStream(val data: List<java.io.InputStream>) : ZPUIData()
}
