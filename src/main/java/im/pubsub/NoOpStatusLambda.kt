package im.pubsub

import zim.repository.ErrorInfo

/**
 * Explicit no-op lambda.
 */
object NoOpStatusLambda : (ErrorInfo) -> Unit {
    /**
     * Accepts and discards the error, so a failure routed here has no effect.
     */
    override fun invoke(errorInfo: ErrorInfo) {
        // no-op
    }
}
