/*
 * Moves the editor caret to the end offset of the symbol location's target range; focusEditFold
 * applies this to a mutable editor.
 */
package fleet.frontend.code.rename

import andel.editor.MutableEditor
import andel.editor.setCaretAtOffset
import fleet.api.SymbolLocation

internal class MoveCaretToTargetEnd(private val location: SymbolLocation) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.setCaretAtOffset(location.targetRange.end)
  }
}

internal fun MutableEditor.focusEditFold(location: SymbolLocation) = MoveCaretToTargetEnd(location).invoke(this)
