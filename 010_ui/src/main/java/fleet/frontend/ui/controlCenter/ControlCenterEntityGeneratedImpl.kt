/*
 * Backs ControlCenterEntity with a database entity: provider reads and writes the attribute whose
 * id the schema holds in providerAttr, casting the stored value back to
 * ControlCenterStatusProvider.
 */
package fleet.frontend.ui.controlCenter

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class ControlCenterEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ControlCenterEntityGeneratedSchema)
    : BaseEntity(eid, ControlCenterEntity::class, initialized), ControlCenterEntity {
    override var provider: ControlCenterStatusProvider
        get() = RTget(this, entitySchema.providerAttr) as ControlCenterStatusProvider
        set(`value`) = RTset(this, entitySchema.providerAttr, `value`)
}
