/*
 * Implements the resolved plugins configuration entity by reading and writing its one attribute
 * through RTget and RTset, with the attribute id taken from the schema that created it.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.bundles.ResolvedPluginsConfig

internal class FrontendResolvedPluginsConfigEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FrontendResolvedPluginsConfigEntityGeneratedSchema) : BaseEntity(eid, FrontendResolvedPluginsConfigEntity::class, initialized), FrontendResolvedPluginsConfigEntity {
  /**
   * The getter casts the stored value back to ResolvedPluginsConfig.
   */
  override var resolvedPluginsConfig: ResolvedPluginsConfig
    get() = RTget(this, entitySchema.resolvedPluginsConfigAttr) as ResolvedPluginsConfig
    set(config) { RTset(this, entitySchema.resolvedPluginsConfigAttr, config) }
}
