// Stand-in for the workspace backend's code services on this machine: the language services it serves (for JSON
// files, on the host's JSON parser stand-in; for shell scripts), the formatter it shares with the workspace, and the services it
// announces for each document it opens (its DocumentServiceInfoEntity).
package fleet.common.code

import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.SourceRange
import fleet.api.name
import fleet.common.code.daemon.JsonDaemonService
import fleet.common.code.daemon.ShellDaemonService
import fleet.common.code.documentation.ShellDocumentationService
import fleet.common.code.extract.ShellExtractService
import fleet.common.code.extract.ShellInlineService
import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.FormatterService
import fleet.common.code.formatter.JsonFormatterService
import fleet.common.code.formatter.SharedFormatterDescriptorHolder
import fleet.common.code.formatter.WsFormatterService
import fleet.common.code.navigation.ShellNavigationService
import fleet.common.code.parameter.ShellParameterInfoService
import fleet.common.code.rename.JsonRenameService
import fleet.common.code.symbols.JsonSymbolService
import fleet.common.document.DocumentEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.services.projectRoots
import fleet.common.services.services
import fleet.kernel.shared
import fleet.protocol.code.formatter.WsFormattingResult

/**
 * The workspace's formatting service on this machine: a formatter the workspace names is run as the formatter
 * service that serves the document (the language formatter of the backend; this machine has no other tools).
 */
class LocalWsFormatterService(eid: EID) : WsFormatterService by WsFormatterService.construct(eid) {
  override suspend fun formatFileWithTool(formatterId: String, file: FileDescriptor): WsFormattingResult =
    format(file, null)

  override suspend fun formatRangesWithTool(formatterId: String, location: Location, ranges: List<SourceRange>): WsFormattingResult =
    format(location as FileDescriptor, ranges.map { it.range })

  private suspend fun format(file: FileDescriptor, ranges: List<TextRange>?): WsFormattingResult {
    val document = (file as? FileDescriptor.Document)?.let { d -> byEntityType(DocumentEntity::class).firstOrNull { it.uid == d.documentId } }
    val service = document?.let { services(FormatterService::class, it).firstOrNull { s -> s.canFormat(file) } }
                  ?: return WsFormattingResult.Error("No formatter serves this file")
    return WsFormattingResult.Success(service.reformatDocument(file, ranges ?: listOf(TextRange(0, document.text.length.toLong())), emptyList()))
  }

  companion object : EntityType<LocalWsFormatterService>(LocalWsFormatterService::class, ::LocalWsFormatterService)
}

/** Serves the code services of this machine to the workspace (those that are there already stay). */
fun ChangeScope.serveCodeServices() {
  shared {
    if (byEntityType(JsonDaemonService::class).isEmpty()) {
      new(JsonDaemonService) {}
      new(JsonFormatterService) {}
      new(JsonSymbolService) {}
      new(JsonRenameService) {}
      new(LocalWsFormatterService) {}
      new(SharedFormatterDescriptorHolder::class) { descriptor = FormatterDescriptor("json", "JSON", "**.json", null) }
    }
    if (byEntityType(ShellDaemonService::class).isEmpty()) {
      new(ShellDaemonService) {}
      new(ShellDocumentationService) {}
      new(ShellParameterInfoService) {}
      new(ShellExtractService) {}
      new(ShellInlineService) {}
      new(ShellNavigationService) {}
    }
  }
}

/**
 * Announces the services that serve [document], opened from the file at [fileAddress]: JSON's for a *.json file, the
 * shell script ones for a *.sh file.
 */
fun ChangeScope.announceDocumentServices(document: DocumentEntity, fileAddress: FileAddress) {
  val services = when {
    fileAddress.name.endsWith(".json") -> byEntityType(JsonDaemonService::class).toList() + byEntityType(JsonFormatterService::class).toList() +
                                          byEntityType(JsonRenameService::class).toList()
    fileAddress.name.endsWith(".sh") -> byEntityType(ShellDaemonService::class).toList() + byEntityType(ShellDocumentationService::class).toList() +
                                        byEntityType(ShellParameterInfoService::class).toList() +
                                        byEntityType(ShellExtractService::class).toList() + byEntityType(ShellInlineService::class).toList() +
                                        byEntityType(ShellNavigationService::class).toList()
    else -> return
  }
  if (services.isEmpty()) return
  new(DocumentServiceInfoEntity::class) {
    this.document = document
    documentEntity = document
    this.services = services.toSet()
    sharedProjectRootEntities = document.projectRoots.toSet()
  }
}
