/*
 * Builds the refine screen for one navigation destination. It reads the host view model's loading,
 * error, response and option state into AssistanceState and AssistanceLoadingState, then hands
 * them to AssistanceBaseScreen with RefineTopBarContent as top bar and RefineContentComposable as
 * body. When the view model asks for the customization sheet, it also turns supported languages
 * and options into models and shows ShowCustomizationBottomSheet. Every view-model read is an
 * unchecked cast, so each value must already hold the expected type.
 */
package com.zoho.im.sdk.ui.ai

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import com.zoho.im.sdk.R
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState
import generativeai.view.compose.AssistanceBaseScreen
import generativeai.view.compose.CustomizableOptionModel
import generativeai.view.compose.CustomizationValueModel
import components.ShowCustomizationBottomSheet
import ai.AiRefineComposables
import app.core2.ZohoIMSDK
import im.model.AIResponse
import attachment.UiUtils
import java.util.ArrayList

class RefineScreenContent(private val host: IMUIAIRefineActivity) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private fun composeRefineScreen(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // This trace start pairs with traceEventEnd at the end of the method; unlike the nested
        // composables, this body has no skip check and always runs.
        if (isTraceInProgress()) {
            traceEventStart(
                -1440512534,
                changed,
                -1,
                "com.zoho.im.sdk.ui.ai.IMUIAIRefineActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IMUIAIRefineActivity.kt:73)"
            )
        }
        // The bottom-sheet state comes from the host and is passed to AssistanceBaseScreen as its
        // modal sheet state.
        val bottomSheetState = host.getBottomSheetState()
        // showTabRow is the inverse of the SDK dark-theme setting, so a light theme shows tabs and
        // a dark theme hides them. The error text reuses the generating-summary string, and both
        // error colours come from the imTextColorPrimary theme attribute.
        val aiState = AssistanceState(
            showTopBarShimmer = false,
            showContentShimmer = true,
            showErrorScreen = true,
            showTabRow = !ZohoIMSDK.getInstance().imuiConfiguration.isDarkTheme(),
            showBottomBarShimmer = false,
            showBottomBarLoadingStatus = true,
            errorDescription = host.getString(R.string.generating_summary),
            errorImage = R.drawable.ic_ai_error,
            errorTitleColor = Color(UiUtils.getColorFromAttr(host, R.attr.imTextColorPrimary)),
            errorDescriptionColor = Color(UiUtils.getColorFromAttr(host, R.attr.imTextColorPrimary))
        )
        // Each flag is read through value and cast with as, which throws if the value is null or
        // of another type, so the view model must fill them before this screen composes. The
        // loading-status text is always the suggest-reply-failed string.
        val  loadingState = AssistanceLoadingState(
            isLoading = host.viewModel.isLoading().value as Boolean,
            showLoadingStatus =  host.viewModel.showLoadingStatus().value as Boolean,
            isError = host.viewModel.isError().value as Boolean,
            errStatus =  host.viewModel.errorStatus().value as String,
            loadingStatus =  host.getString(com.zoho.generativeai.R.string.generative_ai_suggest_reply_failed)
        )
        // aiResponse must already hold an AIResponse, or this cast throws.
        val responseText = (host.viewModel.aiResponse().value as AIResponse).responseText()

        // The keys given to composableLambda match the trace keys inside RefineTopBarContent and
        // RefineContentComposable.
        AssistanceBaseScreen(
            topBarContent = composableLambda(composer, 1225275690, true, RefineTopBarContent(host)),
            data = AiRefineComposables.dataContent(),
            customization = AiRefineComposables.customizationContent(),
            tabs = AiRefineComposables.tabsContent(),
            assistanceState = aiState,
            loadingState = loadingState,
            errorAction = EmptyUnitFunction,
            responseText = responseText,
            modalBottomSheetState = bottomSheetState,
            bodyContent = composableLambda(composer, -837646744, true, RefineContentComposable(host))
        )

        if (host.viewModel.showCustomizationSheet().value as Boolean) {
            val supportedLanguages = host.viewModel.supportedFeature()?.supportedLanguages()
            val customizationValues : ArrayList<CustomizationValueModel>
            // A null language list and an empty one both yield an empty, non-null list; otherwise
            // each language becomes a value and label model, in order.
            if (supportedLanguages != null && supportedLanguages.isNotEmpty()) {
                customizationValues = ArrayList(supportedLanguages.map { supportedLanguage ->
                    CustomizationValueModel(
                        value = supportedLanguage.value(),
                        label =  supportedLanguage.label(),
                    )
                })
            }else{
                customizationValues = ArrayList()
            }
            // Missing supported-feature data falls back to empty option lists; the selected
            // options and the language come from current view-model and response state.
            val customizableOptions : List<CustomizableOptionModel> = host.getCustomizableOptions(
                host.viewModel.selectedPrimaryOption().value as String,
                host.viewModel.selectedSecondaryOption().value as String,
                host.viewModel.supportedFeature()?.primaryOptions() ?: ArrayList(),
                host.viewModel.supportedFeature()?.secondaryOptions() ?: ArrayList(),
                (host.viewModel.aiResponse().value as AIResponse).selectedLanguage(),
                customizationValues,
                composer = composer,
                changed = 2363904
            )
            // Dismissing hides the actions; chosen values are applied only when a network is
            // available, as OnSelectedValuesCallback checks.
            ShowCustomizationBottomSheet(
                customizableOptionLister = customizableOptions ,
                isDarkTheme  = ZohoIMSDK.getInstance().imuiConfiguration.isDarkTheme(),
                title  = host.getString(com.zoho.generativeai.R.string.generative_ai_customize),
                dismissState = DismissStateFunction(host),
                onValuesSelected = OnSelectedValuesCallback(host),
                composer = composer,
            )
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        composeRefineScreen(scope, entry, composer, changed)
    }
}
