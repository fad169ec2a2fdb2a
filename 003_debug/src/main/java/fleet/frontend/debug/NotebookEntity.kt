/*
 * Notebook entity linking a run node, active debug frame, prompt documents, last note and optional
 * variable filter. Both prompt documents carry @CascadeDelete, and the scratch prompt document is
 * non-nullable.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.debug.DebugVariableEntityPointer
import fleet.common.document.DocumentEntity
import fleet.common.document.ScratchDocumentEntity
import fleet.common.run.api.RunNodeEntity

interface NotebookEntity : LegacyEntity {
  var runNodeEntity: RunNodeEntity?

  var activeFrame: ActiveDebugFrameEntity?
  @CascadeDelete
  var promptDocument: DocumentEntity?
  @CascadeDelete
  var promptScratchDocument: ScratchDocumentEntity
  var lastNote: NoteEntity?

  var variableFilter: ((DebugVariableEntityPointer) -> Boolean)?

}
