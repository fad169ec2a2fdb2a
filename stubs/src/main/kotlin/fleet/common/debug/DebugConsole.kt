// Stand-in for the host's debug console entities: the console document of a debug session, the request to copy a
// run node's output into the console, and the media type of console documents.
package fleet.common.debug

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.common.run.SameAttributeAs
import fleet.common.run.StandInEntityType
import fleet.common.run.api.RunNodeEntity
import fleet.util.UID

val DebugConsoleMediaType: MediaType = MediaType("text", "x-debug-console")

interface DebugConsoleDocumentEntity : LegacyEntity {
  var document: DocumentEntity
  var documentId: UID
  var debugSession: DebugSessionEntity
  @SameAttributeAs("debugSession")
  var debugSessionEntity: DebugSessionEntity

  companion object : StandInEntityType<DebugConsoleDocumentEntity>(DebugConsoleDocumentEntity::class)
}

interface DebugConsoleCopyOutputEntity : LegacyEntity {
  var runNodeEntity: RunNodeEntity

  companion object : StandInEntityType<DebugConsoleCopyOutputEntity>(DebugConsoleCopyOutputEntity::class)
}
