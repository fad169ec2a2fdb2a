/*
 * Holds the two attribute ids and, as an EntityFactory, builds each
 * PostlineRendererEntityGeneratedImpl with itself as its schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PostlineRendererEntityGeneratedSchema(
    val kClassAttr: Long,
    val rendererAttr: Long,
) : EntityFactory {

    override fun create(eid: Int, initialized: Boolean): Entity = PostlineRendererEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
