/*
 * Drives an FAQ article's dislike and feedback form through the portal opened from the settings'
 * FAQ tile, checking what DeskPortal's desk records. Both tests follow the same path: open the
 * article, wait for its detail screen to show its title, tap Dislike, then wait for the feedback
 * screen to show two visible inputs. They unpack those inputs, in view-tree order, as the email
 * and the feedback.
 */
package com.zoho.desk.asap.kb

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.workorder.SignedInApp
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.awaitText
import start.DeskPortal.Companion.find
import start.DeskPortal.Companion.opaque
import start.DeskPortal.Companion.openFromHelpGuide
import start.DeskPortal.Companion.screen
import start.DeskPortal.Companion.tap
import start.StandIns.Companion.idleUntil
import java.net.URL

// An article's dislike is stored on the stand-in and opens the feedback form over the article, hiding it; sent with the
// feedback left empty the form refuses, with a feedback text the stand-in stores it; a feedback typed and cleared shows the
// empty feedback's error at once.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class ArticleFeedbackTest {

    @Test
    fun aDislikedArticleOpensTheFeedbackFormWhichRefusesAnEmptyFeedback() {
        DeskPortal().use { portal ->
            SignedInApp().use {
                val activity = openFromHelpGuide { it.faq }
                tap(awaitText(activity.window.decorView, "How do I start a trip?"))
                var detail: View? = null
                // The screen can exist before its content is bound, so the wait also requires the
                // title. It keeps the last view it polled for use below.
                idleUntil { detail = screen(activity.supportFragmentManager, "kbArticleDetailScreen")?.view; detail?.let { find(it, "How do I start a trip?") } != null }
                tap(awaitText(detail!!, "Dislike"))
                var form: View? = null
                // Two shown EditTexts is the sign that the form has finished binding its fields.
                idleUntil { form = screen(activity.supportFragmentManager, "kbArticleFeedbackScreen")?.view; form?.let { inputs(it).size == 2 } == true }
                // Reads the article directly over HTTP from the desk's base URL, so the dislike
                // count comes from the server and not from the screen.
                val article = JsonParser.parseString(URL("${portal.desk.baseUrl}/portal/api/kbArticles/2001").readText()).asJsonObject
                assertEquals("1", article.get("dislikeCount").asString)

                assertTrue(opaque(form!!))
                val (email, feedback) = inputs(form!!)
                email.setText("tech@fsm.example")
                tap(find(form!!, "Send")!!)
                // Only the email was filled in, so the form shows the empty-feedback error instead
                // of sending.
                awaitText(form!!, activity.getString(R.string.DeskPortal_Errormsg_feedback_empty))
                assertTrue(portal.desk.feedbacks.isEmpty())

                feedback.setText("Add screenshots")
                tap(find(form!!, "Send")!!)
                idleUntil { portal.desk.feedbacks.isNotEmpty() }
                assertEquals("Add screenshots", portal.desk.feedbacks.single().get("feedback").asString)
                // The stored feedback is tied to the same article id whose dislike count was read
                // above.
                assertEquals("2001", portal.desk.feedbacks.single().get("articleId").asString)
            }
        }
    }

    @Test
    fun feedbackTypedAndClearedShowsTheEmptyFeedbackError() {
        DeskPortal().use { portal ->
            SignedInApp().use {
                val activity = openFromHelpGuide { it.faq }
                tap(awaitText(activity.window.decorView, "How do I start a trip?"))
                var detail: View? = null
                idleUntil { detail = screen(activity.supportFragmentManager, "kbArticleDetailScreen")?.view; detail?.let { find(it, "How do I start a trip?") } != null }
                tap(awaitText(detail!!, "Dislike"))
                var form: View? = null
                idleUntil { form = screen(activity.supportFragmentManager, "kbArticleFeedbackScreen")?.view; form?.let { inputs(it).size == 2 } == true }
                val (email, feedback) = inputs(form!!)
                email.setText("tech@fsm.example")
                feedback.setText("Add screenshots")
                // Typing and then clearing the field takes it through a change to empty, rather
                // than leaving it empty from the start.
                feedback.setText("")
                // Runs the pending looper work once, so the error is checked with find at this
                // moment instead of being waited for.
                idleUntil { true }
                val empty = activity.getString(R.string.DeskPortal_Errormsg_feedback_empty)
                assertNotNull("no \"$empty\" under the emptied feedback", find(form!!, empty))

                tap(find(form!!, "Send")!!)
                awaitText(form!!, empty)
                assertTrue(portal.desk.feedbacks.isEmpty())
            }
        }
    }

    /**
     * Walks the view tree depth first and collects only the EditTexts that are shown, in tree
     * order. Hidden inputs are skipped.
     */
    private fun inputs(view: View): List<EditText> = when (view) {
        is EditText -> if (view.isShown) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }
}
