/*
 * Supplies a control-center entry that shows a dimmed "Check your connection" note while a
 * non-local workspace is offline; it never reports progress or problems, so only its visibility
 * changes.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.currentWorkspaceIsLocal
import fleet.frontend.ui.controlCenter.ControlCenterProgress
import fleet.frontend.ui.controlCenter.ControlCenterStatusProvider
import noria.NoriaContext

internal class CheckConnectionNoteStatusProvider : ControlCenterStatusProvider {
  override val progress: ControlCenterProgress
    get() = ControlCenterProgress.Off

  override val hasProblems: Boolean
    get() = false

  /**
   * Shown only when the workspace is not local and its connection status is not Connected.
   */
  override fun isShown(): Boolean =
    !currentWorkspaceIsLocal() && !isOnline()

  @Composable
  override fun NoriaContext.render() {
    UiText(
      "Check your connection",
      getTheme().get(ThemeKeys.textDimmed),
      modifier = Modifier.padding(12.dp)
    )
  }
}
