package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The gap between two settings, as between the properties of a group. */
@Composable
fun SettingsSpace() {
  Spacer(Modifier.height(16.dp))
}
