/*
 * Exposes thirty-seven toolbar pieces as (Composer, Int) -> Unit values, each wrapping a different
 * content object from this package. Every field passes composableLambdaInstance an integer key,
 * false as the tracked flag, and the content object, whose render repeats that same key in its A0
 * call; no two fields share a key. Most fields come in icon-then-text pairs, where the first
 * object calls icon or an RTEIcons function and the next one calls resourceText. A key edited on
 * one side but not the other leaves the field and its object's A0 call out of step.
 */
package melvenix.ui

/**
 * Holds the toolbar content lambdas. Each is built once, when the object initializes, by wrapping
 * a content object with composableLambdaInstance.
 */
object ToolbarComposables {
    /**
     * First pair: LinkIconContent passes R.drawable.link to icon, and its key 156657997 matches
     * that object's A0 call.
     */
    val lambda1Link: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            156657997,
            false, LinkIconContent,
        )

    /**
     * AddLinkLabelContent passes R.string.add_link to resourceText; lambda33AddLink uses the same
     * id under another key.
     */
    val lambda2AddLink: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -791393969,
            false, AddLinkLabelContent,
        )

    /**
     * SpacerContent3 calls RTEIcons.HorizontalLineIcon and forms the icon half of the horizontal
     * line pair.
     */
    val lambda3Spacer: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            734415292,
            false, SpacerContent3,
        )

    /**
     * Text half of that pair, with R.string.horizontal_line.
     */
    val lambda4HorizontalLine: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1152303994,
            false, HorizontalLineLabelContent,
        )

    /**
     * ChevronRightIconContent supplies its own second icon argument from w3_2, unlike the plain
     * icon fields.
     */
    val lambda5ChevronRight: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            48397085,
            false, ChevronRightIconContent,
        )

    /**
     * Same shape as lambda5ChevronRight but with R.drawable.chevron_bottom; neither chevron field
     * has a text field beside it.
     */
    val lambda6ChevronBottom: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1320825122,
            false, ChevronBottomIconContent,
        )

    /**
     * Bullet pair: this icon field and lambda8BulletLabel.
     */
    val lambda7Bullet: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1194357063,
            false, BulletIconContent,
        )

    /**
     * Key 1116366792 differs from lambda7Bullet's, so the icon and the text stay separate lambdas.
     */
    val lambda8BulletLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1116366792,
            false, BulletLabelContent,
        )

    /**
     * Numbering pair, icon side, with R.drawable.numbering.
     */
    val lambda9Numbering: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1140213434,
            false, NumberingIconContent,
        )

    val lambda10NumberingLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1309357209,
            false, NumberingLabelContent,
        )

    /**
     * Subscript pair starts here with R.drawable.subscript, and lambda12SubscriptLabel follows.
     */
    val lambda11Subscript: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            2076193990,
            false, SubscriptIconContent,
        )

    val lambda12SubscriptLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            134015525,
            false, SubscriptLabelContent,
        )

    /**
     * SpacerContent13 calls RTEIcons.IndentIcon, so this field is the icon side of lambda14Indent.
     */
    val lambda13Spacer: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1436777638,
            false, SpacerContent13,
        )

    val lambda14Indent: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            807780760,
            false, IndentLabelContent,
        )

    /**
     * SpacerContent15 calls RTEIcons.OutdentIcon and is the icon side of lambda16Outdent.
     */
    val lambda15Spacer: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -261042491,
            false, SpacerContent15,
        )

    val lambda16Outdent: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            600791111,
            false, OutdentLabelContent,
        )

    /**
     * From here through lambda19HighlightColor, each field's object calls only resourceText: text
     * direction, text color, then highlight color.
     */
    val lambda17TextDirection: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            551713455,
            false, TextDirectionLabelContent,
        )

    val lambda18TextColor: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1084296289,
            false, TextColorLabelContent,
        )

    val lambda19HighlightColor: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -2056546930,
            false, HighlightColorLabelContent,
        )

    /**
     * Line height pair: R.drawable.line_height here, then R.string.line_height in
     * lambda21LineHeightLabel.
     */
    val lambda20LineHeight: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1624337872,
            false, LineHeightIconContent,
        )

    val lambda21LineHeightLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1335518482,
            false, LineHeightLabelContent,
        )

    /**
     * Table pair: R.drawable.table_2 here, then R.string.table next.
     */
    val lambda22Table: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            930660588,
            false, TableIconContent,
        )

    val lambda23TableLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1418707694,
            false, TableLabelContent,
        )

    /**
     * QuoteIconContent passes R.drawable.quote to icon and pairs with the R.string.block_quote
     * text in lambda25BlockQuote.
     */
    val lambda24Quote: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1006427511,
            false, QuoteIconContent,
        )

    val lambda25BlockQuote: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            576769205,
            false, BlockQuoteLabelContent,
        )

    /**
     * Wraps ImageIconContent; lambda32Image wraps ImageIconContentAlt, which makes the same icon
     * call under key 446604632.
     */
    val lambda26Image: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1611593226,
            false, ImageIconContent,
        )

    /**
     * ImageLabelContent passes two nulls after the id; lambda37Image wraps the object that
     * supplies a third argument.
     */
    val lambda27ImageLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            961371384,
            false, ImageLabelContent,
        )

    /**
     * Superscript pair: R.drawable.superscript here, then R.string.superScript in
     * lambda29SuperscriptLabel.
     */
    val lambda28Superscript: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -241073429,
            false, SuperscriptIconContent,
        )

    val lambda29SuperscriptLabel: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1636195466,
            false, SuperscriptLabelContent,
        )

    /**
     * DividerContent30 calls RTEIcons.ClearFormattingIcon, the icon side of
     * lambda31RemoveFormatting.
     */
    val lambda30Divider: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1693367523,
            false, DividerContent30,
        )

    val lambda31RemoveFormatting: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1404548133,
            false, RemoveFormattingLabelContent,
        )

    /**
     * Second image icon field: it makes the same icon call as lambda26Image but has its own key.
     */
    val lambda32Image: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            446604632,
            false, ImageIconContentAlt,
        )

    /**
     * Sits after lambda32Image and reuses R.string.add_link, the same id as lambda2AddLink.
     */
    val lambda33AddLink: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1395871082,
            false, LinkLabelContent,
        )

    /**
     * ToolsLabelContent calls c8_2.b with a style from TypographyDefaults.textStyle passed through
     * x3_2.m, and does not call resourceText.
     */
    val lambda34Tools: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1367917866,
            false, ToolsLabelContent,
        )

    /**
     * BackIconContent calls i3_2.d with the string "back" and does not go through icon.
     */
    val lambda35Back: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -410230569,
            false, BackIconContent,
        )

    /**
     * EmptyContent calls nothing between its A0 and z0 calls, but its key -762175483 still has to
     * match this one.
     */
    val lambda36Empty: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -762175483,
            false, EmptyContent,
        )

    /**
     * Last field: ImageLabelContentAlt passes R.string.image with a third argument from
     * w3_2.a.c(c, w3_2.b).o().
     */
    val lambda37Image: (androidx.compose.runtime.Composer, Int) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1455622665,
            false, ImageLabelContentAlt,
        )
}
