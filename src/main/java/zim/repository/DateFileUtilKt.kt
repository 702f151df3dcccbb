/*
 * Shared helpers: a main-dispatcher coroutine scope, a UTC millisecond timestamp formatter,
 * pass-through identity helpers and a whole-file byte reader.
 */
package zim.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val instance: CoroutineScope = MainScope()

/**
 * Returns current time as ISO 8601 string in UTC.
 */
fun isoTimestampNow(): String = isoDateFormat.format(Date())

val isoDateFormat: SimpleDateFormat = SimpleDateFormat(
    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US,
).apply {
    // The pattern prints a literal 'Z', so without the UTC zone local time would be mislabelled.
    timeZone = TimeZone.getTimeZone("UTC")
}

fun <T> identity(value: T): T = value

fun ByteArray.asBytes(): ByteArray = this

/**
 * Loads the whole file into memory; a missing path throws rather than returning empty.
 */
fun readFileBytes(path: String): ByteArray = File(path).readBytes()
