/*
 * Backs the entity's properties with database attributes. Each getter reads through RTget and each
 * setter writes through RTset, keyed by the attribute ids held in the schema object that created
 * this instance.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity

public class RenamePreviewRevertOperationGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: RenamePreviewRevertOperationGeneratedSchema,
) : BaseEntity(eid, RenamePreviewRevertOperation::class, initialized),
    RenamePreviewRevertOperation {
  /**
   * The cast checks only that the stored value is a Map; key and value types are not verified when
   * read.
   */
  public override var operationPerDoc: Map<DocumentEntity, VersionedOperation>
    get() = RTget(this, entitySchema.operationPerDocAttr) as
        Map<DocumentEntity, VersionedOperation>
    set(`&&value`) { RTset(this, entitySchema.operationPerDocAttr,
        `&&value`) }

  public override var session: RenameNewSessionEntity
    get() = RTget(this, entitySchema.sessionAttr) as RenameNewSessionEntity
    set(`&&value`) { RTset(this, entitySchema.sessionAttr, `&&value`) }
}
