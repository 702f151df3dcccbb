package request

/** A scale factor for a rendered image (RenderSettings.newScale): 1 keeps the size. */
class ScaleSpec(val scale: Float)
