/*
 * Holds the four attribute ids produced by the registrar and acts as the factory that builds
 * entity instances sharing those ids.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FleetKeymapEntityGeneratedSchema(
    val idAttr: Long,
    val loaderAttr: Long,
    val presentableNameAttr: Long,
    val sourceAttr: Long,
) : EntityFactory {

    override fun create(
        eid: Int,
        initialized: Boolean,
    ): Entity = FleetKeymapEntityGeneratedImpl(eid, initialized, this)

}
