/*
 * Implements FrontendOnlyPluginsResolvedConfigEntity by backing resolvedPluginsConfig with a
 * database attribute whose id comes from entitySchema. Reads go through RTget and writes through
 * RTset.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.bundles.ResolvedPluginsConfig

internal class FrontendOnlyPluginsResolvedConfigEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: FrontendOnlyPluginsResolvedConfigEntityGeneratedSchema,
) : BaseEntity(eid, FrontendOnlyPluginsResolvedConfigEntity::class, initialized),
    FrontendOnlyPluginsResolvedConfigEntity {
  override var resolvedPluginsConfig: ResolvedPluginsConfig
    get() {
      // Casting a null or differently typed stored value to ResolvedPluginsConfig throws.
      return RTget(this, entitySchema.resolvedPluginsConfigAttr) as ResolvedPluginsConfig
    }
    set(v) {
      RTset(this, entitySchema.resolvedPluginsConfigAttr, v)
    }
}
