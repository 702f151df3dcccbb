package app.messages

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.workorder.SignedInApp
import com.zoho.im.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import whatsapp.inbox.WhatsappInboxTest
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

// The attachment viewer: a customer's photo in the conversation is downloaded from the chat server
// from its row, and a tap on the row opens it in the viewer, on its dark window.
@RunWith(RobolectricTestRunner::class)
class AttachmentViewerTest {

    @Test
    fun aTappedPictureOpensInTheViewer() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val phone = session.getAsJsonObject("actor").get("phone").asString
        chat.receive(session.get("channelId").asString, phone, "Maria Lopez", "boiler.png", "image/png", png)
        WhatsappInboxTest.until { screen.findViewById<View>(R.id.imageDownloadIcon)?.visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.imageDownloadIcon).performClick()
        WhatsappInboxTest.until { screen.findViewById<View>(R.id.downloadProgress).visibility == View.GONE }
        screen.findViewById<View>(R.id.attachmentView).performClick()

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("com.zoho.im.sdk.ui.attachment.AttachmentActivity", opened.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val viewer = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<AppCompatActivity>, opened).setup().get()
        WhatsappInboxTest.until { SignedInApp.texts(viewer).contains("boiler.png") && viewer.findViewById<ImageView>(R.id.imageViewer)?.drawable is BitmapDrawable }
        assertEquals(40, (viewer.findViewById<ImageView>(R.id.imageViewer).drawable as BitmapDrawable).bitmap.width)
        // On the viewer's dark theme: a black window, on which its white title and back arrow show
        assertEquals(Color.BLACK, (viewer.window.decorView.background as ColorDrawable).color)
    }
}
