/*
 * Entity init block storing the captured config; ApplyResolvedPluginsConfig passes it to
 * changeScope.new when no singleton config entity exists.
 */
package fleet.frontend

import fleet.bundles.ResolvedPluginsConfig

internal class InitFrontendResolvedPluginsConfig(
  private val configToApply: ResolvedPluginsConfig,
) : Function1<FrontendResolvedPluginsConfigEntity, Unit> {
  override fun invoke(entity: FrontendResolvedPluginsConfigEntity) {
    entity.resolvedPluginsConfig = configToApply
  }
}
