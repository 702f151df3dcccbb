package app.photo

/** The size of the user's photo that the accounts server sends (its photo_size parameter). */
enum class PhotoSize {
    original
}
