/*
 * A database change body that removes the brace highlighter intervals of the note input's editor.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope

internal class RemoveBraceHighlighterChange(private val input: NoteInputModel) : (ChangeScope) -> Unit {
  override fun invoke(
    changeAsync: ChangeScope,
  ) {
    input.editor.removeBraceHighlighterIntervals()
  }
}
