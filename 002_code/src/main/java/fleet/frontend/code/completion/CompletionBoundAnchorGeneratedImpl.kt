/*
 * Backs the CompletionBoundAnchor entity with rhizomedb storage. Each property reads or writes one
 * attribute through RTget and RTset, keyed by an attribute id taken from the schema object passed
 * in at construction.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.LocalAnchor

class CompletionBoundAnchorGeneratedImpl(
    eid: Int, initialized: Boolean, val entitySchema: CompletionBoundAnchorGeneratedSchema
) : BaseEntity(eid, CompletionBoundAnchor::class, initialized), CompletionBoundAnchor {


    /**
     * The getter casts the stored value to a non-null LocalAnchor, so a null read throws instead
     * of returning null.
     */
    override var localAnchor: LocalAnchor
        get() = RTget(this, entitySchema.localAnchorAttr) as LocalAnchor
        set(localAnchor) {
            RTset(this, entitySchema.localAnchorAttr, localAnchor)
        }


    /**
     * This follows the same pattern as localAnchor, but uses the session attribute id from the
     * same schema.
     */
    override var sessionEntity: CompletionSessionEntity
        get() = RTget(this, entitySchema.sessionEntityAttr) as CompletionSessionEntity
        set(sessionEntity) {
            RTset(this, entitySchema.sessionEntityAttr, sessionEntity)
        }


}
