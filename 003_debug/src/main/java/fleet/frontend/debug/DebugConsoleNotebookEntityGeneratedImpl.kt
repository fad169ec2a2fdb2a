/*
 * Implements DebugConsoleNotebookEntity by mapping every property, the inherited ones as well as
 * notebookId and parent, to an attribute id in the shared schema object, reading with RTget and
 * writing with RTset. Each getter casts the untyped stored value back to the declared type, so
 * nullable properties cast to a nullable type and the non-null ones do not.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.debug.DebugVariableEntityPointer
import fleet.common.document.DocumentEntity
import fleet.common.document.ScratchDocumentEntity
import fleet.common.run.api.RunNodeEntity

class DebugConsoleNotebookEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: DebugConsoleNotebookEntityGeneratedSchema) : BaseEntity(eid, DebugConsoleNotebookEntity::class, initialized), DebugConsoleNotebookEntity {
  val entitySchema: DebugConsoleNotebookEntityGeneratedSchema = entitySchema

  public override var activeFrame: ActiveDebugFrameEntity?
    get() = RTget(this, entitySchema.activeFrameAttr) as ActiveDebugFrameEntity?
    set(value) {
      RTset(this, entitySchema.activeFrameAttr, value)
    }

  public override var lastNote: NoteEntity?
    get() = RTget(this, entitySchema.lastNoteAttr) as NoteEntity?
    set(value) {
      RTset(this, entitySchema.lastNoteAttr, value)
    }

  public override var promptDocument: DocumentEntity?
    get() = RTget(this, entitySchema.promptDocumentAttr) as DocumentEntity?
    set(value) {
      RTset(this, entitySchema.promptDocumentAttr, value)
    }

  /**
   * Unlike promptDocument, this cast is non-null, so the attribute must hold a value whenever it
   * is read.
   */
  public override var promptScratchDocument: ScratchDocumentEntity
    get() = RTget(this, entitySchema.promptScratchDocumentAttr) as ScratchDocumentEntity
    set(value) {
      RTset(this, entitySchema.promptScratchDocumentAttr, value)
    }

  public override var runNodeEntity: RunNodeEntity?
    get() = RTget(this, entitySchema.runNodeEntityAttr) as RunNodeEntity?
    set(value) {
      RTset(this, entitySchema.runNodeEntityAttr, value)
    }

  /**
   * The stored value is itself a function, so the predicate lives in the database as an attribute
   * value; the cast to the generic function type is unchecked.
   */
  public override var variableFilter: ((DebugVariableEntityPointer) -> Boolean)?
    get() = RTget(this, entitySchema.variableFilterAttr) as ((DebugVariableEntityPointer) -> Boolean)?
    set(value) {
      RTset(this, entitySchema.variableFilterAttr, value)
    }

  public override var notebookId: DebugConsoleNotebookId
    get() = RTget(this, entitySchema.notebookIdAttr) as DebugConsoleNotebookId
    set(value) {
      RTset(this, entitySchema.notebookIdAttr, value)
    }

  /**
   * The cast is non-null, so a parent must be assigned before this is read.
   */
  public override var parent: DebugConsoleEntity
    get() = RTget(this, entitySchema.parentAttr) as DebugConsoleEntity
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
}
