/*
 * Holds the provider attribute id and acts as the factory for ControlCenterEntityGeneratedImpl
 * instances bound to itself.
 */
package fleet.frontend.ui.controlCenter

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ControlCenterEntityGeneratedSchema(val providerAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = ControlCenterEntityGeneratedImpl(eid, initialized, this)
}
