package barcode

/** A barcode read by the scanner: the text it holds, null when it holds none. */
class BarcodeResult(val text: String?)
