package melvenix.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The width of the screen the editor shows on. */
@Composable
fun screenWidth(): Dp = LocalConfiguration.current.screenWidthDp.dp
