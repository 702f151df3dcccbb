// A small working replacement for the PDF preview library's document source (no registry serves
// it; see com/harissk/pdfpreview/PDFView.kt): a PDF file on the device.
package pdfsource

import java.io.File

class PdfSource private constructor(val file: File) {
    companion object {
        @JvmStatic
        fun fromFile(file: File): PdfSource = PdfSource(file)
    }
}
