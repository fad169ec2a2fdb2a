/*
 * Yields the host of the first Marketplace repository listed with experimental marketplace
 * features enabled, or null when none exists.
 */
package fleet.frontend

import fleet.common.plugins.PluginRepositoryDescriptor
import fleet.common.plugins.pluginsRepositories

internal object ShipMarketplaceHost : () -> String? {
  override fun invoke() = pluginsRepositories(enableExperimentalMarketplaceFeatures = true)
    .filterIsInstance<PluginRepositoryDescriptor.Marketplace>()
    .map { it.host }
    .firstOrNull()
}
