package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.ClickableIcon
import noria.ui.text.Link
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.events.HandlerScope

/** An action of the debug console's output: its icon and its name, either of which runs [onClick]. */
@Composable
internal fun NoriaContext.renderAction(text: String, icon: ThemeKey<String>, onClick: (HandlerScope) -> Unit) {
  ClickableIcon(icon) { onClick(HandlerScope) }
  Link(text) { onClick(HandlerScope) }
}
