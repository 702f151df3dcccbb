/*
 * Accepts a callback that is later given either a value or an error.
 */
package attachment

internal fun interface CallbackRegistrar<T> {
    fun register(
        callback: (value: T?, error: Throwable?) -> Unit
    )
}
