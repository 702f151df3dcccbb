package app.model

/** The accounts environment that k_2.Z0 is given with its data centres. */
enum class z_2 {
    LIVE,
    LOCAL
}
