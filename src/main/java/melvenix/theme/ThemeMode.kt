package melvenix.theme

/** Whether the editor is drawn light, dark, or as the system is set. */
enum class ThemeMode {
    Light,
    Dark,
    SystemDefault
}
