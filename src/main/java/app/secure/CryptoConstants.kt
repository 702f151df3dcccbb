/*
 * Holds shared string values in one singleton: two public/private key pairs labelled A and B, and
 * a set of names such as scope, org, algorithm, size and data. Some entries carry paired values,
 * such as "RSA" for the algorithm and "2048" for the size.
 */
package app.secure

object CryptoConstants {

    val publicKeyA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1Q1Rer3W9MCnHSWPRtDnuF+LJagHGSA+Ga9behh6kzA1PxkxI1rB4GAuXOb8YPllj9yNLWy5ru3vSZM/hSHlRSkM9PA6MZj1vf0iLzDpSmc7pJhqOq9pkf9ziMk/VSAp7yBIdpPRpZImHTiIDqzacLvmUgqugs03OWAt6fq6SQIvBXre2J2p+7iP8rAffR7GZx+OdKwkzCgdQKgZiA7ToKmbNBqm0cmruwWZGVeuY2HnGUNKDot7rZJvtS+1OxIsRHGX/gAe+U6sDHUyAOLsIN4JLaDrPGQ7BYFkH5HddAivJ0rN8OqJzaq33CqYkUyhfKoQXTjbT7BJakeNdOe9kwIDAQAB"
    val privateKeyA = "YOUR_PRIVATE_KEY_A"
    val publicKeyB = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzf9XTXYNAbqYuWvPN6oKdN0qHghy5HRQ4gmDovT5x2S1TgtzLSltjIsF+68eDyFvvQuSPhBBvTsgKrMEF6c5vbyOgb8qWDhtVeSvbnEItWoET/OPBsTpBt8/xBD4hFQriO8DWHPpS6Gmu+4+bfN+HrCVzvg3KouMJv22eObn1owgN75SDFskJMntZloCnXs/TqmXWm+ssyWh7+tcB4N+Kg+T+yFBIHoqAGIkIrHV7Zp8iMe5x4cNC9tsbibzKCvtbXcWlH8547cUDVMwiBnyfOrdNW/50HGU2ve0rqTIHfuTCLm7zzheuY2JrLeF8ZGkj4SaX23riEzefFjwHbeLtwIDAQAB"
    val privateKeyB = "YOUR_PRIVATE_KEY_B"
    val clientIdExpiryKey = "client-id-expiry"
    val serverPublicKeyName = "server-public-key"
    /**
     * These are declared with var, unlike the vals above, so any caller can reassign them at
     * runtime, and every user of the object sees the change.
     */
    var iamPrivateKeyName = "z_iam_pri_key"
    var clientPublicKeyName = "client-public-key"
    var scopeName = "scope"
    var orgName = "org"
    var algorithmName = "algorithm"
    var rsaAlgorithm = "RSA"
    var sizeName = "size"
    /**
     * Stored as a String, so callers needing a numeric size must parse it.
     */
    var keySize = "2048"
    var dataName = "data"
}
