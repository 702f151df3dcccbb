/*
 * Builds themed Material 3 buttons and a dropdown selector in Compose. The plain, outlined and
 * outlined-icon buttons wrap their Material counterparts in ProvideRippleTheme and take colors
 * from small holder objects, whose defaults are read from themeColors(). ZCustomDropDownButton
 * keeps the selected item and the open flag as saveable state. It draws the selection as an icon,
 * an optional label and a chevron on either a gradient or a bordered background, and opens
 * ZDropDownMenu when tapped. ZDropDownMenu renders each row through ZDropDownMenuItem, and a
 * tapped row travels back up through the onItemSelected callbacks, which record the selection,
 * notify the caller and close the menu.
 */
package generativeai.view.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.zoho.generativeai.R
import generativeai.view.theme.ProvideRippleTheme
import generativeai.view.theme.rippleColor
import generativeai.view.theme.themeColors
import generativeai.view.theme.themeTypography

/**
 * Passes the four holder colors to ButtonColors.copy by position, so they rely on copy's parameter
 * order: container, content, disabled container, disabled content. Content padding is fixed at 8dp
 * on every side.
 */
@Composable
fun ZCustomButton(
    modifier: Modifier = Modifier,
    colors: ZCustomButtonColors = defaultZCustomButtonColors(),
    shape: Shape = RoundedCornerShape(8.dp),
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    ProvideRippleTheme {
        Button(
            modifier = modifier,
            colors = ButtonDefaults.buttonColors().copy(
                colors.containerColor,
                colors.contentColor,
                colors.disabledContainerColor,
                colors.disabledContentColor
            ),
            contentPadding = PaddingValues(8.dp),
            onClick = onClick,
            enabled = enabled,
            content = { content() },
            shape = shape,
        )
    }
}

/**
 * Reads themeColors() and rippleColor(), so it can only be called during composition. The defaults
 * give a bordered surface button that shows only the icon and chevron (showText is false) and has
 * no accessibility description.
 */
@Composable
fun defaultDropDownButtonConfig(): ZCustomDropDownButtonConfig {
    return ZCustomDropDownButtonConfig(
        shape = RoundedCornerShape(8.dp),
        useGradient = false,
        showText = false,
        menuItemColors = defaultZCustomMenuItemColors(),
        chevronColor = themeColors().chevronTint,
        borderColor = themeColors().dropDownBorder,
        buttonBackgroundColor = themeColors().surface,
        backgroundGradientColors = listOf(
            Color(0xFF0A73EB).copy(alpha = 0.058f),
            Color(0xFF26A942).copy(alpha = 0.058f)
        ),
        borderGradientColorStops = arrayOf(
            0.0f to Color(red = 0.04f, green = 0.45f, blue = 0.92f),
            0.49f to Color(red = 0.15f, green = 0.66f, blue = 0.26f),
        ),
        contentDescription = null,
        rippleColor = rippleColor()
    )
}

/**
 * Shows the current choice from dropDownMenuItems as a compact button and opens ZDropDownMenu on
 * tap. The selection is kept locally, and the caller is also told through onItemSelected.
 */
@Composable
fun ZCustomDropDownButton(
    modifier: Modifier = Modifier,
    text: String?,
    dropDownMenuItems: List<DropDownMenuItem>,
    config: ZCustomDropDownButtonConfig = defaultDropDownButtonConfig(),
    onItemSelected: (DropDownMenuItem) -> Unit
) {
    // The selected item is saved by its tag and looked up again in the current items on restore
    var selectedItem by rememberSaveable(stateSaver = Saver<DropDownMenuItem?, String>(
        save = { it?.tag ?: "" },
        restore = { savedTag -> dropDownMenuItems.firstOrNull { it.tag == savedTag } }
    )) { mutableStateOf<DropDownMenuItem?>(null) }

    // Saved as well, so an open menu stays open across recreation. A tap on the button only sets
    // it to true; only a selection or a dismiss clears it.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // Runs again whenever text or the item list changes and replaces any restored or tapped
    // selection. With tags a and b: text null gives a, text "b" gives b, text "z" gives null. The
    // isEmpty check routes an empty list to firstOrNull, which yields null instead of indexing
    // element 0 of an empty list.
    LaunchedEffect(text, dropDownMenuItems) {
        selectedItem = if (text != null || dropDownMenuItems.isEmpty()) {
            dropDownMenuItems.firstOrNull { it.tag == text }
        } else {
            dropDownMenuItems[0]
        }
    }

    // Clip comes before clickable so the ripple stays inside the shape. Using composed lets
    // remember create one MutableInteractionSource per use site. Both background branches reuse
    // this modifier, so the tap target is identical in each.
    val buttonModifier = modifier
        .height(config.height)
        .wrapContentWidth()
        .clip(config.shape)
        .composed {
            clickable(
                indication = ripple(color = config.rippleColor),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { expanded = true }
            )
        }

    // Everything here sits inside selectedItem?.let. When nothing is selected, the row is empty
    // and even the chevron is not drawn.
    val content: @Composable RowScope.() -> Unit = {
        selectedItem?.let {
            // A resource id of 0 means the item has no icon, so painterResource is never called
            // with it.
            if (it.icon != 0) {
                Icon(
                    painterResource(id = it.icon),
                    contentDescription = null,
                    tint = config.menuItemColors.iconColor,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(24.dp)
                )
            }
            // The label appears only when the config allows text and the label contains a
            // non-blank character.
            if (config.showText && it.displayLabel.isNotBlank()) {
                Text(
                    text = it.displayLabel,
                    modifier = Modifier.padding(start = 4.dp),
                    color = config.menuItemColors.textColor,
                    style = themeTypography().bodyText
                )
            }
            Icon(
                painterResource(id = config.chevronIconResource),
                contentDescription = null,
                tint = config.chevronColor,
                modifier = Modifier
                    .padding(start = 4.dp, end = 12.dp)
                    .size(16.dp)
            )
        }
    }

    // Exposes the whole control as a dropdown list to accessibility services. The description is
    // set only when the config provides one.
    Box(
        modifier = Modifier.semantics {
            role = Role.DropdownList
            config.contentDescription?.let { contentDescription = it }
        }
    ) {
        // backgroundGradientColors and borderGradientColorStops are read only on this branch. The
        // default config disables it.
        if (config.useGradient) {
            Box(modifier = Modifier.height(config.height)) {
                // GradientBox receives buttonModifier, so clipping, height and the tap handler
                // apply to the gradient container, and the Row inside fills its height.
                GradientBox(
                    buttonModifier,
                    config.shape,
                    false,
                    config.backgroundGradientColors,
                    config.borderGradientColorStops
                ) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        content()
                    }
                }
            }
        } else {
            Box(modifier = Modifier.height(config.height)) {
                // Border is chained before background. The border modifier draws its content first
                // and then the stroke, so the 1dp outline stays visible on top of the fill.
                Row(
                    modifier = buttonModifier
                        .clip(config.shape)
                        .border(1.dp, config.borderColor, config.shape)
                        .background(config.buttonBackgroundColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    content()
                }
            }
        }

        // Sits in the same Box as the button so the popup opens at the button's position. On a
        // pick, the local selection is set before the caller is notified, then the menu closes. A
        // later change to text can still overwrite that selection through the effect above.
        ZDropDownMenu(
            config = config,
            menuItems = dropDownMenuItems,
            expanded = expanded,
            onItemSelected = { menuItem ->
                selectedItem = menuItem
                onItemSelected(menuItem)
                expanded = false
            },
            onDismiss = {
                expanded = false
            }
        )
    }
}

/**
 * Keeps its own copy of the item list, which LaunchedEffect refreshes when menuItems changes.
 * Because effects run after composition, the first frame with a new list still shows the previous
 * items.
 */
@Composable
fun ZDropDownMenu(
    config: ZCustomDropDownButtonConfig = defaultDropDownButtonConfig(),
    menuItems: List<DropDownMenuItem>,
    expanded: Boolean,
    onItemSelected: (DropDownMenuItem) -> Unit,
    onDismiss: () -> Unit
) {
    var items by remember { mutableStateOf(menuItems) }
    LaunchedEffect(menuItems) {
        items = menuItems
    }
    Box(modifier = Modifier) {
        // The popup is not focusable, and dismissal is reported through onDismiss. The container
        // uses unselectedColor, so unselected rows blend into the menu background.
        DropdownMenu(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .padding(start = 8.dp, end = 8.dp),
            expanded = expanded,
            onDismissRequest = onDismiss,
            properties = PopupProperties(focusable = false),
            containerColor = config.menuItemColors.unselectedColor
        ) {
            Column {
                // Each row forwards the tapped item unchanged. Highlighting comes from each item's
                // own isSelected flag, not from the button's selectedItem.
                items.forEach { menuItem ->
                    ZDropDownMenuItem(config.menuItemColors, menuItem) { menuItemSelected ->
                        onItemSelected(menuItemSelected)
                    }
                }
            }
        }
    }
}

/**
 * From the color holder, only contentColor is applied to Material's colors; containerColor is used
 * as the border stroke color. The stroke width is borrowed from Material's enabled outlined
 * border. text becomes the icon's content description, so null leaves the icon unlabeled.
 */
@Composable
fun ZCustomOutlinedIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    iconRes: Int,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: OutlinedIconButtonColors = defaultCustomOutlinedIconButtonColors(),
    text: String? = null
) {
    ProvideRippleTheme {
        OutlinedIconButton(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = IconButtonDefaults.outlinedIconButtonColors().copy(
                contentColor = colors.contentColor
            ),
            border = BorderStroke(ButtonDefaults.outlinedButtonBorder(true).width, colors.containerColor),
        ) {
            Icon(
                painterResource(iconRes),
                contentDescription = text,
            )
        }
    }
}

/**
 * The containerColor here is the outline color, because the outlined buttons treat containerColor
 * as their border color.
 */
@Composable
fun defaultCustomOutlinedIconButtonColors(): OutlinedIconButtonColors {
    return OutlinedIconButtonColors(
        contentColor = themeColors().outlinedButtonContent,
        containerColor = themeColors().outlinedButtonBorder
    )
}

/**
 * Uses the same border approach as the icon button. It has no enabled parameter, so it is always
 * clickable.
 */
@Composable
fun ZOutlinedButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
    onClick: () -> Unit,
    colors: OutlinedIconButtonColors = defaultCustomOutlinedIconButtonColors(),
    content: @Composable () -> Unit
) {
    ProvideRippleTheme {
        OutlinedButton(
            modifier = modifier,
            colors = ButtonDefaults.outlinedButtonColors().copy(
                contentColor = colors.contentColor
            ),
            border = BorderStroke(ButtonDefaults.outlinedButtonBorder(true).width, colors.containerColor),
            contentPadding = PaddingValues(8.dp),
            onClick = onClick,
            content = { content() },
            shape = shape,
        )
    }
}

@Composable
fun defaultZCustomButtonColors(): ZCustomButtonColors {
    return ZCustomButtonColors(
        containerColor = themeColors().primaryButtonBackground,
        contentColor = themeColors().primaryButtonContent,
        disabledContainerColor = themeColors().disabledButtonBackground,
        disabledContentColor = themeColors().disabledButtonContent
    )
}

/**
 * Colors shared by the dropdown's button content and its menu rows. unselectedColor doubles as the
 * menu's container color.
 */
@Composable
fun defaultZCustomMenuItemColors(): MenuItemColors {
    return MenuItemColors(
        selectedColor = themeColors().selectedBackground,
        unselectedColor = themeColors().surface,
        iconColor = themeColors().iconTint,
        checkColor = themeColors().checkTint,
        rippleColor = rippleColor(),
        textColor = themeColors().primaryText
    )
}

/**
 * Row height is fixed at 48dp and fills the menu width.
 */
@Composable
fun ZDropDownMenuItem(
    colors: MenuItemColors = defaultZCustomMenuItemColors(),
    dropDownMenuItem: DropDownMenuItem,
    onItemSelected: (DropDownMenuItem) -> Unit
) {
    // Selection state comes only from the item's isSelected flag, which also decides whether the
    // check mark at the end is shown.
    val backgroundColor = if (dropDownMenuItem.isSelected) colors.selectedColor else colors.unselectedColor
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .composed {
                clickable(
                    indication = ripple(color = colors.rippleColor),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { onItemSelected(dropDownMenuItem) }
                )
            }
            .padding(start = 8.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (dropDownMenuItem.icon != 0) {
            Icon(
                painterResource(id = dropDownMenuItem.icon),
                contentDescription = null,
                tint = colors.iconColor
            )
        }
        Text(
            dropDownMenuItem.displayLabel,
            modifier = Modifier.padding(start = if (dropDownMenuItem.icon != 0) 16.dp else 0.dp),
            color = colors.textColor,
            style = themeTypography().bodyText
        )
        if (dropDownMenuItem.isSelected) {
            // Uses a fixed check drawable tinted with checkColor, placed 16dp after the label.
            Icon(
                painterResource(id = R.drawable.check),
                contentDescription = null,
                tint = colors.checkColor,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }
}
