package federated

/** The identity provider of a federated sign-in (the accounts server is told its name). */
enum class FederatedProvider {
    GOOGLE
}
