/*
 * Holds the desc and id attribute ids and creates each ViewTypeEntityGeneratedImpl from an entity
 * id, passing itself in as the schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ViewTypeEntityGeneratedSchema(
    val descAttr: Long,
    val idAttr: Long
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity =
        ViewTypeEntityGeneratedImpl(eid, initialized, this)
}
