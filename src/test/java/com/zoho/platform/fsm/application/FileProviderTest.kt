package com.zoho.platform.fsm.application

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own FileProvider hands the files that the app shares to other apps. */
@RunWith(RobolectricTestRunner::class)
class FileProviderTest {

    init {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM (it looks once, at its first call)
        System.setProperty("java.vm.name", "Dalvik")
    }

    @Test
    fun aPaymentReceiptIsSharedThroughTheAppsFileProvider() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity::class.java)
                .putExtra("paymentName", "PAY-000001").putExtra("payId", "4000000001901")
            val page = Robolectric.buildActivity(PaymentDetailActivity::class.java, intent).setup().get()
            val menu = page.findViewById<View>(R.id.menu)
            SignedInApp.await { menu.visibility == View.VISIBLE }

            // The page's menu, then Share: the receipt is fetched into the app's storage and offered to other apps.
            menu.performClick()
            val actions = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
            actions.performItemClick(null, (0 until actions.adapter.count).first { actions.adapter.getItem(it) == page.getString(R.string.common_action_share) }, 0)
            var chooser: Intent? = null
            SignedInApp.await { chooser = shadowOf(page).nextStartedActivity; chooser != null }
            val share = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("content://${FileProvider.AUTHORITY}", "${uri.scheme}://${uri.authority}")
            // The app that takes it reads the file through the provider (the host's file descriptors can't be closed under Java 17).
            val pdf = page.contentResolver.openInputStream(uri)!!.reader().readText()
            assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Payment PAY-000001)"))
        }
    }

    private fun listIn(view: View): ListView = view as? ListView
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { listIn(view.getChildAt(it)) }.getOrNull() }
}
