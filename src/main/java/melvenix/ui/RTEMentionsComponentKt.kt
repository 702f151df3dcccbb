/*
 * Shows the @-mention suggestion popup for the rich text editor and reports which user was tapped.
 * AtMentionsPopup anchors a Popup to the mention's position rectangle and shows either a single
 * "no result" row or a scrolling list with one MentionsCard per user. Each card loads the user's
 * profile bitmap in a coroutine and shows a circular initial from PlaceholderFromText until a
 * bitmap arrives. getInitials supplies the letters for that placeholder.
 */
package melvenix.ui

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.zoho.melvenix.R
import kotlin.random.Random
import melvenix.extensions.dpToPx
import editor.model.RTEMentions
import melvenix.theme.defaultTextStyle
import melvenix.utils.screenWidth

/**
 * Used twice: converted to pixels as the offset for the popup position provider, and multiplied by
 * four to narrow the popup below the screen width.
 */
val popupPadding = 8.dp
/**
 * Height of the empty-result row and the minimum height of the list, so the popup never collapses
 * below one row.
 */
val itemHeight = 50.dp
/**
 * Used as the shadow elevation of the popup surface, not as a border.
 */
val strokeWidth = 1.dp
/**
 * Outline width for both the loaded avatar and the initials placeholder, so the two look the same
 * size.
 */
val borderWidth = 1.dp

@Composable
fun AtMentionsPopup(
    modifier: Modifier = Modifier,
    rteMentions: RTEMentions,
    onClickMenuItem: (MentionUser) -> Unit,
    onDismiss: () -> Unit,
) {
    // Taps outside the popup go to onDismissRequest, which hands them to the caller's onDismiss.
    Popup(
        popupPositionProvider = MentionsPopupPositionProvider(
            rteMentions.positionRect,
            dpToPx(popupPadding).toInt()
        ),
        onDismissRequest = onDismiss,
        properties = PopupProperties()
    ) {
       // With the 8dp padding this is 32dp narrower than the screen, e.g. 360dp becomes 328dp.
       val width = screenWidth() - (popupPadding * 4)

        // An empty user list shows a single message row instead of an empty list, so the popup
        // still has visible content.
        if (rteMentions.rteMentionUsers.isEmpty()) {
            Box(
                modifier = modifier
                    .width(width)
                    .height(itemHeight)
                    .shadow(strokeWidth)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                resourceText(
                    R.string.no_result,
                    modifier.align(Alignment.Center),
                    defaultTextStyle().copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )
            }
        } else {
            // A card is a 38dp avatar plus 6dp padding above and below, which is 50dp, so the
            // 300dp cap shows about six cards before the list scrolls.
            LazyColumn(
                modifier = modifier
                    .heightIn(min = itemHeight, max = 300.dp)
                    .width(width)
                    .shadow(strokeWidth)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // The tapped user is passed to onClickMenuItem as it stands; nothing here closes
                // the popup.
                items(rteMentions.rteMentionUsers) {
                    MentionsCard(
                        rteMentionUser = it,
                        onClick = {
                            onClickMenuItem(it)
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun MentionsCard(
    modifier: Modifier = Modifier,
    rteMentionUser: MentionUser,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the padded area of the row also responds to taps.
    Row(
        modifier = modifier
            .clickable {
                onClick()
            }
            .fillMaxWidth()
            .padding(6.dp)
    ) {
        // Keying remember on the user resets the bitmap to null when the card is reused for
        // another user, so the previous user's picture is not shown while the new one loads.
        var bitmap by remember(rteMentionUser) { mutableStateOf<Bitmap?>(null) }

        // Keyed on the user, so the load runs once per user shown by this card.
        // getProfileImage() yields a loader, which the second call runs.
        LaunchedEffect(rteMentionUser) {
            // Load the bitmap in a coroutine and update the state
            rteMentionUser.profileImage()?.let { bitmap = it }
        }

        // While the load is pending, or if it yields null, the card shows the initials
        // placeholder.
        bitmap?.let {  b ->
            Image(
                bitmap = b.asImageBitmap(),
                contentDescription = "profileImage",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(38.dp)
                    .border(BorderStroke(borderWidth, MaterialTheme.colorScheme.outline), CircleShape)
                    .clip(shape = CircleShape),
                contentScale = ContentScale.Crop
            )
        } ?: run {
            PlaceholderFromText(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                text = rteMentionUser.name
            )
        }

        Spacer(modifier = Modifier.size(4.dp))
        Column(
            modifier = Modifier.align(Alignment.CenterVertically)
        ) {
            Text(
                text = rteMentionUser.name,
                overflow = TextOverflow.Ellipsis,
                style = defaultTextStyle().copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp
                )
            )

           // The second line and its 1dp gap are added only for non-empty secondary text, so users
           // without it get a single-line card.
           rteMentionUser.secondaryText.takeIf { it.isNotEmpty() }?.let {
               Spacer(modifier = Modifier.size(1.dp))
               Text(
                   text = it,
                   overflow = TextOverflow.Ellipsis,
                   style = defaultTextStyle().copy(
                       color = MaterialTheme.colorScheme.onSurface,
                       fontSize = 11.sp
                   )
               )
           }
        }
    }
}

@Composable
fun PlaceholderFromText(
    modifier: Modifier = Modifier,
    text: String
) {
    // For example, "Mary Ann Lee" gives "MAL" and "Ada Lovelace" gives "AL".
    val initials = text.getInitials()
    // More than two initials fall back to the first one
    val firstInitial = if(initials.length >2) initials.substring(0,1) else initials

    // Same 38dp circle and outline as the loaded image, so the row layout does not shift when the
    // bitmap replaces the placeholder.
    Box(
        modifier = modifier
            .size(38.dp)
            .border(BorderStroke(borderWidth, MaterialTheme.colorScheme.outline), shape = CircleShape)
            .background(MaterialTheme.colorScheme.surface, shape = CircleShape)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = firstInitial,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp
            )
        )
    }
}

/**
 * Random.nextInt's upper bound is exclusive, so each channel falls between 0 and 254. A new colour
 * is drawn on every call because nothing is remembered.
 */
@Composable fun getColor() =
    Color(Random.nextInt(0, 255), Random.nextInt(0, 255), Random.nextInt(0, 255))

/**
 * Returns the first character of each space-separated word, in order. An empty or all-space string
 * returns "".
 */
fun String.getInitials(): String {
    val builder = StringBuilder()
    // Runs of spaces make empty pieces such as "Ada  Lee" giving "Ada", "", "Lee". firstOrNull
    // skips the empty piece, so the result is "AL".
    split(" ").forEach { word -> word.firstOrNull()?.let { builder.append(it) } }
    return builder.toString()
}
