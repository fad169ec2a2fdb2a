/*
 * Init block storing a Resolved mode's config on the received entity.
 */
package fleet.frontend

import fleet.common.plugins.PluginConfigResolutionMode

internal class SetPluginsResolvedConfig(
  private val pluginsMode: PluginConfigResolutionMode,
) : Function1<FrontendResolvedPluginsConfigEntity, Unit> {
  override fun invoke(entity: FrontendResolvedPluginsConfigEntity) {
    // Precondition: the mode must be Resolved, or this cast throws.
    entity.resolvedPluginsConfig = (pluginsMode as PluginConfigResolutionMode.Resolved).config
  }
}
