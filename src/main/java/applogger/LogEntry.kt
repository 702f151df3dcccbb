/*
 * A single log record whose level, tag, message and timestamp are fixed when it is built. Source
 * location and session start time are set afterwards, and toJson writes all of them into one JSON
 * object.
 */
package applogger

import org.json.JSONObject

internal data class LogEntry(
    private val logLevel: LogLevel,
    private val logTag: String,
    private val logMessage: String,
    private val timeStamp: Long
) {
    var fileName: String = ""
    var functionName: String = ""
    var lineNumber: String = ""
    val time
        get() = timeStamp
    val level
        get() = logLevel
    val message
        get() = logMessage
    val tag
        get() = logTag
    var sessionStartTime: Long = 0L


    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // The level is stored as its numeric priority, not its name.
        jsonObject.put("level", logLevel.priority)
        jsonObject.put("logmessage", logMessage)
        jsonObject.put("tag", logTag)
        jsonObject.put("logtime", timeStamp)
        jsonObject.put("filename", fileName)
        jsonObject.put("function", functionName)
        jsonObject.put("linenumber", lineNumber)
        jsonObject.put("sessionstarttime", sessionStartTime)
        // Thread and queue names are always sent as empty strings.
        jsonObject.put("threadname", "")
        jsonObject.put("queuename", "")
        return jsonObject
    }

    override fun toString(): String {
        return "ZennonixLog(logLevel=$logLevel, logTag=$logTag, logMessage=$logMessage, timeStamp=$timeStamp)"
    }

}
