package request

/** The factor an image is scaled by when it is rendered (1 is its own size). */
class ScaleSpec(val scale: Float)
