package fleet.frontend.navigation

import andel.intervals.Interval
import andel.lines.Fold
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.DocumentEntity

/** The folds an editor of a document starts with, when the document's language gives some. */
fun interface DefaultFolds {
  suspend fun defaultFolds(document: DocumentEntity): List<Interval<Long, Fold>>?

  companion object {
    // Only the first contributed entity is used; null when there is none or it gives none.
    suspend fun defaultFolds(document: DocumentEntity): List<Interval<Long, Fold>>? =
      byEntityType(DefaultFoldsEntity::class).firstOrNull()?.folds?.defaultFolds(document)
  }
}
