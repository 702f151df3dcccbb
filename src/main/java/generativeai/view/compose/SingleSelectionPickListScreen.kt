/*
 * Shows a single-choice list of strings under a classic Android Toolbar with a SearchView,
 * embedded in Compose through AndroidView. The screen composable keeps a collapse flag and the
 * list scroll state. It scrolls to the current selection once, then passes the search state and
 * listeners to the toolbar wrapper. The wrapper builds the Toolbar once and wires the search menu
 * item in a posted callback after inflation. On later recompositions it only refreshes the title
 * and collapses search when asked. Picking a row sets the collapse flag and then reports the
 * value, so search closes as soon as a choice is made.
 */
package generativeai.view.compose

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import generativeai.view.theme.themeColors as fluxTheme
import com.zoho.flux.R
import com.zoho.flux.TypographyStyles
import com.zoho.generativeai.R as GenR
import generativeai.view.theme.GenAITheme as ComposeTheme
import generativeai.view.theme.rippleColor as getRippleColor
import generativeai.view.theme.toolbarColor as getToolbarColor
import generativeai.view.compose.ZSingleSelectionPickListScreenConfig as ZSingleSelectionScreenConfig

/**
 * The caller owns the selection, the query and any filtering: pickListValues is rendered exactly
 * as given, and query only becomes the search text shown when search starts active.
 */
@Composable
fun ZSingleSelectionPickListScreen(
    config: ZSingleSelectionScreenConfig = defaultZSingleSelectionScreenConfig(),
    onNavigationIconClicked: () -> Unit,
    toolbarTitle: String,
    pickListValues: List<String>,
    selectedItem: String,
    onSelectItem: (String) -> Unit,
    query: String,
    isSearchActive: Boolean = false,
    onQueryTextListener: SearchView.OnQueryTextListener? = null,
    onActionExpandListener: MenuItem.OnActionExpandListener? = null
) {
    // The system back press goes to the same callback as the toolbar's navigation icon, so both
    // leave the screen the same way.
    BackHandler { onNavigationIconClicked() }

    // When true, this tells the toolbar to collapse its search. It starts false and is only ever
    // set to true here, so once a pick is made, search stays collapsed for this composition.
    var isExpanded by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Keyed on Unit, so this runs once when the screen enters composition. For example, with
    // ["A","B","C"] and "C" selected, indexOf gives 2 and "C" scrolls to the top. An empty or
    // unknown selection (indexOf returns -1) leaves the list at its start, and later selection
    // changes never re-scroll.
    LaunchedEffect (Unit) {
        if (selectedItem.isNotEmpty()) {
            val index = pickListValues.indexOf(selectedItem)
            if (index != -1) listState.scrollToItem(index)
        }
    }


    ComposeTheme {
        Scaffold(
            containerColor = fluxTheme().background,
            topBar = {
                LegacyToolbarWrapperWithSearch(
                    title = toolbarTitle,
                    subtitle = query,
                    backgroundColor = config.toolbarColor,
                    isSearchActive = isSearchActive,
                    onNavigationIconClicked = onNavigationIconClicked,
                    onMenuItemClick = null,
                    onQueryTextListener = onQueryTextListener,
                    collapseSearch = isExpanded,
                    onActionExpandListener = onActionExpandListener
                )
            }
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                state = listState
            ) {
                // Rows are matched to the selection by string equality, so duplicate strings are
                // all highlighted. Color.Unspecified lets the other rows fall back to the Text's
                // default color.
                items(pickListValues) { pickListValue ->
                    Text(
                        text = pickListValue,
                        color = if (pickListValue == selectedItem) config.selectedItemColor else Color.Unspecified,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Collapses the search once an item is picked
                                isExpanded = true
                                // The collapse flag is set before the callback, so the toolbar
                                // collapses its search on the next recomposition even if the
                                // caller navigates away.
                                onSelectItem(pickListValue)
                            }
                            .padding(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * Passing null for onMenuItemClick installs no menu listener, while the default lambda returns
 * true and so consumes every menu click.
 */
@Composable
fun LegacyToolbarWrapperWithSearch(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    backgroundColor: Color = getToolbarColor(),
    isSearchActive: Boolean = false,
    onNavigationIconClicked: () -> Unit,
    onMenuItemClick : ((MenuItem) -> Boolean)? = { true }, //// Default no-op lambda
    onQueryTextListener: SearchView.OnQueryTextListener? = null, //初始不添加监听器
    collapseSearch: Boolean = false,
    onActionExpandListener: MenuItem.OnActionExpandListener? = null //Sets delegate listener
) {
    // These are plain locals, not remembered, so they are recreated on each recomposition. The
    // posted factory code writes only to the copies from the first composition, which is why
    // update looks the menu item up again itself.
    var searchMenuItem: MenuItem? = null
    var searchView: SearchView? = null
    // Reads a pixel dimension and converts it to dp, because Modifier.shadow takes a Dp elevation.
    val shadowElevation = with(LocalDensity.current) {
        LocalContext.current.resources.getDimensionPixelSize(R.dimen.size_padding_75).toDp()
    }

    Column(
        modifier = modifier
            .shadow(shadowElevation)
            .background(backgroundColor)
    ) {
        // Takes only the top inset, so the colored background extends behind the status bar or
        // cutout while the Toolbar starts below it.
        Spacer(
            modifier = Modifier.windowInsetsPadding(
                WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Top)
            )
        )
        // The factory runs once per view. title, subtitle, isSearchActive, the listeners and
        // collapseSearch are captured at that moment, and later changes to the listeners or to
        // isSearchActive are never applied.
        AndroidView(
            factory = { context ->
                ContextThemeWrapper(context, GenR.style.SearchTheme).let { context_before ->
                    Toolbar(context_before).apply {
                        this.title = title
                        setBackgroundColor(backgroundColor.toArgb())
                        elevation = 0f // No shadow like Compose TopAppBar
                        inflateMenu(GenR.menu.search_menu) // Your existing menu
                        // A null callback becomes a null listener, which leaves menu clicks
                        // unhandled by this code.
                        setOnMenuItemClickListener(onMenuItemClick?.let { click ->
                            Toolbar.OnMenuItemClickListener { menuItem -> click(menuItem) }
                        })
                        setTitleTextColor(android.graphics.Color.WHITE)

                        // The icon must be set before the tint further down, since navigationIcon
                        // is null until then.
                        setNavigationIcon(GenR.drawable.ic_nav_back)

                        // Apply title style
                        findTitleView()?.let { titleView ->
                            with(TypographyStyles) { titleView.applyTextStyle(R.style.typography_android_heading_medium) }
                        }

                        // SRC_IN keeps the icon's shape and paints it white to match the title
                        // color.
                        navigationIcon?.colorFilter = PorterDuffColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_IN) // Icon color
                        setNavigationOnClickListener { onNavigationIconClicked() }
                        // === Now access menu item after tree is ready ===
                        post {
                            // Runs after the current message so the inflated menu and its action
                            // view can be reached; the results are stored for use within this
                            // closure.
                            searchMenuItem = menu.findItem(GenR.id.action_search)
                            searchView = searchMenuItem?.actionView as? SearchView
                            //If active state, Menu is expanded and Icon should be searchview
                            if (isSearchActive) {
                                // Opens the field, expands the item, and then restores the query
                                // text without submitting it, because the second argument is
                                // false.
                                searchView?.isIconified = false
                                searchMenuItem?.expandActionView()
                                searchView?.setQuery(subtitle, false);
                                searchView?.isFocusable = true // Enable focus
                            }

                            // only onQueryTextListener also set at create time only
                            searchView?.apply {
                                // Int.MAX_VALUE removes SearchView's default width cap, and the
                                // click listener then widens the view to match its parent.
                                maxWidth = Int.MAX_VALUE
                                setOnSearchClickListener { view ->
                                    view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT //setting full-width
                                }
                                // When onQueryTextListener is null, no query listener is attached.
                                setOnQueryTextListener(onQueryTextListener);
                            }
                            //Replace Listener at create time only
                            searchMenuItem?.setOnActionExpandListener(onActionExpandListener)
                            // If a collapse was already requested at creation, this undoes the
                            // expansion done just above.
                            if (collapseSearch) {
                                searchMenuItem?.collapseActionView()
                            }
                        }
                }}
            },
            update = { toolbar ->
                // Update title text if it changes
                toolbar.title = title
                searchMenuItem = toolbar.menu.findItem(GenR.id.action_search)
                searchView = searchMenuItem?.actionView as? SearchView
                if (collapseSearch) {
                    // Focus is cleared before the item collapses, so the search field does not
                    // keep input focus.
                    searchView?.clearFocus()
                    searchMenuItem?.collapseActionView()
                }
                //No Need to update Listener ie.onQueryTextListener/onActionExpandListener
            },
            modifier = Modifier
                .windowInsetsPadding(
                    WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)
                )
                .fillMaxWidth()
                .height(56.dp) // Fixed height for proper alignment
        )
    }
}

// Helper function to find title TextView
fun Toolbar.findTitleView(): TextView? {
    // Returns the last TextView child, or null when there is none. Toolbar only creates its title
    // view once a non-empty title is set, so call this after setting the title.
    var titleView: TextView? = null
    for (i in 0 until childCount) {
        if (getChildAt(i) is TextView) {
            titleView = getChildAt(i) as TextView
        }
    }
    return titleView
}

// Default config builder
@Composable
fun defaultZSingleSelectionScreenConfig(): ZSingleSelectionScreenConfig {
    // Colors come from the current theme, so this must be called inside composition. Both error
    // text colors use textPrimary.
    return ZSingleSelectionScreenConfig(
        toolbarColor = getToolbarColor(),
        selectedItemColor = fluxTheme().checkTint,
        emptyIcon = GenR.drawable.ic_no_record,
        emptyStateMessage = stringResource(GenR.string.common_no_result_found),
        rippleColor = getRippleColor(),
        errorPrimaryTextColor = fluxTheme().textPrimary,
        errorSecondaryTextColor = fluxTheme().textPrimary
    )
}
