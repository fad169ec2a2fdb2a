package fleet.frontend.debug

import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.EditorEntity
import fleet.frontend.lang.EditorBraceHighlighterEntity

/**
 * Removes the brace highlighting of this editor; runs in a change.
 */
internal fun EditorEntity.removeBraceHighlighterIntervals() {
  lookup(EditorBraceHighlighterEntity::editor, this).forEach { it.delete() }
}
