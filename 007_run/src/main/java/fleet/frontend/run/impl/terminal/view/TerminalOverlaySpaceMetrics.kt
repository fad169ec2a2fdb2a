/*
 * Picks the space-character metrics for the overlay from the terminal editor metadata. When the
 * metadata contains the AlignSymbolsByGrid key, grid-aligned metrics are used; otherwise paragraph
 * metrics are used.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.State
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.memo
import noria.ui.components.editor.AlignSymbolsByGrid
import noria.ui.components.editor.CharacterMetrics
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.gridAlignedEditorCharacterMetrics
import noria.ui.components.editor.paragraphEditorCharacterMetrics

internal fun NoriaContext.TerminalOverlaySpaceMetrics(
  terminalEditorMeta: State<BoundedOpenMap<EditorData, Any>>,
): CharacterMetrics {
  val alignSymbolsByGrid = memo {
    AlignSymbolsByGrid in terminalEditorMeta.value
  }
  // Both branches measure the space character.
  return if (alignSymbolsByGrid) {
    gridAlignedEditorCharacterMetrics(' ')
  } else {
    paragraphEditorCharacterMetrics(' ')
  }
}
