package fleet.frontend.code.daemon.ui

import andel.CapturedTextRange
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.SymbolLocation
import fleet.common.document.DocumentEntity
import fleet.common.document.asDocument
import fleet.kernel.byUidOrNull

/** The database as it was before a diff was applied and as it is after it: what was found before is rebased through it. */
data class Diff(val before: DB, val after: DB)

/**
 * [location] as it reads after [diffs], one after the other: a range in a document follows the edits made to the
 * document between each diff's two versions. Other locations stay as they are.
 */
internal fun rebaseLocation(location: Location, diffs: List<Diff>): Location {
  if (location !is SymbolLocation) return location
  val documentId = (location.file as? FileDescriptor.Document)?.documentId ?: return location
  return diffs.fold(location) { found, diff ->
    val captured = asOf(diff.before) {
      byUidOrNull<DocumentEntity>(documentId)?.asDocument()?.editLog?.let { log ->
        CapturedTextRange(found.targetRange, log) to found.visibleRange?.let { CapturedTextRange(it, log) }
      }
    } ?: return@fold found
    asOf(diff.after) {
      byUidOrNull<DocumentEntity>(documentId)?.asDocument()?.let { document ->
        found.copy(targetRange = captured.first.rebase(document), visibleRange = captured.second?.rebase(document))
      }
    } ?: found
  }
}
