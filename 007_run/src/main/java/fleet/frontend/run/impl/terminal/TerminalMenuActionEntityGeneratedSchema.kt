/*
 * Entity factory that builds TerminalMenuActionEntityGeneratedImpl objects from an entity id, an
 * initialized flag and itself.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalMenuActionEntityGeneratedSchema(val factoryAttr: Long) :
    EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = TerminalMenuActionEntityGeneratedImpl(eid, initialized, this)
}
