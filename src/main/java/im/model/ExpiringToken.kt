/*
 * Pairs a token string with an expiry value; as a plain class, equality compares identity.
 */
package im.model

class ExpiringToken(
    val token: String,
    val expiry: Long,
)
