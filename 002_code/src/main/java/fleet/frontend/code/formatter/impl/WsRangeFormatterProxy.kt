/*
 * Sends a range-formatting request for a document to the workspace formatter service and returns
 * the resulting versioned edit. formatRanges finds the service entity, rebases each captured range
 * onto the document's current text, pairs it with the document's file, and calls the service with
 * this formatter's descriptor id. A missing service or a formatter error is logged and gives null.
 */
package fleet.frontend.code.formatter.impl

import andel.CapturedTextRange
import andel.rebase
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.SourceRange
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.RangeFormatter
import fleet.common.code.formatter.WsFormatterService
import fleet.common.document.DocumentEntity
import fleet.common.document.asDocument
import fleet.common.document.location
import fleet.frontend.code.formatter.api.reformatLogger
import fleet.kernel.rete.WithMatchResult
import fleet.kernel.rete.getOrNull
import fleet.kernel.tryWithEntities
import fleet.protocol.code.formatter.WsFormattingResult
import fleet.rpc.client.durable

internal class WsRangeFormatterProxy(val descriptor: FormatterDescriptor) : RangeFormatter() {
  override suspend fun formatRanges(document: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation? {
    // singleOrNull also gives null when more than one service entity exists, so that case logs the
    // same warning.
    val service = byEntityType(WsFormatterService::class).singleOrNull()
    if (service == null) {
      reformatLogger.warn { "Could not find WsFormatterService" }
      return null
    }

    val result = tryWithEntities(service) {
      durable {
        val docLocation = document.location()
        // Captured ranges are rebased onto the current document text before being sent to the workspace
        val rebasedRanges = ranges.map { range ->
          val pureRange = range.rebase(document.asDocument())
          SourceRange(docLocation.file, pureRange)
        }
        service.formatRangesWithTool(descriptor.id, document.location(), rebasedRanges)
      }
    }

    // A failure is only logged, not returned early; the result still goes through the when below.
    if (result is WithMatchResult.Failure) {
      reformatLogger.warn { "Could not invoke formatter $descriptor on the workspace" }
    }

    return when (val fmtResult = result.getOrNull()) {
      null -> null
      is WsFormattingResult.Error -> {
        reformatLogger.error { fmtResult.readableMessage }
        null
      }
      is WsFormattingResult.Success -> {
        fmtResult.operation
      }
    }
  }
}
