/*
 * Builds ErrorInfo values for failures and prints log lines to standard output. Every builder uses
 * UNKNOWN_ERROR and starts its message with the caller's function name. The network, HTTP and
 * remote builders tag the error REMOTE, while the local builders tag it LOCAL, so callers choose a
 * method by where the failure happened. The message and throwable variants share the same text
 * prefix and differ only in what follows it.
 */
package zim.repository

import io.ktor.client.statement.HttpResponse
import sync2.SyncTarget

/**
 * Centralized error construction and logging.
 */
internal object ErrorFactory {

    // --- Network errors (no Throwable) ---

    fun networkError(functionName: String, httpResponse: HttpResponse): ErrorInfo {
        // Interpolates the HttpResponse object itself, so this text comes from its toString and
        // not from the body.
        val message = "$functionName -> network error -> status:${httpResponse.status}, " +
                "response:$httpResponse"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            message,
            SyncTarget.REMOTE
        )
    }

    // --- HTTP exception errors ---

    fun httpError(
        functionName: String,
        httpResponse: HttpResponse,
        response: String,
        exception: Exception,
    ): ErrorInfo {
        // Unlike networkError, this uses a body string the caller has already read, plus the
        // exception's message.
        val message = "$functionName -> error -> status:${httpResponse.status}, " +
                "exception:${exception.message}, response:$response"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            message,
            SyncTarget.REMOTE
        )
    }

    // --- Local errors ---

    fun localMessage(functionName: String, message: String): ErrorInfo {
        val fullMessage = "$functionName -> throwable caught -> message:$message"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            fullMessage,
            SyncTarget.LOCAL
        )
    }

    /**
     * A null throwable.message or cause renders as the text "null". The full stack trace is
     * embedded, so the message can span many lines.
     */
    fun localThrowable(functionName: String, throwable: Throwable): ErrorInfo {
        val message = "$functionName -> throwable caught -> message:${throwable.message}, " +
                "cause:${throwable.cause}, trace:${throwable.stackTraceToString()}"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            message,
            SyncTarget.LOCAL
        )
    }

    // --- Remote errors ---

    fun remoteMessage(functionName: String, message: String): ErrorInfo {
        // Gives the same text as localMessage; only the SyncTarget differs.
        val fullMessage = "$functionName -> throwable caught -> message:$message"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            fullMessage,
            SyncTarget.REMOTE
        )
    }

    fun remoteThrowable(functionName: String, throwable: Throwable): ErrorInfo {
        val message = "$functionName -> throwable caught -> message:${throwable.message}, " +
                "cause:${throwable.cause}, trace:${throwable.stackTraceToString()}"
        return ErrorInfo(
            ErrorInfo.ErrorType.UNKNOWN_ERROR,
            message,
            SyncTarget.REMOTE
        )
    }

    // --- Logging ---

    fun log(message: String) {
        // Every log line carries the "#IM LOG: " prefix.
        println("#IM LOG: $message")
    }
}
