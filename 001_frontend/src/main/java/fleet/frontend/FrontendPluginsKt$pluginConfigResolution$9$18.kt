/*
 * Wraps a single write: invoking it with a change scope stores the captured config on the captured
 * entity.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig

private class SetResolvedPluginsConfig(
  private val frontendConfig: FrontendResolvedPluginsConfigEntity,
  private val configToApply: ResolvedPluginsConfig,
) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    frontendConfig.resolvedPluginsConfig = configToApply
  }
}
