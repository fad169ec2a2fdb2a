/*
 * Factory that creates renderer entity instances, passing itself as the schema each instance
 * keeps.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ProblemsViewRendererImplGeneratedSchema : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = fleet.frontend.code.daemon.ui.ProblemsViewRendererImplGeneratedImpl(eid, initialized, this)
}
