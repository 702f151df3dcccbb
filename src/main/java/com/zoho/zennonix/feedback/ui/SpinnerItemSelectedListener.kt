/*
 * Reacts to account-label spinner selections: it may show the anonymous alert, then either opens
 * the Google account chooser for the last entry or stores the position as the view model's
 * selectedIndex.
 */
package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.zennonix.feedback.R

class SpinnerItemSelectedListener(
    private val activity: IZAFeedbackActivity,
) : AdapterView.OnItemSelectedListener {

    var initialSelectionDone = false

    override fun onItemSelected(
        p0: AdapterView<*>?,
        view: View?,
        pos: Int,
        p3: Long
    ) {
        // Only position 0 can trigger the alert, and only when the anonymous title is in the list.
        if (pos == 0 && initialSelectionDone && ZennonixFeedback.isAnonymousAlertPopupEnabled) {
            val currentLabels =
                (activity as IZAFeedbackActivity).viewModel.accountsList
            if (currentLabels.contains(activity.getString(R.string.zennonix_feedback_label_title_anonymous))) {
                (activity as IZAFeedbackActivity).showAnonymousAlert()
            }
        }
        // Set after the check, so the first call never shows the alert.
        initialSelectionDone = true
        // The last entry opens the Google account chooser instead of selecting a label.
        if (pos == (activity as IZAFeedbackActivity).viewModel
                .accountsList.size - 1 && ZennonixFeedback.isPopupEnabled
        ) {
            // Request code 502 marks the chooser's result; selectedIndex is left unchanged in this
            // case.
            activity.startActivityForResult(
                AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null),
                502
            )
        } else {
            (activity as IZAFeedbackActivity).viewModel.selectedIndex = pos
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
