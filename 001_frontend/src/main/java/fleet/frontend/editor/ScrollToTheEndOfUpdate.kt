package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

/** Asks that the editor scroll to the end of its document whenever the document changes (as a log view does). */
interface ScrollToTheEndOfUpdate : LegacyEntity {
  @CascadeDeleteBy
  var editorEntity: EditorEntity
}
