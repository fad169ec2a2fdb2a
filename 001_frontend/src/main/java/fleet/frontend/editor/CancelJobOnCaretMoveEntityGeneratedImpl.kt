/*
 * Stores the properties of CancelJobOnCaretMoveEntity in the database. Each getter reads the
 * attribute whose id the schema object holds and casts it, and each setter writes the value back.
 * commandFinished hands over to the interface, which cancels the job when the primary caret has
 * left the anchor's offset.
 */
package fleet.frontend.editor

import andel.editor.EditorCommandType
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/**
 * The schema object supplies the attribute ids, while eid and initialized go unchanged to
 * BaseEntity together with the interface class.
 */
class CancelJobOnCaretMoveEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: CancelJobOnCaretMoveEntityGeneratedSchema) :
  BaseEntity(eid, CancelJobOnCaretMoveEntity::class, initialized), CancelJobOnCaretMoveEntity {
  /**
   * editor belongs to EditorCommandListenerEntity, and its id is the one the registrar finds on
   * that supertype.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(this, entitySchema.editorAttr, value)
    }
  /**
   * A stored value of another type makes this cast throw ClassCastException; the same holds for
   * every getter here.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value)
    }
  override var initialOffsetAnchor: LocalAnchor
    get() = RTget(this, entitySchema.initialOffsetAnchorAttr) as LocalAnchor
    set(value) {
      RTset(this, entitySchema.initialOffsetAnchorAttr, value)
    }
  override var cancellableJob: Job
    get() = RTget(this, entitySchema.cancellableJobAttr) as Job
    set(value) {
      RTset(this, entitySchema.cancellableJobAttr, value)
    }
  override var sourceId: KClass<*>
    get() = RTget(this, entitySchema.sourceIdAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.sourceIdAttr, value)
    }

  override fun commandFinished(commandType: EditorCommandType) {
    // Runs the interface's default body, so a change to the cancel rule belongs in
    // CancelJobOnCaretMoveEntity and not here.
    super<CancelJobOnCaretMoveEntity>.commandFinished(commandType)
  }
}
