package fleet.frontend.lang

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

/**
 * The brace highlighting of an editor; it goes away with its editor.
 */
interface EditorBraceHighlighterEntity : LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
}
