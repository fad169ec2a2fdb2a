/*
 * Within a database change scope, sets the captured frontend config entity's resolved plugins
 * config to the stored config passed at construction.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig

private class ResolvedConfigChangeTwo(
  private val frontendConfig: FrontendResolvedPluginsConfigEntity,
  private val configToApply: ResolvedPluginsConfig,
) : (ChangeScope) -> Unit {
  override fun invoke(db: ChangeScope) {
    frontendConfig.resolvedPluginsConfig = configToApply
  }
}
