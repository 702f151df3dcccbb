package app.analytics

/** Marks an API method whose calls are recorded for analytics under apiId (see AlreRaInterceptor). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TrackedApi(val apiId: Long)
