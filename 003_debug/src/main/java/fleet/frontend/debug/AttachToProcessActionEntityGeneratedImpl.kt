/*
 * Implements AttachToProcessActionEntity by reading and writing the factory property through RTget
 * and RTset, keyed by the schema's factoryAttr id.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class AttachToProcessActionEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: AttachToProcessActionEntityGeneratedSchema) : BaseEntity(eid, AttachToProcessActionEntity::class, initialized), AttachToProcessActionEntity {
  override var factory: () -> AttachToProcessGotoItem.Action
    get() = RTget(this, entitySchema.`factoryAttr`) as () -> AttachToProcessGotoItem.Action
    set(it) = RTset(this, entitySchema.`factoryAttr`, it)
}
