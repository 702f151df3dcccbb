/*
 * Serializable holder for scope, algorithm, size and data, all kept as strings.
 */
package app.encryption

import kotlinx.serialization.Serializable

@Serializable
data class RequestBody(
    var scope: String,
    var algorithm: String,
    var size: String,
    var data: String
)
