package fleet.frontend

import fleet.bundles.PluginName

/**
 * Sealed, so a `when` over these modes must cover all three to be exhaustive.
 */
sealed class FrontendPluginsMode() {
  /**
   * Frontend process will run with the set of plugins configured
   * in the workspace
  */
  data object FollowWorkspace : FrontendPluginsMode()

  /**
   * Frontend process will run with a set of pre-configured plugins
   */
  data class LoadOnly(val plugins: List<PluginName>) : FrontendPluginsMode()

  data object DebugLocalPlugins: FrontendPluginsMode()
}
