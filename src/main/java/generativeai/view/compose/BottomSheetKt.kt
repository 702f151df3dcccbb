/*
 * Compose building blocks for a settings-style bottom sheet: a clickable option row, a search bar,
 * and a modal sheet that switches between a list view and a detail view. The option row uses the
 * ripple modifier at the end of the file for its click feedback. The search bar does not keep its
 * own text: the caller passes the query in, and every edit, clear or IME search goes back out
 * through onSearchQueryChanged. The sheet keeps whether the detail view is shown in local state.
 * Closing the sheet always goes through a coroutine that finishes the hide animation before
 * calling onDismiss.
 */
package generativeai.view.compose

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.zoho.generativeai.R
import app.ui.theme.FluxTheme as AppTheme
import generativeai.view.compose.HiddenToolbarState as HiddenTextToolbar
import generativeai.view.theme.GenAIKitTheme as FluxTheme
import generativeai.view.theme.rippleColor as getRippleColor
import generativeai.view.theme.themed
import kotlinx.coroutines.launch

/**
 * Draws one 56dp row that passes its own option back to onClick. The trailing icon defaults to a
 * forward chevron, and paddingValues insets the content without shrinking the clickable area.
 */
@Composable
internal fun CustomizableOption(
    color: Color = getRippleColor(),
    @DrawableRes iconRes: Int = R.drawable.ic_chevron_forward,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    option: CustomizableOptionModel,
    onClick: (CustomizableOptionModel) -> Unit
){
    // The clickable comes before padding in the modifier chain, so taps and the ripple cover the
    // whole 56dp row, including the padded edges.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .customRippleClickable(color) { onClick(option) }
            .background(FluxTheme.colors.background)
            .padding(paddingValues)
    ) {
        // All four references are always created, but valueRef only gets constraints when a
        // selected value exists.
        val (iconRef, titleRef, chevronRef, valueRef) = createRefs()
        Icon(
            painter = painterResource(option.optionIconRes),
            contentDescription = null,
            modifier = Modifier.constrainAs(iconRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            tint = FluxTheme.colors.textPrimary
        )
        //Label and value of the customizable option model
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                // The label's end anchor depends on selectedValue. With no value, the label runs
                // from 16dp after the icon to 8dp before the chevron. With a value, it stops at
                // the value text instead. fillToConstraints lets the label take exactly the space
                // left, so a long label is ellipsized on one line.
                start.linkTo(iconRef.end, margin = 16.dp)
                end.linkTo(
                    if (option.selectedValue != null) valueRef.start else chevronRef.start,
                    margin = 8.dp
                )
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            text = option.optionDisplayLabel,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FluxTheme.typography.body,
            color = FluxTheme.colors.textPrimary,
        )
        // This must use the same null check as the label's end link above. Otherwise the label
        // would link to a reference that has no Text and no constraints.
        if (option.selectedValue != null) {
            Text(
                modifier = Modifier.constrainAs(valueRef) {
                    // The value wraps its own width between the label's end and 8dp before the
                    // chevron, with its text aligned to the end.
                    start.linkTo(titleRef.end)
                    end.linkTo(chevronRef.start, margin = 8.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                overflow = TextOverflow.Ellipsis,
                text = option.selectedValue?.displayLabel ?: "",
                color = FluxTheme.colors.textPrimary,
                maxLines = 1,
                style = FluxTheme.typography.body.themed().copy(textAlign = TextAlign.End),
            )
        }
        //Navigation arrow to denote a detail view
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.constrainAs(chevronRef) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            tint = FluxTheme.colors.iconTint
        )
    }
}

/**
 * A single-line search field with a close button. Focus is requested when it first appears, and a
 * replacement text toolbar is used while expanded is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SearchView(
    query: TextFieldValue,
    expanded: Boolean = false,
    hint: String = stringResource(id = R.string.common_search),
    enabled: Boolean = false,
    onQueryCleared: () -> Unit,
    onSearchViewStateChanged: (Boolean) -> Unit,
    onSearchQueryChanged: (TextFieldValue) -> Unit,
) {
    // While set, the field gets a replacement text toolbar instead of the platform one.
    val textToolbar: TextToolbar? = remember(expanded) { if (expanded) HiddenTextToolbar() else null }
    // This can be null when no software keyboard controller is available, which is why the close
    // button calls hide() with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Clear the search query and notify the caller on each composition while clearing is requested.

    if(enabled){
        // The query is reset first and onQueryCleared runs after it. Both calls happen during
        // composition, not in a callback.
        onSearchQueryChanged.invoke(TextFieldValue())
        onQueryCleared.invoke()
    }

    Row(
        modifier = Modifier
            .height(56.dp)
            .padding(8.dp)
            .background(FluxTheme.colors.surface),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The requester is remembered so the same instance stays attached to the text field across
        // recompositions.
        val focusRequester = remember { FocusRequester() }

        // Keyed on Unit, this runs once when the Row enters composition. The focusRequester
        // modifier is attached in that same composition, so the field is focused as soon as the
        // search view is shown.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // Closing hides the keyboard and reports the collapsed state through
        // onSearchViewStateChanged(false). It does not change the query.
        IconButton(
            onClick = {
                keyboardController?.hide()
                onSearchViewStateChanged.invoke(false)
            }
        ) {
            Icon(
                painterResource(id = R.drawable.ic_close),
                contentDescription = null,
            )
        }

        // Remembered so the decoration box keeps one interaction source across recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        // When textToolbar is null (not expanded), the ambient toolbar is provided again, so the
        // field behaves as if no override existed.
        CompositionLocalProvider(LocalTextToolbar provides (textToolbar ?: LocalTextToolbar.current)) {
            // The IME Search action sends the current query back unchanged, so the caller gets a
            // second notification it can treat as a submit. Typed edits arrive through
            // onValueChange.
            BasicTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FluxTheme.colors.background)
                    .focusRequester(focusRequester),
                textStyle = FluxTheme.typography.body.themed().copy(color = FluxTheme.colors.textPrimary),
                cursorBrush = SolidColor(FluxTheme.colors.cursor),
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearchQueryChanged(query) }),
                value = query,
                onValueChange = { onSearchQueryChanged(it) },
                singleLine = true,
                decorationBox = { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = query.text,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        placeholder = {
                            Text(text = hint)
                        },
                        trailingIcon = {
                            if (query.text.isNotEmpty()) {
                                // The clear icon is shown only while text is present. It sends an
                                // empty TextFieldValue through onSearchQueryChanged and does not
                                // call onQueryCleared.
                                IconButton(onClick = { onSearchQueryChanged(TextFieldValue()) }) {
                                    Icon(
                                        painterResource(id = R.drawable.ic_close),
                                        contentDescription = null,
                                    )
                                }
                            }
                        },
                    )
                },
            )
        }
    }

}

/**
 * A full-height modal sheet. The header is always shown, with either listContent or
 * detailContent/detailVisible below it. isDismissible decides whether the header's action steps
 * back from the detail view or closes the whole sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NestedBottomSheet(
    headerContent: @Composable (expanded: Boolean, onShowClicked: () -> Unit) -> Unit,
    expanded: Boolean = false,
    listContent: @Composable (
        onFilterBackTriggered: () -> Unit,
        onFilterViewDismissed: () -> Unit
    ) -> Unit,
    detailContent: @Composable (onDismiss: () -> Unit) -> Unit,
    detailVisible: @Composable (onDismiss: () -> Unit) -> Unit = {},
    isDismissible: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // skipPartiallyExpanded means the sheet is either fully expanded or hidden, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // onDismiss runs in the same coroutine after the suspending hide() returns, so the caller is
    // notified only once the animation ends. If the scope is cancelled first, onDismiss is not
    // called.
    val hideSheet: () -> Unit = {
        coroutineScope.launch {
            sheetState.hide()
            onDismiss()
        }
    }

    val density = LocalDensity.current
    // The navigation-bar bottom inset is read in pixels and converted to dp for the trailing
    // spacer.
    val bottomInset = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() }

    AppTheme {
        Box {
            ModalBottomSheet(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .imePadding(),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                containerColor = FluxTheme.colors.surface,
                onDismissRequest = { hideSheet() },
                sheetState = sheetState,
                dragHandle = { BottomSheetDefaults.DragHandle() },
            ) {
                // showDetail is held inside the sheet content, so the sheet opens on the list view
                // each time its content enters composition.
                var showDetail by remember { mutableStateOf(false) }

                // The header gets one action that depends on state. For example, with the detail
                // view open and isDismissible false, it returns to the list. With isDismissible
                // true, or while the list is showing, it hides the sheet.
                headerContent.invoke(expanded) {
                    if (showDetail && !isDismissible) {
                        showDetail = false
                    } else {
                        hideSheet()
                    }
                }
                // Both detail slots are composed together, and each gets the same callback that
                // returns to the list.
                if (showDetail) {
                    detailContent { showDetail = false }
                    detailVisible { showDetail = false }
                } else {
                    // The first callback switches to the detail view. The second closes the sheet
                    // through hideSheet, which also triggers onDismiss.
                    listContent(
                        { showDetail = true },
                        hideSheet,
                    )
                }
                // This adds space equal to the navigation bar height below the content, in
                // addition to the sheet's navigationBarsPadding.
                Spacer(modifier = Modifier.height(bottomInset))
            }
        }
    }

}

/**
 * Wraps clickable in composed so that remember can hold one interaction source per modified
 * element. If no color is given, the theme's ripple color is used.
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver", "Deprecated")
internal inline fun Modifier.customRippleClickable(
    rippleColor: Color? = null,
    crossinline onClick: () -> Unit
) = composed {
    // onClick is crossinline because it is called from inside the clickable lambda rather than
    // directly in this function.
    this.clickable(
        indication = ripple(color = rippleColor ?: getRippleColor()),
        interactionSource = remember { MutableInteractionSource() },
        onClick = { onClick() }
    )
}
