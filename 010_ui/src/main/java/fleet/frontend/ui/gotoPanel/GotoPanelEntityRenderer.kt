/*
 * Renders a GotoPanel entity through goToPanel; the focus requester argument is ignored.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.ui.focus.FocusRequester
import noria.NoriaContext

private val gotoPanelEntityRenderer: @androidx.compose.runtime.Composable NoriaContext.(GotoPanel, FocusRequester) -> Unit = { entity, _ ->
  goToPanel(entity)
}
