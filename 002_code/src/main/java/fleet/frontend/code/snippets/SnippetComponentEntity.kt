package fleet.frontend.code.snippets

import andel.CapturedTextRange
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorEntity

/**
 * The snippet active in an editor (one at most): its tab stops, each a range per caret captured
 * at the document version they were placed in, so that they follow later edits, in the order Tab
 * visits them; [currentTabstop] is the one the carets are in.
 */
interface SnippetComponentEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var editor: EditorEntity
  var tabstops: List<List<CapturedTextRange>>
  var currentTabstop: Int
}
