package melvenix.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.isDigitsOnly

import com.zoho.melvenix.R

import editor.link.LinkMode

@Preview
@Composable
fun preview() {
}


/**
 * Content of the Add Link pop-up: the link text field and the URL field.
 * @param modifier The [Modifier] applied to the surrounding column.
 * @param linkText The displayed text to be edited.
 * @param urlText The actual url to be edited.
 * @param onTextChange Action to be taken when the link text is changed.
 * @param onUrlChange Action to be taken when the url is changed.
 * @param showPopUp Whether the URL field is shown in its error state.
 */
@Composable
fun AddLinkComponent(
    modifier: Modifier = Modifier,
    linkText: String,
    urlText: String = "",
    onTextChange: (String) -> Unit,
    onUrlChange: (String) -> Unit,
    showPopUp: Boolean = false
) {
    Column(modifier = modifier) {
        LinkText(linkText) {
            onTextChange(it)
        }
        // showPopUp only switches the URL field into its error state. The link text field has
        // none.
        AddLinkTextFieldWithLabel(
            value = urlText,
            showPopUp = showPopUp,
            onValueChange = { onUrlChange(it) }
        )
    }
}

/**
 * Composable for URL field in [AddLinkComponent].
 * @param value The current value of the url.
 * @param onValueChange Action to be taken when the url is changed.
 */
@Composable
fun AddLinkTextField(
    modifier: Modifier = Modifier,
    value: String = "https://",
    showPopUp: Boolean = false,
    onValueChange: (String) -> Unit,
    ) {

        // The state is seeded from value once. Later changes to value do not reach the field.
        // Holding a TextFieldValue rather than a String keeps the cursor and selection between
        // edits.
        var textFieldValueState by remember { mutableStateOf(TextFieldValue(value)) }
        val mentionFocusRequester = remember { FocusRequester() }

        RTETextField(
            value = textFieldValueState,
            onValueChange = {
                onValueChange(it.text)
                textFieldValueState = it
            },
            modifier = modifier.focusRequester(mentionFocusRequester).offset(),
            label = { Text(text = "URL") },
            supportingText = { Text(text = "Enter the link address") },
            isError = showPopUp,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
            ),
        )

        // Focus the field once and move the cursor to the end of the url.
        LaunchedEffect(Unit) {
            mentionFocusRequester.requestFocus()
            textFieldValueState = textFieldValueState.copy(
                selection = TextRange(textFieldValueState.text.length)
            )
        }
    }


/**
 * Wrapper composable for URL field in [AddLinkComponent].
 * @param value The current value of the url.
 * @param onValueChange Action to be taken when the url is changed.
 */
@Composable
fun AddLinkTextFieldWithLabel(
    modifier: Modifier = Modifier,
    value: String = "https://",
    showPopUp: Boolean = false,
    onValueChange: (String) -> Unit,
) {
        Column {
            AddLinkTextField (
                modifier = modifier,
                value = value,
                showPopUp = showPopUp,
                onValueChange = onValueChange
                )
        }
    }


/**
 * Labelled text field for the displayed text of a link.
 * @param link The name to be displayed as link
 * @param onValueChange Action is called whenever text is edited takes the edited text as parameter
 * */
@Composable
fun LinkText(
    link:String,
    onValueChange:(String) -> Unit)
{
    Column {
        Text(
            text = stringResource(R.string.link_text),
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
        )
        // The field is seeded from link once. Edits are kept here and reported through
        // onValueChange; a new link value does not reset the field.
        var textFieldValueState by remember { mutableStateOf(TextFieldValue(link)) }

        RTETextField(
            value = textFieldValueState,
            onValueChange = {
                textFieldValueState = it
                onValueChange(it.text)
            },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
            ),
        )
    }
}


/**
 * Shows [errorMessage] in an 18dp high slot when [showPopUp] is true.
 */
@Composable
fun RTETextFieldError(errorMessage: String, showPopUp: Boolean = false) {
    // The fixed height stays the same whether or not the message shows, so fields below do not
    // move when the error toggles.
    Box(modifier = Modifier.height(18.dp)) {
        if (showPopUp) {
            Text(
                text = errorMessage,
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}


/**
 * Composable function to display an input field for integer values with validation and error handling.
 *
 * @param modifier The [Modifier] to be applied to this input field.
 * @param minLimit The minimum valid value for the input field.
 * @param maxLimit The maximum valid value for the input field.
 * @param startValue The initial state of the input field.
 * @param onValueChange The callback to be triggered when the input field value change.
 */
@Composable
fun NumberInputField(
    modifier: Modifier = Modifier,
    maxLimit: Int = 10,
    minLimit: Int = 1,
    startValue: String = "1",
    onValueChange: (String) -> Unit
){

    // The field is seeded from startValue once and only changes when an edit passes both checks
    // below.
    val textFieldValueState = remember { mutableStateOf(startValue) }
    var errorPopup = remember { mutableStateOf(false) }
    TextField(
        value = textFieldValueState.value,
        onValueChange = {
            if (it.isDigitsOnly() && it.length <= maxLimit.toString().length) {
                // An empty field parses as 1 here, so with the default limits clearing the field
                // is accepted and an empty string is passed to onValueChange.
                val numValue = it.toIntOrDefault(1)
                if (numValue in minLimit..maxLimit) {
                    textFieldValueState.value = it
                    onValueChange(it)
                    errorPopup.value = false
                } else {
                    // The rejected text is never stored, so the field keeps showing its last
                    // accepted value. For example, with limits 1..10, typing "0" or "11" leaves it
                    // unchanged and shows the error.
                    errorPopup.value = true
                }
            }
        },
        modifier = modifier,
        supportingText = {
            Box(modifier = Modifier.height(18.dp)) {
                if (errorPopup.value) {
                    Text(
                        text = "maxLimit is $maxLimit",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        },
        isError = errorPopup.value,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
}

/**
 * Labelled number input used in the table insert pop-up.
 * */
@Composable
fun TableInput(
    @StringRes inputValue: Int,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(inputValue)
        )
        NumberInputField(
            onValueChange = onValueChange
        )
    }
}

/**
 * Input field for the row count of a table.
 * */
@Composable
fun RowInputField(modifier: Modifier, onValueChange: (String) -> Unit) {
    TableInput(R.string.row, modifier, onValueChange)
}

/**
 * Input field for the column count of a table.
 * */
@Composable
fun ColumnInputField(modifier: Modifier, onValueChange: (String) -> Unit){
    TableInput(R.string.column, modifier, onValueChange)
}

/**
 * Generates the text fields used in the table insert pop-up:
 * a [RowInputField] and a [ColumnInputField] side by side.
 * This is used to enter row and column count before inserting a table.
 * */
@Composable
fun TableInsertInput(onValueChange: (Int, Int) -> Unit)
{
    // These are remembered state shared by both callbacks below. Each count starts at 1 to match
    // NumberInputField's start value, so editing one field reports the other as still 1.
    var rowCount by remember { mutableStateOf(1) }
    var columnCount by remember { mutableStateOf(1) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Equal weights give the row and column fields half the width each, with 20dp between
        // them.
        RowInputField(Modifier.weight(1f)) {
            // Uses the default of 0, so an empty field counts as 0 rows and keeps Insert disabled.
            rowCount = it.toIntOrDefault()
            onValueChange(rowCount, columnCount)
        }
        ColumnInputField(Modifier.weight(1f)) {
            columnCount = it.toIntOrDefault()
            onValueChange(rowCount,columnCount)
        }
    }
}

/**
 * A custom AlertDialog
 * Used as the pop-up for link insertions and link edits
 * @param linkText String to be inserted as link text.
 * @param linkMode [LinkMode] specifies what is the purpose of this Link (i.e) for edit or add a url.
 * @param urlText String to be inserted as url (optional param).
 * @param onDismiss Action to be taken on pressing Cancel button.
 * @param onInsertUrl Action to be taken on pressing Set Link button.
 */
@Composable
fun linkPopup(
    linkText: String,
    linkMode: LinkMode,
    urlText: String = "https://",
    onDismiss: () -> Unit,
    onInsertUrl: (String, String) -> Unit) {
    val showError = remember { mutableStateOf(false) }
    // These are plain vars written by the field callbacks and read by Set Link. Typing does not
    // recompose this function, and a recomposition of its body resets them to the parameters.
    var linkTextValue = linkText
    var urlTextValue = urlText

        AlertDialog(
            onDismissRequest = {onDismiss()},
            confirmButton = {
                DialogButton(
                    text = R.string.set_link,
                    onClick = {
                        onInsertUrl(linkTextValue, urlTextValue)
                        showError.value = false
                    }
                )
            },
            dismissButton = {
                DialogButton(
                    text = R.string.cancel,
                    onClick = { onDismiss() }
                )
            },
            title = {
                Text(text = stringResource(if (linkMode == LinkMode.Add) R.string.add_link else R.string.edit_link))
            },
            text = {
                AddLinkComponent(
                    linkText = linkText,
                    urlText = urlText,
                    showPopUp = showError.value,
                    onTextChange = { value: String ->
                        linkTextValue = value
                    },
                    onUrlChange = { value: String ->
                        urlTextValue = value
                    }
                )
            },
        )
    }

/**
 * A Composable to display a Dialog box where a table can be entered
 * to extract the number of row and columns that we want
 * Will call [TableInsertInput] Composable
 * Alternative to the [linkPopup] for use with tables
 * @param onDismiss Action to be taken on pressing Cancel button.
 * @param onInsert Action to be taken on pressing Insert button, with the row and column count
 * */
@Composable
fun InsertTablePopUp(onDismiss: () -> Unit, onInsert: (Int, Int) -> Unit) {
    // These start at 1 to match NumberInputField's start value of "1", so Insert with no edits
    // sends (1, 1). They reset if this body runs again.
    var rowInput = 1
    var columnInput = 1
    val focusRequester = remember { FocusRequester() }
    var textFieldModifier = Modifier
        .focusable(true)
        .focusRequester(focusRequester = focusRequester)
    // Gates the Insert button. It starts true because both fields start at 1, and it only turns
    // true again when both reported counts are above 0.
    val dismissButtonModal = remember {mutableStateOf(true)}

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            DialogButton(
                text = R.string.insert,
                enabled = dismissButtonModal.value,
                onClick = { onInsert(rowInput, columnInput) }
            )
        },
        modifier = textFieldModifier,
        dismissButton = {
            DialogButton(
                text = R.string.cancel,
                onClick = { onDismiss() }
            )
        },
        title = {
            Text(text = "Insert Table")
        },
        text = {
            TableInsertInput(onValueChange = { rows, columns ->
                rowInput = rows
                columnInput = columns
                dismissButtonModal.value = rows > 0 && columns > 0
            })
        },
    )

    // This requests focus once, when the dialog enters composition. The requester is attached
    // through the dialog's modifier above.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}


/** Parses this string as an Int, or returns [default] when it is empty. */
fun String.toIntOrDefault(default: Int = 0): Int =
    if (this.isNotEmpty()) this.toInt() else default
