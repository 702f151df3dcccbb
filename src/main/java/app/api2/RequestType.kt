package app.api2

/**
 * Where a use case takes its data from; NETWORK_IF_NO_DB fetches from the network only when no
 * local copy exists.
 */
enum class RequestType {
    NETWORK_IF_NO_DB
}
