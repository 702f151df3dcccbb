package melvenix.ui

/**
 * Both parts have defaults, so RTEToolbarUIState() alone gives a complete starting state.
 */
internal data class RTEToolbarUIState(
	val primaryToolBar: PrimaryToolbarInfo = PrimaryToolbarInfo(),
	val secondaryToolbarInfo: SecondaryToolbarInfo = SecondaryToolbarInfo()

)
{
	/** The primary row, as the toolbar's composables name it. */
	val primaryToolBarState: PrimaryToolbarInfo get() = primaryToolBar

	/** The secondary panel, as the toolbar's composables name it. */
	val secondaryToolbarState: SecondaryToolbarInfo get() = secondaryToolbarInfo
}
