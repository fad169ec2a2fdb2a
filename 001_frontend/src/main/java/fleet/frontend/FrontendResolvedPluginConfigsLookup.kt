package fleet.frontend

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.bundles.ResolvedPluginsConfig
import fleet.common.plugins.currentShipPluginVersion
import fleet.kernel.plugins.PluginReloadRequest

/**
 * Frontend-readable resolved config lookup. A cached [ResolvedPluginsConfig] is only
 * returned when its [ResolvedPluginsConfig.shipVersion] matches the current ship's,
 * paired with all pending [PluginReloadRequest]s.
 */
internal object FrontendResolvedPluginConfigsLookup :
  () -> Pair<ResolvedPluginsConfig, Set<PluginReloadRequest>>? {
  override fun invoke(): Pair<ResolvedPluginsConfig, Set<PluginReloadRequest>>? {
    // A config resolved for a different ship version counts as missing, the same as having no
    // entity.
    val config = singletonOrNull(FrontendResolvedPluginsConfigEntity::class)?.resolvedPluginsConfig
      ?.takeIf { it.shipVersion == currentShipPluginVersion() }
    // With no usable config the result is null; reload requests are never returned on their own.
    return config?.let {
      it to byEntityType(PluginReloadRequest::class)
    }
  }
}
