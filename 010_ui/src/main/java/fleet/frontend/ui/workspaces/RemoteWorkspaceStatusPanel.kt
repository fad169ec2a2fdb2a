package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.ui.UiLayout

/**
 * The body of a window's skeleton while the workspace it shows is being connected to: a spinner and what is
 * happening, in the middle of the space below the header.
 */
fun NoriaContext.showRemoteWorkspaceStatusPanel() {
  group(Modifier.fillMaxSize(), UiLayout.Column) {
    Spinner(Modifier.padding(8.dp))
    UiText("Connecting to the workspace…", modifier = Modifier.padding(8.dp))
  }
}
