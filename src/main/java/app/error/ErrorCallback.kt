package app.error

import app.model.ErrorCode

/**
 * Callback interface used to report errors back to the caller.
 *
 * Both methods have default no-op implementations, allowing callers to override
 * only the one they are interested in.
 */
interface ErrorCallback {

    /**
     * Called when a raw string error message is available.
     * To be implemented based on requirement.
     */
   fun onError(message: String) {

   }

    /**
     * Called when a structured [app.model.ErrorCode] is available.
     */
    fun onErrorCodes(errorCodes: ErrorCode) {

    }

}
