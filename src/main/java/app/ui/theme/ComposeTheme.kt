package app.ui.theme

/** The colour themes of the Compose screens; createTheme gives each a light and a dark scheme. */
enum class ComposeTheme {
    BLUE,
    GREEN,
    RED,
    ORANGE,
    VIOLET,
    PINK
}
