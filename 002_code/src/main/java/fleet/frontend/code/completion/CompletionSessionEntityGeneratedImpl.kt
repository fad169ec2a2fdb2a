/*
 * Implements the completion session entity over its schema's attribute ids, covering the
 * properties it inherits from the editor popup and component types as well as its own; the factory
 * passes the schema in, and each getter casts the stored value to the declared type.
 */
package fleet.frontend.code.completion

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.editor.CancellableEditorSagaEntity
import kotlinx.coroutines.channels.Channel

/**
 * Every property reads and writes its attribute of entitySchema; nothing is held in the object.
 */
class CompletionSessionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CompletionSessionEntityGeneratedSchema,
) : BaseEntity(eid, CompletionSessionEntity::class, initialized), CompletionSessionEntity {
  /**
   * Non-null casts: reading document, editor or anchor while the attribute holds no value makes
   * the cast throw rather than return null.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value)

  /**
   * Nullable properties such as point read null while their attribute holds no value.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value)

  override var cancellableEditorSagaEntity: CancellableEditorSagaEntity?
    get() = RTget(this, entitySchema.cancellableEditorSagaEntityAttr) as CancellableEditorSagaEntity?
    set(value) = RTset(this, entitySchema.cancellableEditorSagaEntityAttr, value)

  override var cleanupTrigger: Channel<Unit>
    get() = RTget(this, entitySchema.cleanupTriggerAttr) as Channel<Unit>
    set(value) = RTset(this, entitySchema.cleanupTriggerAttr, value)

  override var restartCommands: Channel<SoftRestartRequest>
    get() = RTget(this, entitySchema.restartCommandsAttr) as Channel<SoftRestartRequest>
    set(value) = RTset(this, entitySchema.restartCommandsAttr, value)

  /**
   * showAbove and showDocumentation are cast to non-null Boolean, so each needs a value before it
   * is first read.
   */
  override var showAbove: Boolean
    get() = RTget(this, entitySchema.showAboveAttr) as Boolean
    set(value) = RTset(this, entitySchema.showAboveAttr, value)

  override var showDocumentation: Boolean
    get() = RTget(this, entitySchema.showDocumentationAttr) as Boolean
    set(value) = RTset(this, entitySchema.showDocumentationAttr, value)

  /**
   * isInitialized and assertiveSubSession both read through this getter, so a null here is what
   * makes the session count as not yet initialized.
   */
  override var subSession: CompletionSubSession?
    get() = RTget(this, entitySchema.subSessionAttr) as CompletionSubSession?
    set(value) = RTset(this, entitySchema.subSessionAttr, value)
}
