/*
 * Handles PDF link events from a PDFView. A link carrying a URI is opened in an external app;
 * otherwise its destination page index is passed to pdfView.U.
 */
package app.pdf.links

import android.content.Intent
import android.net.Uri
import com.harissk.pdfpreview.PDFView
import events.PdfEvent

class PdfLinkHandler(val pdfView: PDFView) : SampleSink {
    override fun accept(event: PdfEvent) {
        if (event.link.uri != null) {
            openUri(event.link.uri!!)
        } else if (event.link.destPageIdx != null) {
            pdfView.U(event.link.destPageIdx!!)
        }
    }

    fun openUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Returns without starting anything when no installed app can handle the URI.
        if (intent.resolveActivity(pdfView.context.packageManager) == null) {
            return
        }
        pdfView.context.startActivity(intent)
    }
}
