/*
 * Holds the two attribute ids and, as an EntityFactory, builds each entity implementation from an
 * eid, an initialized flag and itself.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TabStatusBarRendererEntityGeneratedSchema(
    val kClassAttr: Long,
    val rendererAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return TabStatusBarRendererEntityGeneratedImpl(eid, initialized, this)
    }
}
