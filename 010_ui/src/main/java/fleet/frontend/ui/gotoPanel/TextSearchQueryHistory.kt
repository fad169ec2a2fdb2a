package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.editor.TextSearchHistoryEntity

/** The text search queries made so far, the oldest first (empty before the first search). */
internal fun textSearchQueryHistory(): List<String> =
  byEntityType(TextSearchHistoryEntity::class).firstOrNull()?.previousQueries?.toList().orEmpty()
