/*
 * Initializer for a new DebugConsoleDocumentEntity that links it to the given document, through
 * that document's uid, and to the given debug session.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugConsoleDocumentEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.document.DocumentEntity

internal class CodeProfileEntityInit(private val doc: DocumentEntity,
                                     private val debugSessionEntity: DebugSessionEntity) : (DebugConsoleDocumentEntity) -> Unit {
  override fun invoke(consoleFileEntity: DebugConsoleDocumentEntity) {
    consoleFileEntity.documentId = doc.uid
    consoleFileEntity.debugSessionEntity = debugSessionEntity
  }
}
