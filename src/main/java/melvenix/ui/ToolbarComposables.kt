package melvenix.ui

/**
 * Holds the toolbar content lambdas. Each is built once, when the object initializes, by wrapping
 * a content object with o4.w_2.c.
 */
object ToolbarComposables {
    /**
     * The integer key passed here must equal the key that the wrapped object's render passes to
     * A0. Every key in this object is distinct.
     */
    val lambda1Link: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            156657997,
            false, LinkIconContent,
        )

    /**
     * Shows R.string.add_link, the same string as lambda33AddLink, but through a separate object
     * and key.
     */
    val lambda2AddLink: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -791393969,
            false, AddLinkLabelContent,
        )

    /**
     * SpacerContent3 draws RTEIcons.HorizontalLineIcon, which pairs with the horizontal line label
     * in lambda4.
     */
    val lambda3Spacer: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            734415292,
            false, SpacerContent3,
        )

    val lambda4HorizontalLine: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1152303994,
            false, HorizontalLineLabelContent,
        )

    val lambda5ChevronRight: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            48397085,
            false, ChevronRightIconContent,
        )

    val lambda6ChevronBottom: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1320825122,
            false, ChevronBottomIconContent,
        )

    val lambda7Bullet: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1194357063,
            false, BulletIconContent,
        )

    val lambda8BulletLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1116366792,
            false, BulletLabelContent,
        )

    val lambda9Numbering: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1140213434,
            false, NumberingIconContent,
        )

    val lambda10NumberingLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1309357209,
            false, NumberingLabelContent,
        )

    val lambda11Subscript: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            2076193990,
            false, SubscriptIconContent,
        )

    val lambda12SubscriptLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            134015525,
            false, SubscriptLabelContent,
        )

    /**
     * SpacerContent13 draws RTEIcons.IndentIcon.
     */
    val lambda13Spacer: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1436777638,
            false, SpacerContent13,
        )

    val lambda14Indent: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            807780760,
            false, IndentLabelContent,
        )

    /**
     * SpacerContent15 draws RTEIcons.OutdentIcon.
     */
    val lambda15Spacer: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -261042491,
            false, SpacerContent15,
        )

    val lambda16Outdent: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            600791111,
            false, OutdentLabelContent,
        )

    val lambda17TextDirection: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            551713455,
            false, TextDirectionLabelContent,
        )

    val lambda18TextColor: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1084296289,
            false, TextColorLabelContent,
        )

    val lambda19HighlightColor: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -2056546930,
            false, HighlightColorLabelContent,
        )

    val lambda20LineHeight: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1624337872,
            false, LineHeightIconContent,
        )

    val lambda21LineHeightLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1335518482,
            false, LineHeightLabelContent,
        )

    val lambda22Table: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            930660588,
            false, TableIconContent,
        )

    val lambda23TableLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1418707694,
            false, TableLabelContent,
        )

    val lambda24Quote: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1006427511,
            false, QuoteIconContent,
        )

    val lambda25BlockQuote: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            576769205,
            false, BlockQuoteLabelContent,
        )

    /**
     * Draws R.drawable.image, as lambda32Image does, through a different object and key.
     */
    val lambda26Image: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1611593226,
            false, ImageIconContent,
        )

    val lambda27ImageLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            961371384,
            false, ImageLabelContent,
        )

    val lambda28Superscript: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -241073429,
            false, SuperscriptIconContent,
        )

    val lambda29SuperscriptLabel: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1636195466,
            false, SuperscriptLabelContent,
        )

    /**
     * DividerContent30 draws RTEIcons.ClearFormattingIcon, beside the remove formatting label in
     * lambda31.
     */
    val lambda30Divider: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1693367523,
            false, DividerContent30,
        )

    val lambda31RemoveFormatting: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1404548133,
            false, RemoveFormattingLabelContent,
        )

    val lambda32Image: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            446604632,
            false, ImageIconContentAlt,
        )

    val lambda33AddLink: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1395871082,
            false, LinkLabelContent,
        )

    /**
     * ToolsLabelContent sets its own text style instead of going through resourceText.
     */
    val lambda34Tools: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -1367917866,
            false, ToolsLabelContent,
        )

    val lambda35Back: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -410230569,
            false, BackIconContent,
        )

    /**
     * EmptyContent emits nothing; only the skip check and the trace calls run.
     */
    val lambda36Empty: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            -762175483,
            false, EmptyContent,
        )

    /**
     * ImageLabelContentAlt shows R.string.image with a value from w3_2 in its third slot, where
     * lambda27 passes null.
     */
    val lambda37Image: (c4.c0, Int) -> Unit =
        o4.w_2.c(
            1455622665,
            false, ImageLabelContentAlt,
        )
}
