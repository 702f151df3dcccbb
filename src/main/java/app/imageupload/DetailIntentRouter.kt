/*
 * Turns a record's tap configuration into an Intent that opens that record's detail screen.
 * createIntent and createIntentWithSub copy the module, record id and optional child module and
 * record out of an OnclickConf into a NewLaunchIntent. buildRouteIntent then looks the module up
 * in a fixed table of activity classes and fills the extras. A null conf, an unknown module or a
 * thrown exception each end in a null Intent rather than an error, so callers must handle null.
 * hasRoute tests a module name against the same table beforehand.
 */
package app.imageupload

import android.content.Context
import android.content.Intent
import com.zoho.platform.fsm.absence.detail.TimeOffDetailActivity
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.offline.source.main.OnclickConf
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import com.zoho.platform.fsm.profile.users.detail.UserDetailActivity
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity
import com.zoho.platform.fsm.trips.detail.TripDetailActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import app.analytics3.ZennonixTracker

object DetailIntentRouter {
    /** The Java callers reach the router as DetailIntentRouter.instance. */
    @JvmField val instance: DetailIntentRouter = this

    /**
     * Carries the values buildRouteIntent writes as extras; subModule and subId are null when the
     * conf has no child.
     */
    data class NewLaunchIntent(
        val module: String,
        val id: String,
        val subModule: String?,
        val subId: String?,
        val recordName: String? = null,
    )

    /**
     * Keys are matched exactly and case-sensitively: "users" is lower case while the others are
     * not, and a name not listed here yields no intent. Several modules share one screen: Crews,
     * Equipments, Tasks, Reminders and Service_Reports all open ModulesDetailPageActivity, and
     * users and Attendance both open UserDetailActivity, so the module extra is what differs
     * between them.
     */
    private val routes: Map<String, Class<out FsmBaseActivity>> =
        mapOf(
            "Service_Appointments" to ScheduleDetailActivity::class.java,
            "Work_Orders" to WoDetailActivity::class.java,
            "Contacts" to ContactDetailActivity::class.java,
            "Accounts" to CompanyDetailActivity::class.java,
            "Requests" to RequestDetailActivity::class.java,
            "Estimates" to EstimateDetailActivity::class.java,
            "Time_Off" to TimeOffDetailActivity::class.java,
            "Assets" to AssetDetailActivity::class.java,
            "Crews" to ModulesDetailPageActivity::class.java,
            "users" to UserDetailActivity::class.java,
            "Equipments" to ModulesDetailPageActivity::class.java,
            "Tasks" to ModulesDetailPageActivity::class.java,
            "Reminders" to ModulesDetailPageActivity::class.java,
            "Service_Reports" to ModulesDetailPageActivity::class.java,
            "Invoices" to InvoiceDetailActivity::class.java,
            "Payments_Received" to PaymentDetailActivity::class.java,
            "Products" to ProductDetailActivity::class.java,
            "Trips" to TripDetailActivity::class.java,
            "Attendance" to UserDetailActivity::class.java,
        )

    fun hasRoute(module: String): Boolean = routes.containsKey(module)

    /**
     * Same as createIntentWithSub with no record name, so the name extras come out null.
     */
    @JvmStatic
    fun createIntent(
        onclickConf: OnclickConf?,
        context: Context,
    ): Intent? = createIntentWithSub(onclickConf, context)

    @JvmStatic
    fun createIntentWithSub(
        onclickConf: OnclickConf?,
        context: Context,
        recordName: String? = null,
    ): Intent? {
        // A null conf gives null. Any exception while reading the conf or building the intent is
        // logged to ZennonixTracker and also gives null, never a throw.
        onclickConf?.let {
            try {
                val newLaunchIntent =
                    NewLaunchIntent(
                        module = onclickConf.module,
                        id = onclickConf.record,
                        subModule = onclickConf.child?.module,
                        subId = onclickConf.child?.record,
                        recordName = recordName,
                    )
                return buildRouteIntent(context, newLaunchIntent)
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
        return null
    }

    fun buildRouteIntent(
        context: Context,
        newLaunchIntent: NewLaunchIntent,
    ): Intent? {
        return try {
            // An unknown module returns null from inside the try, so nothing is logged for it.
            val targetClass = routes[newLaunchIntent.module] ?: return null
            return Intent(context, targetClass).apply {
                // The id and the name are each written under two keys, so a screen reading either
                // the WO_ or the SA_ pair finds them; for example, module Work_Orders with id 42
                // opens WoDetailActivity with WO_ID and SA_ID both set to 42.
                putExtra("WO_ID", newLaunchIntent.id)
                putExtra("SA_ID", newLaunchIntent.id)
                putExtra("WO_NAME", newLaunchIntent.recordName)
                putExtra("SA_NAME", newLaunchIntent.recordName)
                putExtra("module", newLaunchIntent.module)
                // Without a child conf these two extras are stored as null values.
                putExtra("TAB_NAME", newLaunchIntent.subModule)
                putExtra("RELATED_ID", newLaunchIntent.subId)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            null
        }
    }
}
