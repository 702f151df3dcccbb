/*
 * Shows an AI-refined version of the text passed in through the REFINE_CONTENT_EXTRA intent extra,
 * drawing the view model's message state in Compose with an action bar below it once the view
 * model reports success. On a fresh start the activity reads the extra and starts refining.
 * Regenerate clears the error and success flags and refines the same extra again. The primary
 * button returns the current message text as a RESULT_OK extra and finishes, and copy puts that
 * text on the clipboard. The tone and length builders turn supported tag strings into option
 * models, showing the raw tag when no string resource is mapped.
 */
package com.zoho.im.sdk.ui.ai

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import attachment.UiUtils
import app.core2.ZohoIMSDK
import app.theme2.IMTheme
import ai.AIRefineViewModel
import com.zoho.generativeai.R
import generativeai.view.compose.ZCustomButton as CustomButton
import generativeai.view.compose.ZCustomOutlinedIconButton as CustomOutlinedIconButton
import generativeai.view.compose.CustomizableOptionModel
import generativeai.view.compose.CustomizationValueModel

class IMUIAIRefineActivity : AppCompatActivity() {

    private val hostState = SnackbarHostState()
    /**
     * Comes from viewModels(), so it is tied to this activity and keeps its state across
     * configuration changes instead of being rebuilt on each onCreate.
     */
    val viewModel: AIRefineViewModel by viewModels()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait; the SuppressLint annotation silences the lint warning this
        // call raises.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Applies the theme resource held in the SDK configuration's sortMode before setContent,
        // so the Compose tree and resolveThemeAttr in the action bar read that theme's attributes.
        setTheme(ZohoIMSDK.getInstance().imuiConfiguration.sortMode)

        setContent {
            IMTheme {
                // Both values are read through delegates, so a change to either one recomposes
                // this block.
                val message by viewModel.messageState
                val isSuccess by viewModel.success
                Column(modifier = Modifier.fillMaxSize()) {
                    // weight(1f) lets the text fill the space above the action bar and keeps the
                    // bar at the bottom.
                    Text(
                        text = message.text,
                        modifier = Modifier.weight(1f).padding(16.dp)
                    )
                    // The bar stays hidden until a refine succeeds, and this screen always shows
                    // the copy button.
                    if (isSuccess) {
                        ReplyAssistanceActionBar(showCopy = true)
                    }
                }
            }
        }

        // Runs only on first creation, so recreating the activity from saved state does not start
        // a second refine.
        if (savedInstanceState == null) {
            // Initialize the AI assistant, if one is available
            ZohoIMSDK.getInstance().imClientInterface.aiAssistant?.initialize(this)
            // The !! throws if the extra is missing, so every caller must supply
            // REFINE_CONTENT_EXTRA.
            val content = intent.getStringExtra(REFINE_CONTENT_EXTRA)!!
            viewModel.startRefining(content)
        }
    }

    @Composable
    private fun ReplyAssistanceActionBar(showCopy: Boolean){
        // Regenerate sets success to false before restarting, which hides this bar until the new
        // result succeeds. Tune only sets actionsVisible, and nothing in this activity reads that
        // flag.
        GenerativeAIActionBar(
            primaryButtonText = stringResource(R.string.generative_ai_use_as_reply),
            showCopy = showCopy,
            onPrimaryClick = { finishWithResult() },
            onRegenerateClick = {
                viewModel.error.value = false
                viewModel.success.value = false
                val content = intent.getStringExtra(REFINE_CONTENT_EXTRA)!!
                viewModel.startRefining(content)
            },
            onTuneClick = { viewModel.actionsVisible.value = true },
            onCopyClick = { copyToClipboard() }
        )
    }

    /**
     * Keys are the tone tags the assistant supports; a tag missing from this map is shown as its
     * raw string.
     */
    private val toneResIds = mapOf(
        "DIPLOMATIC" to R.string.generative_ai_tone_diplomatic,
        "FORMAL" to R.string.generative_ai_tone_formal,
        "INFORMAL" to R.string.generative_ai_tone_informal,
        "HUMOUROUS" to R.string.generative_ai_tone_humorous,
        "ASSERTIVE" to R.string.generative_ai_tone_assertive
    )

    private val lengthResIds = mapOf(
        "SHORTER" to R.string.generative_ai_length_shorter,
        "LONGER" to R.string.generative_ai_length_longer
    )

    /**
     * Maps each tag to a label from toneResIds and keeps the tag itself. For example, ["FORMAL",
     * "CASUAL"] gives the formal tone string with tag FORMAL, and "CASUAL" with tag CASUAL.
     */
    @Composable
    fun buildToneOptions(supportedTones: List<String>): List<CustomizationValueModel> {
        return supportedTones.map { tone ->
            CustomizationValueModel(
                displayLabel = toneResIds[tone]?.let { stringResource(it) } ?: tone,
                tag = tone
            )
        }
    }

    /**
     * Works like buildToneOptions, but uses lengthResIds.
     */
    @Composable
    fun buildLengthOptions(supportedLengths: List<String>): List<CustomizationValueModel> {
        return supportedLengths.map { length ->
            CustomizationValueModel(
                displayLabel = lengthResIds[length]?.let { stringResource(it) } ?: length,
                tag = length
            )
        }
    }

    /**
     * Builds at most three option groups in the fixed order tone, length, language, and leaves out
     * any group whose list is empty. A group's selectedValue is null when the selected tag is null
     * or matches none of its allowed values. For example, tones ["FORMAL"], no lengths and no
     * languages give one TONE group.
     */
    @Composable
    fun buildToneLengthOptionModels(
        selectedTone: String?,
        selectedLength: String?,
        supportedTones: List<String>,
        supportedLengths: List<String>,
        selectedLanguage: String? = null,
        languageOptions: List<CustomizationValueModel> = emptyList()
    ): List<CustomizableOptionModel> {
        val toneOptions = buildToneOptions(supportedTones)
        val lengthOptions = buildLengthOptions(supportedLengths)

        return buildList {
            if (toneOptions.isNotEmpty()) {
                add(
                    CustomizableOptionModel(
                        optionIconRes = R.drawable.ic_mood,
                        optionDisplayLabel = stringResource(R.string.generative_ai_tone),
                        tag = "TONE",
                        needSearch = false,
                        selectedValue = toneOptions.firstOrNull { it.tag == selectedTone },
                        allowedValues = toneOptions
                    )
                )
            }
            if (lengthOptions.isNotEmpty()) {
                add(
                    CustomizableOptionModel(
                        optionIconRes = R.drawable.ic_line_height,
                        optionDisplayLabel = stringResource(R.string.generative_ai_length),
                        tag = "LENGTH",
                        needSearch = false,
                        selectedValue = lengthOptions.firstOrNull { it.tag == selectedLength },
                        allowedValues = lengthOptions
                    )
                )
            }
            // Language options arrive already built, and this is the only group with searching
            // turned on.
            if(languageOptions.isNotEmpty()){
                add(
                    CustomizableOptionModel(
                        optionIconRes = R.drawable.ic_translate,
                        optionDisplayLabel = stringResource(R.string.translate),
                        tag = "LANGUAGE",
                        selectedValue = languageOptions.firstOrNull { it.tag == selectedLanguage },
                        allowedValues = languageOptions,
                        needSearch = true
                    )
                )
            }

        }
    }

    /**
     * Lays out a divider and one row holding a weighted primary button, fixed 48dp regenerate and
     * tune buttons, and a copy button shown only when showCopy is true.
     */
    @Composable
    fun GenerativeAIActionBar(
        primaryButtonText: String,
        showCopy: Boolean,
        onPrimaryClick: () -> Unit,
        onRegenerateClick: () -> Unit,
        onTuneClick: () -> Unit,
        onCopyClick: () -> Unit,
    ){
        // Reads the theme colour from this activity's current theme at composition time, which is
        // why the theme is set before setContent.
        val themeColor = Color(UiUtils.resolveThemeAttr(this, com.zoho.im.sdk.R.attr.imTextColorPrimary))
        Column {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = themeColor
            )
            // The top and sides use 16dp of padding, while the bottom and the gaps between buttons
            // use ACTION_BAR_SPACING, which is 8dp.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = ACTION_BAR_SPACING.dp),
                horizontalArrangement = Arrangement.spacedBy(ACTION_BAR_SPACING.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the primary button whatever width the fixed 48dp icon buttons
                // leave over.
                CustomButton(
                    modifier = Modifier.weight(1f).height(48.dp),
                    onClick = onPrimaryClick,
                ) {
                    Text(text = primaryButtonText)
                }

                CustomOutlinedIconButton(modifier = Modifier.width(48.dp), onClick = onRegenerateClick, iconRes = R.drawable.ic_regenerate)
                CustomOutlinedIconButton(modifier = Modifier.width(48.dp), onClick = onTuneClick, iconRes = R.drawable.ic_tune)
                if (showCopy){
                    CustomOutlinedIconButton(modifier = Modifier.width(48.dp), onClick = onCopyClick, iconRes = R.drawable.ic_copy)
                }

            }
        }
    }

    /**
     * Copies the message text as it is at click time, under the label "KEY_IM_COPY".
     */
    fun copyToClipboard() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("KEY_IM_COPY", viewModel.messageState.value.text))
    }

    /**
     * Returns the current text under the "ai-refined-msg" key, which the launching code must read
     * from the RESULT_OK intent.
     */
    fun finishWithResult() {
        val resultIntent = Intent().apply {
            putExtra("ai-refined-msg", viewModel.messageState.value.text)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        /**
         * Intent key a caller must set with the text to refine; the activity reads it on start and
         * again on each regenerate.
         */
        const val REFINE_CONTENT_EXTRA = "refine-content"
        private const val ACTION_BAR_SPACING = 8
    }
}
