/*
 * Inside a database change, overwrites the captured frontend entity's resolved plugins config with
 * the config that was given when this object was constructed.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig

private class ResolvedConfigChangeOne(
  private val frontendConfig: FrontendResolvedPluginsConfigEntity,
  private val configToApply: ResolvedPluginsConfig,
) : (ChangeScope) -> Unit {
  override fun invoke(db: ChangeScope) {
    frontendConfig.resolvedPluginsConfig = configToApply
  }
}
