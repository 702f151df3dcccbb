/*
 * When a form's currency changes and price books are available, this checks whether the selected
 * price book still fits and clears the lookup if it does not. handleCurrencyChange reads the base
 * currency from preferences and passes the record to validateCurrencyChange. That method snapshots
 * the record's currency and price book JSON, then hands them to ConversionPriceBookValidator with
 * a loader that fetches the price book currency off the main thread. The selection is cleared only
 * when the validator reports null and neither snapshot has changed since, so a late answer cannot
 * wipe a newer choice.
 */
package com.zoho.platform.fsm.pricing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.notes.Pref
import com.example.dynamicfields.FieldsForm
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

public object CustomerPriceBookCurrencyChange {

    @JvmStatic
    public fun handleCurrencyChange(activity: FragmentActivity, form: FieldsForm?, preSelectedPriceBook: JSONObject?) {
        if (form == null || !FsmPriceBook.isPriceBookAvailable()) return
        val baseCurrency = PriceBookCurrencyPolicy.extractBaseCurrency(Pref.getString("ORG_CURRENCIES", ""))
        validateCurrencyChange(
            form.recordData,
            baseCurrency,
            { id, callback -> onCurrencyChanged(activity, id, callback) },
            { refreshForm(activity, form, preSelectedPriceBook) },
        )
    }

    private fun onCurrencyChanged(activity: FragmentActivity, priceBookId: String?, callback: ConversionPriceBookValidator.Result) {
        activity.lifecycleScope.launch {
            val priceBookCurrency = try {
                // A null id throws here and is caught below, just like a failed lookup, so the
                // callback receives null.
                withContext(Dispatchers.IO) { FsmPriceBook.getPriceBookCurrency(priceBookId!!) }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of reporting a failed
                // lookup.
                throw ce
            } catch (_: Exception) {
                null
            }
            // The callback can end in a form refresh, so it is skipped once the activity is going
            // away.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            callback.accept(priceBookCurrency?.let { JSONObject().put("Currency", it) })
        }
    }

    private fun refreshForm(activity: FragmentActivity, form: FieldsForm, preSelectedPriceBook: JSONObject?) {
        if (activity.isFinishing || activity.isDestroyed) return
        val module = form.getModule()
        PriceBookFormHelper.setPriceBookLookup(form, null, module, preSelectedPriceBook)
    }

    public fun validateCurrencyChange(
        record: JSONObject,
        baseCurrency: String,
        loader: ConversionPriceBookValidator.MetadataLoader,
        clearSelection: () -> Unit,
    ) {
        val priceBook = PriceBookFormHelper.findPriceBookLookup(record) ?: return
        val previousCurrency = record.optString("Currency")
        // The price book is kept as a string because JSONObject is mutable and could change in
        // place before the callback runs.
        val priceBookJsonBeforeValidation = priceBook.toString()
        ConversionPriceBookValidator.validateCandidate(
            priceBook,
            baseCurrency,
            previousCurrency,
            loader,
            ConversionPriceBookValidator.Result { result ->
                clearIfUnchanged(
                    previousCurrency,
                    record,
                    priceBookJsonBeforeValidation,
                    clearSelection,
                    result,
                )
            },
        )
    }

    private fun clearIfUnchanged(
        previousCurrency: String?,
        recordData: JSONObject,
        priceBookJsonBeforeValidation: String,
        clearPriceBookSelection: () -> Unit,
        result: JSONObject?,
    ) {
        if (result != null) return
        // For example, if the currency was "USD" and the user picked "EUR" during the lookup, the
        // selection is kept.
        if (previousCurrency != recordData.optString("Currency")) return
        val priceBook = PriceBookFormHelper.findPriceBookLookup(recordData)
        if (priceBookJsonBeforeValidation != priceBook?.toString()) return
        clearPriceBookSelection()
    }
}
