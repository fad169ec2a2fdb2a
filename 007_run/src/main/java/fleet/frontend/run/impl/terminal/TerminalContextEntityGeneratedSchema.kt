/*
 * Holds the three attribute ids and creates entity instances that share this schema to reach them.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalContextEntityGeneratedSchema(val contextAttr: Long, val isImmutableAttr: Long, val runNodeEntityAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = TerminalContextEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
