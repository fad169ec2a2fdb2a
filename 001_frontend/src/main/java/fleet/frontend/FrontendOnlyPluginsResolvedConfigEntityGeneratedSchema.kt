/*
 * An entity factory whose schema holds one attribute id; each created entity receives its id,
 * initialized flag and this schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FrontendOnlyPluginsResolvedConfigEntityGeneratedSchema(public val resolvedPluginsConfigAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FrontendOnlyPluginsResolvedConfigEntityGeneratedImpl(eid, initialized, this)
}
