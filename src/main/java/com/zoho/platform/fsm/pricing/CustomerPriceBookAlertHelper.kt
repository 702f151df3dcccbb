/*
 * Reacts to a customer change on a form by checking a default price book's currency off the main
 * thread, then either applying that book or asking the user through a dialog. onCustomerChanged
 * drops requests that its change tracker rejects, cancels the previous job and takes a new
 * generation number. It also captures a key built from customer, currency and price-book values.
 * After each suspension, isCurrentRequest compares the generation, the activity state and a
 * freshly built key, so a newer change or an edited form makes an older job stop without touching
 * the form.
 */
package com.zoho.platform.fsm.pricing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.dynamicfields.FieldsForm
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import app.dialogs.AlertDialogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import org.json.JSONObject
import app.notes.Pref

/**
 * Runs price-list currency resolution off the main thread and shows one customer prompt.
 * Only the latest request for an unchanged customer context can apply its callback.
 */
class CustomerPriceBookAlertHelper {
    /**
     * Receives the currency-checked default book, or null when there is none or its currency did
     * not match; it is called from lifecycleScope, whose dispatcher is the main thread.
     */
    fun interface ApplyBook {
        fun apply(defaultPriceBook: JSONObject?)
    }

    /**
     * Incremented once per accepted customer change, so only the job holding the latest value
     * passes isCurrentRequest.
     */
    private var generation = 0
    /**
     * Holds the latest launched job so the next change can cancel it.
     */
    private var request: Job? = null
    private val customerChanges = CustomerPriceBookChangeTracker()

    /**
     * The stored preference defaults to an empty string when absent, and extractBaseCurrency
     * derives the single base currency from it.
     */
    fun readOrgCurrency(): String =
        PriceBookCurrencyPolicy.extractBaseCurrency(
            Pref.getString("ORG_CURRENCIES", "")
        )

    /**
     * org.json returns the literal "null" for JSON null values, so " NULL " becomes "" while " USD
     * " becomes "USD".
     */
    fun normalizeText(value: String): String {
        val text = value.trim()
        return if (text.equals("null", ignoreCase = true)) "" else text
    }

    /**
     * Reads "Currency", then "currency", and only when both are blank asks FsmPriceBook by id; it
     * returns "" when there is no id or the lookup fails.
     */
    suspend fun resolveCurrency(book: JSONObject): String {
        val source = normalizeText(book.optString("Currency", book.optString("currency")))
        if (source.isNotEmpty()) return source

        val id = FsmPriceBook.extractId(book) ?: return ""
        return try {
            normalizeText(FsmPriceBook.getPriceBookCurrency(id).orEmpty())
        } catch (exception: CancellationException) {
            // Rethrowing keeps coroutine cancellation working instead of turning it into an empty
            // currency.
            throw exception
        } catch (exception: Exception) {
            ZennonixTracker.log(exception)
            ""
        }
    }

    /** Snapshot of the customer, currency and selected price book, used to detect stale requests. */
    fun buildCurrencyKey(record: JSONObject, form: FieldsForm?): String =
        listOf(
            record.optJSONObject("Contact")?.optString("id"),
            record.optJSONObject("Company")?.optString("id"),
            record.opt("Currency"),
            PriceBookFormHelper.findPriceBookLookup(form?.recordData ?: record)
        ).joinToString("|")

    /**
     * Runs on every customer change; all outcomes past the guards go through the launched job.
     */
    fun onCustomerChanged(
        activity: FragmentActivity,
        form: FieldsForm?,
        module: String,
        record: JSONObject,
        defaultRecord: JSONObject?,
        applyBook: ApplyBook
    ) {
        if (!customerChanges.trackSelection(record)) return
        // Cancelling and bumping the generation happen before the guards below, so a pending job
        // is invalidated even when this change starts no new one.
        request?.cancel()
        val version = ++generation

        if (activity.isFinishing || activity.isDestroyed) return
        if (defaultRecord == null || !FsmPriceBook.isPriceBookAvailable()) return
        // Nothing happens when the form for this module has no price-book field.
        if (PriceBookFormHelper.findPriceBookField(form, module) == null) return

        // Prefer the price book selected in the form, falling back to the record's.
        val selected = PriceBookFormHelper.findPriceBookLookup(form?.recordData)
            ?: PriceBookFormHelper.findPriceBookLookup(record)
        // Only the default record's book is currency-checked; the selected book's currency is
        // passed on to the policy instead.
        val defaultSource = PriceBookFormHelper.findPriceBookLookup(defaultRecord)
        // Copy the default price book so later edits to the source object do not affect it.
        val defaultBook = defaultSource?.let { JSONObject(it.toString()) }
        // Captured before any suspension, so it reflects the state this request was made for.
        val snapshot = buildCurrencyKey(record, form)

        request = activity.lifecycleScope.launch {
            try {
                val baseCurrency = readOrgCurrency()
                // Fall back to the base currency when the record has none.
                val transactionCurrency = normalizeText(record.optString("Currency"))
                    .ifEmpty { baseCurrency }
                // Yields null when there is no default book, or when resolveCurrency's result
                // fails isSameCurrency against the base and transaction currencies.
                val validatedDefault = withContext(Dispatchers.Default) {
                    defaultBook
                        ?.takeIf {
                            val currency = resolveCurrency(it)
                            PriceBookCurrencyPolicy.isSameCurrency(
                                currency, baseCurrency, transactionCurrency
                            )
                        }
                }

                // The customer or form may have changed while validation ran, so stale work ends
                // here.
                if (!isCurrentRequest(
                        version, snapshot, activity, record, form
                    )
                ) return@launch

                // Stays null when no price book is selected, so no lookup runs.
                val bookCurrency = selected?.let {
                    withContext(Dispatchers.Default) { resolveCurrency(it) }
                }
                // Checked again because resolving the selected book's currency also suspends.
                if (!isCurrentRequest(
                        version, snapshot, activity, record, form
                    )
                ) return@launch

                // The policy chooses between silently applying the default, applying it with a
                // notice, or asking the user.
                when (
                    CustomerPriceBookChangePolicy.decide(
                        hasSelectedPriceBook = selected != null,
                        selectedPriceBookCurrency = selected?.let { bookCurrency },
                        organizationCurrency = baseCurrency,
                        customerCurrency = transactionCurrency
                    )
                ) {
                    CustomerPriceBookChangePolicy.Action.APPLY_DEFAULT -> {
                        // validatedDefault may be null, which hands the callback no book.
                        applyBook.apply(validatedDefault)
                    }

                    CustomerPriceBookChangePolicy.Action.RESET_AND_NOTIFY -> {
                        // Apply the default and only inform the user.
                        applyBook.apply(validatedDefault)
                        // The same module name serves as the dialog title and as the argument to
                        // the message string.
                        val moduleName = ModulesSingleton.getModuleName("Price_Books", true)
                        AlertDialogHelper().apply {
                            title = (moduleName)
                            message = (
                                StringUtils.getStringValue(
                                    activity,
                                    R.string.price_book_customer_currency_reset,
                                    moduleName
                                )
                            )
                            confirmText = (
                                StringUtils.getStringValue(
                                    activity,
                                    R.string.common_action_okay
                                )
                            )
                        }.showDialog(activity, null)
                    }

                    else -> {
                        // The wording depends on whether a matching default exists: remove prices
                        // when none, otherwise switch to the new list.
                        val moduleName = ModulesSingleton.getModuleName("Price_Books", true)
                        AlertDialogHelper().apply {
                            title = (moduleName)
                            message = (
                                StringUtils.getStringValue(
                                    activity,
                                    if (validatedDefault == null) {
                                        R.string.common_info_remove_price_book_prices
                                    } else {
                                        R.string.common_info_change_price_book_prices
                                    }
                                )
                            )
                            confirmText = (
                                StringUtils.getStringValue(
                                    activity,
                                    if (validatedDefault == null) {
                                        R.string.common_action_use_default_prices
                                    } else {
                                        R.string.common_action_apply_new_price_list
                                    }
                                )
                            )
                            cancelText = (
                                StringUtils.getStringValue(
                                    activity,
                                    R.string.common_action_keep_existing_prices
                                )
                            )
                            // The proceed callback runs after the user taps, possibly long after
                            // this job finished, so it checks currency again before applying.
                            showWithProceed(activity) {
                                // Ignore the choice once the request has gone stale.
                                if (
                                    isCurrentRequest(
                                        version, snapshot, activity, record, form
                                    )
                                ) applyBook.apply(validatedDefault)
                            }
                        }
                    }
                }
            } catch (exception: CancellationException) {
                // Rethrown so a cancel from a newer change or a destroyed lifecycle ends the job
                // normally.
                throw exception
            } catch (exception: Exception) {
                // Other failures are only logged, so the form is left as it was.
                ZennonixTracker.log(exception)
            }
        }
    }

    /**
     * All four conditions must hold: latest generation, activity alive, and an unchanged key for
     * the same record and form.
     */
    private fun isCurrentRequest(
        version: Int,
        snapshot: String,
        activity: FragmentActivity,
        record: JSONObject,
        form: FieldsForm?
    ): Boolean =
        version == generation &&
            !activity.isFinishing &&
            !activity.isDestroyed &&
            snapshot == buildCurrencyKey(record, form)
}
