package fleet.frontend.stickyLinesView

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

/** The sticky lines part: the lines an editor pins above its text while showStickyLines is on. */
class StickyLinesViewPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = Companion

  override fun ContributionScope.load(pluginScope: PluginScope) {
    stickyLinesViewExt()
  }
}
