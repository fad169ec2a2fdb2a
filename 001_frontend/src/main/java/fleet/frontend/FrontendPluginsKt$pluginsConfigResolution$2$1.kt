/*
 * Creates a new frontend resolved plugins config entity, initialized through
 * SetPluginsResolvedConfig, and returns it.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.plugins.PluginConfigResolutionMode

private class CreatePluginsResolvedConfig(
  private val pluginsMode: PluginConfigResolutionMode,
) : Function1<ChangeScope, FrontendResolvedPluginsConfigEntity> {
  override fun invoke(changeScope: ChangeScope) = SetPluginsResolvedConfig(
    pluginsMode = pluginsMode
  ).let {
    // pluginsMode must be Resolved, since the init block casts it.
    changeScope.new(FrontendResolvedPluginsConfigEntity::class, init = it)
  }
}
