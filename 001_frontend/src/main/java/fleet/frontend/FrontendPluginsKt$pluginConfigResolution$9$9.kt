/*
 * Same single write as SetResolvedPluginsConfig: invoking with a change scope assigns the captured
 * config to the captured frontend config entity.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig

private class SetResolvedPluginsConfigOnEntity(
  private val frontendConfig: FrontendResolvedPluginsConfigEntity,
  private val configToApply: ResolvedPluginsConfig,
) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    frontendConfig.resolvedPluginsConfig = configToApply
  }
}
