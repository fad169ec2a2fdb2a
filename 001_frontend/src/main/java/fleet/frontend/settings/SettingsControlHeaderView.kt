package fleet.frontend.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext
import noria.ui.compose

/**
 * Holds only a render callback, which receives a matcher on each call.
 */
class SettingsControlHeaderView(val render: (NoriaContext, TextMatching.Matcher) -> Unit) {
  /**
   * A header drawn by composable [content], the same whatever the search. (The empty vararg keeps its JVM signature
   * apart from the primary one: a composable () -> Unit compiles to a Function2 too.)
   */
  constructor(vararg unused: Unit, content: @Composable () -> Unit) : this({ context, _ -> context.compose(content) })
}
