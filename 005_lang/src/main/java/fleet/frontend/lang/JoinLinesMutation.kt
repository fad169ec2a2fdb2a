/*
 * Mutation object that delegates straight to the joinLines extension on the mutable editor.
 */
package fleet.frontend.lang

import andel.editor.MutableEditor
import fleet.frontend.lang.joinLines.joinLines

internal object JoinLinesMutation : Function1<MutableEditor, Unit> {
  override fun invoke(editor: MutableEditor) {
    editor.joinLines()
  }
}
