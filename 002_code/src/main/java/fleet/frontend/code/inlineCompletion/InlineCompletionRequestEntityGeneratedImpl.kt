/*
 * Entity class behind InlineCompletionRequestEntity that keeps no values of its own: each getter
 * calls RTget and each setter RTset with an attribute id held in entitySchema. The schema
 * instance, built by InlineCompletionRequestEntityGeneratedRegistrar, therefore fixes which
 * database attribute every property reads and writes.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

public class InlineCompletionRequestEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: InlineCompletionRequestEntityGeneratedSchema) : BaseEntity(eid, InlineCompletionRequestEntity::class, initialized), InlineCompletionRequestEntity {
  public val entitySchema: InlineCompletionRequestEntityGeneratedSchema = entitySchema
  /**
   * Getters cast to non-null types, so if RTget yields null the cast throws instead of returning
   * null.
   */
  public override var editor: EditorEntity
    get() = RTget(entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(entitySchema.editorAttr, value)
    }
  public override var invocationEndAnchor: LocalAnchor
    get() = RTget(entitySchema.invocationEndAnchorAttr) as LocalAnchor
    set(value) {
      RTset(entitySchema.invocationEndAnchorAttr, value)
    }
  public override var invocationLinePrefix: String
    get() = RTget(entitySchema.invocationLinePrefixAttr) as String
    set(value) {
      RTset(entitySchema.invocationLinePrefixAttr, value)
    }
  public override var invocationStartAnchor: LocalAnchor
    get() = RTget(entitySchema.invocationStartAnchorAttr) as LocalAnchor
    set(value) {
      RTset(entitySchema.invocationStartAnchorAttr, value)
    }
}
