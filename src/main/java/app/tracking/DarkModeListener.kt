package app.tracking

/** Told when the SDK's screens switch between the light and the dark theme. */
interface DarkModeListener {
    fun onDarkModeChanged(darkMode: Boolean)
}
