package app.exception

/** The stack an app exception keeps: the caller's frames, without the exception's own construction. */
internal object StackTraceFilter {
    fun filteredStackTrace(): Array<StackTraceElement> =
        Throwable().stackTrace
            .dropWhile { it.className.startsWith("app.exception.") || it.methodName == "<init>" || it.methodName == "fillInStackTrace" }
            .toTypedArray()
}
