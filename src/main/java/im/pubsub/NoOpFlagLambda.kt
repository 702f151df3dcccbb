package im.pubsub

import zim.model.ZIMSession

/**
 * Explicit no-op lambda.
 */
object NoOpFlagLambda : (ZIMSession) -> Unit {
    /**
     * Accepts and discards the session, so nothing happens on this callback.
     */
    override fun invoke(session: ZIMSession) {
        // no-op
    }
}
