package zim.repository

import kotlinx.serialization.Serializable

/**
 * The service a session belongs to, kept as JSON in the session row; no caller reads its fields.
 */
@Serializable
class ServiceInfo
