package profile

/** The image type of a profile photo that the sign-in SDK uploads. */
enum class ProfileMediaType(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png")
}
