/*
 * Chooses which price book, if any, a new or converted form record starts with, then runs
 * onComplete so the form's initialization can continue. Candidates are searched in this order: a
 * lookup already on formData, then one on previousData, then one on the parent record returned by
 * FormUtil. When the parent carries only an id, the parent is fetched through FetchRecordUseCase.
 * The chosen candidate goes to ConversionPriceBookValidator, which checks its currency and may
 * load the Price_Books record through fetchPriceBookMetadata. Exceptions are logged and the flow
 * continues.
 */
package com.zoho.platform.fsm.pricing;

import android.content.Context;

import com.example.dynamicfields.utils.FormUtil;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;

import app.fetch.FetchRecordUseCase;

import request.FlagRequest;

import app.notes.Pref;

import org.json.JSONObject;

public final class ConversionPriceBookInitializer {

    /**
     * onComplete is the continuation. Each early exit runs it directly, and the remaining paths
     * run it from the validation callback inside applyPriceBook.
     */
    public static void resolvePriceBook(JSONObject formData,
                                        JSONObject previousData,
                                        String module,
                                        Context context,
                                        Runnable onComplete) {

        try {
            // Safety check: If the feature is not enabled for this env,
            // OR formData is somehow null, just continue initialization immediately.
            if (!FsmPriceBook.isPriceBookAvailable() || formData == null) {
                onComplete.run();
                return;
            }

            // -- Scenario 1: Found directly on the record's existing data --
            JSONObject directMap = PriceBookFormHelper.findPriceBookLookup(formData);
            if (directMap != null) {
                applyPriceBook(formData, directMap, module, onComplete);
                return;
            }

            // -- Scenario 2: Found on the source record it was cloned from --
            JSONObject previousMap = PriceBookFormHelper.findPriceBookLookup(previousData);
            if (previousMap != null) {
                applyPriceBook(formData, previousMap, module, onComplete);
                return;
            }

            // -- Scenario 3: Hunting for a parent's lookup --
            JSONObject parentData = FormUtil.getParentBySync(formData, context);
            if (parentData == null) {
                onComplete.run();
                return;
            }

            // Check if parent already has the lookup object
            JSONObject parentProvider = PriceBookFormHelper.findPriceBookLookup(parentData);
            // A parent that has a Price_Book or price_book key but no usable lookup still reaches
            // applyPriceBook with null instead of being fetched. Trace: validateCandidate(null)
            // returns null, the lookup on formData stays cleared, and onComplete runs.
            if (parentProvider != null || parentData.has("Price_Book") || parentData.has("price_book")) {
                applyPriceBook(formData, parentProvider, module, onComplete);
                return;
            }

            // -- Scenario 4: We have a parent ID but no metadata yet. Fetch it! --
            String parentId = parentData.optString("id");
            // optString returns "" when id is absent, so this check also covers a parent that has
            // no id.
            if (parentId.isEmpty()) {
                onComplete.run();
                return;
            }

            // Determine parent module based on where we found the parentData object
            String parentModule;
            // This is a reference comparison: it is true only when FormUtil returned the same
            // object stored under Company in formData. Any other object, even an equal copy, is
            // treated as Contacts.
            if (parentData == formData.optJSONObject("Company")) {
                parentModule = "Accounts";
            } else {
                parentModule = "Contacts";
            }

            // onComplete runs later, from the fetch callback, after the parent record has loaded.
            fetchPriceBookMetadata(
                    parentId,
                    parentModule,
                    (fullParentData) -> applyPriceBook(
                            formData,
                            PriceBookFormHelper.findPriceBookLookup(fullParentData),
                            module,
                            onComplete
                    )
            );

        } catch (Exception e) {
            // Log analytics for any crash in the logic
            ZennonixTracker.logThrowable(e);
            // Robustness: if any part crashes, don't block the user's flow!
            onComplete.run();
        }
    }

    /**
     * Loads a record by id and module through UseCaseHandler, using the fixed flag request built
     * below. It serves both for parent records and for Price_Books records. When the use case
     * errors or an exception is thrown, result receives null, which callers treat as having no
     * data.
     */
    public static void fetchPriceBookMetadata(String parentId, String parentModule, ConversionPriceBookValidator.Result result) {
        try {
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            FetchRecordUseCase.RequestValues values =
                    new FetchRecordUseCase.RequestValues(parentId, parentModule);
            values.setSkipConvertRecord(true);

            UseCaseHandler.getInstance(FSM.instance).execute(
                    new FetchRecordUseCase(),
                    flagRequest,
                    values,
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            result.accept(response.getData());
                        }
                        @Override
                        public void onError(ZennonixTracker error) {
                            ZennonixTracker.logThrowable(new IllegalStateException("Clone/conversion price-book metadata lookup failed"));
                            result.accept(null); // Fail safe: blank if metadata can't be loaded
                        }
                    }
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            result.accept(null);
        }
    }

    /**
     * Reads the base currency from the ORG_CURRENCIES preference, with "" when it is missing. The
     * lookup on formData is cleared before validation, so while validation is pending, and
     * whenever the candidate is rejected, the form carries no price book; it is set again only
     * with the validated result.
     */
    public static void applyPriceBook(
            JSONObject formData,
            JSONObject specimen,
            String module,
            Runnable onComplete) {

        String nativeDefault = Pref.getString(
                "ORG_CURRENCIES",
                ""
        );
        String baseCurrency = PriceBookCurrencyPolicy.extractBaseCurrency(nativeDefault);

        PriceBookFormHelper.setPriceBookLookup(null, null, module, formData);

        // The MetadataLoader given here fetches the Price_Books record whose id is bookId, so a
        // candidate without a currency can be checked against the loaded record.
        ConversionPriceBookValidator.validateCandidate(
                specimen,
                baseCurrency,
                formData.optString("Currency"),
                (bookId, result) -> fetchPriceBookMetadata(
                        bookId,
                        "Price_Books",
                        result
                ),
                valid -> {
                    PriceBookFormHelper.setPriceBookLookup(null, valid, module, formData);
                    onComplete.run();
                }
        );
    }
}
