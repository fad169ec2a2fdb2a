/*
 * Shows a debug value as selectable multiline text inside a box. The string comes from the
 * presentation, else from the entity's children sync error, else from the title.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugVariableEntity
import fleet.compose.foundation.text.selection.NoriaSelectionContainer
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation

internal class DebugValueBox(
  private val presentation: DebugValuePresentation,
  private val entity: DebugEntity,
  private val title: String,
) : @Composable (BoxScope) -> Unit {
  /**
   * The cast to DebugVariableEntity runs only when the presentation gives no value, and then any
   * other entity type throws ClassCastException.
   */
  @Composable
  override fun invoke(scope: BoxScope) {
    (scope as noria.NoriaContext).NoriaSelectionContainer {
      // Falls back to the children sync error, then to the title, when there is no variable value.
      val debugValue = (presentation as? DebugVariablePresentation)?.value
        ?: (entity as DebugVariableEntity).childrenSyncState.error
        ?: title
      UiText(debugValue, paragraphStyle = NoriaParagraphStyle.multiline)
    }
  }
}
