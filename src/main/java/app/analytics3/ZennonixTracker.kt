/*
 * Holds an error result (code, message, detail) and, in its companion, funnels error reports and
 * analytics user registration. Every reporting alias ends in one of four methods: logThrowable,
 * logThrowableWithMessage, logExceptionWithMessage or logMessage. Each of these hands the error
 * both to AppticsNonFatals and to ErrorLogWriter.enqueueError. addUser and removeUser keep the
 * UserStore and Zennonix in step with the signed-in email and the current ZGID. addUser tracks
 * user properties and saves the user only when no stored entry matches.
 */
package app.analytics3

import app.analytics.EventTracker
import app.log.ErrorLogWriter
import app.notes.ApplicationUtil
import app.notes.Pref
import app.notes.ZgidProvider
import app.tracking.Zennonix
import app.tracking.UserStore
import app.util.AesUtils
import applogger.ZennonixLogger
import com.zoho.apptics.crash.AppticsNonFatals
import org.json.JSONException
import org.json.JSONObject

/**
 * An instance only carries data. Which fields are set depends on the constructor used, and the
 * others keep their defaults (0 or null).
 */
class ZennonixTracker {

    @JvmField
    var errorCode = 0

    @JvmField
    var message: String? = null

    @JvmField
    var detail: String? = null

    /**
     * Code 101 maps to the network message, 102 to the offline-limit message, and anything else,
     * for example 500, to "Internal error". detail stays null.
     */
    constructor(errorCode: Int) {
        this.errorCode = errorCode
        message =
            when (errorCode) {
                ERROR_NETWORK -> MSG_NETWORK_ERROR
                ERROR_OFFLINE_LIMIT -> MSG_OFFLINE_LIMIT
                else -> MSG_INTERNAL_ERROR
            }
    }

    /**
     * errorCode stays 0 and detail stays null.
     */
    constructor(message: String?) {
        this.message = message
    }

    /**
     * errorCode stays 0 here.
     */
    constructor(detail: String?, message: String?) {
        this.detail = detail
        this.message = message
    }

    /**
     * exception must be non-null, since the !! throws NullPointerException otherwise. Unlike the
     * companion methods, this sends nothing to ErrorLogWriter.
     */
    fun logNonFatal(exception: Throwable?) {
        AppticsNonFatals.a(exception!!)
    }

    companion object {
        /**
         * Human-readable message for success.
         */
        const val MSG_SUCCESS = "Success"

        const val HTTP_NO_CONTENT = 204

        const val HTTP_SERVER_ERROR = 500

        const val HTTP_MULTIPLE_CHOICES = 300

        const val HTTP_CREATED = 201

        /**
         * Error code for network error.
         */
        const val ERROR_NETWORK = 101

        /**
         * Human-readable message for network error.
         */
        const val MSG_NETWORK_ERROR = "Network error"

        /**
         * Error code for offline limit reached.
         */
        const val ERROR_OFFLINE_LIMIT = 102

        /**
         * Human-readable message for offline limit reached.
         */
        const val MSG_OFFLINE_LIMIT = "Offline limit reached"

        /**
         * Human-readable message for internal error.
         */
        const val MSG_INTERNAL_ERROR = "Internal error"

        /** Callers reach the reporting methods through these names too. */
        @JvmField
        val ERROR_LOGGER: Companion = this

        /**
         * delegate, errorLogger and ERROR_LOGGER are all the companion itself, so calls through
         * any of them behave identically.
         */
        @JvmField
        val delegate: Companion = this

        @JvmField
        val errorLogger: Companion = this

        /**
         * This alias and the five after it pass the throwable straight to logThrowable. A null
         * argument therefore throws NullPointerException there.
         */
        @JvmStatic
        fun e(throwable: Throwable?) = logThrowable(throwable)

        @JvmStatic
        fun log(throwable: Throwable?) = logThrowable(throwable)

        @JvmStatic
        fun logError(throwable: Throwable?) = logThrowable(throwable)

        @JvmStatic
        fun trackException(throwable: Throwable?) = logThrowable(throwable)

        @JvmStatic
        fun recordException(throwable: Throwable?) = logThrowable(throwable)

        @JvmStatic
        fun handleException(throwable: Throwable?) = logThrowable(throwable)

        fun logNonFatal(throwable: Throwable?) = logThrowable(throwable)

        /**
         * The arguments are swapped into logExceptionWithMessage's order, so message becomes the
         * ErrorLogWriter tag.
         */
        @JvmStatic
        fun logException(exception: java.lang.Exception?, message: String?) = logExceptionWithMessage(message, exception)

        @JvmStatic
        fun i(throwable: Throwable?, message: String?) = logThrowableWithMessage(throwable, message)

        @JvmStatic
        fun logErrorWithMessage(throwable: Throwable?, message: String?) = logThrowableWithMessage(throwable, message)

        /**
         * The tag is sent as the message, so it is stored under "Msg" rather than used as the
         * enqueue tag.
         */
        @JvmStatic
        fun logExceptionWithTag(tag: String?, throwable: Throwable?) = logThrowableWithMessage(throwable, tag)

        @JvmStatic
        fun error(message: String?, throwable: Throwable?) = logThrowableWithMessage(throwable, message)

        @JvmStatic
        fun f(message: String?) = logMessage(message)

        /**
         * Any exception from the lookups, the flush or the clear is caught and reported through
         * logException instead of propagating.
         */
        @JvmStatic
        fun removeUser() {
            try {
                val userStore = UserStore
                val currentUserWithOrg = userStore.getCurrentUserWithOrgId()
                if (currentUserWithOrg != null) {
                    ZennonixLogger.logInfo(
                        "User is removed from Zennonix",
                        "getCurrentUserWithOrgId returned user: ${currentUserWithOrg.first} and org: ${currentUserWithOrg.second}"
                    )
                }
                val currentUser = userStore.getCurrentUser()
                if (currentUser != null) {
                    ZennonixLogger.logInfo("User is removed from Zennonix", "getCurrentUser returned user: $currentUser")
                }
                // The flush happens before clearUser, while the store still holds the user being
                // removed.
                Zennonix.flush()
                userStore.clearUser()
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * Three checks can return early: the stored user/org pair matches (currentValue, current
         * ZGID), the plain current user matches and hasUser confirms it, or hasUser alone confirms
         * it. Only when all three fail are the properties tracked and the user saved.
         */
        fun addUser(currentValue: String) {
            val zuid = AesUtils.decryptFromJson(Pref.getString("USER_ZUID", ""))
            val dataCenter = ApplicationUtil.getPreferenceValue("Base_url")
            val userStore = UserStore
            val currentUserWithOrg = userStore.getCurrentUserWithOrgId()
            if (currentUserWithOrg != null && currentUserWithOrg.first == currentValue && currentUserWithOrg.second == ZgidProvider.getZgid()) {
                ZennonixLogger.logInfo(
                    "User is already present in Zennonix",
                    "getCurrentUserWithOrgId returned user: ${currentUserWithOrg.first} and org: ${currentUserWithOrg.second} , zuid: ${zuid} , url: ${dataCenter}"
                )
                return
            }

            val currentUser = userStore.getCurrentUser()
            // A match on the current user alone only logs. Returning still requires hasUser for
            // this email and ZGID.
            if (currentUser != null && currentUser == currentValue) {
                ZennonixLogger.logInfo("User is already present in Zennonix", "getCurrentUser returned user: $currentUser")
                val hasUser = userStore.hasUser(currentValue, ZgidProvider.getZgid())
                if (hasUser) {
                    return
                }
            }
            val hasUser = userStore.hasUser(currentValue, ZgidProvider.getZgid())
            if (hasUser) {
                ZennonixLogger.logInfo("User is already present in Zennonix", "User Email: $currentValue, Org ZGID: ${ZgidProvider.getZgid()}")
                return
            }
            ZennonixLogger.logInfo(
                "Initializing Zennonix User", "User Email: $currentValue, Org ZGID: ${ZgidProvider.getZgid()} User ZUID: $zuid , zuid: " +
                        "${zuid} , url: ${dataCenter}"
            )
            // The zuid!! throws NullPointerException if decryption returned null. That happens
            // before any property is tracked or the user is saved.
            EventTracker.trackUserProperty("ZUID", zuid!!)
            EventTracker.trackUserProperty("ZGID", ZgidProvider.getZgid())
            EventTracker.trackUserProperty("EMAIL", currentValue)
            EventTracker.trackUserProperty("URL", dataCenter)
            // A failed save is reported, not thrown. The four properties above have already been
            // tracked by then.
            try {
                userStore.saveUser(currentValue, ZgidProvider.getZgid())
            } catch (e: Exception) {
                logException(e)
            }
        }

        @JvmStatic
        fun addStoredUser() {
            val emailFromPref = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""))
            // The !! throws if the stored email decrypts to null.
            addUser(emailFromPref!!)
        }

        @JvmStatic
        fun setUser(user: String?) {
        }

        @JvmStatic
        fun logException(exception: java.lang.Exception?) {
            AppticsNonFatals.a(exception!!)
            ErrorLogWriter.enqueueError("EXCEPTION ", exception)
        }

        /**
         * A null message does nothing. Otherwise the text is wrapped in a new Exception so both
         * sinks get a throwable.
         */
        fun logStringException(message: String?) {
            message?.let {
                val exception = java.lang.Exception(message)
                AppticsNonFatals.a(exception)
                ErrorLogWriter.enqueueError("EXCEPTION ", exception)
            }
        }

        @JvmStatic
        fun logExceptionWithMessage(message: String?, exception: java.lang.Exception?) {
            AppticsNonFatals.a(exception!!)
            ErrorLogWriter.enqueueError(message, exception)
        }

        @JvmStatic
        fun logThrowable(throwable: Throwable?) {
            AppticsNonFatals.a(throwable!!)
            ErrorLogWriter.enqueueError("EXCEPTION ", throwable)
        }

        @JvmStatic
        fun logThrowableWithMessage(throwable: Throwable?, message: String?) {
            val parameters = JSONObject()
            try {
                parameters.put("Msg", message)
            } catch (e: JSONException) {
                logException(e)
            }
            ErrorLogWriter.enqueueError("EXCEPTION ", throwable)
            AppticsNonFatals.b(throwable!!, parameters)
        }

        @JvmStatic
        fun logMessage(message: String?) {
            val parameters = JSONObject()
            try {
                parameters.put("Msg", message)
            } catch (e: JSONException) {
                logException(e)
            }
            ErrorLogWriter.enqueueError("EXCEPTION ", Throwable(message))
            AppticsNonFatals.b(Throwable(message), parameters)
        }

    }
}
