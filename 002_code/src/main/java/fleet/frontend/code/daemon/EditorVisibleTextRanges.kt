package fleet.frontend.code.daemon

import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.EditorEntity
import fleet.common.document.EditorVisibleTextRange

/** Records [range] as the part of [editor]'s text on screen (one EditorVisibleTextRange per editor), for the analysis to start there. */
internal fun ChangeScope.updateVisibleTextRange(editor: EditorEntity, range: TextRange) {
  val visible = lookupOne(EditorVisibleTextRange::editor, editor)
  if (visible != null) {
    visible.textRange = range
  }
  else {
    new(EditorVisibleTextRange::class) {
      this.editor = editor
      this.textRange = range
    }
  }
}
