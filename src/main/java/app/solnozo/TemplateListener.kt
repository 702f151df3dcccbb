package app.solnozo

/**
 * What the record template picker reports to its form: a template's record data arrived, a
 * template was chosen (its record is loading), or the load failed.
 */
interface TemplateListener {
    fun onRecordLoaded(data: RecordData)
    fun onComplete()
    fun onError(errorType: TemplateError)
}
