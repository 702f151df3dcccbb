/*
 * Starts the accounts stub and then the chat stub, which is given the accounts stub, and signs in
 * once through the accounts stub's code flow. It then builds one NetworkHelper whose client and
 * dependency carry the same user agent, build id, headers, config and debug flag. The first two
 * tests call SDK repositories over that helper. The second also syncs into a SQLite database
 * opened on the Robolectric application, and the third works only against such a database. Every
 * remote result goes through data, which fails the test unless it is a SuccessResult.
 */
package app.im

import android.app.Application
import app.im.messages.LocalMessageRepositoryImpl
import app.im.messages.MessageRemoteRepositoryImpl
import app.session2.QueriesImpl
import app.session2.SessionRemoteRepositoryImpl
import app.session2.SessionRepositoryImpl
import app.session2.sessionsWithLastMessages
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.AccountsStub
import stubs.ChatStub
import sync2.BaseResult
import sync2.SuccessResult
import sync2.SyncMode
import zim.model.ZIMMessageType
import zim.model.ParamType
import zim.repository.AssigneeFilter
import zim.repository.AuthTokenSource
import zim.repository.Database
import zim.repository.DatabaseDriverFactory
import zim.repository.HostingServiceType
import zim.repository.NetworkHelper
import zim.repository.ServiceConfig
import zim.repository.ZIMServiceDependency
import zim.repository.createHttpClient

/** The chat SDK's REST jobs that no screen of the app reaches (a canned template to a new receiver, an unpaged fetch of the bots' sessions), through its own repository and Ktor client, against ChatStub. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobsTest {

    private lateinit var accounts: AccountsStub
    private lateinit var chat: ChatStub
    private lateinit var helper: NetworkHelper

    @Before
    fun setUp() {
        // Port 0 is passed and the address is read back from baseUrl, so no fixed port is assumed
        // anywhere in the test.
        accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"))
        // The chat stub is started after the accounts stub, because it takes that stub as an
        // argument.
        chat = ChatStub.start(0, accounts, Path.of("stubs/data/chat.json"))
        // The token is fetched before the auth source is built, since getAuthToken returns this
        // one captured string on every call and never asks again.
        val token = signIn()
        // No members are overridden, so every setting comes from the interface's defaults.
        val config = object : ServiceConfig {}
        val auth = object : AuthTokenSource {
            override suspend fun getAuthToken(): String = token
        }
        // As ZohoIMSDK.initialize builds them, with the base URL that im.url gives.
        val dependency = ZIMServiceDependency(
            serviceOrgId = "org1", service = HostingServiceType.ZOHO_FSM, baseUrl = chat.baseUrl + "/",
            userAgent = "test", xAppBuildId = "1", customHeaders = null, config = config, isDebugBuild = false
        )
        // The arguments "test", "1", null, config and false repeat the dependency's userAgent,
        // xAppBuildId, customHeaders, config and isDebugBuild, so change both places together.
        helper = NetworkHelper(createHttpClient("test", "1", null, auth, config, false), dependency)
    }

    @After
    fun tearDown() {
        // The stubs are stopped in the reverse order of their start.
        chat.stop()
        accounts.stop()
    }

    @Test
    fun aCannedTemplateStartsASessionWithTheReceiver() = runBlocking {
        // The template's body parameters fill its placeholders in list order: "Ann" and "Monday"
        // give the display text asserted below.
        val message = data(
            MessageRemoteRepositoryImpl(helper).initiateSession(
                "", "9200000001", "9400000001", "+15550777", "", "en",
                mapOf(ParamType.BODY_PARAMS to listOf("Ann", "Monday"))
            )
        )
        assertEquals("Hello Ann, your service visit is scheduled for Monday.", message.displayMessage)
        assertEquals(ZIMMessageType.TEMPLATE, message.type)

        // The session is looked up by the id carried on the returned message, so this checks that
        // the server created it with the receiver's phone and marked the template as sent.
        val session = data(SessionRemoteRepositoryImpl(helper).fetchConfig(message.sessionId))
        assertEquals("+15550777", session.actor2.phone)
        assertTrue(session.isTemplateSent)
    }

    @Test
    fun anUnpagedFetchOfBotSessionsDropsTheStoredOnesTheServerNoLongerHas() = runBlocking {
        val remote = SessionRemoteRepositoryImpl(helper)
        // This is the id of the first session the chat stub holds, which the server still has.
        val id = chat.sessions()[0].get("id").asString
        val botSession = data(remote.fetchSession(id, "9300000001"))
        val queries = Database(DatabaseDriverFactory(RuntimeEnvironment.getApplication()).sqlDriver).queries
        val local = QueriesImpl(queries)
        // Only a copy under an id the server lacks is stored, so after the sync the table must
        // have gained the real session and lost the copy.
        local.updateRecord(botSession.copy(id = "9500000099"))
        // The success callback ignores its values, and the failure callback throws, so a failed
        // sync fails the test instead of passing silently.
        SessionRepositoryImpl(LocalMessageRepositoryImpl(queries), local, remote).sessionsWithLastMessages(
            SyncMode.REMOTE_ONLY, AssigneeFilter.BOT, null, null, null, null, null,
            { _, _, _, _ -> }, { throw AssertionError(it.message) }, "getSessionsWithLastMessages"
        )
        // With every filter null, all stored sessions come back, and the list must be exactly the
        // one server id.
        assertEquals(listOf(id), local.queryRecords(null, null, null, null).map { it.id })
    }

    @Test
    fun anItemsAgentListHoldsOnlyTheBotsOfItsChannel() = runBlocking {
        val bots = app.bots.BotsLocalRepositoryImpl(Database(DatabaseDriverFactory(RuntimeEnvironment.getApplication()).sqlDriver))
        fun bot(id: String, channel: String) = zim.model.ZIMBot(id, zim.model.BotService("", "zoho", zim.model.Provider("desk", "zoho"), "Desk", "bot", "s$id"),
            "Bot $id", true, "2025-06-09T09:00:00Z", listOf(channel), null, "u$id", null, "admin", "bot")
        // The two bots differ only in id and in their single channel, so the filter below has
        // exactly one match.
        bots.insertBotsList(listOf(bot("1", "9300000001"), bot("2", "9300000002")))
        assertEquals(listOf("1"), bots.getBotsByFilter("9300000001").map { it.id })
    }

    private fun <T> data(result: BaseResult<T>): T {
        // The result's toString is the failure message, so a failing result shows its error.
        assertTrue("$result", result is SuccessResult)
        return (result as SuccessResult<T>).data
    }

    private fun signIn(): String {
        val login = URL(accounts.baseUrl + "/oauth/v2/auth?client_id=test&redirect_uri=app://cb&login_id=admin@example.com")
            .openConnection() as HttpURLConnection
        login.instanceFollowRedirects = false
        val code = Regex("code=([^&]+)").find(login.getHeaderField("Location"))!!.groupValues[1]
        val exchange = URL(accounts.baseUrl + "/oauth/v2/token").openConnection() as HttpURLConnection
        exchange.requestMethod = "POST"
        exchange.doOutput = true
        exchange.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The body is written and the stream closed before inputStream is read, which is what
        // sends the POST.
        exchange.outputStream.use {
            it.write("grant_type=authorization_code&client_id=test&redirect_uri=app://cb&code=$code".toByteArray())
        }
        return JsonParser.parseString(exchange.inputStream.reader().readText()).asJsonObject.get("access_token").asString
    }
}
