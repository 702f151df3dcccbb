package whatsapp

import android.os.Looper
import im.agent.AgentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** The chat SDK's agents loader as the app hands it in: it names the agent whose message a reply quotes. */
@RunWith(RobolectricTestRunner::class)
class AgentsHandlerTest {

    @Test
    fun anAgentsNameIsAnsweredOnTheMainThreadWhereTheReplyRowsSetTheirSender() {
        StandIns().use { stand ->
            stand.signIn()
            var answer: Pair<AgentModel?, Thread>? = null
            AgentsHandler().fetchSection(2, "70000001", { agent, _ -> answer = agent to Thread.currentThread() }, { _, _ -> })
            StandIns.idleUntil { answer != null }
            assertEquals("Asha Rao", answer!!.first?.name)
            // A view set from another thread can lose its text layout while the main thread measures it
            assertSame(Looper.getMainLooper().thread, answer!!.second)
        }
    }
}
