// Stand-in for the host's formatter contracts: a formatter of whole documents, one of ranges, and the descriptor
// under which a formatter is offered.
package fleet.common.code.formatter

import andel.CapturedTextRange
import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity

interface Formatter {
  suspend fun formatDocument(document: DocumentEntity): VersionedOperation?
}

/** A formatter of some ranges of a document. */
abstract class RangeFormatter {
  abstract suspend fun formatRanges(document: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation?
}

/** A formatter as the settings offer it: its id and the documents and project roots it is for. */
data class FormatterDescriptor(
  val id: String,
  val name: String,
  val documentMatcher: String?,
  val projectRootMatcher: String?,
)
