package generativeai.view.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** Content of the outlined icon button: a 20dp icon from the given drawable resource. */
internal fun outlinedIconButtonContent(icon: Int, contentDescription: String?): @Composable () -> Unit = {
    Icon(
        painter = painterResource(icon),
        contentDescription = contentDescription,
        modifier = Modifier.size(20.dp)
    )
}
