/*
 * Defines error codes and messages, plus static helpers that report exceptions to AppticsNonFatals
 * and log them through ZennonixLogger under the "ErrorResponse" tag. An instance carries a numeric
 * code, a message and an optional codeMsg, and the Int constructor derives the message from the
 * code. Every nullable overload except the String one applies !!, so a null argument throws
 * NullPointerException before anything is logged.
 */
package com.example.dynamicfields

import com.zoho.apptics.crash.AppticsNonFatals

import applogger.ZennonixLogger

import org.json.JSONException
import org.json.JSONObject

class ErrorResponse {
    companion object {
        const val RECORD_NOT_FOUND = 200
        const val NO_RECORDS_FOUND = 201
        const val NETWORK_ERROR = 300
        const val NETWORK_ERROR_MESSAGE = "Network error"
        const val INTERNAL_ERROR = 500
        const val HANDLER_NETWORK_ERROR = 101
        const val HANDLER_OFFLINE_LIMIT_EXCEED = 102
        const val INTERNAL_ERROR_MESSAGE = "Internal error"
        const val OFFLINE_LIMIT_EXCEED_MESSAGE = "Offline limit reached"
        @JvmStatic
        fun printErrorResponse(exception: Throwable?) {
            AppticsNonFatals.a(exception!!)
            AppticsNonFatals.b(exception, JSONObject())
            ZennonixLogger.error("ErrorResponse",exception.message?:"Exception with no message",exception)
        }
        fun printErrorResponse(exception: Exception?) {
            AppticsNonFatals.a(exception!!)
            ZennonixLogger.error("ErrorResponse",exception.message?:"Exception with no message",exception)
        }
        @JvmStatic
        fun printErrorResponse(exception: Throwable?,errorMsg: String?) {
            val jsonObject = JSONObject()
            try {
                // A null errorMsg leaves the object without a "Msg" key, because org.json removes
                // a name when put with null.
                jsonObject.put("Msg", errorMsg)
            } catch (e: JSONException) {
                printErrorResponse(e)
            }
            AppticsNonFatals.b(exception!!, jsonObject)
            ZennonixLogger.error("ErrorResponse",errorMsg?:"Exception with no message",exception)
        }
        @JvmStatic
        fun printErrorResponse(URL: String?, exception: Exception?) {
            AppticsNonFatals.a(exception!!)
            ZennonixLogger.error("ErrorResponse",exception.message?:"Exception with no message",exception)
        }

        /**
         * Wraps a non-null string in a new Exception so it is reported like a caught one; null is
         * silently ignored.
         */
        fun printErrorResponse(exception: String?) {
            if (exception != null) {
                val throwable: Throwable = Exception(exception)
                AppticsNonFatals.a(throwable)
                ZennonixLogger.error("ErrorResponse",throwable.message?:"Exception with no message",throwable)
            }
        }

        @JvmStatic
        fun printLog(message: String?) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("Msg", message)
            } catch (e: JSONException) {
                printErrorResponse(e)
            }
            // Builds a separate Throwable for each call, both with the same message.
            AppticsNonFatals.b(Throwable(message), jsonObject)
            ZennonixLogger.error("ErrorResponse",message?:"Exception with no message",Throwable(message))

        }
    }

    @JvmField
    var code: Int = 0

    @JvmField
    var message:String?=null


    @JvmField
    var codeMsg:String?=null

    constructor(code: Int) {
        this.code = code
        // For example, 101 gives "Network error", 102 gives "Offline limit reached", and any other
        // value, such as 200 or 500, gives "Internal error".
        message = when (code) {
            HANDLER_NETWORK_ERROR -> NETWORK_ERROR_MESSAGE
            HANDLER_OFFLINE_LIMIT_EXCEED -> OFFLINE_LIMIT_EXCEED_MESSAGE
            else -> INTERNAL_ERROR_MESSAGE
        }
    }

    /**
     * code keeps its default of 0 here and in the two-string constructor.
     */
    constructor(message:String?) {
        this.message = message
    }

    constructor(codeMsg: String?, message: String?) {
        this.codeMsg = codeMsg
        this.message = message
    }
    fun logException(exception: Throwable?) {
        AppticsNonFatals.a(exception!!)
    }
}
