// Part of the small replacement for the PDF preview view library (see com/harissk/pdfpreview/PDFView.kt):
// the event of a tapped link in a document, with the link's target (a URI, or a page of the document).
package events

class PdfEvent(val link: Link) {
    class Link(val uri: String?, val destPageIdx: Int?)
}
