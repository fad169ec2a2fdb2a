/*
 * Resolves side-by-side diff fragments for an editor by asking each stored
 * EditorStripeDiffEntity's diff in turn.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.EditorEntity
import fleet.diff.SideBySideDiffFragment

interface EditorStripeDiff {
  fun forEditor(editorEntity: EditorEntity): List<SideBySideDiffFragment>?

  companion object : EditorStripeDiff {
    override fun forEditor(editorEntity: EditorEntity): List<SideBySideDiffFragment>? {
      for (d in byEntityType(EditorStripeDiffEntity::class)) {
        // A null answer moves to the next entity, and the first non-null list wins.
        return d.diff.forEditor(editorEntity) ?: continue
      }
      return null
    }
  }
}
