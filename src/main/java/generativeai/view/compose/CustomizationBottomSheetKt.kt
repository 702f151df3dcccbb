/*
 * Builds a two-level bottom sheet for choosing values of configurable options. The list level
 * shows each option through HandleOption; picking one stores it in selectedOption and opens the
 * nested detail level, which filters that option's allowed values by the search query. Choices
 * from either level are merged into optionValues, keyed by option tag, and every change goes to
 * onResult as a fresh copy. The header icon, title and search field follow showSheet.
 */
package generativeai.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme2.ThemeColors
import generativeai.view.theme.GenAITheme as ThemeSurface
import generativeai.view.theme.themeColors as getFluxTheme
import generativeai.view.theme.rippleColor
import com.zoho.generativeai.R

/**
 * Must be composable because it reads the theme colors and the empty-state string resource during
 * composition.
 */
@Composable
fun defaultZCustomizationBottomSheetConfig(): SheetStyle {
    val getFluxTheme = getFluxTheme()
    return SheetStyle(
        backgroundColor = getFluxTheme.background,
        titleColor = getFluxTheme.textPrimary,
        secondaryTextColor = getFluxTheme.secondaryText,
        rippleColor = rippleColor(),
        iconRes = R.drawable.ic_no_record,
        emptyStateDescription = stringResource(R.string.common_no_result_found),
        textColor = getFluxTheme.textPrimary,
        buttonColors = defaultZCustomButtonColors(),
        subtitleColor = getFluxTheme.textPrimary
    )
}

@Composable
fun ZCustomizationBottomSheet(
    customizableOptionModels: List<CustomizableOptionModel>,
    sheetStyle: SheetStyle = defaultZCustomizationBottomSheetConfig(),
    searchEnabled: Boolean = false,
    listHeading: String,
    onDismissRequest: () -> Unit,
    onResult: (HashMap<String, String>) -> Unit = {}
) {

    // Values already chosen for each option, keyed by the option's tag
    val initialValues = mutableMapOf<String, String>()
    // Options with no selected value get no entry. rememberSaveable uses only the first
    // composition's map, so later changes to the models' selections never reset optionValues.
    customizableOptionModels.forEach { model ->
        if (model.selectedValue != null) {
            initialValues[model.tag] = model.selectedValue?.tag ?: ""
        }
    }

    // Saves only the selected option's tag and restores it by looking it up in the current list.
    // If several options share a tag the first one wins, and a tag that is no longer present
    // restores to null.
    val customizableOptionModelSaver = Saver<CustomizableOptionModel?, String>(
        save = { it?.tag },
        restore = { tag -> customizableOptionModels.firstOrNull { it.tag == tag } }
    )
    var selectedOption by rememberSaveable(stateSaver = customizableOptionModelSaver) {
        mutableStateOf<CustomizableOptionModel?>(null)
    }
    var optionValues by rememberSaveable { mutableStateOf(initialValues.toMap()) }

    val isLoading = rememberSaveable { mutableStateOf(false) }
    val searchQuery = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }

    // Plain remember, not saveable: after a configuration change it starts false again, so the
    // empty-state view stays hidden until the user types.
    var isSearchPending by remember { mutableStateOf(false) }
    // Starts true. While true, the header shows the back arrow, the selected option's label and
    // the search field. It becomes false after the back action or after a detail pick.
    val showSheet = rememberSaveable { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    val listState = rememberLazyListState()
    // Whether the list content is taller than its viewport
    val isScrollable by remember {
        // Estimates content height as the item count times the last visible item's size, as if
        // every item were the same height. For example, 20 items of 48 px give 960 px, which is
        // scrollable against an 800 px viewport. With no visible items the estimate is 0, so the
        // result is false.
        derivedStateOf {
            listState.layoutInfo.let { info ->
                val firstVisit = info.visibleItemsInfo.lastOrNull()
                (info.totalItemsCount * (firstVisit?.size ?: 0)) >
                        (info.viewportEndOffset - info.viewportStartOffset)
            }
        }
    }

    ThemeSurface {
        NestedBottomSheet(
            headerContent = { _, hideSheet ->
                val onBack = DismissRequestAction(coroutineScope, hideSheet, showSheet, searchQuery, isLoading)
                Column(modifier = Modifier.fillMaxWidth()) {
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                        val (iconRef, titleRef) = createRefs()
                        // Clicking runs DismissRequestAction. With showSheet true it clears the
                        // nested state; otherwise it calls the hideSheet callback that
                        // NestedBottomSheet passes in.
                        Icon(
                            imageVector = if (showSheet.value) Icons.Default.ArrowBack else Icons.Default.Close,
                            contentDescription = null,
                            tint = sheetStyle.titleColor,
                            modifier = Modifier
                                .constrainAs(iconRef, IconConstraintBlock)
                                .clickable(onClick = onBack)
                                .semantics(properties = ContentDescriptionSemantics(showSheet.value, sheetStyle))
                        )
                        // Falls back to listHeading when no option is selected yet, and always
                        // shows listHeading once showSheet is false.
                        Text(
                            text = if (showSheet.value) selectedOption?.optionDisplayLabel ?: listHeading else listHeading,
                            color = sheetStyle.titleColor,
                            modifier = Modifier.constrainAs(titleRef, TextConstraintBlock(iconRef))
                        )
                    }
                    if (searchEnabled && showSheet.value) {
                        // Typing marks a search as pending, which lets the detail level show the
                        // empty-state view when nothing matches.
                        OutlinedTextField(
                            value = searchQuery.value,
                            onValueChange = {
                                searchQuery.value = it
                                isSearchPending = true
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            },
            listContent = { openNestedSheet, _ ->
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState
                ) {
                    items(
                        customizableOptionModels.size
                    ) { index ->
                        val model = customizableOptionModels[index]

                        // Multi-select results are stored under the option's tag as a comma-joined
                        // list of value tags, so "a" and "b" become "a,b". A new map is assigned
                        // so the state change is observed.
                        HandleOption(
                            customizableOptionModel = model,
                            style = sheetStyle,
                            scrollEnabled = isScrollable,
                            selectedOption = selectedOption,
                            optionSelected = { selected ->
                                if (selected) {
                                    // Set before the nested sheet opens so that detailContent
                                    // reads the newly chosen option.
                                    selectedOption = model
                                    openNestedSheet()
                                }
                            },
                            selectedOptions = { options ->
                                val map = HashMap(optionValues)
                                map[model.tag] = options.joinToString(",") { it.tag }
                                optionValues = map
                                onResult.invoke(HashMap(optionValues))
                            }
                        )
                    }
                }
            },
            detailContent = {
                val option = selectedOption
                if (option != null) {
                    val query = searchQuery.value.text
                    // A blank query keeps every value. Otherwise a value matches when its label or
                    // tag contains the query, ignoring case, so "med" matches "Medium".
                    val displayList = option.allowedValues.filter { item ->
                        query.isBlank() ||
                                item.displayLabel.contains(query, true) ||
                                item.tag.contains(query, true)
                    }

                    // Shown only after the user has typed since the last pick, so an option with
                    // no allowed values shows an empty list at first.
                    if (displayList.isEmpty() && isSearchPending) {
                        StatusView(
                            message = sheetStyle.emptyStateDescription.orEmpty(),
                            style = sheetStyle
                        )
                    }

                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        items(displayList.size) { index ->
                            val item = displayList[index]
                            Text(
                                text = item.displayLabel,
                                color = sheetStyle.textColor,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // A single pick overwrites the option's entry, replacing
                                        // any comma-joined list stored by the list level.
                                        optionValues = optionValues + (option.tag to item.tag)
                                        onResult.invoke(HashMap(optionValues))
                                        // Clearing these flags returns the header to the close
                                        // icon and the listHeading title and hides the search
                                        // field. The query text itself is kept.
                                        isSearchPending = false
                                        showSheet.value = false
                                        isLoading.value = false
                                    }
                            )
                        }
                    }
                }
            },
            onDismiss = onDismissRequest
        )
    }
}
