package request

/**
 * A new image request's builder, as RenderSettings.newBuilder() hands it out. Nothing in the app
 * sets anything on it yet, so it holds nothing.
 */
class ImageRequestBuilder
