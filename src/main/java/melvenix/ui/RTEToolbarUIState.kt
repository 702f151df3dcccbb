package melvenix.ui

/**
 * Both parts have defaults, so RTEToolbarUIState() alone gives a complete starting state.
 */
internal data class RTEToolbarUIState(
	val primaryToolBar: PrimaryToolbarInfo = PrimaryToolbarInfo(),
	val secondaryToolbarInfo: SecondaryToolbarInfo = SecondaryToolbarInfo()

)
