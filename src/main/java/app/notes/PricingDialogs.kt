/*
 * Builds and shows the plan-limit alerts: a feature limit, a storage limit, a credit limit, an
 * unsupported feature, and a prompt to switch organisation. Each alert except the switch prompt
 * inflates a layout, fills the message line, then picks one of three panels from cached
 * preferences. A Free-edition administrator sees an upgrade button that goes to the store through
 * openStore, any other administrator sees a support heading with the support email, and every
 * other user sees a contact-admin heading with the admin's email. Click listeners are attached
 * before the dialog exists and reach it through a captured variable that builder.create() assigns
 * later.
 */
package app.notes

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.analytics3.ZennonixTracker
import org.json.JSONObject

class PricingDialogs {

    companion object {
        private const val URL_SYNTAX_ERROR_KEY: String = "url_syntax_error"
        private const val ORG_MISMATCH_ERROR_KEY: String = "org_mismatch_error"


        // The names the Java screens open the same two alerts by.
        @JvmStatic
        fun showLimitAlert(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String) =
            showFeatureLimitDialog(featureName, limit, context, layoutInflater, module)

        /**
         * Forwards unchanged to showFeatureLimitDialog, as the other limit aliases around it do.
         */
        @JvmStatic
        fun showLimitDialog(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String) =
            showFeatureLimitDialog(featureName, limit, context, layoutInflater, module)

        @JvmStatic
        fun showLimitReachedDialog(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String) =
            showFeatureLimitDialog(featureName, limit, context, layoutInflater, module)

        @JvmStatic
        fun showLimitExceededDialog(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String) =
            showFeatureLimitDialog(featureName, limit, context, layoutInflater, module)

        /**
         * Forwards to showUnsupportedFeatureDialog; unlike the limit aliases, it takes no limit or
         * module text.
         */
        @JvmStatic
        fun showUpgradeAlert(featureName: String, context: Context, layoutInflater: LayoutInflater) =
            showUnsupportedFeatureDialog(featureName, context, layoutInflater)

        @JvmStatic
        fun showUpgradeDialog(featureName: String, context: Context, layoutInflater: LayoutInflater) =
            showUnsupportedFeatureDialog(featureName, context, layoutInflater)

        /**
         * Shows the limit-reached alert for featureName. The message line is a localized label,
         * the feature name and the limit, plus a per-module suffix when module is not empty. The
         * rest of the dialog depends on the user's role and edition, read from preferences.
         */
        @JvmStatic
        fun showFeatureLimitDialog(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String) {
            // Any exception from here up to show() is logged and swallowed, so the caller gets no
            // signal that the alert was not shown.
            try {
                var edition = ""
                val builder = AlertDialog.Builder(context)
                // Declared before the listeners so they can capture it; it stays null until
                // builder.create() runs below, and the dialog cannot be clicked before show().
                var dialog: AlertDialog? = null
                // Inflating with a null root ignores the root's layout params; the dialog window
                // becomes the container once setView is applied.
                val convertView: View = layoutInflater.inflate(R.layout.pricing_limit_reached_alert, null)
                builder.setView(convertView)

                val featureDetails = convertView.findViewById<TextView>(R.id.feature_details)
                val errorLay: RelativeLayout = convertView.findViewById(R.id.error_lay)
                val adminMail: TextView = convertView.findViewById(R.id.admin_mail)
                val helpContact: TextView = convertView.findViewById(R.id.help_contact)
                val adminLay: RelativeLayout = convertView.findViewById(R.id.admin_lay)
                val upgrade = convertView.findViewById<AppCompatButton>(R.id.upgrade)
                val helpUpgrade: TextView = convertView.findViewById(R.id.help_upgrade)
                val adminHead: TextView = convertView.findViewById(R.id.admin_head)
                val closeTrial: ImageView = convertView.findViewById(R.id.close_trial)
                // This layout also holds the appointment credit line that showCreditLimitDialog
                // fills; it is hidden here so only the limit message appears.
                convertView.findViewById<TextView>(R.id.sa_credit_reached).visibility = View.GONE

                // Example: featureName "Users", limit "5" and module "Org" give the label, then "
                // Users - 5", then a space, the per word and " Org". format() is called with no
                // arguments, so the label is used as a pattern without substitution.
                var limitText = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_label_feature_name).format()
                limitText = limitText + " " + featureName + " - " + limit
                if(module.isNotEmpty()) {
                    limitText = limitText + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_per) + " " + module
                }
                featureDetails.text = limitText
                val userProfile = Pref.getString("USER_PROFILE", "")
                // Only a profile equal to Administrator, compared ignoring case, counts as an
                // admin; a missing or empty profile falls to the non-admin branch.
                if (!userProfile.isNullOrEmpty() && userProfile.equals("Administrator", true)) {
                    val editionDetails = Pref.getString("EDITION_DETAILS", "")
                    if (!editionDetails.isNullOrEmpty()) {
                        // Malformed EDITION_DETAILS, or JSON without current_edition, throws here
                        // and skips the dialog through the outer catch. An empty value leaves
                        // edition empty, which the check below treats as a non-Free edition.
                        val json = JSONObject(editionDetails)
                        edition = json.getString("current_edition")
                    }
                    // Free admins get the upgrade panel, and the error panel with the contact
                    // heading is hidden.
                    if (edition.equals("Free", true)) {
                        adminLay.visibility = View.VISIBLE
                        errorLay.visibility = View.GONE
                        // The dialog is cancelled before openStore runs, so the alert is closed
                        // whether or not a browser opens.
                        upgrade!!.setOnClickListener {
                            dialog?.cancel()
                            openStore(context)
                        }

                    } else {
                        adminLay.visibility = View.GONE
                        errorLay.visibility = View.VISIBLE
                        // Admins on any edition other than Free, including an unknown one, are
                        // pointed to support; the heading string takes the service name as its
                        // format argument.
                        adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_fsm_support, "Acme Service")
                        adminMail.text = ApplicationUtil.getSupportEmail()
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                } else {
                    adminLay.visibility = View.GONE
                    errorLay.visibility = View.VISIBLE
                    adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_admin)
                    // The !! sends a null preference value to the outer catch, so no dialog is
                    // shown. An empty value leaves adminMail with the layout's own text.
                    val adminDetails = Pref.getString("ADMIN_DETAILS", "")!!
                    if (adminDetails.isNotEmpty()) {
                        // The JSON must have an email key; a missing key or malformed text throws,
                        // and the dialog is not shown.
                        val json = JSONObject(adminDetails)
                        val email = json.getString("email")
                        adminMail.text = email
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                }

                // Both help links open the same page. The dialog is cancelled before
                // startActivity, so if no app handles the view intent, the dialog is already gone
                // and the error is only logged.
                helpUpgrade.setOnClickListener {
                    try {
                        dialog?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }

                }

                // Behaves like helpUpgrade, attached to the second help link in the layout.
                helpContact.setOnClickListener {
                    try {
                        dialog?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }

                }


                // Created only after every listener is wired; this assignment gives the earlier
                // handlers a dialog to cancel.
                dialog = builder.create()
                // Registered after create(), so dialog is known to be non-null here and needs no
                // safe call.
                closeTrial.setOnClickListener {
                    dialog.cancel()
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                // A transparent background with a 30 pixel inset lets the layout's own shape show,
                // with a margin from the window edge. The !! on window sends a null to the outer
                // catch.
                val insetDrawable = InsetDrawable(colorDrawable, 30) //INSET
                dialog.window!!.setBackgroundDrawable(insetDrawable)
                dialog.show()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }

        @JvmStatic
        fun showSwitchOrgDialog(context: Context, layoutInflater: LayoutInflater, settingRedirection: () -> Unit) {
            try {
                val builder = AlertDialog.Builder(context)
                var dialog_title: AlertDialog? = null
                val convertView: View = layoutInflater.inflate(R.layout.pricing_no_feature_error, null)
                builder.setView(convertView)
                val featureDetails = convertView.findViewById<TextView>(R.id.feature_details)

                val closeTrial: ImageView = convertView.findViewById(R.id.close_trial)
                val settingBtn: AppCompatButton = convertView.findViewById(R.id.settingBtn)

                featureDetails.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_switch_org_alert)

                dialog_title = builder.create()
                settingBtn.visibility = View.VISIBLE
                // dismiss() runs before the callback; a throw from either is logged and not passed
                // back to the caller.
                settingBtn.setOnClickListener {
                    try {
                        dialog_title.dismiss()
                        settingRedirection.invoke()
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }
                closeTrial.visibility = View.GONE
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 30) //INSET
                dialog_title.window!!.setBackgroundDrawable(insetDrawable)
                dialog_title.show()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }

        @JvmStatic
        fun showStorageLimitDialog(context: Context, layoutInflater: LayoutInflater, jsonString: String?) {
            try {
                var edition = ""
                val builder = AlertDialog.Builder(context)
                var dialog_title: AlertDialog? = null
                val convertView: View = layoutInflater.inflate(R.layout.pricing_limit_reached_alert, null)
                builder.setView(convertView)

                val featureDetails = convertView.findViewById<TextView>(R.id.feature_details)
                val errorLay: RelativeLayout = convertView.findViewById(R.id.error_lay)
                val adminMail: TextView = convertView.findViewById(R.id.admin_mail)
                val helpContact: TextView = convertView.findViewById(R.id.help_contact)
                val adminLay: RelativeLayout = convertView.findViewById(R.id.admin_lay)
                val upgrade = convertView.findViewById<AppCompatButton>(R.id.upgrade)
                val helpUpgrade: TextView = convertView.findViewById(R.id.help_upgrade)
                val adminHead: TextView = convertView.findViewById(R.id.admin_head)
                val closeTrial: ImageView = convertView.findViewById(R.id.close_trial)
                convertView.findViewById<TextView>(R.id.sa_credit_reached).visibility = View.GONE
                // This is the only dialog that writes feature_upgrade, and it does so only for
                // administrators; other users see the layout's own text.
                val featureUpgrade: TextView = convertView.findViewById<TextView>(R.id.feature_upgrade)

                var featureText = StringUtils.getStringValue(FSM.applicationInstance, R.string.settings_dev_info_message_storage_limit)
                    .format()
                featureText += ": "

                // A null jsonString leaves the message ending in ": " with no figure. The
                // JSONObject is built outside the inner try, so malformed text skips the whole
                // dialog, while an error while reading details is logged and the dialog still
                // shows.
                if (jsonString != null) {
                    val response = JSONObject(jsonString)
                    try {
                        val details = response.optJSONObject("details")
                        if (details != null) {
                            // A missing limit reads as 0, which gives "0 GB".
                            val storageLimitBytes = details.optLong("limit", 0)
                            // Integer division by 1073741824 rounds down: 5368709120 bytes gives 5
                            // GB, 1610612736 bytes gives 1 GB, and anything under that divisor
                            // gives 0 GB. The divisor fits in an Int and is widened to Long for
                            // the division.
                            val gbValue = storageLimitBytes / (1024 * 1024 * 1024)
                            featureText += "$gbValue GB"
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }

                featureDetails.text = featureText
                val userProfile = Pref.getString("USER_PROFILE", "")
                if (!userProfile.isNullOrEmpty() && userProfile.equals("Administrator", true)) {
                    // Every admin gets the upgrade-plan description, whatever the edition; the
                    // panel choice below then applies the same Free check as the other alerts.
                    featureUpgrade.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.settings_dev_info_message_upgrade_plan_desc)
                    val editionDetails = Pref.getString("EDITION_DETAILS", "")
                    if (!editionDetails.isNullOrEmpty()) {
                        val json = JSONObject(editionDetails)
                        edition = json.getString("current_edition")
                    }
                    if (edition.equals("Free", true)) {
                        adminLay.visibility = View.VISIBLE
                        errorLay.visibility = View.GONE
                        upgrade!!.setOnClickListener {
                            dialog_title?.cancel()
                            openStore(context)
                        }

                    } else {
                        adminLay.visibility = View.GONE
                        errorLay.visibility = View.VISIBLE
                        adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_fsm_support, "Acme Service")
                        adminMail.text = ApplicationUtil.getSupportEmail()
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                } else {
                    adminLay.visibility = View.GONE
                    errorLay.visibility = View.VISIBLE
                    adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_admin)
                    val adminDetails = Pref.getString("ADMIN_DETAILS", "")!!
                    if (adminDetails.isNotEmpty()) {
                        val json = JSONObject(adminDetails)
                        val email = json.getString("email")
                        adminMail.text = email
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                }

                helpUpgrade.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }

                }

                helpContact.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }


                dialog_title = builder.create()
                closeTrial.setOnClickListener {
                    dialog_title.cancel()
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 30) //INSET
                dialog_title.window!!.setBackgroundDrawable(insetDrawable)
                dialog_title.show()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }


        /**
         * Shows the not-in-this-edition alert. The message is a localized pattern formatted with
         * featureName, and the role and edition branches match showFeatureLimitDialog. It uses the
         * no-feature layout and leaves sa_credit_reached alone.
         */
        @JvmStatic
        fun showUnsupportedFeatureDialog(featureName: String, context: Context, layoutInflater: LayoutInflater) {
            try {
                var edition = ""
                val builder = AlertDialog.Builder(context)
                var dialog_title: AlertDialog? = null
                val convertView: View = layoutInflater.inflate(R.layout.pricing_no_feature_error, null)
                builder.setView(convertView)
                val featureDetails = convertView.findViewById<TextView>(R.id.feature_details)
                val errorLay: RelativeLayout = convertView.findViewById(R.id.error_lay)
                val adminMail: TextView = convertView.findViewById(R.id.admin_mail)
                val helpContact: TextView = convertView.findViewById(R.id.help_contact)
                val adminLay: RelativeLayout = convertView.findViewById(R.id.admin_lay)
                val upgrade = convertView.findViewById<AppCompatButton>(R.id.upgrade)
                val helpUpgrade: TextView = convertView.findViewById(R.id.help_upgrade)
                val adminHead: TextView = convertView.findViewById(R.id.admin_head)


                val closeTrial: ImageView = convertView.findViewById(R.id.close_trial)
                // Example: a pattern with one %s and featureName "Invoices" puts Invoices in place
                // of %s; a pattern without placeholders ignores the extra argument.
                val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_feature_not_supported_this_edition).format(featureName)

                featureDetails.setText(text)

                val userProfile = Pref.getString("USER_PROFILE", "")
                if (!userProfile.isNullOrEmpty() && userProfile.equals("Administrator", true)) {
                    val editionDetails = Pref.getString("EDITION_DETAILS", "")
                    if (!editionDetails.isNullOrEmpty()) {
                        val json = JSONObject(editionDetails)
                        edition = json.getString("current_edition")
                    }
                    if (edition.equals("Free", true)) {
                        adminLay.visibility = View.VISIBLE
                        errorLay.visibility = View.GONE
                        // Here upgrade is looked up in the no-feature layout. If that layout lacks
                        // the id, the !! throws into the outer catch, but only on the Free admin
                        // path.
                        upgrade!!.setOnClickListener {
                            dialog_title?.cancel()
                            openStore(context)

                        }

                    } else {
                        adminLay.visibility = View.GONE
                        errorLay.visibility = View.VISIBLE
                        adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_fsm_support, "Acme Service")
                        adminMail.text = ApplicationUtil.getSupportEmail()
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                } else {
                    adminLay.visibility = View.GONE
                    errorLay.visibility = View.VISIBLE
                    adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_admin)
                    val adminDetails = Pref.getString("ADMIN_DETAILS", "")!!
                    if (adminDetails.isNotEmpty()) {
                        val json = JSONObject(adminDetails)
                        val email = json.getString("email")
                        adminMail.text = email
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                }

                helpUpgrade.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }

                }

                helpContact.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }


                dialog_title = builder.create()
                closeTrial.setOnClickListener {
                    dialog_title.cancel()
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 30) //INSET
                dialog_title.window!!.setBackgroundDrawable(insetDrawable)
                dialog_title.show()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }


        /**
         * Opens the store page for the current account. The URL is the store_url preference with
         * the ZGID preference appended, so an empty ZGID leaves the bare base URL. It tries one
         * pinned browser package first, then any handler.
         */
        private fun openStore(context: Context) {
            try {
                val zgid = Pref.getString("ZGID", "")
                val store_url = ApplicationUtil.getPreferenceValue("store_url") + zgid
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(store_url))
                // NEW_TASK lets startActivity work from a context that is not an activity, such as
                // the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.android.chrome")
                try {
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    intent.setPackage(null)
                    // If this fallback also finds no handler, the throw reaches the outer catch
                    // and is only logged.
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }


        @JvmStatic
        fun showCreditLimitDialog(featureName: String, limit: String, context: Context, layoutInflater: LayoutInflater, module: String, credit: String) {
            try {
                var edition = ""
                val builder = AlertDialog.Builder(context)
                var dialog_title: AlertDialog? = null
                val convertView: View = layoutInflater.inflate(R.layout.pricing_limit_reached_alert, null)
                builder.setView(convertView)

                val featureDetails = convertView.findViewById<TextView>(R.id.feature_details)
                val errorLay: RelativeLayout = convertView.findViewById(R.id.error_lay)
                val adminMail: TextView = convertView.findViewById(R.id.admin_mail)
                val helpContact: TextView = convertView.findViewById(R.id.help_contact)
                val adminLay: RelativeLayout = convertView.findViewById(R.id.admin_lay)
                val upgrade = convertView.findViewById<AppCompatButton>(R.id.upgrade)
                val helpUpgrade: TextView = convertView.findViewById(R.id.help_upgrade)
                val adminHead: TextView = convertView.findViewById(R.id.admin_head)
                val closeTrial: ImageView = convertView.findViewById(R.id.close_trial)
                val saCreditReached: TextView = convertView.findViewById(R.id.sa_credit_reached)
                // An empty credit keeps sa_credit_reached at the layout's own visibility. Example:
                // credit "20" shows the credit heading, a space and 20.
                if (credit.isNotEmpty()) {
                    saCreditReached.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.settings_info_head_appointments_credit) + " " + credit
                    saCreditReached.visibility = View.VISIBLE
                }



                // Example: featureName "Appointments", limit "100" and module "Technician" give
                // "Appointments : 100", a space, the per word and " Technician". An empty module
                // stops after the limit.
                var limitText = featureName + " : " + limit

                if(module.isNotEmpty()) {
                    limitText = limitText + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_per) + " " + module
                }
                featureDetails.text = limitText
                val userProfile = Pref.getString("USER_PROFILE", "")
                if (!userProfile.isNullOrEmpty() && userProfile.equals("Administrator", true)) {
                    val editionDetails = Pref.getString("EDITION_DETAILS", "")
                    if (!editionDetails.isNullOrEmpty()) {
                        val json = JSONObject(editionDetails)
                        edition = json.getString("current_edition")
                    }
                    if (edition.equals("Free", true)) {
                        adminLay.visibility = View.VISIBLE
                        errorLay.visibility = View.GONE
                        upgrade!!.setOnClickListener {
                            dialog_title?.cancel()
                            openStore(context)
                        }

                    } else {
                        adminLay.visibility = View.GONE
                        errorLay.visibility = View.VISIBLE
                        adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_fsm_support, "Acme Service")
                        adminMail.text = ApplicationUtil.getSupportEmail()
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)

                    }
                } else {
                    adminLay.visibility = View.GONE
                    errorLay.visibility = View.VISIBLE
                    adminHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.subscription_info_head_contact_admin)
                    val adminDetails = Pref.getString("ADMIN_DETAILS", "")!!
                    if (adminDetails.isNotEmpty()) {
                        val json = JSONObject(adminDetails)
                        val email = json.getString("email")
                        adminMail.text = email
                        Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    }
                }

                helpUpgrade.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }

                }

                helpContact.setOnClickListener {
                    try {
                        dialog_title?.cancel()
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/kb/pricing"))
                        context.startActivity(i)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }


                // As in the other alerts, creation comes after all listeners, so dialog_title is
                // set before any of them can fire.
                dialog_title = builder.create()
                closeTrial.setOnClickListener {
                    dialog_title.cancel()
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 30) //INSET
                dialog_title.window!!.setBackgroundDrawable(insetDrawable)
                dialog_title.show()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }
}
