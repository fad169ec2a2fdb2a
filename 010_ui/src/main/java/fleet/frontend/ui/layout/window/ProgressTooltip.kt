/*
 * Tooltip content for a backend progress that shows its title as UI text in the given Noria
 * context.
 */
package fleet.frontend.ui.layout.window

import fleet.api.BackendProgress
import fleet.compose.theme.components.UiText
import noria.NoriaContext

internal class ProgressTooltip(private val progress: BackendProgress) : (NoriaContext) -> Unit {
  override fun invoke(withTooltip: NoriaContext) {
    with(withTooltip) {
      UiText(progress.title)
    }
  }
}
