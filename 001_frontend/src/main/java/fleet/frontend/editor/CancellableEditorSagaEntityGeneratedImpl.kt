/*
 * Stores a cancellable saga's job, editor and cancelOnCaretMove flag in the database by the ids in
 * entitySchema. commandFinished is not overridden, so the interface's default decides when the job
 * is cancelled.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import kotlinx.coroutines.Job

@Suppress("UNCHECKED_CAST")
internal class CancellableEditorSagaEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CancellableEditorSagaEntityGeneratedSchema,
) : BaseEntity(eid, CancellableEditorSagaEntity::class, initialized), CancellableEditorSagaEntity {
  /**
   * A missing or non-Boolean stored value makes this cast throw.
   */
  override var cancelOnCaretMove: Boolean
    get() = RTget(this, entitySchema.cancelOnCaretMoveAttr) as Boolean
    set(value) = RTset(this, entitySchema.cancelOnCaretMoveAttr, value)

  /**
   * The editor attribute is the one inherited from EditorCommandListenerEntity.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var job: Job
    get() = RTget(this, entitySchema.jobAttr) as Job
    set(value) = RTset(this, entitySchema.jobAttr, value)
}
