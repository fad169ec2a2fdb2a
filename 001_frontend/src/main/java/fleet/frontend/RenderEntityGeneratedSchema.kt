/*
 * Holds the two attribute ids and, as the EntityFactory, wraps each entity id in a
 * RenderEntityGeneratedImpl that reads through them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RenderEntityGeneratedSchema(
    public val kClassAttr: Long,
    public val rendererAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity =
        RenderEntityGeneratedImpl(eid, initialized, this)
}
