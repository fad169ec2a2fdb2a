/*
 * Serves as the entity factory, so each created configuration entity holds this schema and its
 * attribute id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class FrontendResolvedPluginsConfigEntityGeneratedSchema(val resolvedPluginsConfigAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    FrontendResolvedPluginsConfigEntityGeneratedImpl(eid, initialized, this)
}
