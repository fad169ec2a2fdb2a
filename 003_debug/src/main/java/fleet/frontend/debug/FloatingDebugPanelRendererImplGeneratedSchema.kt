/*
 * A factory for FloatingDebugPanelRendererImpl entities that holds no attribute ids, so each
 * entity stores only this schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class FloatingDebugPanelRendererImplGeneratedSchema() : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return fleet.frontend.debug.FloatingDebugPanelRendererImplGeneratedImpl(eid, initialized, this)
    }
}
