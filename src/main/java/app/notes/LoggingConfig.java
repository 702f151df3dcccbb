package app.notes;

import app.buildinfo.BuildConfig;

import okhttp3.logging.HttpLoggingInterceptor;

/** How much of each HTTP exchange ApiClient logs: whole bodies in a debug build, nothing in a release. */
public final class LoggingConfig {
    private LoggingConfig() {
    }

    public static HttpLoggingInterceptor.Level level() {
        return BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }
}
