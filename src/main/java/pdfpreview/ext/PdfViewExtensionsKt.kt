/*
 * Extension functions on PDFView that turn a source and an optional builder lambda into a built
 * request or zoom options, then pass the result to the view's single-letter methods. Each
 * loadDocument overload wraps its input in a PdfSource, applies the caller's lambda to a
 * PdfRequest.Builder, builds it and hands it to W. JvmName fixes the class name Java callers see.
 */
@file:JvmName("PdfViewExtensionsKt")

package pdfpreview.ext

import android.net.Uri
import pdfsource.PdfSource
import com.harissk.pdfpreview.PDFView
import java.io.File
import java.io.InputStream
import pdfrequest.PdfRequest
import pdfrequest.ZoomOptions.Builder as ZoomOptionsBuilder

/**
 * The default empty lambda leaves the new builder's own defaults unchanged before build.
 */
inline fun PDFView.configureView(builder: ZoomOptionsBuilder.() -> Unit = {}) {
    t(ZoomOptionsBuilder().apply(builder).build())
}

inline fun PDFView.loadDocument(uri: Uri, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(PdfSource.fromUri(uri))
            .apply(builder)
            .build())
}

/**
 * Uses the given PdfSource as-is; the other overloads only differ in which factory creates it.
 */
inline fun PDFView.loadDocument(source: PdfSource, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(source).apply(builder).build())
}

inline fun PDFView.loadDocument(file: File, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(PdfSource.fromFile(file))
            .apply(builder)
            .build())
}

inline fun PDFView.loadDocument(stream: InputStream, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(PdfSource.fromStream(stream))
            .apply(builder)
            .build())
}

/**
 * The string goes to fromAsset, so it names an asset, not a file path.
 */
inline fun PDFView.loadDocument(assetName: String, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(PdfSource.fromAsset(assetName))
            .apply(builder)
            .build())
}

inline fun PDFView.loadDocument(bytes: ByteArray, builder: PdfRequest.Builder.() -> Unit = {}) {
    W(PdfRequest.Builder(PdfSource.fromBytes(bytes))
            .apply(builder)
            .build())
}
