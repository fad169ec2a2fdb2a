/*
 * Init block for a frontend-only plugins resolved config entity; stores the captured config on the
 * entity it receives.
 */
package fleet.frontend

import fleet.bundles.ResolvedPluginsConfig

private class InitFrontendOnlyResolvedConfig(
  private val resolvedConfig: ResolvedPluginsConfig,
) : Function1<FrontendOnlyPluginsResolvedConfigEntity, Unit> {
  override fun invoke(entity: FrontendOnlyPluginsResolvedConfigEntity) {
    entity.resolvedPluginsConfig = resolvedConfig
  }
}
