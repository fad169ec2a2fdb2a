/*
 * Makes InterlineRendererEntityGeneratedImpl instances for an entity id, passing this schema so
 * their accessors use kClassAttr and rendererAttr.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
class InterlineRendererEntityGeneratedSchema(val kClassAttr: Long, val rendererAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return InterlineRendererEntityGeneratedImpl(eid, initialized, this)
    }
}
