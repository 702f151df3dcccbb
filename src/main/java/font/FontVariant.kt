package font

/** The weights a font is loaded in, with their CSS weight numbers. */
enum class FontVariant(val weight: Int) {
    LIGHT(300),
    REGULAR(400),
    MEDIUM(500),
    SEMI_BOLD(600),
    BOLD(700)
}
