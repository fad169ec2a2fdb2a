package fleet.frontend.code.completion

import androidx.compose.ui.unit.DpOffset
import fleet.frontend.code.completion.ui.completionListIndent
import noria.NoriaContext

/**
 * Only x changes and y passes through: x 40dp with an 8dp indent gives 32dp.
 */
internal object CompletionPopupOffset : (NoriaContext, DpOffset) -> DpOffset {
  override fun invoke(toEditorPopup: NoriaContext, offset: DpOffset): DpOffset {
    // Shift the popup left by the completion list indent
    return offset.copy(x = offset.x - toEditorPopup.completionListIndent())
  }
}
