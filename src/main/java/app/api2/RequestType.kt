package app.api2

/**
 * Where a use case takes its data from: NETWORK_IF_NO_DB reads the local copy and fetches from the
 * network only when there is none.
 */
enum class RequestType {
    NETWORK_IF_NO_DB
}
