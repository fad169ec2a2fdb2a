/*
 * Keeps the two attribute ids and, as EntityFactory, creates implementation entities that read and
 * write through them.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EnterHandlerEntityGeneratedSchema(val enterHandlersAttr: Long, val languageIdAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return EnterHandlerEntityGeneratedImpl(eid, initialized, this)
    }
}
