/*
 * Runs a wrapped editor action inside a scroll command with the given X and Y kinds.
 */
package fleet.frontend.actions

import andel.editor.EditorScrollKind
import andel.editor.MutableEditor

/**
 * As a (MutableEditor) -> Unit, each instance is itself an editor function.
 */
class ScrollCommandEditorCallback(
  private val scrollXKind: EditorScrollKind,
  private val scrollYKind: EditorScrollKind,
  private val f: MutableEditor.() -> Unit
) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.withScrollCommand(scrollXKind, scrollYKind) {
      f(editor)
    }
  }
}
