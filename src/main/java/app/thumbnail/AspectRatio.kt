package app.thumbnail

/** How a thumbnail fits its width and height (ThumbnailConfig.aspectRatio): PRESERVE keeps the page's proportions. */
enum class AspectRatio { PRESERVE }
