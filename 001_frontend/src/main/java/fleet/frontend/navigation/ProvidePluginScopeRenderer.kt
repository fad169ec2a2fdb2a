/*
 * Wraps a renderer so it runs with the given plugin scope provided through localPluginScope.
 * RenderWithOptions adapts the two-argument renderer into one-argument content and passes the
 * options unchanged.
 */
package fleet.frontend.navigation

import androidx.compose.runtime.CompositionLocalProvider
import fleet.frontend.localPluginScope
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext

internal class ProvidePluginScopeRenderer(val pluginScope: PluginScope, val renderer: (NoriaContext, RenderOptions) -> Unit) : (NoriaContext, RenderOptions) -> Unit {
  override fun invoke(context: NoriaContext, options: RenderOptions) {
    CompositionLocalProvider(context, localPluginScope.provides(pluginScope), content = RenderWithOptions(renderer, options))
  }
}
