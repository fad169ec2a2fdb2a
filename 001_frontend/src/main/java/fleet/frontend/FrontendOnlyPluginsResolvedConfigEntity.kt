/*
 * Declares an entity that stores one non-null ResolvedPluginsConfig value.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.bundles.ResolvedPluginsConfig

public interface FrontendOnlyPluginsResolvedConfigEntity : LegacyEntity {
  public var resolvedPluginsConfig: ResolvedPluginsConfig
}
