package fleet.frontend.code.snippets

import andel.EditLog
import andel.editor.Caret
import andel.intervals.Intervals
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorEntity
import fleet.util.UID
import noria.model.components.editor.MarkupData

/**
 * The snippet active in an editor (one at most; SnippetCreationResult places it): the placeholder the carets are
 * in and the ones Tab visits, the carets it was placed at, and its markup intervals (each placeholder per caret,
 * the current placeholder's, the snippet's borders and its empty placeholders), valid for the document as of
 * [capturedAt] and moved through the edits made since when read.
 */
interface SnippetComponentEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var editor: EditorEntity
  var currentPlaceholderIndex: Int
  var availablePlaceholderIndices: List<Int>
  var backendOptions: BackendSnippetOptions?
  var originalCarets: List<Caret>
  var primaryCaretId: UID
  var snippetIntervals: Intervals<Long, MarkupData>
  var currentPlaceholders: Intervals<Long, MarkupData>
  var borderMarkupIntervals: Intervals<Long, MarkupData>
  var emptyPlaceholderIntervals: Intervals<Long, MarkupData>
  var availableChoices: Map<Int, List<String>>
  var capturedAt: EditLog
}
