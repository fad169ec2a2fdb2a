package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorEntity

/**
 * The placeholder highlighter of one editor: the placeholders that [info] finds in its text are
 * laid into the editor as selectable folds, whose ids [cachedFolds] keeps.
 */
interface PlaceholdersHighlighterEntity : LegacyEntity {
  @Unique
  var editor: EditorEntity
  var cachedFolds: Set<Long>
  var info: PlaceholderHighlighterInfo
}
