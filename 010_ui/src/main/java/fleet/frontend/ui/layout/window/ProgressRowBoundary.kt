/*
 * Builds a Row on the given context and centres its children vertically. It fills the row by
 * creating a ProgressRowContent from the same list, progress and colours, then invoking it with
 * the row's scope.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import fleet.api.BackendProgress
import fleet.compose.theme.components.Colors
import noria.NoriaContext

internal class ProgressRowBoundary(private val progresses: List<BackendProgress>,
    private val progress: BackendProgress,
    private val colors: Colors) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(noriaContext: NoriaContext) {
          noriaContext.Row(
          verticalAlignment = Alignment.CenterVertically,
          content = { ProgressRowContent(progresses, progress, colors)(this) },
      )
  }
}
