/*
 * Copies the resolution result's config onto the given frontend resolved-config entity,
 * overwriting its previous resolved plugins config.
 */
package fleet.frontend

import fleet.bundles.PluginResolutionResult

private class ResolutionConfigSetterSecond(
  private val pluginResolutionResult: PluginResolutionResult,
) : (FrontendResolvedPluginsConfigEntity) -> Unit {
  override fun invoke(config: FrontendResolvedPluginsConfigEntity) {
    config.resolvedPluginsConfig = pluginResolutionResult.config
  }
}
