/*
 * Adapts a sticky-lines renderer into a composable function that runs its render extension in the
 * given context with the supplied parameters.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import noria.NoriaContext

internal class StickyLinesContent(
  private val renderer: StickyLinesViewRenderer,
) : @Composable (NoriaContext, StickyLinesParams) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext, params: StickyLinesParams) =
    with(renderer) {
      context.render(params)
    }
}
