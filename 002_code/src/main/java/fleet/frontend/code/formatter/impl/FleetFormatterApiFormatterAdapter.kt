package fleet.frontend.code.formatter.impl

import andel.CapturedTextRange
import andel.rebase

import fleet.api.FileDescriptor
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.FormatterService
import fleet.common.code.formatter.RangeFormatter
import fleet.common.document.DocumentEntity
import fleet.common.document.asDocument
import fleet.common.document.location
import fleet.common.document.locationFileAddress
import fleet.common.services.services
import fleet.frontend.code.formatter.api.reformatLogger
import fleet.kernel.waitForNotNullWithTimeoutOrNull
import fleet.kernel.withEntities
import fleet.rpc.client.durable

/**
 * existing Formatter Service api used by Adapter
 */
object FleetFormatterApiFormatterAdapter : RangeFormatter() {

  override suspend fun formatRanges(documentEntity: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation? {
    val formatterService = pickFirstFormatterService(documentEntity)
    if (reformatLogger.isTraceEnabled) reformatLogger.trace("reformatWithFormatterApi# found this FormatterService $formatterService")
    if (formatterService == null) {
      if (reformatLogger.isWarnEnabled) reformatLogger.warn("Could not find a service for the document ${documentEntity.locationFileAddress}")
      return null
    }

    return withEntities(formatterService) {
      durable {
        val document = documentEntity.asDocument()
        // The ranges were captured on an earlier version. Rebasing them inside the durable block
        // maps them onto the document text this request is made against.
        val rebasedRanges = ranges.map { it.rebase(document) }
        val location = documentEntity.location() as FileDescriptor // todo should be able to deal with other location here, what's the right abstraction?
        formatterService.reformatDocument(location, rebasedRanges, emptyList())
      }
    }
  }

  /**
   * Requesting from several services and returning the first one that can format the document
   * means the service order decides which one is used.
   * Returns null if none of the available services can format the document.
   */
  internal suspend fun pickFirstFormatterService(document: DocumentEntity): FormatterService? {
    // wait for services entity
    val ss = waitForNotNullWithTimeoutOrNull(1000L) {
      services(FormatterService::class, document)
    }?.toList()

    // Null covers both the 1000 ms timeout and an empty service list. The caller then returns null
    // without formatting.
    if (ss.isNullOrEmpty()) return null

    // Having several services is only logged, and the choice below still proceeds.
    if (ss.size > 1) {
      if (reformatLogger.isWarnEnabled) reformatLogger.warn("Got multiple formatting services for document ${document.location}, these are ${ss.map { it.provider.presentableName }}")
    }

    // Returns null when no service can format the document, and the cast throws
    // for locations that are not a FileDescriptor. When several services qualify, list order picks
    // the one used.
    return ss.firstOrNull { it.canFormat(document.location() as FileDescriptor) }
  }
}
