package start

import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.zoho.desk.asap.api.ZDPortalException
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.DeskStub
import java.nio.file.Path
import kotlin.concurrent.thread

/**
 * The help-desk portal's stand-in on loopback, with the portal SDK pointed at it (the system
 * property desk.url), for the tests of the portal's jobs. The SDK is initialised by the app's
 * start (FSM); it reads the setting when it calls its server.
 */
class DeskPortal : AutoCloseable {
    val desk: DeskStub = DeskStub.start(0, Path.of("stubs/data/desk.json"))

    init {
        StandIns.online(RuntimeEnvironment.getApplication())
        System.setProperty("desk.url", desk.baseUrl)
    }

    override fun close() {
        desk.stop()
    }

    companion object {
        /**
         * Runs the portal call off the main thread, as the screens' binders do (the repositories
         * read their databases first), lets the main looper run until it answers, and gives its
         * result; a failure fails the test with the portal's error.
         */
        fun <T> await(call: (onSuccess: (T) -> Unit, onFailure: (ZDPortalException) -> Unit) -> Unit): T {
            var result: Result<T>? = null
            thread {
                try {
                    call({ result = Result.success(it) }, { result = Result.failure(AssertionError("${it.errorCode} ${it.errorMsg}")) })
                } catch (e: Throwable) {
                    result = Result.failure(e)
                }
            }
            StandIns.idleUntil { result != null }
            return result!!.getOrThrow()
        }

        /** The portal's packages, whose database providers load SQLCipher's native library (a no-op once instrumented). */
        const val DATABASES = "com.zoho.desk.asap"
        const val SQLCIPHER = "net.zetetic.database.sqlcipher"
    }

    /**
     * The host's part for the portal's encrypted databases: the device's SQLCipher library is not
     * in the host, so the open helper is the host's own SQLite (the database is not encrypted).
     */
    @Implements(SupportOpenHelperFactory::class)
    class ShadowSqlCipherFactory {
        @Implementation
        fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
            FrameworkSQLiteOpenHelperFactory().create(configuration)
    }
}
