/*
 * Runs a workspace-side formatter, chosen by the descriptor's id, on a document's file through the
 * single WsFormatterService and returns the resulting edit operation. A missing service, a failed
 * call or an error reply is logged and gives null.
 */
package fleet.frontend.code.formatter.impl

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.Formatter
import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.WsFormatterService
import fleet.common.document.DocumentEntity
import fleet.common.document.location
import fleet.frontend.code.formatter.api.reformatLogger
import fleet.kernel.rete.WithMatchResult
import fleet.kernel.rete.getOrNull
import fleet.kernel.tryWithEntities
import fleet.protocol.code.formatter.WsFormattingResult
import fleet.rpc.client.durable

class WsFormatterProxy(val descriptor: FormatterDescriptor) : Formatter {
  override suspend fun formatDocument(document: DocumentEntity): VersionedOperation? {
    // This is null when there is no service or when there is more than one.
    val service = byEntityType(WsFormatterService::class).singleOrNull()
    if (service == null) {
      reformatLogger.warn { "Could not find WsFormatterService" }
      return null
    }
    val result = tryWithEntities(service) {
      durable {
        service.formatFileWithTool(descriptor.id, document.location() as FileDescriptor)
      }
    }
    // A failure is only logged here; getOrNull then yields null, which falls to the null branch
    // below.
    if (result is WithMatchResult.Failure) {
      reformatLogger.warn { "Could not invoke formatter $descriptor on the workspace" }
    }
    return when (val r = result.getOrNull()) {
      is WsFormattingResult.Success -> r.operation
      is WsFormattingResult.Error -> {
        // Error replies are logged with their message and mapped to null rather than thrown.
        reformatLogger.error { r.readableMessage }
        null
      }

      null -> null
    }
  }
}
