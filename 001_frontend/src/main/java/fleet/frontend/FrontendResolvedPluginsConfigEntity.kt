/*
 * Declares a database entity holding one mutable resolved plugins configuration.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.bundles.ResolvedPluginsConfig

interface FrontendResolvedPluginsConfigEntity : LegacyEntity {

  var resolvedPluginsConfig: ResolvedPluginsConfig
}
