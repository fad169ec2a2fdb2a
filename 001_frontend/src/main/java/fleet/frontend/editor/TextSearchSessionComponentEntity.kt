package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.document.EditorEntity
import fleet.frontend.document.DocumentMarkupEntity

/**
 * The text search of one editor: a search session whose occurrences are markup of the editor's
 * document, so they follow its edits; it goes with the editor.
 */
interface TextSearchSessionComponentEntity : TextSearchSessionEntity, DocumentMarkupEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
}
